/*
 * Pairs a year with a list of month entries. Each SelectMonth reads its year and month from JSON
 * and carries a selection flag that callers set.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

public class SelectHistory {

    public int year;
    public List<SelectMonth> selectMonths;

    public static class SelectMonth extends BaseBean {

        public int year;
        public int month;
        public String monthStr;// 年月
        public boolean isSelected;

        public SelectMonth() {
        }

        /**
         * Built on each call from year and month, not from the monthStr field. The month is not
         * zero-padded, so a month of 3 ends in "-3".
         */
        public String getMonthStr() {
            return year + "-" + month;
        }

        public SelectMonth(String monthStr, int month, boolean isSelected) {
            this.monthStr = monthStr;
            this.month = month;
            this.isSelected = isSelected;
        }

        @Override
        public void parse(JSONObject obj) {
            if (obj != null) {
                year = JsonUtils.getInt("year", obj);
                month = JsonUtils.getInt("month", obj);
            }
        }
    }
}
