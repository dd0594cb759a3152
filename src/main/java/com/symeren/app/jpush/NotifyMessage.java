/*
 * Holds a push notification's type and two ids, given directly or read from the tp, c_id and id
 * fields of a JSON string. An empty string leaves all three at 0.
 */
package com.symeren.app.jpush;

import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class NotifyMessage implements Serializable {

	private static final long serialVersionUID = -3850963012617123259L;

	/**
	 * Known values for tp; nothing here checks tp against them.
	 */
	public static class MessageType {
		public static final int TYPE_1 = 1;
		public static final int TYPE_2 = 2;
		public static final int TYPE_3 = 3;
		public static final int TYPE_4 = 4;
	}

	public int tp;
	public long c_id;
	public long id;

	public NotifyMessage(String json) {
		// With an empty string the fields keep their defaults of 0.
		if (!StringUtils.isEmpty(json)) {
			JSONObject jsonObject = JsonUtils.toJSONObject(json);
			parse(jsonObject);
		}
	}

	public NotifyMessage(int tp, long c_id, long id) {
		this.tp = tp;
		this.c_id = c_id;
		this.id = id;
	}

	public void parse(JSONObject jsonObject) {
		// A null object leaves the fields unchanged.
		if (jsonObject != null) {
			this.tp = JsonUtils.getInt("tp", jsonObject);
			this.c_id = JsonUtils.getLong("c_id", jsonObject);
			this.id = JsonUtils.getLong("id", jsonObject);
		}
	}
}
