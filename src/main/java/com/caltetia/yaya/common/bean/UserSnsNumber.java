/*
 * Holds per-user counts of comments, topics and replies, each read as an int from the JSON key
 * matching its field name.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 用户关注明星数统计和回帖段子数统计实体
 */
public class UserSnsNumber extends BaseBean {

    public int commentNum; //评论数
    public int gameNum; //赛事话题数
    public int starNum; //明星话题数
    public int postNum; //回帖话题数
    public int replyNum; //回帖段子数

    @Override
    public void parse(JSONObject jsonObject) {
        // A null object leaves all five counts at their previous values, zero on a fresh instance.
        if(jsonObject == null)
            return;
        commentNum = JsonUtils.getInt("commentNum", jsonObject);
        gameNum = JsonUtils.getInt("gameNum", jsonObject);
        starNum = JsonUtils.getInt("starNum", jsonObject);
        postNum = JsonUtils.getInt("postNum", jsonObject);
        replyNum = JsonUtils.getInt("replyNum", jsonObject);
    }
}
