/*
 * Reads a live programme's play status string from JSON and reports whether the broadcast has
 * ended.
 */
package com.caltetia.yaya.common.bean;

import org.json.JSONObject;

import com.framework.common.utils.JsonUtils;

/**
 * 直播节目的播放状态
 * 
 */

public class LivePlayStatus extends BaseBean {

	private String status;

	@Override
	public void parse(JSONObject jo) {
		if (jo != null) {
			status = JsonUtils.getString("status", jo);
		}
		
	}

	/**
	 * A null status, such as before parse runs, also counts as ended.
	 */
	public boolean isLiveComplete(){
		// 状态为 1 时表示仍在直播，其他状态视为已结束
		return !"1".equals(status);
	}
}
