package com.caltetia.share;

import com.google.gson.annotations.SerializedName;

/**
 * 第三方登录结果: the account the platform returned. type is the login type chosen on the login
 * screen (1 QQ, 2 WeChat, 3 Weibo); Weibo is identified by uid, the others by openId.
 */
public class OtherLogin {

    private int type;
    private String openId;
    private String unionid;
    private String uid;
    @SerializedName(value = "nickName", alternate = {"nickname", "screen_name"})
    private String nickName;
    @SerializedName(value = "headUrl", alternate = {"figureurl_qq_2", "headimgurl", "profile_image_url"})
    private String headUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
