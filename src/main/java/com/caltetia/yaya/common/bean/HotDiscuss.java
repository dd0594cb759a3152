/*
 * Turns a JSON response into a list of hot discussion entries: HotDiscuss.parse hands the
 * "bbsHotList" array to a BeanListParser, which builds one HotDiscussInfo per element, and each
 * HotDiscussInfo.parse copies that entry's fields from its own JSON object.
 */
package com.caltetia.yaya.common.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.parser.BeanListParser;

/**
 * 热门评论列表
 *
 */
public class HotDiscuss extends BaseBean {

	/**
	 * Stays null when parse gets a null object or when the array lookup throws, so callers should
	 * check it before iterating.
	 */
	public List<HotDiscussInfo> discussInfoList;

	@Override
	public void parse(JSONObject obj) {
		if (obj != null) {
			try {
				BeanListParser<HotDiscussInfo> hotRingBeanListParser = new BeanListParser<HotDiscussInfo>();
				// org.json's getJSONArray throws JSONException when the key is missing or is not
				// an array; the catch below handles that, so a missing list only prints a stack
				// trace.
				discussInfoList = hotRingBeanListParser.parseList(HotDiscussInfo.class, obj.getJSONArray("bbsHotList"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static class HotDiscussInfo extends BaseBean implements Serializable {

		public long id;
		public String hotName;
		public String keyword;
		public String backImg;
		public long ringId;
		public boolean isEnable;
		public boolean isDelete;
		public long iorder;
		public long startTime;
		public long endTime;
		public long createTime;
		public long updateTime;
		public long postId;
		public boolean isReplyPostModel;
		public long addJoinCount;
		public int postsCount;
		public String describeContent;

		public HotDiscussInfo() {

		}

		public HotDiscussInfo(long id) {
			super();
			this.id = id;
		}

		@Override
		public void parse(JSONObject obj) {
			if (obj != null) {
				id = JsonUtils.getLong("id", obj);
				hotName = JsonUtils.getString("hotName", obj);
				keyword = JsonUtils.getString("keyword", obj);
				backImg = JsonUtils.getString("backImg", obj);
				ringId = JsonUtils.getLong("ringId", obj);
				// These flags arrive as integers, and only 1 gives true, so 0, 2 or any other
				// value reads as false.
				isEnable = (1 == JsonUtils.getInt("isEnable", obj));
				isDelete = (1 == JsonUtils.getInt("isDelete", obj));
				iorder = JsonUtils.getLong("iorder", obj);
				startTime = JsonUtils.getLong("startTime", obj);
				endTime = JsonUtils.getLong("endTime", obj);
				createTime = JsonUtils.getLong("createTime", obj);
				updateTime = JsonUtils.getLong("updateTime", obj);
				postId = JsonUtils.getLong("postId", obj);
				isReplyPostModel = (1 == JsonUtils.getInt("isReplyPostModel", obj));
				addJoinCount = JsonUtils.getLong("addJoinCount", obj);
				postsCount = JsonUtils.getInt("postsCount", obj);
				describeContent = JsonUtils.getString("describeContent", obj);
			}
		}

	}
	
}
