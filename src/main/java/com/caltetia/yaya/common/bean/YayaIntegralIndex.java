/*
 * Holds a sign-in points summary read from JSON by parse: current points, streak length, details
 * link, whether the claim is made and missed-day data. A null object leaves every field unchanged.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

public class YayaIntegralIndex extends BaseBean{

    public int integralNum;//：当前积分
    public int continuityDay;//：已连签天数
    public String detailUrl;//：签领积分明细
    public boolean isView;//：是否签领  0：未签领  1：已签领
    public boolean isContinuity;//：有没有漏签
    public int lastDay;//：漏签开始的一天

    @Override
    public void parse(JSONObject json) {
        if (json != null){
            integralNum = JsonUtils.getInt("integralNum", json);
            continuityDay = JsonUtils.getInt("continuityDay", json);
            detailUrl = JsonUtils.getString("detailUrl", json);
            isView = JsonUtils.getBoolean("isView", json);
            isContinuity = JsonUtils.getBoolean("isContinuity", json);
            lastDay = JsonUtils.getInt("lastDay", json);
        }
    }
}
