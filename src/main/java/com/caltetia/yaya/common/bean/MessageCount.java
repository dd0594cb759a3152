/*
 * Holds unread counts for system messages, praise and replies, either parsed from JSON or passed
 * to the constructor.
 */
package com.caltetia.yaya.common.bean;

import org.json.JSONObject;

import com.framework.common.utils.JsonUtils;

/* 
 * 未读消息数
 */
public class MessageCount extends BaseBean {
	
	public int systemCount; // 系统消息
	public int praiseCount; // 赞评论
	public int replyCount;	// 回复评论
	
	public MessageCount(){
		
	}
	
	public MessageCount(int systemCount, int praiseCount, int replyCount) {
		super();
		this.systemCount = systemCount;
		this.praiseCount = praiseCount;
		this.replyCount = replyCount;
	}
	@Override
	public void parse(JSONObject jo) {
		if(jo != null){
			// Negative counts are clamped to 0, so -3 becomes 0 while 5 stays 5. Each key is read
			// twice, once for the test and once for the value.
			systemCount = JsonUtils.getInt("systemCount", jo) < 0 ? 0 : JsonUtils.getInt("systemCount", jo);
			praiseCount = JsonUtils.getInt("praiseCount", jo) < 0 ? 0 : JsonUtils.getInt("praiseCount", jo);
			replyCount = JsonUtils.getInt("replyCount", jo) < 0 ? 0 : JsonUtils.getInt("replyCount", jo);
		}
		
	}
}
