/*
 * Plain data bean for one vote option returned by the server, with ids, text, image, vote count,
 * ordering and audit fields. None of its setters notify bound views, unlike several other models
 * here. Changing voteCount or another @Bindable value after binding therefore does not refresh the
 * UI by itself.
 */
package com.cytabex.yaya.support.app.model;

import android.databinding.Bindable;

/**
 * 投票返回bean
 */
public class SupportVote extends Model {
    private int id;
    private int reinforceId;

    private String context;
    private String imageUrl;
    private int voteCount;
    private int type;
    private int iorder;
    private long createTime;
    private long updateTime;
    private String createBy;
    private String updateBy;

    @Bindable
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getReinforceId() {
        return reinforceId;
    }

    public void setReinforceId(int reinforceId) {
        this.reinforceId = reinforceId;
    }

    @Bindable
    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    @Bindable
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Bindable
    public int getVoteCount() {
        return voteCount;
    }

    /**
     * This setter does not call notifyPropertyChanged, so views bound to getVoteCount keep the old
     * value until the binding is evaluated again.
     */
    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * iorder is only stored and returned, and nothing in this class sorts by it.
     */
    public int getIorder() {
        return iorder;
    }

    public void setIorder(int iorder) {
        this.iorder = iorder;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }
}
