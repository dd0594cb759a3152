package com.caltetia.yaya.common.bean;

import android.text.TextUtils;

import com.framework.common.utils.JsonUtil;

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
    super.parse(jsonObject);
    isSuccess = JsonUtil.getBoolean("isSuccess",
        jsonObject);
    message = JsonUtil.getString("message", jsonObject);
    prompt = JsonUtil.getString("prompt", jsonObject);
    funDynamicId = JsonUtil.getLong("funDynamicId",
        jsonObject);
    curDate = JsonUtil.getString("curDate", jsonObject);
    // The 1 is the fallback, so a missing isAgainSend reads as true. Only an explicit value other
    // than 1 gives false.
    isAgainSend = 1 == JsonUtil.getInt("isAgainSend", jsonObject, 1);
    sendIntervalTime = JsonUtil.getInt("sendIntervalTime",
        jsonObject);
    postsId = JsonUtil.getLong("postsId", jsonObject);
    replyId = JsonUtil.getLong("replyId", jsonObject);
    signNum = JsonUtil.getInt("signNum", jsonObject);
    charmValue = JsonUtil.getInt("charmValue", jsonObject);
  }

  /**
   * 返回一个提示
   */
  public String getMessage() {
    // message takes priority over prompt. When both are empty the caller gets "" rather than null.
    if (!TextUtils.isEmpty(message)) {
      return message;
    } else if (!TextUtils.isEmpty(prompt)) {
      return prompt;
    }
    return "";
  }
}
