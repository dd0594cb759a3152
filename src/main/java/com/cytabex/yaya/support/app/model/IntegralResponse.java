/*
 * Response model carrying a count and a URL string, with plain accessors that notify no bindings.
 */
package com.cytabex.yaya.support.app.model;

public class IntegralResponse extends Model {
    private int integralNum;//积分
    private String integralIndexUrl;//积分商城地址

    public int getIntegralNum() {
        return integralNum;
    }

    public void setIntegralNum(int integralNum) {
        this.integralNum = integralNum;
    }

    public String getIntegralIndexUrl() {
        return integralIndexUrl;
    }

    public void setIntegralIndexUrl(String integralIndexUrl) {
        this.integralIndexUrl = integralIndexUrl;
    }
}
