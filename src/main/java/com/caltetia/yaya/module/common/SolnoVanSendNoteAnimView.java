/*
 * A publish button built in code: a horizontal strip of a left edge, a stretchable middle and a
 * right edge, with a centered publish icon laid over it. expand makes a hidden view visible and
 * animates the middle from its measured width down to zero over one second, resizing this view to
 * match and telling an optional AnimStateListener when the run starts and ends. A click checks
 * login and, when a star has been set and the context is an Activity, opens SendNoteActivity for a
 * star topic. setStar, setListener and setBean supply the state that clicks and animations read.
 */
package com.caltetia.yaya.module.common;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.Star;
import com.framework.common.utils.ClickUtils;

public class SolnoVanSendNoteAnimView extends FrameLayout implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    private LinearLayout container;
    private ImageView middleImage;
    private ImageView edgeImage;
    private ImageView publishButton;
    private ValueAnimator expandAnimator;
    /**
     * -1 means not yet computed; expand works it out on its first run and reuses it on later runs.
     */
    private int fullWidth = -1;
    private Context context;
    /**
     * Read by onClick; while it is null, a click by a logged-in user opens nothing.
     */
    private Star star;
    private AnimStateListener listener;

    public SolnoVanSendNoteAnimView(Context context) {
        super(context);
        initViews(context, null);
    }

    public SolnoVanSendNoteAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public SolnoVanSendNoteAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    /**
     * init views
     */
    private void initViews(Context context, AttributeSet attrs) {
        this.context = context;

        // add the bg container
        container = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        this.addView(container);

        // add the left edge
        edgeImage = new ImageView(context);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        edgeImage.setLayoutParams(params1);
        edgeImage.setImageResource(R.drawable.circle_left);
        container.addView(edgeImage);

        // add the middle
        middleImage = new ImageView(context);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        middleImage.setBackgroundResource(R.drawable.circle_middle);
        middleImage.setLayoutParams(params2);
        container.addView(middleImage);

        // add the right edge
        edgeImage = new ImageView(context);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        edgeImage.setImageResource(R.drawable.circle_right);
        edgeImage.setLayoutParams(params3);
        container.addView(edgeImage);

        // add publishButton
        publishButton = new ImageView(context);
        LayoutParams params4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params4.gravity = Gravity.CENTER;
        publishButton.setImageResource(R.drawable.btn_publish);
        publishButton.setLayoutParams(params4);
        this.addView(publishButton);

        // Index 0 is the first attribute of the SolnoVanSendNoteAnimView styleable. If it is
        // given, it replaces the default publish icon.
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SolnoVanSendNoteAnimView);
            Drawable drawable = typedArray.getDrawable(0);
            if (null != drawable) {
                publishButton.setImageDrawable(drawable);
            }
            typedArray.recycle();
        }
    }

    public void expand() {
        // Returns at once if the view is already visible, so the animation only runs when showing
        // a hidden view.
        if (this.getVisibility() == VISIBLE) {
            return;
        }
        // A cancelled earlier run still reports onExpandEnd to its listener before the new run
        // replaces it.
        if (null != expandAnimator && expandAnimator.isRunning()) {
            expandAnimator.cancel();
            expandAnimator = null;
        }

        setVisibility(VISIBLE);
        if (-1 == fullWidth) {
            // Width left for the middle is the container width minus both edges, e.g. 300 - 2 * 40
            // = 220; the value comes from the last measure pass.
            fullWidth = container.getMeasuredWidth() - edgeImage.getMeasuredWidth() * 2;
        }
        // let's animate
        expandAnimator = ValueAnimator.ofInt(fullWidth, 0);
        expandAnimator.setDuration(1000);
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (Integer) animation.getAnimatedValue();
                // update the middle
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) middleImage.getLayoutParams();
                params.width = width;
                middleImage.setLayoutParams(params);
                // update the container
                ViewGroup.LayoutParams params1 = getLayoutParams();
                // Keeps this view's width equal to the middle plus both edges, so it shrinks from
                // the full strip down to just the two edges.
                params1.width = width + edgeImage.getMeasuredWidth() * 2;
                setLayoutParams(params1);
            }
        });
        if (null != listener) {
            expandAnimator.addListener(new Animator.AnimatorListener() {
                // Per-run flag: the animator calls onAnimationEnd after onAnimationCancel, so
                // onExpandEnd is reported once, from the cancel callback.
                private boolean cancelled;

                @Override
                public void onAnimationStart(Animator animation) {
                    listener.onExpandStart();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled) {
                        listener.onExpandEnd();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                    listener.onExpandEnd();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        expandAnimator.start();
    }

    public void setBean(BaseBean bean) {
        setTag(bean);
        // Clicks are handled only after setBean, which registers this view as its own click
        // listener; the bean is kept as the view tag.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps repeated quickly on the same view id are dropped.
        if (ClickUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        LoginUser user = app.AppManager.getInstance().getUserManager().getLoginUser();
        if (null == user || !user.isLogin) {
            LoginActivity.start(context);
        } else {
            if (context instanceof Activity && null != star) {
                // Opens the star-topic screen with request code 0 for the star last passed to
                // setStar.
                SendNoteActivity.startWithStar((Activity) context, star, 0);
            }
        }
    }

    public void setListener(AnimStateListener listener) {
        this.listener = listener;
    }

    public void setStar(Star star) {
        this.star = star;
    }

    public interface AnimStateListener {
        void onExpandStart();

        void onExpandEnd();
    }
}
