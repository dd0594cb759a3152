/*
 * Holds one day's score breakdown: a day string, several int scores and index values, and the long
 * totalIndex and startIndex, all read by key in parse.
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.BaseBean;

import org.json.JSONObject;

/**
 * 功能描述: 获取星的收益详情
 */
public class IronsDetailResponse extends BaseBean {
    public String day;
    public int fanDynamicScore;
    public int commentScore;
    public int hotCommentScore;
    public int focusScore;
    public int postGoodScore;
    public int pullRingIndex;
    public int dynamicIndex;
    public int giftIndex;
    /**
     * totalIndex and startIndex are longs while the other index values are ints, so changing their
     * types would change how the values are read.
     */
    public long totalIndex;
    public long startIndex;


    @Override
    public void parse(JSONObject jObj) {

        // A null object returns early and leaves all fields unchanged.
        if (jObj == null)
            return;

        this.day = JsonUtils.getString("day", jObj);
        this.fanDynamicScore = JsonUtils.getInt("fanDynamicScore", jObj);
        this.commentScore = JsonUtils.getInt("commentScore", jObj);
        this.hotCommentScore = JsonUtils.getInt("hotCommentScore", jObj);
        this.focusScore = JsonUtils.getInt("focusScore", jObj);
        this.postGoodScore = JsonUtils.getInt("postGoodScore", jObj);
        this.pullRingIndex = JsonUtils.getInt("pullRingIndex", jObj);
        this.dynamicIndex = JsonUtils.getInt("dynamicIndex", jObj);
        this.giftIndex = JsonUtils.getInt("giftIndex", jObj);
        this.totalIndex = JsonUtils.getLong("totalIndex", jObj);
        this.startIndex = JsonUtils.getLong("startIndex", jObj);

    }
}
