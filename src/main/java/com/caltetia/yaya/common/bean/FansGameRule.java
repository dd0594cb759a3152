/*
 * Describes one level's rule in the lever game: the rule text, the pulls it needs, the points it
 * adds and its level index, read from JSON without calling the base parse.
 */
package com.caltetia.yaya.common.bean;

import java.io.Serializable;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * *  过关规则
 * 
 * @ClassName: FansGameRule
 */
public class FansGameRule extends BaseBean implements Serializable {

	/** * 规则说明 **/
	public String rule;
	/** * 需要拉杆的次数 **/
	public int times;
	/** * 增加的积分 **/
	public int integral;
	/** * 第几关 **/
	public int pullIndex;

	@Override
	public void parse(JSONObject json) {
		// Null input leaves every field at its old value.
		if (json != null) {
			rule = JsonUtils.getString("rule", json);
			times = JsonUtils.getInt("times", json);
			integral = JsonUtils.getInt("integral", json);
			pullIndex = JsonUtils.getInt("pullIndex", json);
		}
	}

}
