/*
 * A ScrollView that reports the start, progress and end of scrolling to its listeners, and decides
 * from each finger move whether it or its children handle the gesture. dispatchTouchEvent records
 * the per-move deltas diffX and diffY, and onInterceptTouchEvent then reads them for the same
 * event, so dispatch must run first. Two positions matter: scrollY 0 and the offset height. At 0,
 * with the inner content at its top, a downward drag arms the pull-to-refresh view. Near the
 * offset, an upward drag is left to the child. setRootView must be called before the first touch,
 * because ACTION_DOWN always calls the pull-to-refresh view.
 */
package com.framework.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.module.star.view.PullToRefreshStarView;

import app.common.MiscUtil;

import java.util.ArrayList;
import java.util.List;

public class FlexibleScrollView extends ScrollView {

    public interface ScrollListener {
        void onScrolling(int scrollY, int offsetHeight);

        void onScrollStart();

        void onScrollEnd();
    }

    /**
     * Polls every 100 ms once scrolling begins. When no onScrollChanged has come for more than 100
     * ms, it resets lastScrollTime to -1 so the next scroll counts as a new start, then reports
     * the end.
     */
    private class ScrollEndChecker implements Runnable {

        @Override
        public void run() {
            if (System.currentTimeMillis() - lastScrollTime > 100) {
                //scroll end
                lastScrollTime = -1;
                notifyScrollEnd();
            } else {
                postDelayed(this, 100);
            }
        }
    }

    /**
     * Scroll position in pixels treated as the offset stop; isAtOffsetPosition matches any scrollY
     * within 1 pixel of it.
     */
    private int offsetHeight;
    /**
     * -1 means no scroll is in progress: onScrollChanged checks it to detect a start, and
     * ScrollEndChecker restores it at the end.
     */
    private long lastScrollTime = -1; //上次滑动时间，在onScrollChanged中更新
    private ScrollEndChecker scrollEndChecker;
    protected List<ScrollListener> scrollListeners;

    /**
     * Set from outside through setItemTop; true means the inner content is at its own top, so a
     * downward drag at scrollY 0 goes to pull-to-refresh.
     */
    private boolean isItemTop = true;
    private int lastRawX;
    private int lastRawY;
    /**
     * Movement since the previous touch event, in raw screen pixels; reset to 0 on ACTION_DOWN and
     * read by onInterceptTouchEvent.
     */
    private int diffX = 0;
    private int diffY = 0;
    protected Context mContext;
    private int mTouchSlop;
    /**
     * Latches that let each direction rewrite only one move into ACTION_DOWN until the position
     * changes again.
     */
    private boolean sentDownWhenUp;
    private boolean sentDownWhenDown;

    private PullToRefreshStarView pullToRefreshView;

    public void setOffsetHeight(int height) {
        this.offsetHeight = height;
    }

    public FlexibleScrollView(Context context) {
        super(context);
        init(context, null);
    }

    public FlexibleScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public FlexibleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        scrollListeners = new ArrayList<ScrollListener>();
        scrollEndChecker = new ScrollEndChecker();
        mContext = context;
        // Fixed 5 px threshold: onInterceptTouchEvent never intercepts vertical moves of 5 px or
        // less.
        mTouchSlop = 5;
        Logger.info("mTouchSlop = %d", mTouchSlop);

        // size the second child to fill the remaining height once the layout is known
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Removed first so the sizing runs on the first global layout only.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Expects the scroll child to be a ViewGroup with at least two children. Example:
                // height 1000, tab 100, spacing 20, top offset 0 gives the data view 880 px.
                ViewGroup contentView = (ViewGroup) getChildAt(0);
                View dataView = contentView.getChildAt(1);
                ViewGroup.LayoutParams lp = dataView.getLayoutParams();
                lp.height = (int) (getHeight() - getTabHeight() - mContext.getResources().getDimension(R.dimen.layout_v_space) - getTopOffsetHeight());
                dataView.setLayoutParams(lp);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int rawX;
        int rawY;
        Logger.debug("action=%s", actionName(ev.getAction()));

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //通过XY判断是否需要拦截
                lastRawX = (int) ev.getRawX();
                lastRawY = (int) ev.getRawY();
                // Deltas start from this point, and pull-to-refresh stays disarmed until a
                // downward move at the top arms it again.
                diffX = 0;
                diffY = 0;

                pullToRefreshView.setReadyForStart(false);
                break;

            case MotionEvent.ACTION_MOVE:
                rawX = (int) ev.getRawX();
                rawY = (int) ev.getRawY();

                diffX = (rawX - lastRawX);
                diffY = (rawY - lastRawY);
                // Updated on every move, so each delta covers one event, not the whole gesture.
                lastRawY = rawY;
                lastRawX = rawX;

                if (diffY > 0) //手指向下滑动
                {
                    Logger.debug("down, mIsItemTop[%b], scrolly[%d], mOffsetHeight[%d]", isItemTop, getScrollY(), offsetHeight);
                    if (0 == getScrollY()) {
                        // At the very top: if the content is at its top, pass the touch position
                        // to pull-to-refresh and arm it; otherwise rewrite the first such move as
                        // ACTION_DOWN so the child sees a fresh gesture start.
                        if (isItemTop) {
                            pullToRefreshView.setTouchStart(lastRawX, lastRawY);
                            pullToRefreshView.setReadyForStart(true);
                        } else {
                            if (!sentDownWhenDown) {
                                sentDownWhenDown = true;
                                ev.setAction(MotionEvent.ACTION_DOWN);
                                Logger.warn("send down event when down");
                            }
                        }
                    } else if (isAtOffsetPosition()) {
                        // Moving away from the top clears the latch, so a later return to the top
                        // can send another down.
                        sentDownWhenDown = false;
                        requestDisallowInterceptTouchEvent(false);
                    } else {
                        sentDownWhenDown = false;
                    }
                } else if (diffY < 0) //手指向上滑动
                {
                    Logger.debug("up, scrolly[%d], mOffsetHeight[%d], diffY[%d]", getScrollY(), offsetHeight, diffY);
                    // At the offset, the first upward move becomes ACTION_DOWN for a fresh child
                    // gesture; elsewhere the latch is cleared.
                    if (isAtOffsetPosition()) {
                        if (!sentDownWhenUp) {
                            sentDownWhenUp = true;
                            ev.setAction(MotionEvent.ACTION_DOWN);
                            Logger.warn("send down event when up");
                        }
                    } else {
                        sentDownWhenUp = false;
                        requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // First change after idle: report the start and begin polling for the end; later changes
        // only refresh the timestamp that the poller compares.
        if (lastScrollTime == -1) {
            notifyScrollStart();

            postDelayed(scrollEndChecker, 100);
        }

        notifyScrolling();
        lastScrollTime = System.currentTimeMillis();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isIntercept = super.onInterceptTouchEvent(ev);
        // Absolute deltas that dispatchTouchEvent recorded for this same event.
        int mdx = Math.abs(diffX);
        int mdy = Math.abs(diffY);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // mdy小于mTouchSlop不拦截子视图事件
                if (mdy <= mTouchSlop) {
                    Logger.error("mdy <= mTouchSlop");
                    return false;
                } else if (mdx > mdy) {
                    Logger.error("mdx > mdy");
                    return false;
                }

                Logger.debug("mdx[%d], mdy[%d], scrolly[%d], mOffsetHeight[%d], mIsItemTop[%b]", mdx, mdy, getScrollY(), offsetHeight, isItemTop);
                if (diffY > 0) //手指向下滑动
                {
                    // Downward at the top or the offset, intercept only when the content is at its
                    // top; between those positions this view scrolls.
                    if (isAtOffsetPosition() || 0 == getScrollY()) {
                        isIntercept = isItemTop;
                    } else {
                        isIntercept = true;
                    }
                } else if (diffY < 0) //手指向上滑动
                {
                    // Upward at the offset, the child keeps the gesture; anywhere else this view
                    // scrolls.
                    if (isAtOffsetPosition()) {
                        isIntercept = false;
                    } else {
                        isIntercept = true;
                    }
                } else {
                    isIntercept = true;
                }
                break;
            }
            case MotionEvent.ACTION_DOWN:
                // Down is never intercepted, so children always receive the start of a gesture.
                isIntercept = false;
                break;
        }

        Logger.debug("Action[%s], scrolly[%d], mOffsetHeight[%d], isIntercept[%b]", actionName(ev.getAction()), getScrollY(), offsetHeight, isIntercept);
        return isIntercept;
    }

    public void setRootView(PullToRefreshStarView rootView) {
        this.pullToRefreshView = rootView;
    }

    private String actionName(int action) {
        return MiscUtil.actionToString(action);
    }

    private boolean isAtOffsetPosition() {
        // One-pixel tolerance. Example: with offset 300, scrollY 299, 300 and 301 all match.
        return Math.abs(offsetHeight - getScrollY()) <= 1;
    }

    /**
     * className is used only for the log line.
     */
    public void setItemTop(Class className, boolean isItemTop) {
        Logger.debug("class = %s, isTop = %b", className.getSimpleName(), isItemTop);
        this.isItemTop = isItemTop;
    }

    //不让框架自动offset到EditText在屏幕中间的位置
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 stops ScrollView from scrolling a focused child into view.
        return 0;
    }

    protected int getTabHeight() {
        return (int) mContext.getResources().getDimension(R.dimen.star_home_tab_height);
    }

    /**
     * Extra height subtracted when sizing the data view; 0 here, and subclasses may override it.
     */
    protected int getTopOffsetHeight() {
        return 0;
    }

    private void notifyScrollStart() {
        Logger.debug("onScrollStart");
        for (ScrollListener l : scrollListeners) {
            l.onScrollStart();
        }
    }

    private void notifyScrolling() {
        Logger.debug("onScrolling");
        for (ScrollListener l : scrollListeners) {
            // Within a pixel of the offset, listeners get exactly offsetHeight as the position.
            if (isAtOffsetPosition()) {
                l.onScrolling(offsetHeight, offsetHeight);
            } else {
                l.onScrolling(getScrollY(), offsetHeight);
            }
        }
    }

    private void notifyScrollEnd() {
        Logger.debug("onScrollEnd");
        for (ScrollListener l : scrollListeners) {
            l.onScrollEnd();
        }
    }

    public void addScrollListener(ScrollListener l) {
        scrollListeners.add(l);
    }

    public void removeScrollListener(ScrollListener l) {
        scrollListeners.remove(l);
    }
}
