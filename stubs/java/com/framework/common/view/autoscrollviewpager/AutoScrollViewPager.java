/*
 * Small working replacement for the auto-scrolling ViewPager the app imports under
 * com.framework.common.view.autoscrollviewpager (the shape of Trinea's AutoScrollViewPager, which no
 * registry serves under this name), written from its callers.
 *
 * Once started it moves to the next page one interval after the last page change came to rest,
 * wrapping from the last page to the first. A touch pauses it until the finger lifts.
 * setScrollFactgor (the name the callers use) slows the page change animation by that factor.
 */
package com.framework.common.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager {

    public static final int DEFAULT_INTERVAL = 1500;

    private static final int SCROLL_WHAT = 0;

    private long interval = DEFAULT_INTERVAL;
    private boolean autoScrollEnabled;
    private boolean autoScrolling;
    private boolean touchEventEnabled = true;
    private boolean pausedByTouch;
    private final ScrollHandler handler;
    private FactorScroller scroller;

    public AutoScrollViewPager(Context context) {
        super(context);
        handler = new ScrollHandler(this);
        setViewPagerScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new ScrollHandler(this);
        setViewPagerScroller();
    }

    /** Starts moving after one interval. */
    public void startAutoScroll() {
        startAutoScroll((int) interval);
    }

    /** Starts moving, the first move after delayTimeInMills. */
    public void startAutoScroll(int delayTimeInMills) {
        autoScrollEnabled = true;
        autoScrolling = true;
        sendScrollMessage(delayTimeInMills);
    }

    /** Stops moving until startAutoScroll is called again. */
    public void stopAutoScroll() {
        autoScrollEnabled = false;
        autoScrolling = false;
        handler.removeMessages(SCROLL_WHAT);
    }

    /** Stops moving for now; resumeAutoScroll goes on. */
    public void pauseAutoScroll() {
        autoScrolling = false;
        handler.removeMessages(SCROLL_WHAT);
    }

    /** Goes on moving if auto scroll was started and not stopped. */
    public void resumeAutoScroll() {
        if (autoScrollEnabled) {
            autoScrolling = true;
            sendScrollMessage(interval);
        }
    }

    public boolean isAutoScrollEnabled() {
        return autoScrollEnabled;
    }

    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    /** True when auto scroll was started and there is more than one page to move through. */
    public boolean canAutoScroll() {
        PagerAdapter adapter = getAdapter();
        return autoScrollEnabled && adapter != null && adapter.getCount() > 1;
    }

    /** Goes back to the first page without animation. */
    public void resetScroll() {
        handler.removeMessages(SCROLL_WHAT);
        if (getAdapter() != null && getAdapter().getCount() > 0) {
            setCurrentItem(0, false);
        }
        if (autoScrolling) {
            sendScrollMessage(interval);
        }
    }

    /** Drops pending moves, for a view that is going away. */
    public void release() {
        stopAutoScroll();
        handler.removeCallbacksAndMessages(null);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getInterval() {
        return interval;
    }

    /** Makes the page change animation last scrollFactor times its usual length. */
    public void setScrollFactgor(double scrollFactor) {
        if (scroller != null) {
            scroller.setScrollFactor(scrollFactor);
        }
    }

    /** With false, touches are not handled (the pager only moves by itself). */
    public void setTouchEventEnable(boolean enable) {
        touchEventEnabled = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchEventEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEventEnabled) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        boolean handled = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_DOWN && autoScrolling) {
            pausedByTouch = true;
            pauseAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
            pausedByTouch = false;
            resumeAutoScroll();
        }
        return handled;
    }

    /** Moves to the next page, wrapping to the first. */
    void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= count) {
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    /** The delay counts from the end of the page change still in motion (a swipe's or the last move's). */
    private void sendScrollMessage(long delayTimeInMills) {
        handler.removeMessages(SCROLL_WHAT);
        if (scroller != null && !scroller.isFinished()) {
            delayTimeInMills += Math.max(0, scroller.getDuration() - scroller.timePassed());
        }
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
    }

    private void setViewPagerScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new FactorScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            // the pager keeps its own scroller and its usual speed
            scroller = null;
        }
    }

    private static class ScrollHandler extends Handler {

        private final WeakReference<AutoScrollViewPager> pager;

        ScrollHandler(AutoScrollViewPager pager) {
            super(Looper.getMainLooper());
            this.pager = new WeakReference<AutoScrollViewPager>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            AutoScrollViewPager viewPager = pager.get();
            if (msg.what == SCROLL_WHAT && viewPager != null && viewPager.autoScrolling) {
                viewPager.scrollOnce();
                viewPager.sendScrollMessage(viewPager.interval);
            }
        }
    }

    static class FactorScroller extends Scroller {

        private double scrollFactor = 1;

        FactorScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        void setScrollFactor(double scrollFactor) {
            this.scrollFactor = scrollFactor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
        }
    }
}
