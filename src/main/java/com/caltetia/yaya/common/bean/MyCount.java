/*
 * Holds the user's summary counters and two unread flags, filled from one server JSON object by
 * parse. The four-argument constructor sets only the integral, collect, prize and interact counts,
 * so the subscribe count and both flags keep their defaults.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 我的数目统计
 */
public class MyCount extends BaseBean {
    public boolean prizeNoRead;  //获奖未读(1:是  0：否)
    public boolean messageNoRead;//私信未读(1:是  0：否)
    public int integralNum;   //积分总金额
    public int collectNum;		//收藏数量
    public int prizeNum;		//奖品券数量
    public int interactNum;		//互动数量
    public int userSubscribeNum;		//订阅数量

    public MyCount() {
    }

    public MyCount(int integralNum, int collectNum, int prizeNum, int interactNum) {
        this.integralNum = integralNum;
        this.collectNum = collectNum;
        this.prizeNum = prizeNum;
        this.interactNum = interactNum;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        // A null object leaves every field as it was.
        if (jsonObject != null) {
            // A negative count is clamped to 0 and any other value is kept, so -3 gives 0 and 12
            // stays 12. The same rule applies to the four counts below.
            this.integralNum = JsonUtils.getInt("integralNum", jsonObject)<0?0:JsonUtils.getInt("integralNum", jsonObject);
            this.collectNum = JsonUtils.getInt("collectNum", jsonObject)<0?0:JsonUtils.getInt("collectNum", jsonObject);
            this.prizeNum = JsonUtils.getInt("prizeNum", jsonObject)<0?0:JsonUtils.getInt("prizeNum", jsonObject);
            this.interactNum = JsonUtils.getInt("interactNum", jsonObject)<0?0:JsonUtils.getInt("interactNum", jsonObject);
            this.userSubscribeNum = JsonUtils.getInt("userSubscribeNum",jsonObject) < 0 ? 0 : JsonUtils.getInt("userSubscribeNum",jsonObject);
            // Only the exact value 1 sets a flag, so 0, 2 or any other number gives false.
            this.prizeNoRead = JsonUtils.getInt("prizeNoRead", jsonObject) == 1 ? true : false;
            this.messageNoRead = JsonUtils.getInt("messageNoRead", jsonObject) == 1 ? true : false;
        }
    }
}
