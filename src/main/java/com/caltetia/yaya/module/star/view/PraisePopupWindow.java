/*
 * Shows a transparent popup holding one ImageButton over an anchor view, plays a one-shot
 * animation on that button, and dismisses the popup when the animation ends. The constructor
 * builds the content once and converts the fixed dp sizes to pixels. showWithAnimation sets the
 * image and size for the requested type, shows the popup and then starts the animation. The same
 * button is reused on every call, so each call resets its background and size first.
 */
package com.caltetia.yaya.module.star.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cytabex.util.ScreenUtil;
import com.cytabex.yaya.support.R;

import app.AppManager;

public class PraisePopupWindow extends PopupWindow {
    /**
     * Type codes for showWithAnimation; any other value keeps the button's image and size from the
     * previous call.
     */
    public static final int TYPE_COLLECT = 2;
    public static final int TYPE_COLLECT_OVERLAY = 4;
    public static final int TYPE_PRAISE = 1;
    public static final int TYPE_PRAISE_OVERLAY = 3;
    private Animation animation;
    private Context context;
    private ImageButton icon;
    private int iconMargin;
    private int iconSize;

    public PraisePopupWindow(Context context) {
        super(context);
        this.context = context;
        this.icon = new ImageButton(context);
        this.icon.setBackgroundColor(0);
        LinearLayout layout = new LinearLayout(context);
        // Bottom gravity holds the button on the bottom edge of the 150dp window, the edge that
        // lines up with the anchor's bottom.
        layout.setGravity(Gravity.BOTTOM);
        layout.addView(this.icon);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ScreenUtil.dpToPx(context, 150.0f));
        setOutsideTouchable(false);
        setAnimationStyle(0);
        setBackgroundDrawable(new ColorDrawable(0));
        this.iconSize = ScreenUtil.dpToPx(context, 44.0f);
        this.iconMargin = ScreenUtil.dpToPx(context, 16.0f);
    }

    public void showWithAnimation(View parent, int type) {
        // Clears any background left by an earlier TYPE_PRAISE_OVERLAY call, which draws its
        // drawable as the background.
        this.icon.setBackgroundColor(0);
        switch (type) {
            case TYPE_PRAISE:
                this.icon.setImageResource(R.drawable.zaned);
                this.icon.getLayoutParams().width = this.iconSize;
                this.icon.getLayoutParams().height = this.iconSize;
                break;
            case TYPE_COLLECT:
                this.icon.setImageResource(R.drawable.details_collection_ok);
                this.icon.getLayoutParams().width = this.iconSize;
                this.icon.getLayoutParams().height = this.iconSize;
                break;
            case TYPE_PRAISE_OVERLAY:
                // The drawable goes on the background, not the image, so it stretches to the
                // anchor's full size.
                this.icon.setImageResource(0);
                this.icon.setBackgroundResource(R.drawable.zaned);
                this.icon.getLayoutParams().width = parent.getWidth();
                this.icon.getLayoutParams().height = parent.getHeight();
                break;
            case TYPE_COLLECT_OVERLAY:
                this.icon.setImageResource(R.drawable.zaned);
                this.icon.getLayoutParams().width = parent.getWidth();
                this.icon.getLayoutParams().height = parent.getHeight();
                break;
        }
        // Offsetting by minus the popup height lifts the window from below the anchor so its
        // bottom meets the anchor's bottom.
        showAsDropDown(parent, 0, -getHeight());
        // Only TYPE_PRAISE_OVERLAY uses the praise animation; the other types use the collect
        // animation.
        this.animation = AnimationUtils.loadAnimation(this.context, type == TYPE_PRAISE_OVERLAY ? R.anim.posts_praise_anim : R.anim.posts_collect_anim);
        this.animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim2) {
                // Shown here because the end callback of an earlier run left the button GONE.
                PraisePopupWindow.this.icon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation anim2) {
                PraisePopupWindow.this.icon.setVisibility(View.GONE);
                // Dismissal is posted through AppManager.mainHandler instead of running inside the
                // animation callback.
                AppManager.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PraisePopupWindow.this.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation2) {
            }
        });
        this.icon.startAnimation(this.animation);
    }
}
