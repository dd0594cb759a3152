/*
 * Models one row of a participant ranking. It holds a member's name, portrait, id and total
 * contribution or amount.
 */
package com.cytabex.yaya.support.app.model;

import android.databinding.Bindable;

public class SupportUserRank extends Model {

	/** 会员昵称 */
	private String nickName;
	/** 用户头像 */
	private String portrait;
	/** 会员id */
	private int memberId;
	/** 总贡献值或 金额 */
	private float payAmount;

	public static class Response extends ResponseList<SupportUserRank> {

	}

	public SupportUserRank() {
		super();
	}

	public int getMemberId() {
		return memberId;
	}

	/**
	 * The amount is a float, so it may hold either a count or money.
	 */
	@Bindable
	public float getPayAmount() {
		return payAmount;
	}

	@Bindable
	public String getNickName() {
		return nickName;
	}

	@Bindable
	public String getPortrait() {
		return portrait;
	}

}
