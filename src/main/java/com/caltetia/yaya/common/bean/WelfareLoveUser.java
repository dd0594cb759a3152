/*
 * Holds one contributor in a charity love ranking, read from JSON keys matching the field names; a
 * null object changes nothing.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 公益贡献用户爱心值
 */
public class WelfareLoveUser extends BaseBean {
    public long publicId; //公益ID
    public long fanId; //粉丝ID
    public long loveIndex; //粉丝爱心值
    /**
     * sorts keeps the rank exactly as sent; unlike User.parse(JSONObject, int), no one-based shift
     * is applied here.
     */
    public int sorts; //排名
    public String nickName; //用户昵称
    public String userImg; //用户头像
    public long countLove; //累计爱心值

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) return;
        publicId = JsonUtils.getLong("publicId", jsonObject);
        fanId = JsonUtils.getLong("fanId", jsonObject);
        loveIndex = JsonUtils.getLong("loveIndex", jsonObject);
        sorts = JsonUtils.getInt("sorts", jsonObject);
        nickName = JsonUtils.getString("nickName", jsonObject);

        userImg = JsonUtils.getString("userImg", jsonObject);
        countLove = JsonUtils.getLong("countLove", jsonObject);
    }
}
