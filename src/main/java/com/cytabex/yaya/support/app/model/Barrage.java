package com.cytabex.yaya.support.app.model;

/**
 * One barrage line on the week recommendation (jz.reinforce.week.recommend.barrage.list).
 * startIndex is the paging cursor: the next page starts after the last line's value.
 */
public class Barrage extends Model {
    public long userId;
    public String content;
    public long startIndex;

    public long getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public long getStartIndex() {
        return startIndex;
    }

    public static class Response extends ResponseList<Barrage> {

    }
}
