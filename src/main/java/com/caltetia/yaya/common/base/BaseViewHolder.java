/*
 * Deprecated base view holder that keeps a data binding and a context, and gives subclasses
 * resource, toast, login and finishing helpers while they fill the row in bind. Every constructor
 * ends in the binding constructor, so the item view is the binding root. adjustItemSize waits for
 * the next global layout, then resizes a view to a given width and a height derived from a ratio.
 */
package com.caltetia.yaya.common.base;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.AppManager;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.framework.common.base.ToastDelegate;
import com.framework.common.utils.Logger;
import com.caltetia.yaya.logic.manager.AppPreferences;

@Deprecated
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected ViewDataBinding binding;
    protected Context mContext;

    /**
     * Read from the shared cache manager once per holder, when it is constructed.
     */
    protected AppPreferences manager = AppManager.getInstance().getCacheManager().getPrefs();

    public BaseViewHolder(Context context, View view) {
        // The view must come from a data binding layout for a binding to exist.
        this(context, DataBindingUtil.bind(view));
    }

    public BaseViewHolder(Context context, int layoutId, ViewGroup parent) {
        // Inflated with attachToRoot false, because RecyclerView adds the item view to the parent
        // itself.
        this(context, DataBindingUtil.bind(LayoutInflater.from(context).inflate(layoutId, parent, false)));
    }

    public BaseViewHolder(Context context, ViewDataBinding binding) {
        super(binding.getRoot());

        mContext = context;
        this.binding = binding;
    }

    public String getString(@StringRes  int resId) {
        return mContext.getResources().getString(resId);
    }

    public int getDimen(@DimenRes  int resId) {
        // getDimension returns pixels as a float, and the cast truncates: 10.7 px becomes 10.
        return (int) mContext.getResources().getDimension(resId);
    }

    public int getColor(@ColorRes int resId) {
        return mContext.getResources().getColor(resId);
    }

    public boolean checkContext(boolean uploadFile) {
        if (mContext instanceof ToastDelegate) {
        }
        return false;
    }

    public void showToast(String message) {
        if (mContext instanceof ToastDelegate) {
            ((ToastDelegate)mContext).showToast(message);
        }
    }

    public void showToastRes(@StringRes int resId) {
        showToast(getString(resId));
    }

    public boolean isFinishing() {
        // A context that is not an activity, or a null one, reports false.
        if (mContext != null && mContext instanceof Activity) {
            return ((Activity) mContext).isFinishing();
        }
        return false;
    }

    /**
     * Returns whether a user is logged in. If not and needStartLogin is true, LoginActivity opens;
     * false is still returned, so callers stop there.
     */
    public boolean checkLogin(boolean needStartLogin) {
        boolean isLogin = AppManager.getInstance().getUserManager().getLoginUser().isLogin;
        // With a null context the login screen is not started, but false is still returned.
        if (!isLogin && needStartLogin && mContext != null) {
            LoginActivity.start(mContext);
        }
        return isLogin;
    }

    public abstract void bind(int position, T item);

    // 布局完成后按给定宽度和宽高比调整 view 尺寸
    protected void adjustItemSize(final View view, final int width, final float ratio) {
        // Waits for a layout pass so the view's current width and height are known.
        final ViewTreeObserver vto = itemView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first callback, so each adjustItemSize call resizes at most once.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int itemWidth = view.getWidth();
                int itemHeight = view.getHeight();
                // A width of 300 with ratio 0.75 gives targetHeight 225; the cast truncates, so
                // ratio 0.333 gives 99.
                int targetHeight = (int) (width * ratio);

                Logger.info("[vp]item view target size %d,%d", itemWidth, targetHeight);

                // New layout params are set only when the size differs from the target.
                if (itemWidth != width || itemHeight != targetHeight) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = targetHeight;

                    view.setLayoutParams(layoutParams);
                    view.requestLayout();

                    // itemView is also asked to lay out again so the row picks up the child's new
                    // size.
                    itemView.requestLayout();
                }
            }
        });
    }
}
