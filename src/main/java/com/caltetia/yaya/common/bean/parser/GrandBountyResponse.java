/*
 * Parses an earnings statement: a total reward amount, monthly entries from monthRewardSnsList and
 * daily entries from list. MonthBounty and GrandBounty are the element types, and each fills its
 * own fields from one JSON object. The outer parse hands each array to its own BeanListParser.
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.BaseBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述: 心语秀入账账单
 */
public class GrandBountyResponse extends BaseBean {

    public double totalRewardMoney;
    public List<MonthBounty> monthBountyList;
    public List<GrandBounty> grandBountyList;

    @Override
    public void parse(JSONObject jObj) {
        if (jObj == null)
            return;

        this.totalRewardMoney = JsonUtils.getDouble("totalRewardMoney", jObj);

        BeanListParser<MonthBounty> monthBounty = new BeanListParser<>();
        // The JSON keys differ from the field names: monthRewardSnsList feeds monthBountyList, and
        // list feeds grandBountyList.
        this.monthBountyList = monthBounty.parseList(MonthBounty.class, JsonUtils.getJSONArray("monthRewardSnsList", jObj));

        BeanListParser<GrandBounty> parser = new BeanListParser<>();
        this.grandBountyList = parser.parseList(GrandBounty.class, JsonUtils.getJSONArray("list", jObj));
    }


    /**
     * 月报酬
     */
    public static class MonthBounty extends BaseBean{
        public long userId;
        public String month;
        /**
         * Same key as the outer totalRewardMoney, but read from each month element rather than
         * from the top-level object.
         */
        public double totalRewardMoney;
        public double totalPayMoney;
        public long createTime;

        @Override
        public void parse(JSONObject jObj) {
            // A null element returns early, leaving this entry's fields at their defaults.
            if (jObj == null)
                return;
            this.userId = JsonUtils.getLong("userId", jObj);
            this.month = JsonUtils.getString("month", jObj);
            this.totalRewardMoney = JsonUtils.getDouble("totalRewardMoney", jObj);
            this.totalPayMoney = JsonUtils.getDouble("totalPayMoney", jObj);
            this.createTime = JsonUtils.getLong("createTime", jObj);
        }
    }

    /**
     * 日报酬
     */
    public static class GrandBounty extends BaseBean{
        public long id;
        public long userId;
        /**
         * day is read as a long, while MonthBounty.month is kept as a String.
         */
        public long day;
        public double rewardMoney;
        public double payMoney;
        public long createTime;
        public long startIndex;

        @Override
        public void parse(JSONObject jObj) {
            if (jObj == null)
                return;

            this.id = JsonUtils.getLong("id", jObj);
            this.userId = JsonUtils.getLong("userId", jObj);
            this.day = JsonUtils.getLong("day", jObj);
            this.rewardMoney = JsonUtils.getDouble("rewardMoney", jObj);
            this.payMoney = JsonUtils.getDouble("payMoney", jObj);
            this.createTime = JsonUtils.getLong("createTime", jObj);
            this.startIndex = JsonUtils.getLong("startIndex", jObj);
        }
    }

}
