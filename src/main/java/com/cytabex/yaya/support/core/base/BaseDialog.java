/*
 * Base for data-bound dialogs. On first show it sets up a full-width, centered window, makes the
 * dialog non-cancelable, builds the optional show and hide animations from subclass hooks,
 * inflates the subclass layout and calls initViews. show() and dismiss() act only when the showing
 * state would change, and a hide animation delays the real dismiss until it ends. The binding and
 * the animations exist only after onCreate, which the platform runs during the first show.
 */
package com.cytabex.yaya.support.core.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

import com.cytabex.yaya.support.R;
import com.jaltato.log.AppLog;

public abstract class BaseDialog<B extends ViewDataBinding> extends Dialog {
    protected Context mContext;
    protected B binding;

    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Attached only to the hide animation. At its end it posts the real dismiss to the root view's
     * queue, so the window is not removed inside the animation callback. Calling
     * BaseDialog.super.dismiss() skips the overridden dismiss(), which would still see the dialog
     * showing and start the hide animation again.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            binding.getRoot().post(new Runnable() {

                @Override
                public void run() {
                    BaseDialog.super.dismiss();
                }
            });
        }
    };

    public BaseDialog(Context context) {
        this(context, R.style.BaseDialog);
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.trace(getClass().getName());
        // Runs before super.onCreate, so the window size, gravity and animation style are set
        // before any content is installed.
        initWindow();

        super.onCreate(savedInstanceState);
        // Neither the back key nor a touch outside closes the dialog, so closing relies on
        // explicit calls.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        showAnimation = createShowAnimation();
        hideAnimation = createHideAnimation();
        if (hideAnimation != null) {
            hideAnimation.setAnimationListener(animationListener);
        }

        // Inflated with no parent and set as the whole content view; subclasses reach their views
        // through binding in initViews.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), getLayoutId(), null, false);
        setContentView(binding.getRoot());
        initViews();
    }

    protected void initWindow() {
        Window window = getWindow();
        // 去掉window自身的padding
        window.getDecorView().setPadding(0, 0, 0, 0);

        // 设置Window的大小
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width and content height; with the decor padding cleared, the dialog spans edge to
        // edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(getAnimationStyle());
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
    }

    protected Animation createShowAnimation() {
        return null;
    }

    protected Animation createHideAnimation() {
        return null;
    }

    @StyleRes
    protected int getAnimationStyle() {
        return R.style.DialogPopupAnimationDefault;
    }

    protected boolean isActivityGone() {
        Context ctx = getContext();
        return ctx == null || (ctx instanceof Activity && ((Activity) ctx).isFinishing());
    }

    @Override
    public void show() {
        AppLog.trace(getClass().getName());
        // Does nothing for a null context or a finishing Activity, and a second show while visible
        // also does nothing.
        if (!isActivityGone() && !isShowing()) {
            super.show();
            cancelAnimations();
            if (showAnimation != null) {
                binding.getRoot().startAnimation(showAnimation);
            }
        }
    }

    @Override
    public void dismiss() {
        AppLog.trace(getClass().getName());
        // Without a hide animation the window closes at once; otherwise the close waits for
        // animationListener.
        if (isShowing()) {
            cancelAnimations();
            if (hideAnimation != null) {
                binding.getRoot().startAnimation(hideAnimation);
            } else {
                super.dismiss();
            }
        }
    }

    private void cancelAnimations() {
        if (hideAnimation != null) {
            hideAnimation.cancel();
        }

        if (showAnimation != null) {
            showAnimation.cancel();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();
}
