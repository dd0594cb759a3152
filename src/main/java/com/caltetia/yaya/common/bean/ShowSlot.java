/*
 * Holds a start and end string read from the JSON keys "start" and "end"; parse ignores a null
 * object and leaves both fields as they were.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 时间段（开始、结束）
 */
public class ShowSlot extends BaseBean implements Serializable {

  private static final long serialVersionUID = -8951039303407387123L;
  public String start;
  public String end;


  @Override
  public void parse(JSONObject jsonObject) {
    if(jsonObject!=null){
      start = JsonUtils.getString("start", jsonObject);
      end = JsonUtils.getString("end", jsonObject);
    }
  }


}
