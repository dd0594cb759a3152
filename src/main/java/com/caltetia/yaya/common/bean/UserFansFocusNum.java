/*
 * Holds a user's follow, fan and like counts, each read as an int from the JSON key of the same
 * name.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 用户关注粉丝数和点赞数实体类
 */
public class UserFansFocusNum extends BaseBean {

    public int foucsNum; // 关注人数
    public int fansNum; // 粉丝个数
    public int praiseNum; // 点赞人数

    public UserFansFocusNum() {

    }

    public UserFansFocusNum(int foucsNum, int fansNum, int praiseNum) {
        this.foucsNum = foucsNum;
        this.fansNum = fansNum;
        this.praiseNum = praiseNum;

    }

    @Override
    public void parse(JSONObject jsonObject) {
        // super.parse runs before the null check, so it also receives a null object; the counts
        // are only set for a non-null one.
        super.parse(jsonObject);
        if (jsonObject == null)
            return;
        foucsNum = JsonUtils.getInt("foucsNum", jsonObject);
        fansNum = JsonUtils.getInt("fansNum", jsonObject);
        praiseNum = JsonUtils.getInt("praiseNum", jsonObject);
    }
}
