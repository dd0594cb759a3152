/*
 * Holds one hall-of-fame entry read from a JSON object: parse first lets the base class read its
 * part of the object, then copies each known key into the public field of the same name. Text
 * fields start as empty strings, so a bean that is never parsed shows blank text instead of null;
 * rewardUrl has no such default.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 名人堂主信息实体
 */
public class Famous extends BaseBean {


    public int famousId;

    public String famousName = "";

    public String famousPortrait = "";

    public int famousAge;

    public int famousSex;

    public String famousProvinceName = "";

    public String famousCityName = "";

    public String famousIntroduction = "";

    public int voteState;

    public long rewardId;

    public String rewardUrl;

    @Override
    public void parse(JSONObject json) {
        // Runs first so the base class fills its own fields from the same object before the keys
        // below are read.
        super.parse(json);

        famousId = JsonUtils.getInt("famousId", json);
        famousName = JsonUtils.getString("famousName", json);
        famousPortrait = JsonUtils.getString("famousPortrait", json);
        famousAge = JsonUtils.getInt("famousAge", json);
        famousSex = JsonUtils.getInt("famousSex", json);
        famousProvinceName = JsonUtils.getString("famousProvinceName", json);
        famousCityName = JsonUtils.getString("famousCityName", json);
        famousIntroduction = JsonUtils.getString("famousIntroduction", json);
        voteState = JsonUtils.getInt("voteState", json);
        rewardId = JsonUtils.getLong("rewardId", json);
        rewardUrl = JsonUtils.getString("rewardUrl", json);
    }
}
