/*
 * Parses one prize record of an interaction from a JSON object into public fields. These are the
 * ids linking record, interaction, fan and prize, the fan's display data, the prize name, a URL
 * and an int state. A null object leaves every field at its default.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

public class ConfessAward extends BaseBean {

    public long id;

    public long interactId;

    public long fanId;

    public long praiseId;

    public String portrait;

    public String nickName;

    public String praiseName;

    public String toRegaddressUrl;

    public int userPraiseState;

    @Override
    public void parse(JSONObject obj) {
        if (obj != null) {
            id = JsonUtils.getLong("id", obj);
            interactId = JsonUtils.getLong("interactId", obj);
            fanId = JsonUtils.getLong("fanId", obj);
            praiseId = JsonUtils.getLong("praiseId", obj);
            portrait = JsonUtils.getString("portrait", obj);
            nickName = JsonUtils.getString("nickName", obj);
            praiseName = JsonUtils.getString("praiseName", obj);
            toRegaddressUrl = JsonUtils.getString("toRegaddressUrl", obj);
            userPraiseState = JsonUtils.getInt("userPraiseState", obj);
        }

    }

}
