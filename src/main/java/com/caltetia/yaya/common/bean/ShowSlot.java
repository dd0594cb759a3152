package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtil;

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
    // A null object leaves start and end unchanged.
    if(jsonObject!=null){
      start = JsonUtil.getString("start", jsonObject);
      end = JsonUtil.getString("end", jsonObject);
    }
  }


}
