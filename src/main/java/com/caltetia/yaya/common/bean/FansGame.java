/*
 * Holds one fan's state in the lever-pulling game, parsed from JSON; unlike the hall-of-fame beans
 * it does not call the base parse, so only the keys read here are filled.
 */
package com.caltetia.yaya.common.bean;

import java.io.Serializable;
import java.util.List;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.parser.BeanListParser;

import org.json.JSONObject;

/**
 * 粉丝游戏实体
 * @ClassName: FansGame
 */
public class FansGame extends BaseBean implements Serializable {

	/** fanId **/
	public long fanId;
	/** 粉丝昵称  **/
	public String nickName;
	/** 粉丝图片  **/
	public String portrait;
	/** 当前积分  **/
	public int integral;
	/** 拉杆次数  **/
	public int pullTimes;
	/** * 拉第几次杆 **/
	public int pullIndex;
	/** * 广告（取adList第一个）  **/
	public Ad mAd;
	/** * 可拉杆次数  **/
	public int availablePullCount;

	@Override
	public void parse(JSONObject json) {
		// A null object leaves every field as it was.
		if(json != null) {
			fanId = JsonUtils.getLong("fanId", json);
			nickName = JsonUtils.getString("nickName", json);
			portrait = JsonUtils.getString("portrait", json);
			integral = JsonUtils.getInt("integral", json);
			pullIndex = JsonUtils.getInt("pullIndex", json);
			pullTimes = JsonUtils.getInt("pullTimes", json);
			// The whole adList array is parsed, but only its first element is kept; on a null or
			// empty result mAd keeps its earlier value, which is null on a fresh bean.
			List<Ad> lstAdBean = new BeanListParser<Ad>().parseList(Ad.class, JsonUtils.getJsonArray("adList", json));
			if(lstAdBean != null && !lstAdBean.isEmpty()) {
				mAd = lstAdBean.get(0);
			}
			availablePullCount = JsonUtils.getInt("availablePullCount", json);
		}
	}

}
