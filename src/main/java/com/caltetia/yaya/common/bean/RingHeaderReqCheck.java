/*
 * Holds the result of a ring permission check: whether the user has the right, a message, a type
 * and a link.
 */
package com.caltetia.yaya.common.bean;

import org.json.JSONObject;

import com.framework.common.utils.JsonUtils;

public class RingHeaderReqCheck extends BaseBean{

    public String content;
    public boolean isHaveRight;
    public String type;
    public String url;

    @Override
    public void parse(JSONObject jsonObject) {
        content = JsonUtils.getString("content",jsonObject);
        // A "prompt" key, when present, replaces the text taken from "content", so {content:"a",
        // prompt:"b"} leaves content as "b".
        if(jsonObject.has("prompt")){
            content = JsonUtils.getString("prompt",jsonObject);
        }
        isHaveRight = JsonUtils.getBoolean("isHaveRight",jsonObject);
        type = JsonUtils.getString("type",jsonObject);
        url = JsonUtils.getString("url",jsonObject);
    }
}
