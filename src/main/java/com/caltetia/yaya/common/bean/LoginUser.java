/*
 * Represents the signed-in user: inherited profile fields plus session, login and counter fields.
 * These are filled through the long constructor or set field by field, because parse only
 * delegates to the parent parse. The static isFansHeader gets the current login user from
 * AppManager and checks its starIdList, the same list the instance checks use. getHeadImage
 * prefers a locally saved avatar over the remote URL.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.StringUtils;
import com.framework.common.utils.ToStringUtils;
import com.framework.library.imageloader.core.download.ImageDownloader;

import java.io.File;

import org.json.JSONObject;

import app.AppManager;

/**
 * 已登录用户
 * 
 */
public class LoginUser extends User {
	private static final long serialVersionUID = 836794685472126262L;
	public long id;
    public boolean isLogin; //是否已登录
    public long loginTime; //登陆时间
    public String session; //登录信息
    public int loginType; // 1 QQ登陆 2 微博登陆 3 微信登陆
    
    public int integralNum; 	//积分数
    public int diamondNum; 	//钻石数
    public String headFilePath; // 头像本地地址
    
    public int collectionNum;	// 收藏数
    public int userSubscribeNum; 	// 用户关注数
    public int interactNum;	// 互动数
    public int prizeNum; 					// 中奖数
    
	@Override
	public String toString() {
		return ToStringUtils.toString(this);
	}

	@Override
	public void parse(JSONObject jo) {
		if (jo != null) {
			// Only inherited fields are parsed. id, isLogin, session, loginType and the counters
			// keep their current values.
			super.parse(jo);

		}
	}
	
	/**
	 * Named values for loginType. The class is inner and non-static, but its constants are reached
	 * through the class name.
	 */
	public class LoginType {
        public static final int NONE = 0;           // 匿名
        public static final int QQ = 1;             //qq登陆
        public static final int SINA = 2;           //新浪微博登陆
        public static final int WEIXIN = 3;         //微信登陆
    }

    public LoginUser(){
    }
    
    public LoginUser(long id, boolean isLogin, long loginTime, String session, int loginType, long uid, String guid,
                     String mobile, String nickName, String headUrl, String signature, int age, int sex, String userName, boolean isStarAccount,
                     String realName, String starIdSet, int constellation, String honorTag){
        this.id = id;
        this.isLogin = isLogin;
        this.loginTime = loginTime;
        this.session = session;
        this.loginType = loginType;
        
        this.uid = uid;
        this.guid = guid;
        this.mobile = mobile;
        this.nickName = nickName;
        this.headUrl = headUrl;
        this.signature = signature;
        this.age = age;
        this.sex = sex;
        this.userName = userName;

        this.isStarAccount = isStarAccount;
        this.realName = realName;
        this.starIdSet = starIdSet;
        this.constellation = constellation;
        this.honorTag = honorTag;
    }
    
    public String getSession(){
    	// A null session is replaced with an empty string and stored, so callers never get null.
    	if( session == null ){
    		session = "";
    	}
    	return session;
    }

	public String getHeadImage(){
		// The local avatar is used only if the path is non-empty and the file exists; it is then
		// wrapped as a file-scheme URI for the image loader. Otherwise headUrl is returned, which
		// may be null.
		if( !StringUtils.isEmpty(headFilePath)){
			File file = new File(headFilePath);
			if( file != null && file.exists()){
				return ImageDownloader.Scheme.FILE.wrap(headFilePath);
			}
		}
		return headUrl;
	}


	public boolean isRingMaster() {
        return (starIdList != null && !starIdList.isEmpty());
    }

	public long getRingMasterStarId() {
		if(starIdList != null && !starIdList.isEmpty()) {
			// The first star id in the list is returned; 0 means the list is null or empty.
			return starIdList.get(0);
		}
		return 0;
	}

	public boolean isRingMaster(long starId) {
        if(starIdList != null && !starIdList.isEmpty()) {
            // Linear scan of starIdList; a null or empty list gives false.
            for(long id : starIdList) {
                if(id == starId) {
                    return true;
                }
            }
        }
        return false;
    }

	public static boolean isFansHeader(long starId) {
		LoginUser loginUser = AppManager.getInstance().getUserManager().getLoginUser();
		// Returns false when no user is held or the held user is not logged in, before starId is
		// checked.
		if (loginUser != null && loginUser.isLogin) {
			return loginUser.isRingMaster(starId);
		}
		return false;
	}

}
