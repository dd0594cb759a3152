/*
 * Reads one reward record: user id, day, reward amount as a double, rule code and an
 * add-or-decrease code.
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.BaseBean;

import org.json.JSONObject;

/**
 * 昨日打赏
 */
public class YesterdayBountyResponse extends BaseBean {
	
	/**用户ID*/
	public long userId;
	/**day*/
	public long day;
	/**打赏RMB*/
	public double rewardMoney;
	/**规则*/
	public String ruleCode;
	/**添加还是减少*/
	public int addOrDecr;

	@Override
	public void parse(JSONObject jData) {
		// A null jData leaves every field at its prior value; otherwise each field is read from
		// its key.
		if (null != jData) {
			this.userId = JsonUtils.getLong("userId", jData);
			this.day = JsonUtils.getLong("day", jData);
			this.rewardMoney = JsonUtils.getDouble("rewardMoney", jData);
			this.ruleCode = JsonUtils.getString("ruleCode", jData);
			this.addOrDecr = JsonUtils.getInt("addOrDecr", jData);
		}
	}
}
