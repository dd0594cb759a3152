/*
 * Models one participant of a support campaign: member, chosen answer, payment and contribution.
 * Only the name, portrait, time, amount and pay description have getters for binding.
 */
package com.cytabex.yaya.support.app.model;

import android.databinding.Bindable;

public class SupportUser extends Model {

	public static class Response extends ResponseList<SupportUser> {

	}

	/** 自增id */
	private int id;
	/** 会员昵称 */
	private String nickName;
	/** 用户头像 */
	private String portrait;
	/** 会员id */
	private int memberId;
	/** 参与的赞的id */
	private int reinforceId;
	/** 答案选项 1,第一个,2第二个,3第三个 */
	private int selectId;
	/** 付款id */
	private long payOrderId;
	/** 金额 */
	private float payAmount;
	/** 付款状态 0未支付 1已支付 2支付失败 */
	private int payStatus;
	/** 0贡献的值 */
	private int contributionValue;
	/** 付款描述 */
	private String payContent;

	/** 创建时间 */
	private long createTime;

	/**
	 * The remaining fields are read from JSON but have no getter here.
	 */
	@Bindable
	public String getNickName() {
		return nickName;
	}

	@Bindable
	public String getPortrait() {
		return portrait;
	}

	@Bindable
	public long getCreateTime() {
		return createTime;
	}

	@Bindable
	public float getPayAmount() {
		return payAmount;
	}

	@Bindable
	public String getPayContent() {
		return payContent;
	}

}
