package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Reads the focus and today-sign flags straight from the given JSON object, with no other
 * processing.
 */
public class StarDetail extends BaseBean {
    public boolean isFocus;// 是否关注
    public boolean isTodaySign;// 是否今日签到

    @Override
    public void parse(JSONObject json) {
        isFocus = JsonUtils.getBoolean("isFocus", json);
        isTodaySign = JsonUtils.getBoolean("isTodaySign", json);
    }
}
