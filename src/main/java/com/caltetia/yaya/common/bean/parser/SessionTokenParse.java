package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtil;

import org.json.JSONObject;

public class SessionTokenParse {
    public String sessionId;

    public String freshToken;

    /**
     * expiresIn is kept as the raw string and not converted to a number.
     */
    public String expiresIn;

    /**
     * A null json leaves all three fields unchanged.
     */
    public void parse(JSONObject json) {
        if (json != null) {
            sessionId = JsonUtil.getString("sessionId", json);

            freshToken = JsonUtil.getString("freshToken", json);

            expiresIn = JsonUtil.getString("expiresIn", json);
        }
    }
}
