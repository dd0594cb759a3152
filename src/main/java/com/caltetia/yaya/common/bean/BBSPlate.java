/*
 * Parses one forum board entry (id, name, order, favorite flag, ring count) from a JSON object; a
 * null object leaves every field at its default.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * BBS板块
 */
public class BBSPlate extends BaseBean {

    /**
     * 板块ID
     */
    public long id;
    /**
     * 板块名称
     */
    public String plateName;
    /**
     * 板块序号
     */
    public long iorder;
    /**
     * 是否我的收藏:1是，0不是
     */
    public boolean isStar;
    /**
     * 圈子个数
     */
    public long ringCount;

    public BBSPlate() {
    }


    @Override
    public void parse(JSONObject obj) {
        if (obj != null) {
            id = JsonUtils.getLong("id", obj);
            plateName = JsonUtils.getString("plateName", obj);
            iorder = JsonUtils.getLong("iorder", obj);
            // Only the int 1 marks a favorite; 0 or any other value gives false.
            isStar = (JsonUtils.getInt("isStar", obj) == 1);
            ringCount = JsonUtils.getLong("ringCount", obj);
        }
    }

}
