package com.caltetia.yaya.module.common;

import android.content.Context;
import android.view.View;

/**
 * Floating button (reply, publish, ...) over a list that slides out of sight while the list
 * scrolls down and comes back when it scrolls up. The screen passes its list's scroll deltas to
 * onScrolled.
 */
public class ReplyBar {

    /** Scroll distance (dp) in one direction before the button moves. */
    private static final int SCROLL_THRESHOLD_DP = 20;
    private static final long ANIMATION_DURATION = 200;

    private final View barView;
    private final int threshold;
    private int scrolledDistance;
    private boolean visible = true;

    public ReplyBar(Context context, View barView) {
        this.barView = barView;
        this.threshold = (int) (SCROLL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density);
    }

    public void onScrolled(int dx, int dy) {
        if (barView == null) {
            return;
        }
        if (visible && scrolledDistance > threshold) {
            hide();
        } else if (!visible && scrolledDistance < -threshold) {
            show();
        }
        // Distance counts only while it can still change the state.
        if ((visible && dy > 0) || (!visible && dy < 0)) {
            scrolledDistance += dy;
        }
    }

    public void show() {
        visible = true;
        scrolledDistance = 0;
        barView.animate().translationY(0).setDuration(ANIMATION_DURATION).start();
    }

    public void hide() {
        visible = false;
        scrolledDistance = 0;
        int distance = barView.getHeight();
        if (barView.getLayoutParams() instanceof android.view.ViewGroup.MarginLayoutParams) {
            distance += ((android.view.ViewGroup.MarginLayoutParams) barView.getLayoutParams()).bottomMargin;
        }
        barView.animate().translationY(distance).setDuration(ANIMATION_DURATION).start();
    }

    public boolean isVisible() {
        return visible;
    }
}
