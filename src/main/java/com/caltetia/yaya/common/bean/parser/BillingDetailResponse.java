/*
 * Holds one billing record read from a JSON object: parse copies the id, user, amount, month,
 * discount, index and creation-time values by key into the public fields.
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.BaseBean;

import org.json.JSONObject;

/**
 * 功能描述:账单
 */
public class BillingDetailResponse extends BaseBean {
    public long id;
    public long userId;
    /**
     * parse reads this value as a double, unlike the id, user and index values, which it reads as
     * longs.
     */
    public double createBy;
    public double payMoney;
    public double actuallyPayMoney;
    public String payMonth;
    public double discount;
    public long startIndex;
    public long createTime;

    @Override
    public void parse(JSONObject jObj) {
        // A null object returns early and leaves every field as it was.
        if (jObj == null)
            return;

        id = JsonUtils.getLong("id", jObj);
        userId = JsonUtils.getLong("userId", jObj);
        payMoney = JsonUtils.getDouble("payMoney", jObj);
        actuallyPayMoney = JsonUtils.getDouble
                ("actuallyPayMoney", jObj);
        payMonth = JsonUtils.getString("payMonth", jObj);
        discount = JsonUtils.getDouble("discount", jObj);
        startIndex = JsonUtils.getLong("startIndex", jObj);
        createTime = JsonUtils.getLong("createTime", jObj);
        createBy = JsonUtils.getDouble("createBy", jObj);
    }
}
