/*
 * Holds a pinned home-page item parsed from JSON, derives insertPos from position, and turns its
 * fields back into JSON.
 */
package com.caltetia.yaya.common.bean;

import android.text.TextUtils;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

public class HomeTop extends BaseBean {

	public long id;
	public int type;
	public String title;
	public long indexTopTime;
	public int isReplyPostModel;
	public String position;
	public int insertPos = 5;//插入位置，取自position中"-"后的数字
	public long postsId; //说说id

	@Override
	public void parse(JSONObject jsonObj) {

		if (jsonObj == null) {
			return;
		}

		id = JsonUtils.getLong("id", jsonObj);
		type = JsonUtils.getInt("type", jsonObj);
		title = JsonUtils.getString("title", jsonObj);
		indexTopTime = JsonUtils.getLong("indexTopTime", jsonObj);
		isReplyPostModel = JsonUtils.getInt("isReplyPostModel", jsonObj);
		position = JsonUtils.getString("position", jsonObj);
		// For position "top-3", split gives ["top","3"] and insertPos becomes 3; with no dash, or
		// a split that does not give exactly two parts, it stays 5.
		if (!TextUtils.isEmpty(position) && position.contains("-")) {
			String[] split = position.split("-");
			if (split.length == 2) {
				// A non-numeric part after the dash makes parseInt throw, so parse stops before
				// postsId is read.
				insertPos = Integer.parseInt(split[1]);
			}
		}
		postsId = JsonUtils.getLong("postsId", jsonObj);
		
	}
	
	/**
	 * insertPos is not written; it is derived again from position when the object is parsed.
	 */
	public JSONObject objectToJsonString() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("id", id);
			json.put("type", type);
			json.put("title", title);
			json.put("indexTopTime", indexTopTime);
			json.put("isReplyPostModel", isReplyPostModel);
			json.put("position", position);
			json.put("postsId", postsId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
}
