package com.cytabex.yaya.support.app.model;

import java.io.Serializable;

/**
 * The week's recommendation: background image, background music and what sharing it posts.
 * Handed to WeekRecommendActivity as a Serializable extra.
 */
public class WeekRecommend extends Model implements Serializable {
    public long id;
    public String mp3Url;
    public String background;
    public String shareTitle;
    public String shareGuide;
    public String shareUrl;
    public String shareImageUrl;

    public long getId() {
        return id;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public String getBackground() {
        return background;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareGuide() {
        return shareGuide;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }
}
