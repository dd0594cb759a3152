/*
 * Parses the detail of an interaction from a JSON object into public fields for title, rules, star
 * name and images, start and end times, share data and comment count. Flags arrive in mixed forms,
 * so parse converts some of them and keeps others raw.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

public class ConfessDetail extends BaseBean {

    public long id;

    public long starId;

    public boolean isTop;

    public String title;

    public String interactRule;

    public String startName;

    public String startLogoImageUrl;

    public String samllImageUrl;

    public long starTime;

    public long endTime;

    public long createTime;

    public String introduction;

    public String dynamicTitle;

    /**
     * Kept as the raw int from JSON, unlike isTop, which parse turns into a boolean.
     */
    public int isOpenOraise;

    public String shareUrl;

    public boolean isFanheader;

    public String shareImage;

    public int commentNum;

    @Override
    public void parse(JSONObject obj) {
        if (obj != null) {
            id = JsonUtils.getLong("id", obj);
            starId = JsonUtils.getLong("starId", obj);
            title = JsonUtils.getString("title", obj);
            interactRule = JsonUtils.getString("interactRule", obj);
            startLogoImageUrl = JsonUtils.getString("startLogoImageUrl", obj);
            samllImageUrl = JsonUtils.getString("samllImageUrl", obj);
            starTime = JsonUtils.getLong("starTime", obj);
            endTime = JsonUtils.getLong("endTime", obj);
            createTime = JsonUtils.getLong("createTime", obj);
            introduction = JsonUtils.getString("introduction", obj);
            dynamicTitle = JsonUtils.getString("dynamicTitle", obj);
            isOpenOraise = JsonUtils.getInt("isOpenOraise", obj);
            shareUrl = JsonUtils.getString("shareUrl", obj);
            // isTop arrives as an int and only 1 counts as true, while isFanheader below is read
            // directly as a JSON boolean.
            isTop = (1 == JsonUtils.getInt("isTop", obj));
            isFanheader = JsonUtils.getBoolean("isFanheader", obj);
            shareImage = JsonUtils.getString("shareImage", obj);
            startName = JsonUtils.getString("startName", obj);
            commentNum = JsonUtils.getInt("commentNum", obj);
        }

    }
}
