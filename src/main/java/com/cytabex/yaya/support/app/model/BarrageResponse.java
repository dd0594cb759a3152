/*
 * Response model holding a show flag, a total record count and a page of barrage records, where
 * addList merges a later page into the list already held.
 */
package com.cytabex.yaya.support.app.model;

import java.util.List;

public class BarrageResponse extends Model {
    private boolean isShowBarrage;
    private long barrageCount;          // 弹幕记录总数
    private List<Barrage> mList;        // 返回弹幕记录

    public boolean isShowBarrage() {
        return isShowBarrage;
    }

    public void setShowBarrage(boolean isShowBarrage) {
        this.isShowBarrage = isShowBarrage;
    }

    public List<Barrage> getList() {
        return mList;
    }

    public void setList(List<Barrage> mList) {
        this.mList = mList;
    }

    /**
     * When nothing is held yet, the incoming list object is adopted as is. Otherwise its items are
     * appended to the held list, which must then be mutable.
     */
    public void addList(List<Barrage> mList) {
        if (this.mList == null || this.mList.isEmpty()) {
            this.mList = mList;
        } else {
            this.mList.addAll(mList);
        }
    }

    public long getBarrageCount() {
        return barrageCount;
    }

    public void setBarrageCount(long barrageCount) {
        this.barrageCount = barrageCount;
    }
}
