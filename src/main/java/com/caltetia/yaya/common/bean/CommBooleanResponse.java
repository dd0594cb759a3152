/*
 * Parses the common {prompt, isSuccess} reply into a success flag and a message; a null object
 * leaves false and null.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 通用返回json格式为{"prompt":"参数错误","isSuccess":false}的解析实体
 */
public class CommBooleanResponse extends BaseBean {

    public boolean isSuccess;
    public String prompt;

    @Override
    public void parse(JSONObject obj) {
        if (obj != null) {
            isSuccess = JsonUtils.getBoolean("isSuccess", obj);
            prompt = JsonUtils.getString("prompt", obj);
        }
    }
}
