/*
 * Carries the result of an integral exchange request, all read from one JSON object by parse: a
 * success flag, prompt text, a link, whether to show a button, and the integral and count values.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 积分兑换返回
 */
public class MyExchange extends BaseBean {
    public boolean isSuccess;
    public boolean isButton;//按钮是否显示(0：否 1:是)
    public String url;
    public String prompt;
    /**
     * The value -1 marks "not supplied": parse overwrites it only when the response has a non-null
     * integralNum. surplus below follows the same rule.
     */
    public int integralNum = -1;
    public int surplus = -1;
    public int presentNum;
    

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            isSuccess = JsonUtils.getBoolean("isSuccess", jsonObject);
            url = JsonUtils.getString("url", jsonObject);
            prompt = JsonUtils.getString("prompt", jsonObject);
            // org.json's isNull is true both for a missing key and for an explicit JSON null, so
            // either case keeps the -1.
            if(!jsonObject.isNull("integralNum")){
            	integralNum = JsonUtils.getInt("integralNum", jsonObject);
            }
            if(!jsonObject.isNull("surplus")){
            	surplus = JsonUtils.getInt("surplus", jsonObject);
            }
            presentNum = JsonUtils.getInt("presentNum", jsonObject);
            isButton = JsonUtils.getInt("isButton", jsonObject) == 1 ? true :false;
        }
    }
}
