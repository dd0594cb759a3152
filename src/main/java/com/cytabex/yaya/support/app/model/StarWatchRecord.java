/*
 * Holds one star's watch record plus share texts and a link that are filled in per user when read.
 * getShareTitle and getShareContent replace "xxx" with starName. getShareUrl appends the current
 * session and starId as query parameters, so its result depends on the state read at the time of
 * the call. The setters for starName, score and portrait notify bound views.
 */
package com.cytabex.yaya.support.app.model;

import android.databinding.Bindable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.notify.SessionManager;

public class StarWatchRecord extends Model {

    /**
     * Gson fills this from "starName", or from "realName" when the JSON uses that key instead.
     */
    @SerializedName(value = "starName", alternate = "realName")
    private String starName;

    private int score;

    private int lastDay;

    private long starId;

    private String starPortrait;

    private String watchedRuleUrl;

    private String shareTitle;

    private String shareUrl;

    private String shareImage;

    private String shareContent;

    private boolean success;

    private String message;

    @Bindable
    public String getStarName() {
        return starName;
    }

    public void setStarName(String starName) {
        this.starName = starName;
        notifyPropertyChanged(175);
    }

    @Bindable
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
        notifyPropertyChanged(149);
    }

    @Bindable
    public int getLastDay() {
        return lastDay;
    }

    public long getStarId() {
        return starId;
    }

    public void setStarId(long starId) {
        this.starId = starId;
    }

    @Bindable
    public String getStarPortrait() {
        return starPortrait;
    }

    public void setStarPortrait(String starPortrait) {
        this.starPortrait = starPortrait;
        notifyPropertyChanged(176);
    }

    public String getWatchedRuleUrl() {
        return watchedRuleUrl;
    }

    public void setWatchedRuleUrl(String watchedRuleUrl) {
        this.watchedRuleUrl = watchedRuleUrl;
    }

    public String getShareTitle() {
        // A null or empty title comes back unchanged; otherwise every "xxx" is replaced, so "xxx
        // rank" with starName "A" gives "A rank".
        return !TextUtils.isEmpty(shareTitle) ? shareTitle.replace("xxx", starName) : shareTitle;
    }

    /**
     * The parameters are joined with '&'. With shareUrl "u?a=1", session "s" and starId 5 the
     * result is "u?a=1&session=s&starId=5". The session is read from SessionManager's current user
     * on each call.
     */
    public String getShareUrl() {
        return !TextUtils.isEmpty(shareUrl) ?
                (shareUrl + "&session=" + SessionManager.getInstance().getCurrentUser().getSession() + "&starId=" + starId) : shareUrl;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareContent() {
        return !TextUtils.isEmpty(shareContent) ? shareContent.replace("xxx", starName) : shareContent;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
