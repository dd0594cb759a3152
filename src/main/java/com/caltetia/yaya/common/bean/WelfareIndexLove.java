/*
 * Holds one fan's love value for a charity item together with the item and fan IDs and the avatar,
 * read from JSON keys of the same names; a null object changes nothing.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 用户爱心值
 */
public class WelfareIndexLove extends BaseBean {
    public long publicId; //公益ID
    public long fanId; //粉丝ID
    public long loveIndex; //粉丝爱心值
    public String userImg; //用户头像

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) return;
        fanId = JsonUtils.getLong("fanId", jsonObject);
        loveIndex = JsonUtils.getLong("loveIndex", jsonObject);
        publicId = JsonUtils.getLong("publicId", jsonObject);
        userImg = JsonUtils.getString("userImg", jsonObject);
    }
}
