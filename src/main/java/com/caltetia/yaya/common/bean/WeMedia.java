/*
 * Holds a self-media account's profile, copying five JSON keys of the same names into fields; a
 * null object leaves them as they were.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 自媒体实体类
 */
public class WeMedia extends BaseBean {

    public long information;
    public long thirdPartyUserId; //第三方用户id
    public String thirdPartyMediaName; //第三方用户昵称
    public String mediaPortrait; //自媒体用户头像
    public String mediaDesc; //自媒体描述
    
    @Override
    public void parse(JSONObject jsonObject) {
        if(jsonObject == null) {
            return;
        }
        // information and thirdPartyUserId are read as longs, so IDs beyond the int range keep
        // full precision.
        information = JsonUtils.getLong("information", jsonObject);
        thirdPartyUserId = JsonUtils.getLong("thirdPartyUserId", jsonObject);
        thirdPartyMediaName = JsonUtils.getString("thirdPartyMediaName", jsonObject);
        mediaPortrait = JsonUtils.getString("mediaPortrait", jsonObject);
        mediaDesc = JsonUtils.getString("mediaDesc", jsonObject);
    }
}
