/*
 * Holds a ticket-purchase entry parsed from JSON. It maps activity keys onto shorter fields:
 * activityTitle to title, activityDateStart to starDate and activityListImage to imageUrl. A null
 * object leaves all fields unset.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

//购票入口
public class Ticket extends BaseBean {
    @Override
    public void parse(JSONObject json) {
        if(json != null) {
            this.id = JsonUtils.getLong("id", json);
            this.title = JsonUtils.getString("activityTitle", json);
            this.starDate = JsonUtils.getLong("activityDateStart", json);
            this.imageUrl = JsonUtils.getString("activityListImage", json);
        }
    }

    public long id;
    public String title;
    public long starDate;
    public String imageUrl;
}
