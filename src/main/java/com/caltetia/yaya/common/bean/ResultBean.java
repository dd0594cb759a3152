/*
 * Carries the reply to a server action. parse lets the base class read its part first, then copies
 * the success flag, the two texts, ids and counters. getMessage chooses which text to show the
 * user.
 */
package com.caltetia.yaya.common.bean;

import android.text.TextUtils;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

public class ResultBean extends BaseBean {

  public boolean isSuccess;
  private String message;
  private String prompt;
  public long funDynamicId;
  public String curDate;
  public boolean isAgainSend;
  public int sendIntervalTime;
  public long postsId;

  /** 圈子帖子评论回复的 id */
  public long replyId;
  /** 签到成功的 签到天数 */
  public int signNum;
  /** 魅力值 */
  public int charmValue;

  public ResultBean() {

  }

  @Override
  public void parse(JSONObject jsonObject) {
    // The base class reads its fields before this class reads its own.
    super.parse(jsonObject);
    isSuccess = JsonUtils.getBoolean("isSuccess",
        jsonObject);
    message = JsonUtils.getString("message", jsonObject);
    prompt = JsonUtils.getString("prompt", jsonObject);
    funDynamicId = JsonUtils.getLong("funDynamicId",
        jsonObject);
    curDate = JsonUtils.getString("curDate", jsonObject);
    // isAgainSend becomes true only when the int read for it equals 1.
    isAgainSend = 1 == JsonUtils.getInt("isAgainSend", jsonObject, 1);
    sendIntervalTime = JsonUtils.getInt("sendIntervalTime",
        jsonObject);
    postsId = JsonUtils.getLong("postsId", jsonObject);
    replyId = JsonUtils.getLong("replyId", jsonObject);
    signNum = JsonUtils.getInt("signNum", jsonObject);
    charmValue = JsonUtils.getInt("charmValue", jsonObject);
  }

  /**
   * 返回一个提示
   */
  public String getMessage() {
    // Prefers message and falls back to prompt. Returns "" rather than null when both are empty,
    // so callers can display the result directly.
    if (!TextUtils.isEmpty(message)) {
      return message;
    } else if (!TextUtils.isEmpty(prompt)) {
      return prompt;
    }
    return "";
  }
}
