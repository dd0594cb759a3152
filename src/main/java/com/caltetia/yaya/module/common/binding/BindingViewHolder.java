/*
 * Base RecyclerView holder that keeps a typed data binding and the context it was built with;
 * subclasses fill it in bindItem. Its helpers let a row check whether its Activity is finishing,
 * show toasts through a context that implements ToastDelegate, resize a view once layout is known,
 * and format a comment count.
 */
package com.caltetia.yaya.module.common.binding;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.framework.common.base.ToastDelegate;
import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.module.common.adapter.AdapterHelper;

public abstract class BindingViewHolder<T, B extends ViewDataBinding> extends RecyclerView.ViewHolder {

    protected Context mContext;

    protected B binding;

    public BindingViewHolder(Context context, int resId, ViewGroup parent) {
        // Inflates with the application context without attaching to the parent, then binds the
        // inflated view.
        this(context, DataBindingUtil.bind(LayoutInflater.from(context.getApplicationContext())
                .inflate(resId, parent, false)));
    }

    public BindingViewHolder(Context context, ViewDataBinding binding) {
        super(binding.getRoot());
        this.mContext = context;
        // Unchecked cast: the binding passed in must be of type B.
        this.binding = (B) binding;
    }

    public abstract void bindItem(int position, T item);

    /**
     * Treats a missing context as finishing; a non-Activity context is never finishing.
     */
    public boolean isFinishing() {
        if (null == mContext) {
            return true;
        }
        return (mContext instanceof Activity) ? ((Activity) mContext).isFinishing() : false;
    }

    public void showToast(String txt) {
        // A context that does not implement ToastDelegate shows nothing.
        if (null != mContext && mContext instanceof ToastDelegate) {
            ((ToastDelegate) mContext).showToast(txt);
        }
    }

    public void showToastResource(@StringRes int resId) {
        showToast(AdapterHelper.getString(resId));
    }

    // Resizes the view to the given width and width-to-height ratio after the next layout pass.
    protected void resizeItemView(final View view, final int width, final float ratio) {
        // The listener removes itself on its first call, so the resize runs once. Target height is
        // width times ratio, e.g. width 300 with ratio 0.5 gives 150.
        itemView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        int originW = view.getWidth();
                        int originH = view.getHeight();
                        int itemViewHeight = (int) (width * ratio);

                        Logger.log("[vp]item view target size %d,%d", originW, itemViewHeight);
                        // Layout params change only when the measured size differs, which avoids
                        // an extra layout pass.
                        if (originW != width || originH != itemViewHeight) {
                            ViewGroup.LayoutParams params = view.getLayoutParams();
                            params.width = width;
                            params.height = itemViewHeight;
                            view.setLayoutParams(params);
                            view.requestLayout();
                            itemView.requestLayout();
                        }
                    }
                }
        );
    }

    public static String formatCount(int count) {
        String commentDesc = AdapterHelper.getString(R.string.comment);
        // Caps the number: 1000 becomes "999+" followed by the comment string, while 999 stays
        // "999" followed by it.
        return (count > 999) ? ("999+" + commentDesc) : (count + commentDesc);
    }
}
