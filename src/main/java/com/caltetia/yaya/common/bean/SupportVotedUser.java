/*
 * A user who voted on a support item, read from JSON by parse after the base parse. Users are
 * ordered by contribution value, so sorting a list puts the largest contributors first.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 声援详情已投用户
 */
public class SupportVotedUser extends BaseBean implements Comparable<SupportVotedUser> {

    /** id */
    public long id;
    /** 会员id */
    public long memberId;
    /** 会员昵称 */
    public String nickName;
    /** 会员头像 */
    public String portrait;
    /** 声援id */
    public long reinforceId;
    /** 投票选项id */
    public long selectId;
    /** 投票名 */
    public String selectName;
    /** 投票贡献值 */
    public int contributionValue;
    /** 投票时间 */
    public long createTime;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        id = JsonUtils.getLong("id", jsonObject);
        memberId = JsonUtils.getLong("memberId", jsonObject);
        nickName = JsonUtils.getString("nickName", jsonObject);
        portrait = JsonUtils.getString("portrait", jsonObject);
        reinforceId = JsonUtils.getLong("reinforceId", jsonObject);
        selectId = JsonUtils.getLong("selectId", jsonObject);
        selectName = JsonUtils.getString("selectName", jsonObject);
        contributionValue = JsonUtils.getInt("contributionValue", jsonObject);
        createTime = JsonUtils.getLong("createTime", jsonObject);
    }

    /** 按贡献值降序 */
    @Override
    public int compareTo(SupportVotedUser another) {
        // Compares the other user's value against this one, which reverses the natural order. With
        // this user at 5 and the other at 3 the result is -1, so this user sorts first; equal
        // values give 0.
        return Integer.valueOf(another.contributionValue).compareTo(Integer.valueOf(contributionValue));
    }

}
