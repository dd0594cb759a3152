/*
 * Holds the result of following a user: the new focus status and a prompt message, both read from
 * JSON; null input leaves both unchanged.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 交友关注
 *
 */
public class FriendFocusResult extends BaseBean {

	/** 关注状态 */
	public int focusStatus;
	/** 关注提示语**/
	public String prompt;
	
	@Override
	public void parse(JSONObject json) {
		if(json == null) {
			return;
		}
		focusStatus = JsonUtils.getInt("focusStatus", json);
		prompt = JsonUtils.getString("prompt", json);
		
	}
	
	
}
