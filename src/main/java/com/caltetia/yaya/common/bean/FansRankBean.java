/*
 * Holds one fan's entry in a star's monthly ranking, parsed from JSON, and maps a rank to a round
 * background drawable. parse reads the main keys first and then lets alternative keys override
 * them, so the same bean accepts objects that use either naming. Any exception during parsing is
 * printed, and the fields set before it are kept.
 */
package com.caltetia.yaya.common.bean;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.framework.common.utils.JsonUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.YaYaApliction;

import org.json.JSONObject;

/**
 * *  明星排行几月
 * 
 * @ClassName: FansRankBean
 */
public class FansRankBean extends BaseBean {

	public long starId; // 明星Id
	public long userId; // 会员Id
	public String fanNickName; // 昵称
	public String fanPortrait; // 头像
	public String fanGroupUpUrl; // 荣誉等级Url
	public int year; // 年
	public int month; // 月
	public long praiseId; // 点赞后的id
	public long userPraiseId; // 会员的点赞Id
	public String praiseName;

	public int rankNum;  //   当前排名
	public int totalIndex;   // 拉杆值
	public int isAward;   //  是否已领取

	/**
	 * parse never sets this flag; callers set it themselves.
	 */
	public boolean isMonthRankItem;
	
	@Override
	public void parse(JSONObject json) {
		if (json != null) {
			try {
				starId = JsonUtils.getLong("starId", json);
				userId = JsonUtils.getLong("userId", json);
				year = JsonUtils.getInt("year", json);
				month = JsonUtils.getInt("month", json);
				totalIndex = JsonUtils.getInt("totalIndex", json);
				praiseId = JsonUtils.getLong("praiseId", json);
				praiseName = JsonUtils.getString("praiseName", json);
				userPraiseId = JsonUtils.getLong("userPraiseId", json);
				fanNickName = JsonUtils.getString("fanNickName", json);
				fanPortrait = JsonUtils.getString("fanPortrait", json);
				isAward = JsonUtils.getInt("isAward", json);
				
				
				// Puts in a placeholder nickname when fanNickName comes back null; a realName key
				// read below still replaces it.
				if(fanNickName == null) {
					fanNickName = "暂无昵称";
				}
				
				// Order matters: these checks run after the main keys, so total_index, realName
				// and portrait, when present, win over totalIndex, fanNickName and fanPortrait.
				if(json.has("total_index")){
					totalIndex = JsonUtils.getInt("total_index", json);
				}
				if(json.has("realName")){
					fanNickName = JsonUtils.getString("realName", json);
				}
				if(json.has("portrait")){
					fanPortrait = JsonUtils.getString("portrait", json);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** * 根据点名次获取 相应的背景图 */
	public static Drawable getRankBgDrawable(int number) {
		
		// Reads resources from the application singleton, so callers need no Context argument.
		Resources res = YaYaApliction.getInstance().getResources();
		
		// Ranks 1, 2 and 3 get yellow, blue and green; any other number, including 0 or a negative
		// value, gets white.
		if(1 == number) {
			return res.getDrawable(R.drawable.round_yellow);
		}else if(2 == number) {
			return res.getDrawable(R.drawable.round_blue);
		}else if(3 == number) {
			return res.getDrawable(R.drawable.round_green);
		}else {
			return res.getDrawable(R.drawable.round_white);
		}
	}
}
