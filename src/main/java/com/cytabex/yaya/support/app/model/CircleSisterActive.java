/*
 * Data model for one interactive activity: ids, title and detail text, three image URLs, a link,
 * start and end timestamps, done and status flags, and a paging index. Two helpers turn fields
 * into display text: a status label from startStatus and a formatted end time. Response fixes the
 * element type of the shared list response to this model.
 */
package com.cytabex.yaya.support.app.model;

import com.cytabex.util.DateUtils;

public class CircleSisterActive extends Model{
    private int id;
    private int interactTypeId;
    private String title;
    private String detail;
    private String smallImageUrl;
    private String topImageUrl;
    private String bigImageUrl;
    private String interactUrl;
    private long interactStartTime;
    private long interactEndTime;
    private int hasDone;
    private int startStatus;
    private long startIndex;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInteractTypeId() {
        return interactTypeId;
    }

    public void setInteractTypeId(int interactTypeId) {
        this.interactTypeId = interactTypeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public String getTopImageUrl() {
        return topImageUrl;
    }

    public void setTopImageUrl(String topImageUrl) {
        this.topImageUrl = topImageUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public String getInteractUrl() {
        return interactUrl;
    }

    public void setInteractUrl(String interactUrl) {
        this.interactUrl = interactUrl;
    }

    public long getInteractStartTime() {
        return interactStartTime;
    }

    public void setInteractStartTime(long interactStartTime) {
        this.interactStartTime = interactStartTime;
    }

    public long getInteractEndTime() {
        return interactEndTime;
    }

    public void setInteractEndTime(long interactEndTime) {
        this.interactEndTime = interactEndTime;
    }

    public int getHasDone() {
        return hasDone;
    }

    public void setHasDone(int hasDone) {
        this.hasDone = hasDone;
    }

    public int getStartStatus() {
        return startStatus;
    }

    public void setStartStatus(int startStatus) {
        this.startStatus = startStatus;
    }

    public long getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(long startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * Maps startStatus 1, 2 and 3 to the labels for not started, in progress and ended. Any other
     * value, including the default 0, yields an empty string rather than null, so the result can
     * be set on a TextView directly.
     */
    public String getStartStatueString(){
        String statueString ="";
        switch (startStatus){
            case 1:
                statueString = "未开始";
                break;
            case 2:
                statueString = "进行中";
                break;
            case 3:
                statueString = "已结束";
                break;
        }
        return statueString;
    }

    /**
     * Formats interactEndTime with DateUtils.formatTime and appends the word for "ends", giving
     * text of the form "<formatted time>结束".
     */
    public String getInteractStartTimeString(){
        return DateUtils.formatTime(interactEndTime)+"结束";
    }

    /**
     * Concrete subclass that fixes the ResponseList element type, so a parser can build a typed
     * list of these activities.
     */
    public static class Response extends ResponseList<CircleSisterActive> {
    }
}
