/*
 * Holds one self-media author shown on the home page and turns it back into JSON with the same
 * keys parse reads, so a list of these can be cached as text and parsed again.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 自媒体人（talent）
 * 
 * 
 */
public class HomeMediaTalent extends BaseBean {

	public long id;

	public long mediaUserId;

	public String mediaName; // 自媒体名称

	public String mediaPortrait; // 自媒体头像

	public String mediaDesc; // 自媒体描述

	public long startIndex; // 拉杆值

	public long subscribeId; // 是否已订阅 0 未订阅  1 订阅

	@Override
	public void parse(final JSONObject json) {
		if (json == null) {
			return;
		}

		id = JsonUtils.getLong("id", json);
		mediaUserId = JsonUtils.getLong("mediaUserId", json);
		mediaName = JsonUtils.getString("mediaName", json);
		mediaPortrait = JsonUtils.getString("mediaPortrait", json);
		mediaDesc = JsonUtils.getString("mediaDesc", json);
		startIndex = JsonUtils.getLong("startIndex", json);
		// subscribeId is read as an int and widened to long; isSub treats only 1 as subscribed.
		subscribeId = JsonUtils.getInt("subscribeId", json);
		
	}

	public boolean isSub() {
		return subscribeId == 1;
	}

	public JSONObject getJsonObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("mediaUserId", mediaUserId);
			json.put("mediaName", mediaName);
			json.put("mediaPortrait", mediaPortrait);
			json.put("mediaDesc", mediaDesc);
			json.put("startIndex", startIndex);
			json.put("subscribeId", subscribeId);
		} catch (Exception e) {

		}
		// A put that fails is ignored, so the returned object may lack the later keys, but it is
		// never null.
		return json;
	}
}
