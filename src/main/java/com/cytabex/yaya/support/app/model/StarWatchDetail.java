/*
 * Keeps one month's summary (year, month, times, score) and two day lists, and Note shares all of
 * this state. The setters for month, times and score notify bound views through Model's
 * notifyPropertyChanged. Year has no setter, so it is fixed at construction or deserialization.
 * The remove helpers drop the first entry that matches a day number. The static helpers format a
 * year and month label and leave out the year when it equals the device's current year.
 */
package com.cytabex.yaya.support.app.model;

import android.databinding.Bindable;

import app.datetime.ResourceUtils;
import com.cytabex.yaya.support.R;

import java.util.Calendar;
import java.util.List;

public class StarWatchDetail extends Model {

    private int year;

    private int month;

    private int times;

    private int score;

    private List<WatchDay> days;

    private List<WatchDay> dayNotes;


    /**
     * Used for deserialization and by Note; year and month stay 0 until something sets them.
     */
    public StarWatchDetail() {
    }

    public StarWatchDetail(int year, int month) {
        this.year = year;
        this.month = month;
    }

    @Bindable
    public int getYear() {
        return year;
    }

    @Bindable
    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
        notifyPropertyChanged(104);
    }

    @Bindable
    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
        notifyPropertyChanged(186);
    }

    @Bindable
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
        notifyPropertyChanged(149);
    }

    public List<WatchDay> getDays() {
        return days;
    }

    public List<WatchDay> getDayNotes() {
        return dayNotes;
    }

    /**
     * Returning right after remove stops the for-each loop from moving on over a changed list,
     * which would throw ConcurrentModificationException. Only the first match is removed, so any
     * duplicates of that day stay. Returns false for a null list, an empty list or no match.
     */
    public boolean removeDayInDays(int day) {
        if (days != null && !days.isEmpty()) {
            for (WatchDay watchDay : days) {
                if (day == watchDay.getDay()) {
                    days.remove(watchDay);
                    return true;
                }
            }
        }
        return false;
    }

    public boolean removeDayInDayNotes(int day) {
        if (dayNotes != null && !dayNotes.isEmpty()) {
            for (WatchDay watchDay : dayNotes) {
                if (day == watchDay.getDay()) {
                    dayNotes.remove(watchDay);
                    return true;
                }
            }
        }
        return false;
    }

    public void setDays(List<WatchDay> days) {
        this.days = days;
    }

    public void setDayNotes(List<WatchDay> dayNotes) {
        this.dayNotes = dayNotes;
    }

    public boolean isDaysEmpty() {
        return days == null || days.isEmpty();
    }

    public boolean isDayNotesEmpty() {
        return dayNotes == null || dayNotes.isEmpty();
    }

    /**
     * Compares against Calendar.getInstance(), so the answer depends on the device's default time
     * zone at the time of the call.
     */
    public static boolean isSameYear(int year) {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) == year;
    }

    /**
     * For the current year only the month is formatted, with month_format; for any other year
     * year_month_format gets both the year and the month. The month is passed on exactly as
     * stored.
     */
    public static String getYearMonth(int year, int month) {
        return isSameYear(year) ?
                String.format(ResourceUtils.getString(R.string.month_format), month) :
                String.format(ResourceUtils.getString(R.string.year_month_format), year, month);
    }

    public static class Response extends ResponseList<StarWatchDetail> {

    }

    public static class Note extends StarWatchDetail {

        public Note() {
        }

        public Note(int year, int month) {
            super(year, month);
        }

        public static class Response extends ResponseList<Note> {

        }
    }

    /**
     * A plain holder with no change notification, so setting day or score does not update bound
     * views by itself.
     */
    public static class WatchDay {

        private int day;

        private int score;

        public WatchDay(int day) {
            this.day = day;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }


}
