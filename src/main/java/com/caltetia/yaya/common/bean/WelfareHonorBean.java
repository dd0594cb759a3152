/*
 * Holds one entry of a charity honor wall: the fan, their love value, and the star and fan like
 * IDs, all read from JSON. parse ends by giving the entry a display name when none came back.
 */
package com.caltetia.yaya.common.bean;

import android.text.TextUtils;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 公益荣誉墙
 */
public class WelfareHonorBean extends BaseBean {
    public long publicId; //公益目标ID
    public long fanId; //粉丝ID
    public long loveIndex; //爱心值
    public String userImg; //用户头像Img
    public String nickName; //用户昵称
    public long praiseId; //明星点赞ID
    public long userPraiseId; //粉丝点赞ID
    public String praiseName; //被点赞明星名称
    public int userPraiseState; //用户点赞状态
    public String toRegaddressUrl; //点击去填写收货地址

    public WelfareHonorBean() {

    }

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) return;
        publicId = JsonUtils.getLong("publicId", jsonObject);
        fanId = JsonUtils.getLong("fanId", jsonObject);
        loveIndex = JsonUtils.getLong("loveIndex", jsonObject);
        userImg = JsonUtils.getString("userImg", jsonObject);
        nickName = JsonUtils.getString("nickName", jsonObject);

        praiseId = JsonUtils.getLong("praiseId", jsonObject);
        userPraiseId = JsonUtils.getLong("userPraiseId", jsonObject);
        praiseName = JsonUtils.getString("praiseName", jsonObject);
        userPraiseState = JsonUtils.getInt("userPraiseState", jsonObject);
        toRegaddressUrl = JsonUtils.getString("toRegaddressUrl", jsonObject);
        // An empty or null nickName is replaced by the placeholder 暂无昵称 (no nickname yet), so the
        // view always has text; a null object returns earlier and leaves nickName null.
        if (TextUtils.isEmpty(nickName)) {
            nickName = "暂无昵称";
        }
    }
}
