/*
 * Holds one star's link and text fields from the server, plus two user values, watched and an
 * accumulated contribution, that only the wrapping Response fills in. Response.getStarCall copies
 * its todaySign and userTotalWatched into the nested StarCall before returning it, so those bound
 * values are current whenever the object is read through Response. The two Edit getters build text
 * by putting the star name between '#' marks after the stored string.
 */
package com.cytabex.yaya.support.app.model;

import android.databinding.Bindable;

import com.google.gson.annotations.SerializedName;

public class StarCall extends Model {

    private String weiboTopic;

    private String weiboTopicH5;

    private String weiboHotsearch;

    private String weiboHotsearchH5;

    /**
     * The JSON key differs from the field name, so Gson reads "weiboHotsearchTopicH5" into this
     * field.
     */
    @SerializedName("weiboHotsearchTopicH5")
    private String weiboEditH5;

    private long starId;

    /**
     * Gson reads the JSON key "weiboHotsearchTopic" into this field.
     */
    @SerializedName("weiboHotsearchTopic")
    private String weiboEdit;

    private String baiduFlowers;

    private String baiduSign;

    private boolean watched;

    private int AccumulatedContribution;

    public static class Response extends Model {

        private StarCall starCall;

        private boolean todaySign;

        private int userTotalWatched;

        /**
         * 可能返回null
         */
        public StarCall getStarCall() {
            if (starCall != null) {
                starCall.setWatched(todaySign);
                starCall.setAccumulatedContribution(userTotalWatched);
                return starCall;
            }
            return starCall;
        }
    }

    public long getStarId() {
        return starId;
    }

    @Bindable
    public boolean isWatched() {
        return watched;
    }

    public void setWatched(boolean watched) {
        this.watched = watched;
        notifyPropertyChanged(219);
    }

    public void setAccumulatedContribution(int accumulatedContribution) {
        AccumulatedContribution = accumulatedContribution;
        notifyPropertyChanged(1);
    }

    public String getWeiboHotsearch() {
        return weiboHotsearch;
    }

    public String getWeiboHotsearchH5() {
        return weiboHotsearchH5;
    }

    public String getWeiboTopic() {
        return weiboTopic;
    }

    public String getWeiboTopicH5() {
        return weiboTopicH5;
    }

    /**
     * With weiboEdit "go" and starName "A" the result is "go#A#"; a null weiboEdit gives "null#A#"
     * through string concatenation.
     */
    public String getWeiboEdit(String starName) {
        return weiboEdit + "#" + starName + "#";
    }

    public String getWeiboEditH5(String starName) {
        return weiboEditH5 + "#" + starName + "#";
    }

    public String getBaiduSign() {
        return baiduSign;
    }

    public String getBaiduFlowers() {
        return baiduFlowers;
    }

    @Bindable
    public int getAccumulatedContribution() {
        return AccumulatedContribution;
    }
}
