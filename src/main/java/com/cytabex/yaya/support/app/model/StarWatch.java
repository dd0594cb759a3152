/*
 * Represents one star's entry in a ranked list, with name, portrait and score. Response is that
 * list plus a rule link, a banner image and the user's own entry as MyDestiny, which adds a rank
 * to the fields it inherits from StarWatch.
 */
package com.cytabex.yaya.support.app.model;

import android.databinding.Bindable;

public class StarWatch extends Model {

    private long starId;

    private String realName;

    private String portrait;

    private int score;

    public static class MyDestiny extends StarWatch {
        private int rank;

        @Bindable
        public int getRank() {
            return rank;
        }
    }

    public static class Response extends ResponseList<StarWatch> {

        private String watchedRuleUrl;

        public String getWatchedRuleUrl() {
            return watchedRuleUrl;
        }

        private String bannerImageUrl;

        /**
         * Filled from the JSON key "lovebean", and null when that key is absent.
         */
        private MyDestiny lovebean;

        @Bindable
        public String getBannerImageUrl() {
            return bannerImageUrl;
        }

        public MyDestiny getLovebean() {
            return lovebean;
        }
    }

    public long getStarId() {
        return starId;
    }

    @Bindable
    public String getRealName() {
        return realName;
    }

    @Bindable
    public String getPortrait() {
        return portrait;
    }

    @Bindable
    public int getScore() {
        return score;
    }
}
