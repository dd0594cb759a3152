/*
 * Holds one follow record parsed from JSON: an internal user id, a follow type, a business id and
 * third-party media details. parse fills every field except isPinned, which is a client-side flag
 * changed through setPinned or the public field.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

public class SubscriberBean extends BaseBean {
    public long id;//主键ID
    public long userId;//我关注的用户id(内部)
    public int focusType; //关注类型
    /**
     * The field and its JSON key are both spelled bussinessId, and the spelling must stay the same
     * on both sides for parse to read it.
     */
    public long bussinessId;//专辑/电台关注的专辑/电台ID
    public long startIndex;//游标索引
    public long thirdPartyUserId;//第三方媒体用户id
    public String thirdPartyMediaName;//第三方专辑/电台名字
    public String mediaPortrait;  //第三方专辑/电台头像
    public String mediaDesc; //第三方专辑/电台描述

    //置顶标签
    public boolean isPinned;

    public boolean isPinned() {
        return isPinned;
    }

    public void setPinned(boolean pinned) {
        isPinned = pinned;
    }

    @Override
    public void parse(JSONObject json) {
        // A null object leaves every field unchanged, and isPinned is never touched by parse.
        if (json != null) {
            this.id = JsonUtils.getLong("id", json);
            this.userId = JsonUtils.getLong("userId", json);
            this.focusType = JsonUtils.getInt("focusType", json);
            this.bussinessId = JsonUtils.getLong("bussinessId", json);
            this.startIndex = JsonUtils.getLong("startIndex", json);
            this.thirdPartyUserId = JsonUtils.getLong("thirdPartyUserId",json);
            this.thirdPartyMediaName = JsonUtils.getString("thirdPartyMediaName",json);
            this.mediaPortrait = JsonUtils.getString("mediaPortrait",json);
            this.mediaDesc = JsonUtils.getString("mediaDesc",json);

        }
    }
}
