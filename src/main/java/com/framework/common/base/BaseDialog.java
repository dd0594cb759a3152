/*
 * Base dialog that keeps its creating context and runs three subclass hooks for views, listeners
 * and data. They run either straight from the constructor or, when isDeferredInit returns true,
 * from onCreate. Toast and finishing queries are passed to the context only when it is one of the
 * two base activity types.
 */
package com.framework.common.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public abstract class BaseDialog extends Dialog {
    // 是否初始化过数据
    public boolean mInitialized = false;
    protected Context mContext;

    protected BaseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        ensureInitialized();
        // On the default path the hooks run inside this superclass constructor, before a
        // subclass's own field initializers and constructor body, so they must not rely on those
        // fields.
        if (!isDeferredInit()) {
            initViews(); // 初始化界面显示
            initListeners(); // 初始化界面交互
            initData(); // 初始化数据加载
        }
    }

    /**
     * Override to return true when the hooks need the created dialog or subclass fields; they then
     * run in onCreate instead.
     */
    protected boolean isDeferredInit() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isDeferredInit()) {
            initViews(); // 初始化界面显示
            initListeners(); // 初始化界面交互
            initData(); // 初始化数据加载
        }
    }

    public void showToast(String msg) {
        if (mContext != null) {
            if (mContext instanceof IBaseActivity) {
                ((IBaseActivity) mContext).showToast(msg);
            } else if (mContext instanceof IBaseFragmentActivity) {
                ((IBaseFragmentActivity) mContext).showToast(msg);
            }
        }
    }

    public void showToastWithDuration(String message, int duration) {
        if (mContext != null) {
            if (mContext instanceof IBaseActivity) {
                ((IBaseActivity) mContext).showToastWithDuration(message, duration);
            } else if (mContext instanceof IBaseFragmentActivity) {
                ((IBaseFragmentActivity) mContext).showToastWithDuration(message, duration);
            }
        }
    }

    public boolean isFinishing() {
        // Returns false both for a null context and for any context that is neither base activity
        // type.
        if (mContext != null) {
            if (mContext instanceof IBaseActivity) {
                return ((IBaseActivity) mContext).isFinishing();
            } else if (mContext instanceof IBaseFragmentActivity) {
                return ((IBaseFragmentActivity) mContext).isFinishing();
            }

        }
        return false;
    }

    public void showToastRes(int id) {
        if (mContext != null) {
            showToast(mContext.getResources().getString(id));
        }
    }

    public abstract void initViews(); // 初始化界面显示

    public abstract void initListeners(); // 初始化界面交互

    public abstract void initData(); // 初始化数据加载

    public void ensureInitialized() {
        if (!mInitialized) {
            return;
        }
    }
}
