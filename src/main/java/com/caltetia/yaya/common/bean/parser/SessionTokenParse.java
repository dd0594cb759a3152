/*
 * Copies the session id, refresh token and expiry string from a JSON object, and a null object
 * leaves all three fields as they were.
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

public class SessionTokenParse {
    public String sessionId;

    public String freshToken;

    public String expiresIn;

    public void parse(JSONObject json) {
        if (json != null) {
            sessionId = JsonUtils.getString("sessionId", json);

            freshToken = JsonUtils.getString("freshToken", json);

            expiresIn = JsonUtils.getString("expiresIn", json);
        }
    }
}
