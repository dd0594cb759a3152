/*
 * Parses a fan ranking: a list of FansRankBean entries, a registration link and a curDate string.
 * getYearMonthDay combines them. It takes the day from curDate, and it takes the year and month
 * from the first ranking entry when there is one, otherwise from curDate. parse must run first.
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.Logger;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.FansRankBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述: 排行榜
 */
public class FansRankResponse extends BaseBean {

    public List<FansRankBean> fansRankList;
    private String curDate;
    public String toRegaddressUrl;

    @Override
    public void parse(JSONObject jobj) {

        if (jobj == null)
            return;

        this.toRegaddressUrl = JsonUtils.getString("toRegaddressUrl", jobj);

        // fansRankList is assigned only when the key is present and non-null, so it can remain
        // null.
        if (!jobj.isNull("fanMonthIndexRandBoList")) {
            BeanListParser<FansRankBean> parser = new BeanListParser<>();
            fansRankList = parser.parseList(FansRankBean.class,
                    JsonUtils.getJSONArray("fanMonthIndexRandBoList", jobj));
        }

        this.curDate = JsonUtils.getString("curDate", jobj);
    }

    public int[] getYearMonthDay() {
        int[] yearMonthDay = new int[3];

        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd").parse(curDate);

            // Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1.
            yearMonthDay[0] = d.getYear() + 1900;
            yearMonthDay[1] = d.getMonth() + 1;

            if (null != fansRankList && !fansRankList.isEmpty()) {
                yearMonthDay[0] = fansRankList.get(0).year;
                yearMonthDay[1] = fansRankList.get(0).month;
            }

            yearMonthDay[2] = d.getDate();
            Logger.i("getYearMonthDay", String.format("[date]y[%d],m[%d],d[%d]",
                    yearMonthDay[0], yearMonthDay[1], yearMonthDay[2]));
        } catch (Exception e) {
            // If curDate is null or not in yyyy-MM-dd form, parse throws before any slot is set,
            // so the method returns all three values as 0.
            e.printStackTrace();
        }

        return yearMonthDay;
    }
}
