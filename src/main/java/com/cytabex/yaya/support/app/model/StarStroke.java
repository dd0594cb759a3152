/*
 * Models the trip entries of a star and the monthly reply that lists them. Response groups the
 * current month's trips, the months that have trips and a list of latest trips. Its two size
 * helpers return 0 for a missing list, so callers can size adapters without null checks. Latest
 * keeps every StarStroke field unchanged and serves as a separate element type for latestTrips.
 */
package com.cytabex.yaya.support.app.model;

import android.databinding.Bindable;

import java.util.List;

public class StarStroke extends Model {

    private long id;

    private long createTime;

    private long starId;

    private long tripDate;

    /**
     * The three string fields start as empty strings, so bound text is not null when the JSON
     * leaves these fields out.
     */
    private String tripEvent = "";

    private String address = "";

    private String tripTime = "";

    public long getId() {
        return id;
    }

    public long getStarId() {
        return starId;
    }

    @Bindable
    public String getTripEvent() {
        return tripEvent;
    }

    @Bindable
    public long getTripDate() {
        return tripDate;
    }

    @Bindable
    public String getAddress() {
        return address;
    }

    @Bindable
    public String getTripTime() {
        return tripTime;
    }

    public static class Response extends Model {

        /**
         * hasTrips is stored as received and is not worked out from curMonthTrips or latestTrips.
         */
        private boolean hasTrips;

        private int curMonth;

        private List<Integer> months;

        private List<StarStroke> curMonthTrips;

        private long today;

        private long latestDay;

        private boolean isToday;

        private List<Latest> latestTrips;

        public boolean isHasTrips() {
            return hasTrips;
        }

        public int getCurMonth() {
            return curMonth;
        }

        public List<Integer> getMonths() {
            return months;
        }

        public List<StarStroke> getCurMonthTrips() {
            return curMonthTrips;
        }

        @Bindable
        public long getToday() {
            return today;
        }

        @Bindable
        public boolean isToday() {
            return isToday;
        }

        @Bindable
        public long getLatestDay() {
            return latestDay;
        }

        /**
         * Returns 0 for a null list and the list size otherwise, so three trips give 3.
         */
        public int getStrokeSize() {
            return curMonthTrips == null ? 0 : curMonthTrips.size();
        }

        public List<Latest> getLatestTrips() {
            return latestTrips;
        }

        public int getLatestStrokeSize() {
            return latestTrips == null ? 0 : latestTrips.size();
        }
    }

    public static class Latest extends StarStroke {

    }

}
