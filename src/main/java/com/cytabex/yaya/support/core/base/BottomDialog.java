/*
 * Variant of BaseDialog that keeps the full-width window setup but anchors the window to the
 * bottom edge and clears the window animation style.
 */
package com.cytabex.yaya.support.core.base;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.Gravity;
import android.view.Window;

/**
 * 从底部弹出的弹窗
 */
public abstract class BottomDialog<B extends ViewDataBinding> extends com.cytabex.yaya.support.core.base.BaseDialog<B> {
    public BottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void initWindow() {
        super.initWindow();

        Window window = getWindow();
        // Zero removes the animation style the parent set.
        window.setWindowAnimations(0);
        window.setGravity(Gravity.BOTTOM);
    }
}
