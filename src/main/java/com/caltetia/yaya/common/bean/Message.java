/*
 * Holds one message, filled either from a server JSON object by parse or from stored values
 * through the 13-argument constructor. The two paths set different fields. The constructor sets
 * _id, isDelete and uid, which parse never touches. parse sets modelId, bussinessId, sendUserId,
 * commentId and updateTime, which the constructor leaves unset. The pinned flag lives only on the
 * object and is never read from JSON.
 */
package com.caltetia.yaya.common.bean;

import java.io.Serializable;

import org.json.JSONObject;

import com.framework.common.utils.JsonUtils;

/**
 * 消息Bean
 */
public class Message extends BaseBean implements Serializable{

	/**
	 * Codes for the type field: system notice, comment and reply.
	 */
	public static class MessageType {
		//1系统通知 2评论 3回复
		public static final int SYSTEM = 1;
		public static final int COMMENT = 2;
		public static final int REPLY = 3;
	}
	
	public long _id;		//本地数据库id
	public long id;			//服务器id
	public int type; 	// 1系统通知 2评论 3回复
	public String code;
	public long memberId;
	public String title;
	public String content;
	public boolean isRead;
	public int state;// 状态
	public long createTime;
	public long startIndex;
	public boolean isDelete;
	public long uid;
	
	public long updateTime;
	
	public String data;		//系统通知 data 字段
	public int modelId; // 模块id（ModelType）
	public long bussinessId;	// 业务id
	public long sendUserId;		// 发送者id
	public long commentId;	// 评论id
	
	
	/*
	 * 记录该条消息是否被置顶
	 */
	private boolean mPinned;
	
	public Message(){
		
	}
	
	public Message(long _id, long id, int type, String code, long memberId,
			String title, String content, boolean isRead, int state,
			long createTime, long startIndex, boolean isDelete, long uid) {
		super();
		this._id = _id;
		this.id = id;
		this.type = type;
		this.code = code;
		this.memberId = memberId;
		this.title = title;
		this.content = content;
		this.isRead = isRead;
		this.state = state;
		this.createTime = createTime;
		this.startIndex = startIndex;
		this.isDelete = isDelete;
		this.uid = uid;
	}
	@Override
	public void parse(JSONObject jo) {
		if(jo != null){
			id = JsonUtils.getLong("id", jo);
			type = JsonUtils.getInt("type", jo);
			code = JsonUtils.getString("code", jo);
			memberId = JsonUtils.getLong("memberId", jo);
			title = JsonUtils.getString("title", jo);
			content = JsonUtils.getString("content", jo);
			// Any non-zero isRead counts as read, so 2 gives true; only 0 gives false.
			isRead = JsonUtils.getInt("isRead", jo) == 0 ? false : true;
			state = JsonUtils.getInt("state", jo);
			createTime = JsonUtils.getLong("createTime", jo);
			startIndex = JsonUtils.getLong("startIndex", jo);

			modelId = JsonUtils.getInt("modelId", jo);
			bussinessId = JsonUtils.getLong("bussinessId", jo);
			sendUserId = JsonUtils.getLong("sendUserId", jo);
			commentId = JsonUtils.getLong("commentId", jo);
			updateTime = JsonUtils.getLong("updateTime", jo);
		}
		
		
	}
	public boolean isPinned() {
		return mPinned;
	}
	public void setPinned(boolean pinned) {
		this.mPinned = pinned;
	}
}
