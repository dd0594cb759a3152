/*
 * Holds one fan's answer to a star quiz question: who answered, the answer text, whether it was
 * correct and how much integral it earned. parse reads all of these from JSON.
 */
package com.caltetia.yaya.common.bean;

import org.json.JSONObject;

import com.framework.common.utils.JsonUtils;

/**
 * 明星问答中的问题
 */
public class QuestionDetail extends BaseBean{
    public long id;
    public long questionId;
    public long fanId;
    public String portrait;
    public String imageUrl;
    public String answer;   //"answer":[],//答案
    public boolean isCorrect;  //isCorrect  是否答正确
    public int integral; //积分
    public long startIndex;
    public String subject;//问题主题
    public String starName;//明星名字
    
    public QuestionDetail() {
    }

    /**
     * Sets only the display fields, so id, questionId, fanId, subject and starName stay at their
     * defaults.
     */
    public QuestionDetail(String portrait, String imageUrl, String answer, boolean isCorrect, int integral, long startIndex) {
        this.portrait = portrait;
        this.imageUrl = imageUrl;
        this.answer = answer;
        this.isCorrect = isCorrect;
        this.integral = integral;
        this.startIndex = startIndex;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        // A null object leaves all fields unchanged.
        if(jsonObject != null){
            this.id = JsonUtils.getLong("id",jsonObject);
            this.questionId = JsonUtils.getLong("questionId",jsonObject);
            this.fanId = JsonUtils.getLong("fanId",jsonObject);
        	this.portrait = JsonUtils.getString("portrait",jsonObject);
            this.imageUrl = JsonUtils.getString("imageUrl",jsonObject);
            this.answer = JsonUtils.getString("answer",jsonObject); //多个答案，用","隔开
            // Correctness is true only when the value is exactly 1; 0 or any other number gives
            // false.
            this.isCorrect = JsonUtils.getInt("isCorrect",jsonObject)==1 ? true : false;
            this.integral = JsonUtils.getInt("integral",jsonObject);
            this.subject=JsonUtils.getString("subject",jsonObject);
            this.starName=JsonUtils.getString("starName",jsonObject);
            this.startIndex=JsonUtils.getLong("startIndex",jsonObject);
        }
    }
}
