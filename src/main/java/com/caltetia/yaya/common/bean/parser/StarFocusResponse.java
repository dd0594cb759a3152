/*
 * Reads the single "isSuccess" flag from the follow-star reply.
 */
package com.caltetia.yaya.common.bean.parser;

import com.caltetia.yaya.common.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注明星的返回
 * @see com.caltetia.yaya.common.bean.Star
 */
public class StarFocusResponse extends BaseBean {
	
    public boolean isSuccess;

    @Override
    public void parse(JSONObject jData) {
        try {
        	// A missing or non-boolean value throws a JSONException, which is printed, and
        	// isSuccess keeps its prior value, false on a new object.
        	isSuccess = jData.getBoolean("isSuccess");
        } catch (JSONException e) {
			e.printStackTrace();
		}
    }

}
