/*
 * Small working replacement for the pull-to-refresh widget the app imports under
 * com.framework.common.view.pulltorefresh (the shape of Chris Banes' Android-PullToRefresh, which no
 * registry serves under this name), written from its callers and in-tree subclasses.
 *
 * A vertical (or horizontal) LinearLayout holding a header loading layout, the refreshable view and
 * a footer loading layout. Pulling past the start (or end) of the refreshable view, when the
 * subclass says it is ready for it, drags the layout; releasing past the header's size starts a
 * refresh and calls the refresh listener. setRefreshing() starts one from code and also calls the
 * listener; onRefreshComplete() resets the layout.
 */
package com.framework.common.view.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    static final float FRICTION = 2.0f;
    public static final int SMOOTH_SCROLL_DURATION_MS = 200;
    public static final int SMOOTH_SCROLL_LONG_DURATION_MS = 325;

    static final String STATE_STATE = "ptr_state";
    static final String STATE_MODE = "ptr_mode";
    static final String STATE_CURRENT_MODE = "ptr_current_mode";
    static final String STATE_SCROLLING_REFRESHING_ENABLED = "ptr_disable_scrolling";
    static final String STATE_SUPER = "ptr_super";

    private int touchSlop;
    private float lastMotionX, lastMotionY;
    private float initialMotionX, initialMotionY;

    private boolean isBeingDragged = false;
    private State state = State.RESET;
    private Mode mode = Mode.getDefault();

    private Mode currentMode;
    protected T refreshableView;
    private FrameLayout refreshableViewWrapper;

    private boolean showViewWhileRefreshing = true;
    private boolean scrollingWhileRefreshingEnabled = false;
    private boolean filterTouchEvents = true;
    private boolean overScrollEnabled = true;
    private boolean layoutVisibilityChangesEnabled = true;
    private boolean noMoreData = false;

    private Interpolator scrollAnimationInterpolator;
    private AnimationStyle loadingAnimationStyle = AnimationStyle.getDefault();

    private LoadingLayoutBase headerLayout;
    private LoadingLayoutBase footerLayout;

    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private OnPullEventListener<T> onPullEventListener;
    protected OnLastItemVisibleListener lastItemVisibleListener;
    protected OnLoadMoreListener loadMoreListener;

    private SmoothScrollRunnable currentSmoothScrollRunnable;

    // ===========================================================
    // Constructors
    // ===========================================================

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        this.mode = mode;
        this.loadingAnimationStyle = animStyle;
        init(context, null);
    }

    // ===========================================================
    // What subclasses supply
    // ===========================================================

    /**
     * The direction the view scrolls in, and so the direction it is pulled in.
     */
    public abstract Orientation getPullToRefreshScrollDirection();

    /**
     * Creates the view that is wrapped (a list, a recycler view, a layout ...).
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the refreshable view is scrolled to its end, so a pull from the end may start.
     */
    protected abstract boolean isReadyForPullEnd();

    /**
     * True when the refreshable view is scrolled to its start, so a pull from the start may start.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * The loading layout shown for the given end; subclasses may supply their own.
     */
    protected LoadingLayoutBase createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        // Every loading layout comes out as a DefaultLoadingLayout with the platform sync icon and
        // no text, and loadingAnimationStyle is never read. In the Android-PullToRefresh library,
        // the chosen AnimationStyle builds the layout instead: ROTATE gives a rotating layout and
        // FLIP a flipping one, each with pull, release and refreshing labels.
        return new DefaultLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
    }

    // ===========================================================
    // Public API
    // ===========================================================

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final void setMode(Mode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            updateUIForMode();
        }
    }

    public final State getState() {
        return state;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    public final boolean isPullToRefreshEnabled() {
        return mode.permitsPullToRefresh();
    }

    public final boolean isScrollingWhileRefreshingEnabled() {
        return scrollingWhileRefreshingEnabled;
    }

    public void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        scrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    public void setShowViewWhileRefreshing(boolean showView) {
        showViewWhileRefreshing = showView;
    }

    public void setFilterTouchEvents(boolean filterEvents) {
        filterTouchEvents = filterEvents;
    }

    public void setPullToRefreshOverScrollEnabled(boolean enabled) {
        overScrollEnabled = enabled;
    }

    public final boolean isPullToRefreshOverScrollEnabled() {
        return overScrollEnabled;
    }

    public void setScrollAnimationInterpolator(Interpolator interpolator) {
        scrollAnimationInterpolator = interpolator;
    }

    /**
     * With no more data, pulling from the end starts nothing and the footer says so.
     */
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footerLayout != null) {
            footerLayout.setNoMoreData(noMoreData);
        }
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        lastItemVisibleListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Starts a refresh from code, showing the header, and calls the refresh listener.
     */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            // a refresh from code reloads from the start, whatever the last pull was
            if (mode.showHeaderLoadingLayout()) {
                // The library's setRefreshing leaves currentMode as the last pull set it. Here a
                // mode that shows the header moves it to the start first. Under PULL_FROM_END,
                // currentMode stays at the end and the footer is scrolled into view instead.
                currentMode = Mode.PULL_FROM_START;
            }
            setState(State.MANUAL_REFRESHING, doScroll);
        }
    }

    /**
     * Ends the refresh under way and puts the layout back.
     */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    /**
     * Starts a refresh after the given delay (as setRefreshing()).
     */
    public void refreshDelayed(int delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing();
            }
        }, delayMillis);
    }

    // The same two actions under the names other screens call them by.

    public void autoRefresh() {
        setRefreshing();
    }

    public void autoRefresh(int delayMillis) {
        refreshDelayed(delayMillis);
    }

    public void startRefresh() {
        setRefreshing();
    }

    public void startRefresh(int delayMillis) {
        refreshDelayed(delayMillis);
    }

    public void showRefreshing() {
        setRefreshing();
    }

    public void refreshFromTop() {
        currentMode = Mode.PULL_FROM_START;
        setRefreshing();
    }

    public void stopRefresh() {
        onRefreshComplete();
    }

    public void stopRefreshing() {
        onRefreshComplete();
    }

    public void finishRefresh() {
        onRefreshComplete();
    }

    public void onPullDownRefreshComplete() {
        onRefreshComplete();
    }

    public void onPullUpRefreshComplete() {
        onRefreshComplete();
    }

    /**
     * Ends a load from the end (a pull up).
     */
    public void finishLoadMore() {
        onRefreshComplete();
    }

    /**
     * Allows loading from the end again after setNoMoreData(true).
     */
    public void restoreLoadMore() {
        setNoMoreData(false);
    }

    public void resetLoadMore() {
        setNoMoreData(false);
    }

    public boolean getNoMoreData() {
        return noMoreData;
    }

    /**
     * Puts the layout back where it rests, hiding both loading layouts at once.
     */
    public void resetPosition() {
        if (null != currentSmoothScrollRunnable) {
            currentSmoothScrollRunnable.stop();
        }
        setHeaderScroll(0);
    }

    /**
     * Takes over a gesture that started in a parent: the given screen point counts as where the
     * finger went down.
     */
    public void setTouchStart(int rawX, int rawY) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        lastMotionX = initialMotionX = rawX - location[0];
        lastMotionY = initialMotionY = rawY - location[1];
        isBeingDragged = false;
    }

    /**
     * Drops the listeners and any scroll under way, for a screen that is going away.
     */
    public void release() {
        if (null != currentSmoothScrollRunnable) {
            currentSmoothScrollRunnable.stop();
        }
        onRefreshListener = null;
        onRefreshListener2 = null;
        onPullEventListener = null;
        lastItemVisibleListener = null;
        loadMoreListener = null;
    }

    public void setLoadingDrawable(Drawable drawable) {
        setLoadingDrawable(drawable, Mode.BOTH);
    }

    public void setLoadingDrawable(Drawable drawable, Mode mode) {
        if (mode.showHeaderLoadingLayout() && headerLayout != null) {
            headerLayout.setLoadingDrawable(drawable);
        }
        if (mode.showFooterLoadingLayout() && footerLayout != null) {
            footerLayout.setLoadingDrawable(drawable);
        }
    }

    @Override
    public void setLongClickable(boolean longClickable) {
        getRefreshableView().setLongClickable(longClickable);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        final T refreshable = getRefreshableView();
        if (refreshable instanceof ViewGroup) {
            ((ViewGroup) refreshable).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    // ===========================================================
    // Touch handling
    // ===========================================================

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                if (!scrollingWhileRefreshingEnabled && isRefreshing()) {
                    return true;
                }
                if (isReadyForPull()) {
                    final float y = event.getY(), x = event.getX();
                    final float diff, oppositeDiff, absDiff;
                    if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
                        diff = x - lastMotionX;
                        oppositeDiff = y - lastMotionY;
                    } else {
                        diff = y - lastMotionY;
                        oppositeDiff = x - lastMotionX;
                    }
                    absDiff = Math.abs(diff);
                    if (absDiff > touchSlop && (!filterTouchEvents || absDiff > Math.abs(oppositeDiff))) {
                        if (mode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                            lastMotionY = y;
                            lastMotionX = x;
                            isBeingDragged = true;
                            if (mode == Mode.BOTH) {
                                currentMode = Mode.PULL_FROM_START;
                            }
                        } else if (mode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()
                                && !noMoreData) {
                            lastMotionY = y;
                            lastMotionX = x;
                            isBeingDragged = true;
                            if (mode == Mode.BOTH) {
                                currentMode = Mode.PULL_FROM_END;
                            }
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if (isReadyForPull()) {
                    lastMotionY = initialMotionY = event.getY();
                    lastMotionX = initialMotionX = event.getX();
                    isBeingDragged = false;
                }
                break;
            }
            default:
                break;
        }
        return isBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        if (!scrollingWhileRefreshingEnabled && isRefreshing()) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                if (isBeingDragged) {
                    lastMotionY = event.getY();
                    lastMotionX = event.getX();
                    pullEvent();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if (isReadyForPull()) {
                    lastMotionY = initialMotionY = event.getY();
                    lastMotionX = initialMotionX = event.getX();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (isBeingDragged) {
                    isBeingDragged = false;
                    if (state == State.RELEASE_TO_REFRESH
                            && (null != onRefreshListener || null != onRefreshListener2)) {
                        setState(State.REFRESHING, true);
                        return true;
                    }
                    if (isRefreshing()) {
                        smoothScrollTo(0);
                        return true;
                    }
                    setState(State.RESET);
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    private boolean isReadyForPull() {
        switch (mode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd() && !noMoreData;
            case BOTH:
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    private void pullEvent() {
        final int newScrollValue;
        final int itemDimension;
        final float initialMotionValue, lastMotionValue;
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            initialMotionValue = initialMotionX;
            lastMotionValue = lastMotionX;
        } else {
            initialMotionValue = initialMotionY;
            lastMotionValue = lastMotionY;
        }
        if (currentMode == Mode.PULL_FROM_END) {
            newScrollValue = Math.round(Math.max(initialMotionValue - lastMotionValue, 0) / FRICTION);
            itemDimension = footerLayout.getContentSize();
        } else {
            newScrollValue = Math.round(Math.min(initialMotionValue - lastMotionValue, 0) / FRICTION);
            itemDimension = headerLayout.getContentSize();
        }
        setHeaderScroll(newScrollValue);
        if (newScrollValue != 0 && !isRefreshing()) {
            float scale = Math.abs(newScrollValue) / (float) Math.max(1, itemDimension);
            LoadingLayoutBase layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
            layout.onPull(scale);
            if (state != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
                setState(State.PULL_TO_REFRESH);
            } else if (state == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    // ===========================================================
    // States
    // ===========================================================

    final void setState(State newState, final boolean... params) {
        state = newState;
        switch (state) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                currentLayout().pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                currentLayout().releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                onRefreshing(params.length > 0 && params[0]);
                break;
            case OVERSCROLLING:
            default:
                break;
        }
        if (null != onPullEventListener) {
            onPullEventListener.onPullEvent(this, state, currentMode);
        }
    }

    private LoadingLayoutBase currentLayout() {
        return currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
    }

    protected void onRefreshing(final boolean doScroll) {
        if (mode.showHeaderLoadingLayout()) {
            headerLayout.refreshing();
        }
        if (mode.showFooterLoadingLayout()) {
            footerLayout.refreshing();
        }
        if (doScroll && showViewWhileRefreshing) {
            switch (currentMode) {
                case MANUAL_REFRESH_ONLY:
                case PULL_FROM_END:
                    smoothScrollTo(footerLayout.getContentSize());
                    break;
                default:
                    smoothScrollTo(-headerLayout.getContentSize());
                    break;
            }
        } else if (!doScroll) {
            // With doScroll false, this scrolls the layout back to 0. The library leaves the
            // layout where it is in that case and only calls the listener. With doScroll true and
            // showViewWhileRefreshing false, nothing here moves the layout, whereas the library
            // scrolls it back to 0.
            smoothScrollTo(0);
        }
        // The listener is called at once, while the 200 ms scroll to the loading layout has only
        // just been posted, and it is called whatever doScroll and showViewWhileRefreshing are.
        // The library passes a finished-listener to that scroll and calls the refresh listener
        // only when the scroll ends, or right away when doScroll is false. It skips the call when
        // doScroll is true and the view is not shown while refreshing.
        callRefreshListener();
    }

    protected void onReset() {
        isBeingDragged = false;
        layoutVisibilityChangesEnabled = true;
        headerLayout.reset();
        footerLayout.reset();
        smoothScrollTo(0);
    }

    private void callRefreshListener() {
        if (null != onRefreshListener) {
            if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener.onPullUpToRefresh(this);
            } else {
                onRefreshListener.onPullDownToRefresh(this);
            }
        } else if (null != onRefreshListener2) {
            if (currentMode == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    // ===========================================================
    // Layout and scrolling
    // ===========================================================

    private void init(Context context, AttributeSet attrs) {
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        setGravity(Gravity.CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        super.addView(refreshableViewWrapper, -1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Both loading layouts get a null TypedArray, and no styled XML attribute is read here.
        // The library's constructor reads the mode, animation style, header background and similar
        // options from its declared attributes, so an XML layout sets none of those on this class
        // and the mode stays what the constructor was given.
        headerLayout = createLoadingLayout(context, Mode.PULL_FROM_START, null);
        footerLayout = createLoadingLayout(context, Mode.PULL_FROM_END, null);
        updateUIForMode();
    }

    protected void updateUIForMode() {
        final LinearLayout.LayoutParams lp = getLoadingLayoutLayoutParams();
        if (this == headerLayout.getParent()) {
            removeViewInternal(headerLayout);
        }
        if (mode.showHeaderLoadingLayout()) {
            super.addView(headerLayout, 0, lp);
        }
        if (this == footerLayout.getParent()) {
            removeViewInternal(footerLayout);
        }
        if (mode.showFooterLoadingLayout()) {
            super.addView(footerLayout, -1, lp);
        }
        refreshLoadingViewsSize();
        currentMode = (mode != Mode.BOTH) ? mode : Mode.PULL_FROM_START;
    }

    private void removeViewInternal(View view) {
        super.removeView(view);
    }

    private LinearLayout.LayoutParams getLoadingLayoutLayoutParams() {
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLoadingViewsSize();
        refreshRefreshableViewSize(w, h);
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    /**
     * Hides the loading layouts behind negative padding, so only a pull shows them.
     */
    protected final void refreshLoadingViewsSize() {
        final int maximumPullScroll = (int) (getMaximumPullScroll() * 1.2f);
        int pLeft = getPaddingLeft(), pTop = getPaddingTop(), pRight = getPaddingRight(), pBottom = getPaddingBottom();
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            headerLayout.setWidth(mode.showHeaderLoadingLayout() ? maximumPullScroll : 0);
            pLeft = mode.showHeaderLoadingLayout() ? -maximumPullScroll : 0;
            footerLayout.setWidth(mode.showFooterLoadingLayout() ? maximumPullScroll : 0);
            pRight = mode.showFooterLoadingLayout() ? -maximumPullScroll : 0;
        } else {
            headerLayout.setHeight(mode.showHeaderLoadingLayout() ? maximumPullScroll : 0);
            pTop = mode.showHeaderLoadingLayout() ? -maximumPullScroll : 0;
            footerLayout.setHeight(mode.showFooterLoadingLayout() ? maximumPullScroll : 0);
            pBottom = mode.showFooterLoadingLayout() ? -maximumPullScroll : 0;
        }
        setPadding(pLeft, pTop, pRight, pBottom);
    }

    protected final void refreshRefreshableViewSize(int width, int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshableViewWrapper.getLayoutParams();
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            if (lp.width != width) {
                lp.width = width;
                refreshableViewWrapper.requestLayout();
            }
        } else if (lp.height != height) {
            lp.height = height;
            refreshableViewWrapper.requestLayout();
        }
    }

    private int getMaximumPullScroll() {
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            return Math.round(getWidth() / FRICTION);
        }
        return Math.round(getHeight() / FRICTION);
    }

    /**
     * Moves the layout so that value pixels of a loading layout show (negative: the header).
     */
    protected final void setHeaderScroll(int value) {
        final int maximumPullScroll = getMaximumPullScroll();
        value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
        if (layoutVisibilityChangesEnabled) {
            if (value < 0) {
                headerLayout.setVisibility(View.VISIBLE);
            } else if (value > 0) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                headerLayout.setVisibility(View.INVISIBLE);
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            scrollTo(value, 0);
        } else {
            scrollTo(0, value);
        }
    }

    protected final void smoothScrollTo(int scrollValue) {
        smoothScrollTo(scrollValue, SMOOTH_SCROLL_DURATION_MS);
    }

    /**
     * This has no finished-callback parameter, unlike the library's smoothScrollTo, so no caller
     * can act when the animation reaches its target. A new call stops the running animation and
     * starts from the current scroll position.
     */
    private void smoothScrollTo(int newScrollValue, long duration) {
        if (null != currentSmoothScrollRunnable) {
            currentSmoothScrollRunnable.stop();
        }
        final int oldScrollValue = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? getScrollX() : getScrollY();
        if (oldScrollValue != newScrollValue) {
            if (null == scrollAnimationInterpolator) {
                scrollAnimationInterpolator = new DecelerateInterpolator();
            }
            currentSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, newScrollValue, duration);
            post(currentSmoothScrollRunnable);
        }
    }

    final class SmoothScrollRunnable implements Runnable {
        private final int scrollToY;
        private final int scrollFromY;
        private final long duration;
        private boolean continueRunning = true;
        private long startTime = -1;

        SmoothScrollRunnable(int fromY, int toY, long duration) {
            scrollFromY = fromY;
            scrollToY = toY;
            this.duration = duration;
        }

        @Override
        public void run() {
            int currentY;
            if (startTime == -1) {
                startTime = System.currentTimeMillis();
                currentY = scrollFromY;
            } else {
                long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / Math.max(1, duration);
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
                final int deltaY = Math.round((scrollFromY - scrollToY)
                        * scrollAnimationInterpolator.getInterpolation(normalizedTime / 1000f));
                currentY = scrollFromY - deltaY;
            }
            setHeaderScroll(currentY);
            if (continueRunning && scrollToY != currentY) {
                postOnAnimation(this);
            }
        }

        void stop() {
            continueRunning = false;
            removeCallbacks(this);
        }
    }

    // ===========================================================
    // Saved state
    // ===========================================================

    @Override
    protected final void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            setMode(Mode.mapIntToValue(bundle.getInt(STATE_MODE, 0)));
            currentMode = Mode.mapIntToValue(bundle.getInt(STATE_CURRENT_MODE, 0));
            scrollingWhileRefreshingEnabled = bundle.getBoolean(STATE_SCROLLING_REFRESHING_ENABLED, false);
            super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER));
            State viewState = State.mapIntToValue(bundle.getInt(STATE_STATE, 0));
            if (viewState == State.REFRESHING || viewState == State.MANUAL_REFRESHING) {
                setState(viewState, true);
            }
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected final Parcelable onSaveInstanceState() {
        // Only state, mode, currentMode and the scrolling-while-refreshing flag are kept. The
        // library also calls overridable hooks here and in onRestoreInstanceState, so that
        // subclasses can add their own entries to the bundle; this class offers no such hook.
        Bundle bundle = new Bundle();
        bundle.putInt(STATE_STATE, state.getIntValue());
        bundle.putInt(STATE_MODE, mode.getIntValue());
        bundle.putInt(STATE_CURRENT_MODE, currentMode.getIntValue());
        bundle.putBoolean(STATE_SCROLLING_REFRESHING_ENABLED, scrollingWhileRefreshingEnabled);
        bundle.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        return bundle;
    }

    // ===========================================================
    // Nested types
    // ===========================================================

    public enum AnimationStyle {
        ROTATE, FLIP;

        static AnimationStyle getDefault() {
            return ROTATE;
        }
    }

    public enum Mode {
        DISABLED(0x0), PULL_FROM_START(0x1), PULL_FROM_END(0x2), BOTH(0x3), MANUAL_REFRESH_ONLY(0x4);

        private final int intValue;

        Mode(int modeInt) {
            intValue = modeInt;
        }

        static Mode mapIntToValue(final int modeInt) {
            for (Mode value : Mode.values()) {
                if (modeInt == value.getIntValue()) {
                    return value;
                }
            }
            return getDefault();
        }

        static Mode getDefault() {
            return PULL_FROM_START;
        }

        boolean permitsPullToRefresh() {
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }

        int getIntValue() {
            return intValue;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public enum State {
        RESET(0x0), PULL_TO_REFRESH(0x1), RELEASE_TO_REFRESH(0x2), REFRESHING(0x8), MANUAL_REFRESHING(0x9),
        OVERSCROLLING(0x10);

        private final int intValue;

        State(int intValue) {
            this.intValue = intValue;
        }

        static State mapIntToValue(final int stateInt) {
            for (State value : State.values()) {
                if (stateInt == value.getIntValue()) {
                    return value;
                }
            }
            return RESET;
        }

        int getIntValue() {
            return intValue;
        }
    }

    /**
     * Told when a pull (or setRefreshing) starts a refresh. Screens implement either the pair
     * onPullDownToRefresh/onPullUpToRefresh or the pair onRefresh/onLoadMore; each pair stands
     * for the other.
     */
    public interface OnRefreshListener<V extends View> {
        default void onRefresh(final PullToRefreshBase<V> refreshView) {
        }

        default void onLoadMore(final PullToRefreshBase<V> refreshView) {
        }

        default void onPullDownToRefresh(final PullToRefreshBase<V> refreshView) {
            onRefresh(refreshView);
        }

        default void onPullUpToRefresh(final PullToRefreshBase<V> refreshView) {
            onLoadMore(refreshView);
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(final PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * The loading layout used when a subclass supplies none: the platform's sync icon, spinning
     * while refreshing.
     */
    static class DefaultLoadingLayout extends LoadingLayoutBase {

        private final android.view.animation.RotateAnimation spin;

        DefaultLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
            super(context, mode, scrollDirection, attrs);
            spin = new android.view.animation.RotateAnimation(0, 360,
                    android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
                    android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
            spin.setInterpolator(interpolator);
            spin.setDuration(1200);
            spin.setRepeatCount(android.view.animation.Animation.INFINITE);
        }

        @Override
        protected int getDefaultDrawableResId() {
            return android.R.drawable.ic_popup_sync;
        }

        @Override
        public void onLoadingDrawableSet(Drawable imageDrawable) {
        }

        @Override
        protected void onPullStart() {
        }

        @Override
        protected void onReleaseStart() {
        }

        @Override
        protected void applyPullProgress(float scaleOfLayout) {
            loadingImage.setRotation(scaleOfLayout * 90);
        }

        @Override
        protected void startLoadingAnimation() {
            loadingImage.startAnimation(spin);
        }

        @Override
        protected void stopLoadingAnimation() {
            loadingImage.clearAnimation();
            loadingImage.setRotation(0);
        }
    }
}
