/*
 * Extends Support with detail-page fields: images, recommendation, star names, pay and draw
 * status, amount limits and participant count. Its Response bundles one detail with a participant
 * list and the share page URL and title. The static helpers turn raw status codes into booleans.
 */
package com.cytabex.yaya.support.app.model;

import android.databinding.Bindable;

import java.util.List;

public class SupportDetail extends Support {

	public static class Response extends Model {

		/**
		 * The detail itself is read from the "reinforce" key.
		 */
		private SupportDetail reinforce;
		/**
		 * Participants shown on the detail page. It may be null if the key is absent.
		 */
		private List<SupportUser> reinforceUserIndex;
		/** 分享点赞页面的url */
		private String reinforceShareUrl;
		/** 分享点赞页面的title */
		private String reinforceShareTitle;

		public SupportDetail getReinforce() {
			return reinforce;
		}

		public List<SupportUser> getReinforceUserIndex() {
			return reinforceUserIndex;
		}

		public String getReinforceShareUrl() {
			return reinforceShareUrl;
		}

		public String getReinforceShareTitle() {
			return reinforceShareTitle;
		}

	}

	/**
	 * Only code 1 counts as a result. Codes 0 and 2 give false.
	 */
	public static boolean haveResult(int hasResult) {
		return hasResult == 1;
	}

	/**
	 * Only order status 1, payment complete, gives true.
	 */
	public static boolean getCrashAlready(int orderStatus) {
		return orderStatus == 1;
	}

	/**
	 * createBy, updateBy and createTime have no getters here. They are filled from JSON only.
	 */
	private String createBy;
	private String updateBy;
	private long createTime;
	/** 更新时间 */
	private long updateTime;
	/** 约定图 */
	private String shareImageUrl;
	/** 详情介绍图 */
	private String detailImageUrl;
	/** 是否设为推荐，0否，1是 */
	private int recommended;
	/** 设为推荐的时间 */
	private long recommendedTime;
	/** 推荐文字 */
	private String reinforceDesc;
	/**
	 * A single string that may hold several ids. It is not split in this class.
	 */
	private String starIds;
	/** 名字 */
	private String starNames;
	/** 订单状态 0准备支付，1：支付完成，2：支付失败，3：取消支付，4：已退款 */
	private int payStatus;
	/**
	 * 开奖标志 0未开奖; 1中奖; 2未中奖
	 */
	private int hasResult;
	/** 金额限制 */
	private int maxValue;
	/**
	 * The lower limit, paired with maxValue.
	 */
	private int minValue;
	/** 参与人数 */
	private int participantCount;
	/** 当前时间 */
	private long curTime;

	/**
	 * 会员类型 1普通会员；2机器人；3免费会员；4学员；5星探；6校花；7教练；8经纪人，社长
	 */
	private int memberType;
	/**
	 * 判断是否是推荐频道，1是推荐频道
	 */
	private int isRecommendChannel;

	@Bindable
	public String getDetailImageUrl() {
		return detailImageUrl;
	}

	public String getShareImageUrl() {
		return shareImageUrl;
	}

	public void setShareImageUrl(String shareImageUrl) {
		this.shareImageUrl = shareImageUrl;
	}

	@Bindable
	public String getReinforceDesc() {
		return reinforceDesc;
	}

	@Bindable
	public int getPayStatus() {
		return payStatus;
	}

	@Bindable
	public int getHasResult() {
		return hasResult;
	}

	@Bindable
	public int getParticipantCount() {
		return participantCount;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public int getMinValue() {
		return minValue;
	}

	public int getMemberType() {
		return memberType;
	}

}
