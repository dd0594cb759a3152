/*
 * Describes one praise reward, read from JSON by parse: the ids, a name, an image and a random
 * praise count.
 */
package com.caltetia.yaya.common.bean;

import org.json.JSONObject;

import com.framework.common.utils.JsonUtils;

public class RewardBean extends BaseBean {

	public long id; //奖品id();
	public long praiseId;//点赞id();
	public String praiseName;//奖品名称
	public String praiseImage;//奖品图片
	public int randNum;//随机点赞数

	@Override
	public void parse(JSONObject jsonObject) {
		if (jsonObject !=null) {
			// Any exception from the reads is caught and dropped. Fields read before it keep their
			// new values, and the rest keep their old ones.
			try {
				this.id = JsonUtils.getLong("id", jsonObject);
				this.praiseId = JsonUtils.getLong("praiseId", jsonObject);
				this.praiseName = JsonUtils.getString("praiseName",jsonObject);
				this.praiseImage = JsonUtils.getString("praiseImage",jsonObject);
				this.randNum = JsonUtils.getInt("randNum",jsonObject);
			}catch (Exception e){

			}
		}
	}
}
