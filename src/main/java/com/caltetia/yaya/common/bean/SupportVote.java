/*
 * One support vote option read from JSON: parse copies its id, owning reinforceId, text, vote
 * count, type and image URL.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 声援投票选项
 */
public class SupportVote extends BaseBean {

    /** 选项id */
    public long id;
    /** 声援id */
    public long reinforceId;
    /** 描述内容 */
    public String context;
    /** 投票数 */
    public int voteCount;
    /** 类型 */
    public int type;
    /** 头像 */
    public String imageUrl;

    @Override
    public void parse(JSONObject jsonObject) {
        // Unlike most beans here, parse reads without a null check and does not call the base
        // parse.
        id = JsonUtils.getLong("id", jsonObject);
        reinforceId = JsonUtils.getLong("reinforceId", jsonObject);
        context = JsonUtils.getString("context", jsonObject);
        voteCount = JsonUtils.getInt("voteCount", jsonObject);
        type = JsonUtils.getInt("type", jsonObject);
        imageUrl = JsonUtils.getString("imageUrl", jsonObject);
    }

}
