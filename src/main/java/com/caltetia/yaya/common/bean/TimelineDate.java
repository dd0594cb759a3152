/*
 * Holds a date string and a date ordering type for a timeline, set through its constructors or
 * setters. It defines no parse method of its own.
 */
package com.caltetia.yaya.common.bean;

public class TimelineDate extends BaseBean {

    private int dateOrderType;//日期排序类型
    private String date;

    public TimelineDate() {
    }

    /**
     * When only the ordering type is given, date stays null until setDate is called.
     */
    public TimelineDate(int dateOrderType) {
        this.dateOrderType = dateOrderType;
    }


    public TimelineDate(int dateOrderType, String date) {
        this.dateOrderType = dateOrderType;
        this.date = date;
    }

    public int getDateOrderType() {
        return dateOrderType;
    }

    public void setDateOrderType(int dateOrderType) {
        this.dateOrderType = dateOrderType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
