package com.cytabex.yaya.support.app.model;

/**
 * 签到积分: one day of the sign-in calendar.
 */
public class UserIntegral extends Model {

	/**
	 * Reply of jz.reinforce.integral.sign.detail. Index 0 is yesterday, 1 is today and 2 to 4 are
	 * the next three days.
	 */
	public static class Response extends ResponseList<UserIntegral> {

		/**
		 * True when today's entry (index 1) is already signed. A list without a today entry counts
		 * as not signed.
		 */
		public boolean isTodaySignAlready() {
			return size() > 1 && getTs().get(1).isIsSign();
		}
	}

	/** 是否已签到 */
	private boolean isSign;
	/** 签到可得积分 */
	private int score;
	/** 日期（毫秒） */
	private long date;

	public boolean isIsSign() {
		return isSign;
	}

	public int getScore() {
		return score;
	}

	public long getDate() {
		return date;
	}
}
