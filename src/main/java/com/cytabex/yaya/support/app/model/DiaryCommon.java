package com.cytabex.yaya.support.app.model;

import android.view.Gravity;

/**
 * Fields of a diary entry as the server sends and stores them (jz.reinforce.diary.*). The
 * layout of the text is kept as typeSet: 1 left, 2 centred, 3 right.
 */
public class DiaryCommon extends Model {
    public long id;
    public long starId;
    public int diaryWeek;
    public String diaryTime;
    public int year;
    public int month;
    /**
     * The weather of the day as a JSON string.
     */
    public String diaryWeather;
    public String diaryContent;
    public int typeSet;
    /**
     * 1 for a text diary, 2 for one with audio.
     */
    public int type;

    public DiaryCommon() {
    }

    /**
     * Takes year and month from the given time in milliseconds.
     */
    public DiaryCommon(long date) {
        this.year = com.cytabex.util.DateUtils.getYear(date);
        this.month = com.cytabex.util.DateUtils.getMonth(date);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getStarId() {
        return starId;
    }

    public void setStarId(long starId) {
        this.starId = starId;
    }

    public int getDiaryWeek() {
        return diaryWeek;
    }

    public void setDiaryWeek(int diaryWeek) {
        this.diaryWeek = diaryWeek;
    }

    public String getDiaryTime() {
        return diaryTime;
    }

    public void setDiaryTime(String diaryTime) {
        this.diaryTime = diaryTime;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getDiaryWeather() {
        return diaryWeather;
    }

    public void setDiaryWeather(String diaryWeather) {
        this.diaryWeather = diaryWeather;
    }

    public String getDiaryContent() {
        return diaryContent;
    }

    public void setDiaryContent(String diaryContent) {
        this.diaryContent = diaryContent;
    }

    public int getTypeSet() {
        return typeSet;
    }

    public void setTypeSet(int typeSet) {
        this.typeSet = typeSet;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Converts between the stored typeSet and the horizontal gravity of the text.
     */
    public static class TypeSetConverter {

        /**
         * 2 gives centred text, 3 right-aligned; any other value left-aligned.
         */
        public static int toGravity(int typeSet) {
            if (typeSet == 2) {
                return Gravity.CENTER_HORIZONTAL;
            } else if (typeSet == 3) {
                return Gravity.RIGHT;
            }
            return Gravity.LEFT;
        }

        public static int toTypeSet(int gravity) {
            int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.CENTER_HORIZONTAL) {
                return 2;
            } else if (horizontal == Gravity.RIGHT) {
                return 3;
            }
            return 1;
        }
    }
}
