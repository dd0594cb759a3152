/*
 * Holds the result of one points claim, read by parse: points earned, streak length, extra points
 * and the day settings for extra rewards. A null object leaves every field unchanged.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

public class YayaIntegralReceive extends BaseBean {

    public int score;//：当前签领所获得的积分
    public int continuityDay;//：已连签天数
    public int extraScore;//：额外签领所获得的积分
    public int lastDay;//：补签天数
    public int minDay;//额外签领，每数多少（天）后，送多少个积分
    public int maxDay;//最多可以获得多少个积分

    @Override
    public void parse(JSONObject json) {
        if (json != null) {
            score = JsonUtils.getInt("score", json);
            continuityDay = JsonUtils.getInt("continuityDay", json);
            extraScore = JsonUtils.getInt("extraScore", json);
            lastDay = JsonUtils.getInt("lastDay", json);
            minDay = JsonUtils.getInt("minDay", json);
            maxDay = JsonUtils.getInt("maxDay", json);
        }
    }
}
