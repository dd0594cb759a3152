/*
 * Models a support campaign read from JSON: title, time range, status, participation, and counters
 * toward a target. SupportRules and the static helpers turn status, participant type and
 * participation codes into button states, text and progress. Two setters notify data-binding
 * observers so bound views refresh when status or participation changes.
 */
package com.cytabex.yaya.support.app.model;

import android.databinding.Bindable;

import app.datetime.ResourceUtils;
import app.datetime.DateUtils;
import com.cytabex.yaya.support.R;

import java.util.Calendar;

public class Support extends Model {

	public static class SupportRules {

		/** 状态：1进行中，2已结束；参与类型：0每天一次，1只参与一次 */
		public static boolean isJoinable(int supportStatus, int participantType, int isParticipant) {
			// With status 1, type 0 is always joinable, and type 1 only while isParticipant is not
			// 1. Status 2 returns false.
			return (supportStatus == 1 && (participantType == 0
							|| participantType == 1 && isParticipant != 1));
		}

		/**
		 * Returns true for status 1 with type 0. It also returns true for status 1 with type 1 and
		 * isParticipant 3. For example, status 1, type 1, isParticipant 1 gives false.
		 */
		public static boolean canCancel(int supportStatus, int participantType, int isParticipant) {
			return supportStatus == 1
					&& (participantType == 0
							|| participantType == 1 && isParticipant == 3);
		}

		/**
		 * Status 2 always shows the over text. Otherwise only type 1 with isParticipant 2 changes
		 * the text. Every other case, such as status 1, type 0, isParticipant 2, keeps the default
		 * want text.
		 */
		public static String getButtonText(int supportStatus, int participantType, int isParticipant) {
			int supportTextId = R.string.support_want;
			if (supportStatus == 2) {
				supportTextId = R.string.support_is_over;
			} else if (participantType == 1) {
				switch (isParticipant) {
				case 2:
					supportTextId = R.string.go_on_torrow;
					break;
				}
			}
			return ResourceUtils.getString(supportTextId);
		}
	}

	public static class Response extends ResponseList<Support> {

	}

	private long id;
	/** 标题 */
	private String title;
	/** 开始时间 */
	private long beginTime;
	/** 结束时间 */
	private long endTime;
	private long memberId;
	/** 是否可参与，1已参与 */
	private int isParticipant;
	/** 参与类型【"0"为每天一次"0"；"1"只参与一次】 */
	private int participantType;
	/** 状态 ，0:未开始 1:已开始、2已结束**/
	private int status;
	/** type反馈类型，“1”集赞” 2点赞 3输出文字 4集视频,5 输出图片+文字，6 输出文字+视频，7 输出图片 +文字+视频** */
	private int type;
	/** 列表图3:4 图片URL地址 **/
	private String listImageUrl;
	/**目标值需要集多少个赞**/
	private long targetCount;
	/**当前累积的赞**/
	private long currentCount;
	/**群情奋力让发布人分享此活动给同一个QQ群或者是微信群的好友数（0-5）**/
	private int shareCount;
	private long startIndex;

	/** 发起人昵称 */
	private String memberNickName;
	/** 发起人头像 */
	private String memberPortrait;

	public long getId() {
		return id;
	}

	@Bindable
	public String getTitle() {
		return title;
	}

	@Bindable
	public long getBeginTime() {
		return beginTime;
	}

	@Bindable
	public long getEndTime() {
		return endTime;
	}

	public int getType() {
		return type;
	}

	public long getMemberId() {
		return memberId;
	}

	@Bindable
	public String getListImageUrl() {
		return listImageUrl;
	}

	@Bindable
	public int getStatus() {
		return status;
	}

	/**
	 * Stores the new status and notifies observers bound to it by its binding id.
	 */
	public void setStatus(int status) {
		this.status = status;
		notifyPropertyChanged(79);
	}

	@Bindable
	public int getParticipantType() {
		return participantType;
	}

	@Bindable
	public long getTargetCount() {
		return targetCount;
	}

	@Bindable
	public long getCurrentCount() {
		return currentCount;
	}

	public int getShareCount() {
		return shareCount;
	}

	public long getStartIndex() {
		return startIndex;
	}

	@Bindable
	public int getIsParticipant() {
		return isParticipant;
	}

	@Bindable
	public String getMemberNickName() {
		return memberNickName;
	}

	@Bindable
	public String getMemberPortrait() {
		return memberPortrait;
	}

	/**
	 * Status 0 and any value outside 0 to 2 give an empty string.
	 */
	public String getStatusString() {
		String statusText = "";
		switch (status) {
		case 0 :
			statusText="";
			break;
		case 1:
			statusText = "进行中";
			break;
		case 2:
			statusText = "已结束";
			break;
		}

		return statusText;
	}

	/**
	 * Notifies observers so a bound button or label updates at once.
	 */
	public void setIsParticipant(int isParticipant) {
		this.isParticipant = isParticipant;
		notifyPropertyChanged(31);
	}

	/**
	 * Marks the campaign as joined by setting the participation code to 1.
	 */
	public static void setIsParticipantAlready(Support support) {
		support.setIsParticipant(1);
	}

	/**
	 * Gives the percent done. For example, 3 of 1000 is 0.3, which is raised to 1 so any progress
	 * shows. 250 of 200 gives 125, capped to 100 only when setMaxValue is true. A target of 0 or
	 * less gives 0.
	 */
	public static int getProgress(long currentCount, long targetCount, boolean setMaxValue) {
		int progress = 0;
		if (targetCount > 0) {
			float tempProgress = 100f * currentCount / targetCount;
			if (tempProgress > 0 && tempProgress < 1) {
				progress = 1;
			} else {
				progress = (int) tempProgress;
			}
		}
		if (setMaxValue) {
			return progress > 100 ? 100 : progress;
		}
		return progress;
	}

	/**
	 * Returns "" once endTime has passed. Otherwise it splits the gap into days, hours, minutes
	 * and seconds. For example, 90061000 ms gives 1, 1, 1, 1, passed to the format string in that
	 * order.
	 */
	public static String getRemainingTime(long endTime) {
		String text = "";
		long currentTime = DateUtils.getTimeMillis();
		long deltaTime = endTime - currentTime;

		if (deltaTime < 0) {
			return text;
		}
		int day = (int) (deltaTime / 1000 / (24 * 60 * 60));
		int hour = (int) ((deltaTime / 1000 - day * 24 * 60 * 60) / (60 * 60));
		int minute = (int) ((deltaTime / 1000 - day * 24 * 60 * 60 - hour * 60 * 60) / (60));
		int second = (int) (deltaTime / 1000) - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(deltaTime);
		text = String.format(ResourceUtils.getString(R.string.time_count_format), day, hour, minute, second);
		return text;
	}

	/**
	 * Type 4 is the only type that counts here.
	 */
	public static boolean isCrownfunding(int supportType) {
		return supportType == 4;
	}

	/**
	 * Status 2, as given by getOverStatus, is the only over state.
	 */
	public static boolean isOver(int status) {
		return status == getOverStatus();
	}

	public static int getOverStatus() {
		return 2;
	}
}
