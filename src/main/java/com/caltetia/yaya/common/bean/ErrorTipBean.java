/*
 * Holds the values a view needs to render an error tip: an error code, an item count, a
 * comment-case flag, a module id and a height. Only the error code and item count have @Bindable
 * getters. Only their setters call notifyPropertyChanged, so changing the other fields does not
 * refresh bound views by itself.
 */
package com.caltetia.yaya.common.bean;

import android.databinding.Bindable;

/**
 * 错误提示内容对象
 */
public class ErrorTipBean extends BaseBean {
    private int mErrorCode;
    private int mItemCount;
    private boolean mCommentCase;
    private int mMoudleId;
    private int mHeight;

    public ErrorTipBean() {
    }

    public ErrorTipBean(int mErrorCode, int mItemCount, boolean mCommentCase, int mMoudleId, int height) {
        this.mErrorCode = mErrorCode;
        this.mItemCount = mItemCount;
        this.mCommentCase = mCommentCase;
        this.mMoudleId = mMoudleId;
        this.mHeight = height;
    }

    public ErrorTipBean(int mErrorCode, int mItemCount, boolean mCommentCase, int mMoudleId) {
        // Without an explicit height the tip stores -1.
        this(mErrorCode, mItemCount, mCommentCase, mMoudleId, -1);
    }


    @Bindable
    public int getItemCount() {
        return mItemCount;
    }

    @Bindable
    public int getErrorCode() {
        return mErrorCode;
    }

    public int getMoudleId() {
        return mMoudleId;
    }

    public boolean isCommentCase() {
        return mCommentCase;
    }

    public void setErrorCode(int mErrorCode) {
        this.mErrorCode = mErrorCode;
        // Bindings are notified only after the field is stored, so observers read the new value.
        notifyPropertyChanged(16);
    }

    public void setItemCount(int mItemCount) {
        this.mItemCount = mItemCount;
        notifyPropertyChanged(32);
    }

    public void setmCommentCase(boolean mCommentCase) {
        this.mCommentCase = mCommentCase;
    }

    public void setmMoudleId(int mMoudleId) {
        this.mMoudleId = mMoudleId;
    }

    public int getHeight() {
        return mHeight;
    }
}
