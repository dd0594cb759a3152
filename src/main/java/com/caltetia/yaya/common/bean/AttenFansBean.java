/*
 * Parses one follow or fan list entry from JSON into public fields and derives the isTalentV flag
 * from the honor tag.
 */
package com.caltetia.yaya.common.bean;

import android.text.TextUtils;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 关注与粉丝公用bean
 */
public class AttenFansBean extends BaseBean {

    public long id;

    public long memberId;

    public long friendId;

    public long startIndex;

    public String nickName;

    public String portrait;

    public int focusStatus;

    /**
     * 个人介绍
     */
    public String signature;

    public String honorTag;

    /**
     * Starts false; parse can only switch it to true.
     */
    public boolean isTalentV = false;
    @Override
    public void parse(JSONObject obj) {
        if (obj != null) {
            id = JsonUtils.getLong("id", obj);
            memberId = JsonUtils.getLong("memberId", obj);
            friendId = JsonUtils.getLong("friendId", obj);
            startIndex = JsonUtils.getLong("startIndex", obj);
            nickName = JsonUtils.getString("nickName", obj);
            portrait = JsonUtils.getString("portrait", obj);
            focusStatus = JsonUtils.getInt("focusStatus", obj);
            signature = JsonUtils.getString("signature", obj);
            honorTag = JsonUtils.getString("honorTag", obj);
            if (!TextUtils.isEmpty(honorTag)) {
                // A substring match, so a tag such as "X,RING_AUTH_MASTER" also sets the flag; a
                // null or empty tag is skipped before contains is called.
                if (honorTag.contains("RING_AUTH_MASTER")) {
                    isTalentV = true;
                }
            }
        }
    }

}
