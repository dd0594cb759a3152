/*
 * Diary entry model that adds an image, a date and flags for title rows and pinning to
 * DiaryCommon, with list and total wrappers for responses. Equality compares getId values, so two
 * instances with the same id count as the same entry.
 */
package com.cytabex.yaya.support.app.model;

import android.databinding.Bindable;

import com.cytabex.util.DateUtils;

/**
 * YaYa日记
 */

public class Diary extends DiaryCommon {
    public String image;
    public long diaryDate;
    public boolean isTitle;

    public boolean mPinned;

    public Diary() {
    }

    public Diary(long date) {
        super(date);
    }

    public long getDiaryDate() {
        return diaryDate;
    }

    public void setDiaryDate(long diaryDate) {
        this.diaryDate = diaryDate;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public boolean isPinned() {
        return mPinned;
    }

    public void setPinned(boolean mPinned) {
        this.mPinned = mPinned;
    }

    /**
     * Dates of zero or below give an empty string, so an unset date shows nothing; any other value
     * is formatted by DateUtils.formatDay.
     */
    public String getDay(long date) {
        return date <= 0 ? "" : DateUtils.formatDay(date);
    }

    @Override
    public boolean equals(Object o) {
        // The identity, null and type checks run first, so the cast in the final comparison cannot
        // fail.
        if (this == o) {
            return true;
        }

        if (o == null) {
            return false;
        }

        if (! (o instanceof Diary)) {
            return false;
        }

        return ((Diary)o).getId() == getId();
    }

    public static class Response extends ResponseList<Diary> {

    }

    /**
     * Total count from a separate response, exposed to data binding.
     */
    public static class Total extends Model {
        public int total;

        @Bindable
        public int getTotal() {
            return total;
        }
    }
}
