package com.cytabex.yaya.support.app.model;

import android.databinding.Bindable;
import android.text.TextUtils;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.SupportApplication;
import com.google.gson.annotations.SerializedName;

import java.io.File;

/**
 * 用户. Filled from jz.common.member.detail and kept in the User table (UserDao), so the logged-in
 * user survives a restart. _id is the table key and never comes from the server.
 */
public class User extends Model {

	/** Sex codes as sent to member.update. */
	public static final int SEX_MALE = 2;
	public static final int SEX_FEMALE = 3;

	private transient Long _id;

	@SerializedName(value = "id", alternate = {"uid", "userId"})
	private long uid;
	private String guid;
	private String mobile;
	private String nickName;
	private String userName;
	private String realName;
	@SerializedName(value = "portrait", alternate = {"headUrl"})
	private String headUrl;
	private String signature;
	private int sex;
	private int age;
	@SerializedName(value = "starSign", alternate = {"constellation"})
	private int constellation;
	private String birthday;
	private String provinceCode;
	@SerializedName(value = "provinceName", alternate = {"region"})
	private String region;
	private String cityCode;
	private String cityName;
	private long starId;
	private String starName;
	private int integralNum;

	/** Local only: the head picture file just uploaded, shown until the new URL is loaded. */
	private transient String headFilePath;
	/** Local only: login state of this account on this device. */
	private transient boolean login;
	private transient String session;
	/** 0 mobile and password, 1 QQ, 2 WeChat, 3 Weibo */
	private transient int loginType;
	private transient long loginTime;

	public User() {
	}

	public Long get_id() {
		return _id;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@Bindable
	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	@Bindable
	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
		// 数据绑定中 headUrl 属性的 id
		notifyPropertyChanged(24);
	}

	/**
	 * Prefers the local head file while it exists, as a file URI; otherwise headUrl, which may be
	 * null.
	 */
	public String getHeadImage() {
		if (!TextUtils.isEmpty(headFilePath) && new File(headFilePath).exists()) {
			return "file://" + headFilePath;
		}
		return headUrl;
	}

	public String getHeadFilePath() {
		return headFilePath;
	}

	public void setHeadFilePath(String headFilePath) {
		this.headFilePath = headFilePath;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	/**
	 * 男 for SEX_MALE, 女 for SEX_FEMALE, "" for any other code.
	 */
	public String getSexString() {
		if (sex == SEX_MALE) {
			return SupportApplication.getInstance().getString(R.string.man);
		} else if (sex == SEX_FEMALE) {
			return SupportApplication.getInstance().getString(R.string.woman);
		}
		return "";
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getConstellation() {
		return constellation;
	}

	public void setConstellation(int constellation) {
		this.constellation = constellation;
	}

	/** yyyy-MM-dd, or null when not set. */
	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/** The birthday as shown: the stored yyyy-MM-dd text, "" when not set. */
	public String getBirthdayString() {
		return birthday == null ? "" : birthday;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	/** The province name. */
	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public long getStarId() {
		return starId;
	}

	public void setStarId(long starId) {
		this.starId = starId;
	}

	public String getStarName() {
		return starName;
	}

	public void setStarName(String starName) {
		this.starName = starName;
	}

	public int getIntegralNum() {
		return integralNum;
	}

	public void setIntegralNum(int integralNum) {
		this.integralNum = integralNum;
	}

	public boolean isLogin() {
		return login;
	}

	public boolean getLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	/**
	 * Never returns null: a missing session reads as "".
	 */
	public String getSession() {
		return session == null ? "" : session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}
}
