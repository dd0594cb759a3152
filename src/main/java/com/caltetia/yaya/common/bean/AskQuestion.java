/*
 * Holds one answer entry parsed from JSON, serving both answer lists (text, author, reward,
 * correctness, time, sort index) and the question-and-answer view, which adds the question image,
 * subject, answer text and answer status. Beans come either from parse, which fills every field,
 * or from the eight-argument constructor, which leaves the question-view fields and answerStatus
 * at their defaults. isAnswered and isQuestionDeleted read only values that parse sets.
 */
package com.caltetia.yaya.common.bean;

import android.text.TextUtils;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

public class AskQuestion extends BaseBean {

    /**
     * 回答内容
     */
    public String answer;
    /**
     * 用户id
     */
    public long fanId;
    /**
     * 益币
     */
    public int integral;
    /**
     * 是否正确答案
     */
    public boolean isCorrect;
    public long createTime;// 创建答案时间
    public String portrait;
    public String nickName;
    public long startIndex;

    public String imageUrl; // 问答时的问题图片
    public String subject; // 问答时的问题主题
    public String answerBak; // 回答语
    public boolean isMeAnswer = false; // 是否是本人回答
    public long questionId;

    /**
     * Only parse writes this, and only 1 marks an answered question, so a constructor-built bean
     * reports not answered.
     */
    private int answerStatus; // 回答状态 1 - 已回答

    public AskQuestion(){
    }

    public AskQuestion(String answer, long fanId, int integral, boolean isCorrect,
                       long createTime, String portrait, String nickName, long indexNum) {
        this.answer = answer;
        this.fanId = fanId;
        this.integral = integral;
        this.isCorrect = isCorrect;
        this.createTime = createTime;
        this.portrait = portrait;
        this.nickName = nickName;
        // The indexNum argument becomes startIndex, the same field parse fills from "startIndex".
        this.startIndex = indexNum;
    }


    @Override
    public void parse(JSONObject obj) {
        if (obj != null) {
            answer = JsonUtils.getString("answer", obj);
            fanId = JsonUtils.getLong("fanId", obj);
            integral = JsonUtils.getInt("integral", obj);
            // The flag arrives as an int; only 1 counts as correct, and 0 or any other value gives
            // false.
            isCorrect = (JsonUtils.getInt("isCorrect", obj) == 1);
            createTime = JsonUtils.getLong("createTime", obj);
            portrait = JsonUtils.getString("portrait", obj);
            nickName = JsonUtils.getString("nickName", obj);

            startIndex = JsonUtils.getLong("startIndex", obj);

            // 以下为问答使用
            subject = JsonUtils.getString("subject", obj);
            answerBak = JsonUtils.getString("answerBak", obj);
            imageUrl = JsonUtils.getString("imageUrl", obj);
            answerStatus = JsonUtils.getInt("answerStatus", obj);
        }
    }

    public boolean isAnswered() {
        return answerStatus == 1;
    }

    /**
     * True only when imageUrl, subject and answerBak are all null or empty, so a bean from the
     * eight-argument constructor, which never sets them, counts as deleted.
     */
    public boolean isQuestionDeleted(){
        return TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(subject) && TextUtils.isEmpty(answerBak);
    }
}
