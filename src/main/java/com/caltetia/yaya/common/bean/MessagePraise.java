/*
 * Holds one praise notification about a reply, copied field by field from a server JSON object.
 * parse also turns the numeric isRead into a boolean and keeps honorTag, which isTalentV inspects
 * for an author badge.
 */
package com.caltetia.yaya.common.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

import com.framework.common.utils.JsonUtils;

public class MessagePraise extends BaseBean implements Serializable{
	public long id;
	public long memberId;	// 我的id
	public int type;
	public long sourceId;	// 文章id
	public long sourceMemberId; // 作者id
	public String sourceNickName;
	public String sourceTitle;
	public String sourceContent;
	public long replyId; // 回复id
	public long replyMemberId; // 回复所属作者id
	public long praiseMemberId;	// 赞回复作者id
	public String praiseNickName;
	public String replyContent;

	public String praisePortrait;
	public boolean isRead;
	public long startIndex;
	public long createTime;
	public long updateTime;
	public int modelId;
	public String honorTag; // 作者的身份标识，多个用,分割的字符串（可空）

	@Override
	public void parse(JSONObject jo) {
		if (jo != null) {
			id = JsonUtils.getLong("id", jo);
			memberId = JsonUtils.getLong("memberId", jo);
			type = JsonUtils.getInt("type", jo);
			sourceId = JsonUtils.getLong("sourceId", jo);
			sourceMemberId = JsonUtils.getLong("sourceMemberId", jo);
			sourceNickName = JsonUtils.getString("sourceNickName", jo);
			sourceTitle = JsonUtils.getString("sourceTitle", jo);
			sourceContent = JsonUtils.getString("sourceContent", jo);
			replyId = JsonUtils.getLong("replyId", jo);
			replyMemberId = JsonUtils.getLong("replyMemberId", jo);
			praiseMemberId = JsonUtils.getLong("praiseMemberId", jo);
			praiseNickName = JsonUtils.getString("praiseNickName", jo);
			replyContent = JsonUtils.getString("replyContent", jo);
			// Only isRead equal to 1 counts as read; 0, 2 or any other value gives false.
			isRead = (JsonUtils.getInt("isRead", jo) == 1 ? true : false);
			startIndex = JsonUtils.getLong("startIndex", jo);
			createTime = JsonUtils.getLong("createTime", jo);
			updateTime = JsonUtils.getLong("updateTime", jo);
			praisePortrait = JsonUtils.getString("praisePortrait", jo);
			modelId = JsonUtils.getInt("modelId", jo);
			honorTag = JsonUtils.getString("honorTag", jo);
		}
	}

	public boolean isTalentV() {
		// A null or empty tag gives false. contains matches the text anywhere in the
		// comma-separated string without splitting it, so "A,RING_AUTH_MASTER" gives true.
		if(!TextUtils.isEmpty(honorTag)) {
			return honorTag.contains("RING_AUTH_MASTER");
		}
		return false;
	}

}
