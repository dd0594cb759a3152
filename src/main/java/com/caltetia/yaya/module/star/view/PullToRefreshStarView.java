/*
 * A pull-to-refresh container around the star page layout, pulled vertically and only from the
 * top. Whether a pull may start is not worked out from the content's scroll position. Instead it
 * is set from outside through setReadyForStart, and pulling from the end is never allowed.
 */
package com.caltetia.yaya.module.star.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.framework.common.utils.Logger;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;

public class PullToRefreshStarView extends PullToRefreshBase<View> {

    public PullToRefreshStarView(Context context) {
        super(context);
    }

    public PullToRefreshStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshStarView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshStarView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        // Inflated with no parent, so the layout's root attributes are not resolved against a
        // parent here.
        return LayoutInflater.from(context).inflate(R.layout.fragment_star_view, null);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return false;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return readyForStart;
    }

    /**
     * When not ready, this asks ancestors not to intercept touches so the inner content keeps
     * scrolling; when ready, it lets them intercept again so a pull can begin.
     */
    public void setReadyForStart(boolean ready) {
        readyForStart = ready;
        requestDisallowInterceptTouchEvent(!readyForStart);
        Logger.d("StarView ready for start[%b]", readyForStart);
    }

    /**
     * Starts as false, so no pull can start until setReadyForStart(true) is called.
     */
    private boolean readyForStart;
}
