/*
 * Holds one reply notification, parsed from a server JSON object: the source post, the reply
 * itself and an optional quoted reply. Two checks read parsed values. postUserType decides whether
 * a manager sent the reply, and honorTag decides the author badge.
 */
package com.caltetia.yaya.common.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

import com.framework.common.utils.JsonUtils;

public class MessageReply extends BaseBean implements Serializable {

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
	public String replyNickName;
	public String replyContent;
	public String replyPortrait;

	public long quoteId; // 引用回复id
	public long quoteMemberId;
	public String quoteNickName;
	public String quoteContent;

	public boolean isRead;
	public long startIndex;
	public long createTime;
	public long updateTime;
	public int modelId;

	public String honorTag; // 作者的身份标识，多个用,分割的字符串（可空）
	public int postUserType; // 发送回复消息的用户类型，1 表示管理员发送
	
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
			replyNickName = JsonUtils.getString("replyNickName", jo);
			replyContent = JsonUtils.getString("replyContent", jo);
			replyPortrait = JsonUtils.getString("replyPortrait", jo);

			quoteId = JsonUtils.getLong("quoteId", jo);
			quoteMemberId = JsonUtils.getLong("quoteMemberId", jo);
			quoteNickName = JsonUtils.getString("quoteNickName", jo);
			quoteContent = JsonUtils.getString("quoteContent", jo);

			// Only 1 means read; any other value, including 2, gives false.
			isRead = (JsonUtils.getInt("isRead", jo) == 1 ? true : false);
			startIndex = JsonUtils.getLong("startIndex", jo);
			createTime = JsonUtils.getLong("createTime", jo);
			updateTime = JsonUtils.getLong("updateTime", jo);
			modelId = JsonUtils.getInt("modelId", jo);

			postUserType = JsonUtils.getInt("postUserType", jo);
			honorTag = JsonUtils.getString("honorTag", jo);
		}
	}

	public boolean isPostSendByManager() {
		// Only postUserType 1 counts as sent by a manager; 0 or any other value gives false.
		return 1 == postUserType;
	}

	public boolean isTalentV() {
		// Null or empty tags give false. The check is a substring match over the whole
		// comma-separated tag string, not a comparison per tag.
		if(!TextUtils.isEmpty(honorTag)) {
			return honorTag.contains("RING_AUTH_MASTER");
		}
		return false;
	}
	
}
