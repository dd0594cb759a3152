/*
 * Models one unread message entry. It holds the unread count, message type, title, picture and
 * latest message.
 */
package com.cytabex.yaya.support.app.model;

import android.databinding.Bindable;

public class UnreadMessage extends Model {

	public static class Response extends ResponseList<UnreadMessage> {
	}

	/** 消息未读条数 **/
	private int unReadCount;
	/**
	 * 消息类型：1为通讯会话;2-为系统消息;3支持消息
	 */
	private int type;
	/** 会话标题 **/
	private String title;
	/** 消息标题图 **/
	private String picUrl;
	/** 具体消息内容 **/
	private Message latestMsg;

	public UnreadMessage() {
	}

	@Bindable
	public int getUnReadCount() {
		return unReadCount;
	}

	/**
	 * Notifies bound views, so a badge updates when the count is changed locally.
	 */
	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
		notifyPropertyChanged(87);
	}

	public int getType() {
		return type;
	}

	@Bindable
	public String getTitle() {
		return title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	/**
	 * Returns the latestMsg field, which may be null.
	 */
	public Message getMessage() {
		return latestMsg;
	}

}
