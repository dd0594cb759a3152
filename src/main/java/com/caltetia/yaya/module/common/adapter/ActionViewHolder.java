package com.caltetia.yaya.module.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.framework.common.utils.Logger;
import com.caltetia.yaya.common.base.BaseViewHolder2;

/**
 * ViewHolder实现，通过action控制是否绑定item点击
 * 
 */
public class ActionViewHolder<T> extends BaseViewHolder2<T> {

    /**
     * 默认的Action
     */
    public static final int ACTION_DEFAULT = -2;
    /**
     * 兼容旧的Action
     */
    @Deprecated
    public static final int ACTION_LEGACY = 3;
    /**
     * 禁用Action
     */
    public static final int ACTION_DISABLED = -1;

    /**
     * Holds the value from the latest bindItem call for subclasses to use.
     */
    protected T data;

    /**
     * Starts as ACTION_DEFAULT, so item clicks are bound until setAction(ACTION_DISABLED) is
     * called.
     */
    private int action = ACTION_DEFAULT;

    /**
     * 构造ActionViewHolder
     *
     * @param layoutId           布局ID
     * @param context            Context
     * @param serviceInflater    LayoutInflater
     * @param compoundViewParent 父布局
     * @see ActionViewHolder#ActionViewHolder(android.content.Context, android.view.View)
     */
    public ActionViewHolder(int layoutId, Context context, LayoutInflater serviceInflater, ViewGroup compoundViewParent) {
        super(layoutId, context, serviceInflater, compoundViewParent);
    }

    /**
     * 构造ActionViewHolder
     *
     * @param context  Context
     * @param itemView New View
     * @see ActionViewHolder#ActionViewHolder(int, Context, android.view.LayoutInflater, android.view.ViewGroup)
     */
    public ActionViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void bindItem(T data, int position) {
        Logger.debug("position=%d", position);
        // The data is stored before the action check, so it is available even when no click is
        // bound.
        this.data = data;
        // 仅在动作启用状态下才执行绑定
        if (isActionEnabled()) {
            // 绑定点击事件
            bindItemClick(data, position);
        }
    }

    /**
     * 动作是否启用
     *
     * @return 当且仅当动作不是{@link #ACTION_DISABLED}时为True
     */
    public boolean isActionEnabled() {
        // Only ACTION_DISABLED turns binding off; ACTION_DEFAULT, ACTION_LEGACY and any other
        // value count as enabled.
        return action != ACTION_DISABLED;
    }

    /**
     * 设置Action
     *
     * @param action {@link #ACTION_DISABLED},或其它有意义的整数常量
     */
    public void setAction(int action) {
        // The new action is checked on the next bindItem; clicks that are already bound are not
        // removed here.
        this.action = action;
    }

    /**
     * 获取Action
     *
     * @return 通过{@link #setAction(int)}设置的Action
     */
    public int getAction() {
        return action;
    }

    /**
     * 获取Context中的String
     *
     * @param resId id
     * @return String
     * @see android.content.Context#getString(int)
     */
    @Override
    public String getString(int resId) {
        return mContext.getResources().getString(resId);
    }

    /**
     * 获取dimension
     * @param resId id
     * @return dimension
     */
    public float getDimension(int resId){
        // Returns the raw float size in pixels, without rounding to an int.
        return mContext.getResources().getDimension(resId);
    }
}
