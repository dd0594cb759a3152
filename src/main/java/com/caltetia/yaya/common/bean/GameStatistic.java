/*
 * Carries points, pull count and level index for the interactive game; it can be built directly
 * from the three values or filled from JSON, where a null object leaves the fields as they were.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * @desc 前排出手游戏/互动游戏，统计信息
 *
 */

public class GameStatistic extends BaseBean{

	public int integral; 
	public int pullTimes;
	public int pullIndex;
	
	public GameStatistic() {}
	
	public GameStatistic(int integral, int pullTimes, int pullIndex) {
		this.integral = integral;
		this.pullTimes = pullTimes;
		this.pullIndex = pullIndex;
	}

	@Override
	public void parse(JSONObject json) {
		if(json == null) {
			return;
		}
		integral = JsonUtils.getInt("integral", json);
		pullTimes = JsonUtils.getInt("pullTimes", json);
		pullIndex = JsonUtils.getInt("pullIndex", json);
	}
}
