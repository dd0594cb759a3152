/*
 * Holds three on/off flags, with getters and setters, for the WeChat, Weibo and QQ features.
 */
package com.cytabex.yaya.support.app.model;

public class ThirdPmCtrl extends Model {
	
	/** 微信开关 */
	private boolean switchWeiXin;
	
	/** 微博开关 */
	private boolean switchWeiBo;
	
	/** QQ开关 */
	private boolean switchQQ;
	public boolean isSwitchQQ() {
		return switchQQ;
	}
	public void setSwitchQQ(boolean switchQQ) {
		this.switchQQ = switchQQ;
	}
	public boolean isSwitchWeiBo() {
		return switchWeiBo;
	}
	public void setSwitchWeiBo(boolean switchWeiBo) {
		this.switchWeiBo = switchWeiBo;
	}
	public boolean isSwitchWeiXin() {
		return switchWeiXin;
	}
	public void setSwitchWeiXin(boolean switchWeiXin) {
		this.switchWeiXin = switchWeiXin;
	}
	
}
