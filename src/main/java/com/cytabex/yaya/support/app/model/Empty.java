/*
 * Model holding a code, a module id and a bindable height and vertical padding. Height starts at
 * MATCH_PARENT unless the three-argument constructor sets it. setHeight and setPaddingVertical
 * notify their binding ids so bound views resize, while code and moudleId change without any
 * notification.
 */
package com.cytabex.yaya.support.app.model;

import android.databinding.Bindable;
import android.view.ViewGroup;

import com.cytabex.yaya.support.BindingIds;

public class Empty extends Model {
    private int code;
    private int moudleId;
    /**
     * MATCH_PARENT is -1, so a height of -1 means fill the parent rather than a pixel size; the
     * one- and two-argument constructors keep this value.
     */
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;
    private int paddingVertical;

    public Empty(int code) {
        this.code = code;
    }

    public Empty(int code, int moudleId) {
        this.code = code;
        this.moudleId = moudleId;
    }

    public Empty(int code, int moudleId, int height) {
        this.code = code;
        this.moudleId = moudleId;
        this.height = height;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getMoudleId() {
        return moudleId;
    }

    public void setMoudleId(int moudleId) {
        this.moudleId = moudleId;
    }

    @Bindable
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
        notifyPropertyChanged(BindingIds.height);
    }

    @Bindable
    public int getPaddingVertical() {
        return paddingVertical;
    }

    public void setPaddingVertical(int paddingVertical) {
        this.paddingVertical = paddingVertical;
        notifyPropertyChanged(BindingIds.paddingVertical);
    }
}
