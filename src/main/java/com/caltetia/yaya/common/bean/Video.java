/*
 * Describes one video item: its ids, media URLs, counters, author-source data and display flags.
 * Instances come from one of the two long constructors or from parse on a JSON object.
 * parse(JSONObject, int) chooses between BaseBean's parsing and a second key layout when type is
 * 1. equals and hashCode use the id field alone, so two objects with the same id are equal
 * whatever their other fields hold. videoHourLong is a data-binding property whose setter notifies
 * observers only when the value changes.
 */
package com.caltetia.yaya.common.bean;

import android.databinding.Bindable;
import android.text.TextUtils;

import com.framework.common.utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * video
 */
public class Video extends BaseBean implements Serializable {
    /**
     * local id
     */
    public long _id;
    /**
     * The only field compared by equals and hashCode; both parse methods fill it from the "id"
     * key.
     */
    public long id;
    /**
     * Program id
     */
    public long programId;
    /**
     * Only parse(JSONObject, int) with type 1 fills this, from the "isIndex" key; the one-argument
     * parse leaves it untouched.
     */
    public int isIndex;
    public String title;
    /**
     * description
     */
    public String introduction;
    /**
     * video picture
     */
    public String titleImage;
    /**
     * video address
     */
    public String videoUrl;
    /**
     * video ad
     */
    public Ad videoAd;
    /**
     * load showing index
     */
    public long startIndex;
    /**
     * publish time
     */
    public long publishTime;
    /**
     * number of comments
     */
    public int commentCount;
    /**
     * number of support
     */
    public int praiseCount;
    /**
     * Starts as an empty string, but both parse methods overwrite it with whatever JsonUtils
     * returns for the "source" key.
     */
    public String source = "";
    public long thirdPartyUserId;
    public String mediaPortrait;
    public String thirdPartyMediaName;
    public String videoShareUrl;
    /**
     * A value of exactly 1 makes isSelfMedia return true.
     */
    public int sourcePlatform;
    /**
     * praise status
     */
    public int praiseStatus;


    public long uid;
    public int viewFamous;
    public int viewSidelights;
    public int viewRelate;
    public int flag;
    /**
     * getCategoryId reads this as a single integer; an empty value means 0.
     */
    public String categoryIds = "";
    public String categoryNames = "";
    public String bigImgUrl = "";
    public int titleLayout;

    /**
     * video attribute
     */
    public int videoAttr;
    /**
     * Set only by the one-argument parse and the second long constructor.
     */
    public int commentStatus;

    /**
     * Only the one-argument parse sets this; no constructor takes it.
     */
    public String area;
    public int contentType;
    public int browseCount;
    public String relatedword;
    /**
     * Exposed to data binding through getVideoHourLong and setVideoHourLong.
     */
    public long videoHourLong;

    //子栏目对象id
    public long subscribeId;
    /**
     * hostIds and hostNames are filled only by the one-argument parse.
     */
    public String hostIds;
    public String hostNames;
    public int isTop;


    public Video() {
    }

    public Video(long id) {
        this.id = id;
    }

    /**
     * Sets the counters and author-source fields; the view flags, category strings, share URL and
     * layout fields keep their defaults.
     */
    public Video(long _id, long id, long programId, int isIndex, String title, String introduction, String titleImage, String videoUrl, long startIndex, long publishTime, int commentCount, int praiseCount, int browseCount, String source, long thirdPartyUserId, String mediaPortrait, String thirdPartyMediaName, int sourcePlatform, int praiseStatus, long videoHourLong) {
        this._id = _id;
        this.id = id;
        this.programId = programId;
        this.isIndex = isIndex;
        this.title = title;
        this.introduction = introduction;
        this.titleImage = titleImage;
        this.videoUrl = videoUrl;
        this.startIndex = startIndex;
        this.publishTime = publishTime;
        this.commentCount = commentCount;
        this.praiseCount = praiseCount;
        this.browseCount = browseCount;
        this.source = source;
        this.thirdPartyUserId = thirdPartyUserId;
        this.mediaPortrait = mediaPortrait;
        this.thirdPartyMediaName = thirdPartyMediaName;
        this.sourcePlatform = sourcePlatform;
        this.praiseStatus = praiseStatus;
        this.videoHourLong = videoHourLong;
    }

    /**
     * Sets the view flags, category, share and layout fields instead; commentCount, praiseCount
     * and the source fields keep their defaults.
     */
    public Video(long _id, long uid, long id, long programId, String title, String introduction, String titleImage, String videoUrl, long startIndex, int viewFamous, int viewSidelights, int viewRelate, String videoShareUrl, int flag, String categoryIds, String categoryNames, String bigImgUrl, int titleLayout, int videoAttr, int browseCount, long publishTime, int commentStatus, int praiseStatus) {
        this._id = _id;
        this.uid = uid;
        this.id = id;
        this.programId = programId;
        this.title = title;
        this.introduction = introduction;
        this.titleImage = titleImage;
        this.videoUrl = videoUrl;
        this.startIndex = startIndex;
        this.viewFamous = viewFamous;
        this.viewSidelights = viewSidelights;
        this.viewRelate = viewRelate;
        this.videoShareUrl = videoShareUrl;
        this.flag = flag;
        this.categoryIds = categoryIds;
        this.categoryNames = categoryNames;
        this.bigImgUrl = bigImgUrl;
        this.titleLayout = titleLayout;
        this.videoAttr = videoAttr;
        this.browseCount = browseCount;
        this.publishTime = publishTime;
        this.commentStatus = commentStatus;
        this.praiseStatus = praiseStatus;
    }

    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        if (o != null && o instanceof Video) {
            Video video = (Video) o;
            // Only id is compared, so two copies of the same video holding different counters are
            // still equal.
            ret = (id == video.id);
        }
        return ret;
    }

    @Override
    public int hashCode() {
        // The cast keeps the low 32 bits of id, so ids 1 and 4294967297 both hash to 1; equal ids
        // always give equal hashes, as equals requires.
        return (int) id;
    }

    public int getCategoryId() {
        // Expects categoryIds to hold one integer, e.g. "7" gives 7; null or "" gives 0, and any
        // other text makes parseInt throw NumberFormatException.
        return TextUtils.isEmpty(this.categoryIds) ? 0 : Integer.parseInt(this.categoryIds);
    }

    @Override
    public void parse(JSONObject jsonObj) {
        // A null object leaves every field as it was.
        if (null == jsonObj)
            return;

        id = JsonUtils.getLong("id", jsonObj);
        // programId is read from the "categoryId" key, not from a key of its own name.
        programId = JsonUtils.getLong("categoryId", jsonObj);
        title = JsonUtils.getString("title", jsonObj);
        introduction = JsonUtils.getString("introduction", jsonObj);
        titleImage = JsonUtils.getString("titleImage", jsonObj);
        videoUrl = JsonUtils.getString("videoUrl", jsonObj);
        startIndex = JsonUtils.getLong("startIndex", jsonObj);
        viewFamous = JsonUtils.getInt("viewFamous", jsonObj);
        viewSidelights = JsonUtils.getInt("viewSidelights", jsonObj);
        viewRelate = JsonUtils.getInt("viewRelate", jsonObj);
        videoShareUrl = JsonUtils.getString("videoShareUrl", jsonObj);
        flag = JsonUtils.getInt("flag", jsonObj);
        categoryIds = JsonUtils.getString("categoryIds", jsonObj);
        categoryNames = JsonUtils.getString("categoryNames", jsonObj);
        bigImgUrl = JsonUtils.getString("bigImgUrl", jsonObj);
        titleLayout = JsonUtils.getInt("titleLayout", jsonObj);
        videoAttr = JsonUtils.getInt("videoAttr", jsonObj);

        // The fields from here on are also read by the two-argument parse, except area,
        // commentStatus, hostIds, hostNames and relatedword.
        area = JsonUtils.getString("area", jsonObj);
        publishTime = JsonUtils.getLong("publishTime", jsonObj);
        commentCount = JsonUtils.getInt("commentCount", jsonObj);
        praiseCount = JsonUtils.getInt("praiseCount", jsonObj);
        commentStatus = JsonUtils.getInt("commentStatus", jsonObj);
        praiseStatus = JsonUtils.getInt("praiseStatus", jsonObj);

        hostIds = JsonUtils.getString("hostIds", jsonObj);
        hostNames = JsonUtils.getString("hostNames", jsonObj);
        source = JsonUtils.getString("source", jsonObj);
        thirdPartyUserId = JsonUtils.getLong("thirdPartyUserId", jsonObj);
        subscribeId = JsonUtils.getLong("subscribeId", jsonObj);
        mediaPortrait = JsonUtils.getString("mediaPortrait", jsonObj);
        thirdPartyMediaName = JsonUtils.getString("thirdPartyMediaName", jsonObj);
        sourcePlatform = JsonUtils.getInt("sourcePlatform", jsonObj);
        videoHourLong = JsonUtils.getLong("videoHourLong", jsonObj);
        contentType = JsonUtils.getInt("contentType", jsonObj);
        browseCount = JsonUtils.getInt("browseCount", jsonObj);
        relatedword = JsonUtils.getString("relatedword", jsonObj);
        isTop = JsonUtils.getInt("isTop", jsonObj);
    }

    @Override
    public void parse(JSONObject jsonObj, int type) {
        if (null != jsonObj) {
            if (type != 1) {
                super.parse(jsonObj);
            } else {
                // Unlike the one-argument parse, this layout reads isIndex and skips the view
                // flags, share URL, category and layout fields, leaving them unchanged.
                id = JsonUtils.getLong("id", jsonObj);
                programId = JsonUtils.getLong("categoryId", jsonObj);
                isIndex = JsonUtils.getInt("isIndex", jsonObj);
                title = JsonUtils.getString("title", jsonObj);
                introduction = JsonUtils.getString("introduction", jsonObj);
                // The image comes from the "videoImage" key here, while the one-argument parse
                // reads "titleImage".
                titleImage = JsonUtils.getString("videoImage", jsonObj);
                videoUrl = JsonUtils.getString("videoUrl", jsonObj);
                startIndex = JsonUtils.getLong("startIndex", jsonObj);
                publishTime = JsonUtils.getLong("publishTime", jsonObj);
                commentCount = JsonUtils.getInt("commentCount", jsonObj);
                praiseCount = JsonUtils.getInt("praiseCount", jsonObj);
                source = JsonUtils.getString("source", jsonObj);
                thirdPartyUserId = JsonUtils.getLong("thirdPartyUserId", jsonObj);
                subscribeId = JsonUtils.getLong("subscribeId", jsonObj);
                mediaPortrait = JsonUtils.getString("mediaPortrait", jsonObj);
                thirdPartyMediaName = JsonUtils.getString("thirdPartyMediaName", jsonObj);
                sourcePlatform = JsonUtils.getInt("sourcePlatform", jsonObj);
                praiseStatus = JsonUtils.getInt("praiseStatus", jsonObj);
                videoHourLong = JsonUtils.getLong("videoHourLong", jsonObj);
                contentType = JsonUtils.getInt("contentType", jsonObj);
                browseCount = JsonUtils.getInt("browseCount", jsonObj);
                isTop = JsonUtils.getInt("isTop", jsonObj);
            }
        }
    }

    public int getShareType() {
        // Returns 1 for every video.
        return 1;
    }

    /**
     * 自媒体资源
     */
    public boolean isSelfMedia() {
        // True only when sourcePlatform is exactly 1.
        return 1 == sourcePlatform;
    }

    public String toSimpleString() {
        // videoAd may be absent; when it is null the ad URL prints as an empty string.
        return String.format("[id=%d, videoUrl=%s, videoAdUrl=%s]",
                this.id, this.videoUrl, this.videoAd != null ? this.videoAd.videoUrl : "");
    }

    @Bindable
    public long getVideoHourLong() {
        return videoHourLong;
    }

    public void setVideoHourLong(long videoHourLong) {
        // Skipping unchanged values avoids redundant notifications; assigning the field directly,
        // as both parse methods do, sends none.
        if (this.videoHourLong != videoHourLong) {
            this.videoHourLong = videoHourLong;
            notifyPropertyChanged(93);
        }
    }

}
