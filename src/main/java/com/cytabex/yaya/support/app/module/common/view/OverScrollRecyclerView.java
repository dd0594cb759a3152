/*
 * Wraps a RecyclerView in a LinearLayout that keeps a header out of view with negative top padding
 * and lets the user drag it into view while the list is at its top. onInterceptTouchEvent decides
 * when a vertical move becomes a header drag. onTouchEvent then turns finger distance into a
 * scroll of this layout through moveHeaderByDrag and setHeaderScroll, and on release the header
 * either stays open (releaseToRefresh) or animates shut (resetHeaderWithAnimation). Animations run
 * through one HeaderScrollAnimator at a time, which is stopped whenever a drag or a new animation
 * starts. The drag flag, the motion coordinates and the open-header flag mIsAnimatingBack are
 * shared by both touch methods and the animation code.
 */
package com.cytabex.yaya.support.app.module.common.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.jaltato.log.AppLog;

import app.notify.SessionManager;
import app.page.PageFactory;

public class OverScrollRecyclerView extends LinearLayout {

    /**
     * Finger travel is divided by this before it becomes scroll, so a 200 px pull moves the header
     * 100 px.
     */
    static final float DRAG_RATIO = 2f;
    /**
     * Milliseconds for each animated header move, unless getPullToRefreshScrollDuration is
     * overridden.
     */
    public static final int DEFAULT_SCROLL_DURATION = 300;

    private FrameLayout contentContainer;
    /**
     * Set once a pull reveals more than half the header, and cleared by pushing back more than a
     * quarter of it; on release it chooses between keeping the header open and animating it shut.
     */
    private boolean mShouldRefresh;
    /**
     * True while the header is held open after releaseToRefresh; while set, further pulls are
     * ignored and an upward push may start a drag that closes it.
     */
    private boolean mIsAnimatingBack;
    /**
     * Used by every later animation; if none was set, startScrollAnimation creates a
     * DecelerateInterpolator on first use.
     */
    private Interpolator scrollInterpolator;

    protected View mHeaderLayout;
    protected RecyclerView recyclerView;

    public OverScrollRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public OverScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Inflated without a parent; attachHeader supplies its layout params before anything reads
        // them.
        mHeaderLayout = LayoutInflater.from(context).inflate(R.layout.holder_unselect_destiny, null);
        // Both views share mClickListener, so a tap on either takes the same login-dependent
        // route.
        mHeaderLayout.findViewById(R.id.bg_icon).setOnClickListener(mClickListener);
        mHeaderLayout.findViewById(R.id.select_txt).setOnClickListener(mClickListener);

        // The XML attributes given to this layout are handed to the list it creates as well.
        recyclerView = new RecyclerView(context, attrs);
        // Turns off the list's own overscroll effect; pulling past the top is handled by the
        // header drag instead.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setItemAnimator(null);
        recyclerView.setId(R.id.scrollview);
        // The list container must be added before attachHeader, which then puts the header at
        // index 0 ahead of it.
        wrapInScrollContainer(context, recyclerView);
        attachHeader();
    }

    private void wrapInScrollContainer(Context context, View refreshableView) {
        contentContainer = new FrameLayout(context);
        contentContainer.addView(refreshableView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addChildView(contentContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    protected void attachHeader() {
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Removing an already attached header first avoids adding a view that still has a parent,
        // which addView would reject with an exception.
        if (this == mHeaderLayout.getParent()) {
            removeView(mHeaderLayout);
        }
        addChildViewAt(mHeaderLayout, 0, params);
        updateHeaderPadding();
    }

    protected final void addChildView(View head, ViewGroup.LayoutParams layoutParams) {
        super.addView(head, -1, layoutParams);
    }

    protected final void addChildViewAt(View head, int i, ViewGroup.LayoutParams layoutParams) {
        super.addView(head, i, layoutParams);
    }

    protected final void updateHeaderPadding() {
        // UNSPECIFIED specs let the header take its natural size; that measured height then fixes
        // its layout height and sets how far the top padding pulls it out of view.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mHeaderLayout.measure(widthMeasureSpec, heightMeasureSpec);
        final int headerHeight = mHeaderLayout.getMeasuredHeight();
        AppLog.debug("mHeaderLayout height:%d", headerHeight);
        int pl = getPaddingLeft();
        int pt = getPaddingTop();
        int pr = getPaddingRight();
        int pb = getPaddingBottom();
        // The layout params are non-null here because attachHeader adds the header with params
        // before calling this.
        mHeaderLayout.getLayoutParams().height = headerHeight;
        mHeaderLayout.requestLayout();
        //用负的顶部padding把header隐藏在上方
        setPadding(pl, -headerHeight, pr, pb);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both sizes are redone on every size change, so the hidden offset and the list height
        // follow the new bounds.
        updateHeaderPadding();
        updateContainerHeight(w, h);
        // The layout params changed above take effect in a later pass, posted instead of requested
        // inside the current size change.
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    /**
     * Gives the list container the full height of this view, so the list fills it while the header
     * sits in the negative padding; h of 1600 makes the container 1600 px tall. Layout is
     * requested only when the height really changes, so repeated size callbacks don't cause
     * needless layout passes.
     */
    protected final void updateContainerHeight(int w, int h) {
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();
        if (lp.height != h) {
            lp.height = h;
            contentContainer.requestLayout();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        // A DOWN touching a screen edge is refused, and returning false on DOWN also stops the
        // rest of that gesture from arriving here.
        if (action == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                final boolean touchEventConsumed;
                // Release decides the header's fate only for a drag already in progress; otherwise
                // the event is reported as not consumed.
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mShouldRefresh) {
                        releaseToRefresh();
                    } else {
                        resetHeaderWithAnimation();
                    }
                    touchEventConsumed = true;
                } else {
                    touchEventConsumed = false;
                }
                return touchEventConsumed;

            case MotionEvent.ACTION_MOVE: {
                // mInitialMotionY stays at the DOWN point, so each move measures the whole pull so
                // far, not a step from the previous event.
                if (mIsBeingDragged && canOverScroll()) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    moveHeaderByDrag();
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                // Consuming DOWN while at the top keeps the rest of the gesture coming here even
                // when no child took it.
                if (canStartDrag() && canOverScroll()) {
                    mInitialMotionY = mLastMotionY = event.getY();
                    mInitialMotionX = mLastMotionX = event.getX();
                    return true;
                }
                break;
            }
            default:break;
        }

        return false;
    }

    /**
     * Laid-out height, so it is 0 before the first layout pass.
     */
    private int getHeaderSize() {
        return mHeaderLayout.getHeight();
    }

    public boolean canOverScroll() {
        return mCanOverScroll;
    }

    /**
     * When false, both touch methods ignore drags, but an animation already posted still runs to
     * its end.
     */
    public void setCanOverScroll(boolean canOverScroll) {
        this.mCanOverScroll = canOverScroll;
    }

    /**
     * Converts the distance from the DOWN point into a signed header scroll: negative reveals the
     * header, positive closes one that is open. Example with a 120 px header: DOWN at y 100 and
     * finger now at y 260 give delta -160 and scroll -80, which passes half the header (60) and
     * sets mShouldRefresh; pushing up to scroll 31 would pass a quarter (30) and clear it.
     */
    private void moveHeaderByDrag() {
        float initialMotionValue, lastMotionValue;

        initialMotionValue = mInitialMotionY;
        lastMotionValue = mLastMotionY;
        int scrollY;
        //下拉
        if (initialMotionValue - lastMotionValue < 0.0f) {
            //正在回弹，直接返回
            if (mIsAnimatingBack) {
                return;
            }
            final float exactDelta = Math.min(initialMotionValue - lastMotionValue, 0.0f);
            scrollY = Math.round(exactDelta / DRAG_RATIO);
        }
        //上推
        else {
            final float exactDelta = Math.max(initialMotionValue - lastMotionValue, 0.0f);
            scrollY = Math.round(exactDelta / DRAG_RATIO);
        }
        int headerHeight = getHeaderSize();
        // A running animation is stopped so it doesn't fight the finger.
        if (null != scrollAnimator) {
            scrollAnimator.stop();
        }
        // A drag always makes the header visible again, even after hideHeader cleared the flag.
        mHeaderVisible = true;
        setHeaderScroll(scrollY);
        if (scrollY < 0) {
            // Integer division: a 121 px header also needs more than 60 px of scroll.
            if (Math.abs(scrollY) > headerHeight / 2) {
                mShouldRefresh = true;
            }
        } else {
            if (Math.abs(scrollY) > headerHeight / 4) {
                mShouldRefresh = false;
            }
        }
    }

    /**
     * Reads only the state field, which the drag and release code in this class does not update.
     */
    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    /**
     * Clamps the value to half this view's height, then maps it onto this layout's scroll. A
     * negative value is used as is, revealing that many pixels of header. A non-negative value is
     * offset by the header height, so 0 shows the whole header and a value equal to the header
     * height hides it. Example: height 1000 and header 120 clamp to ±500, and value 30 scrolls to
     * -90.
     */
    protected final void setHeaderScroll(int value) {
        //最多滚动控件高度的一半
        final int maximumPullValue = Math.round(getHeight() / 2f);
        final int scrollValue = Math.min(maximumPullValue, Math.max(-maximumPullValue, value));
        // After hideHeader clears the flag, frames of a closing animation leave visibility alone.
        if (mHeaderVisible) {
            mHeaderLayout.setVisibility(View.VISIBLE);
        }
        if (scrollValue < 0) {
            scrollTo(0, scrollValue);
        } else {
            scrollTo(0, scrollValue - getHeaderSize());
        }
    }

    /**
     * Keeps the header fully open by animating to minus its height; mIsAnimatingBack stays set
     * until resetHeaderWithAnimation clears it.
     */
    protected void releaseToRefresh() {
        mIsAnimatingBack = true;
        mIsBeingDragged = false;
        mHeaderVisible = true;
        int top = -getHeaderSize();
        mHeaderLayout.setVisibility(View.VISIBLE);
        smoothScrollTo(top);
    }

    /**
     * Animates back to scroll 0, then hides the header and scrolls to 0 directly. The direct
     * scroll matters because the last frame goes through setHeaderScroll, which turns 0 into minus
     * the header height.
     */
    protected void resetHeaderWithAnimation() {
        mIsAnimatingBack = false;
        mIsBeingDragged = false;
        hideHeader();
        smoothScrollThen(0, new ScrollEndListener() {
            @Override
            public void onScrollEnd() {
                mHeaderLayout.setVisibility(INVISIBLE);
                scrollTo(0,0);
            }
        });
    }

    protected final void hideHeader() {
        mHeaderVisible = false;
    }

    protected final void smoothScrollTo(int value) {
        smoothScrollWithDuration(value, getPullToRefreshScrollDuration());
    }

    private final void smoothScrollWithDuration(int destPos, long duration) {
        startScrollAnimation(destPos, duration, 0L, null);
    }

    protected final void smoothScrollThen(int targetY, ScrollEndListener endListener) {
        startScrollAnimation(targetY, getPullToRefreshScrollDuration(), 0L, endListener);
    }

    /**
     * Replaces any running animation with one from the current scroll to the target; with no delay
     * it is posted for the next pass of the message queue.
     */
    private final void startScrollAnimation(int to, long duration, long delayMillis, ScrollEndListener endListener) {
        if (null != scrollAnimator) {
            scrollAnimator.stop();
        }

        final int from = getScrollY();
        // When the scroll is already at the target nothing is posted and the end listener is not
        // called, so callers can't rely on it for cleanup in that case.
        if (from != to) {
            if (null == scrollInterpolator) {
                scrollInterpolator = new DecelerateInterpolator();
            }

            // The animator takes the interpolator now, so setScrollAnimationInterpolator affects
            // only later animations.
            scrollAnimator = new HeaderScrollAnimator(from, to, duration, endListener);
            if (delayMillis > 0L) {
                postDelayed(scrollAnimator, delayMillis);
            } else {
                post(scrollAnimator);
            }
        }
    }

    /**
     * Must be above zero, because HeaderScrollAnimator divides the elapsed time by it in long
     * arithmetic.
     */
    protected int getPullToRefreshScrollDuration() {
        return DEFAULT_SCROLL_DURATION;
    }

    public void setScrollAnimationInterpolator(Interpolator interpolator) {
        scrollInterpolator = interpolator;
    }

    /**
     * Scaled system distance a move must exceed before it can start a drag.
     */
    private int mTouchSlop;
    /**
     * Set in onInterceptTouchEvent once a move qualifies; cleared on UP or CANCEL by both touch
     * methods and by the release handlers.
     */
    private boolean mIsBeingDragged = false;
    private State state = State.RESET;

    /**
     * Last and DOWN points of the current gesture; header distance is always taken from the
     * initial Y.
     */
    private float mLastMotionX;
    private float mLastMotionY;
    private float mInitialMotionX;
    private float mInitialMotionY;
    //是否垂直优先
    private boolean mVerticalPriority = true;
    /**
     * The one current animation, kept so a new drag or animation can stop it.
     */
    private HeaderScrollAnimator scrollAnimator;

    /**
     * Debug logging only; other actions are not logged.
     */
    private void logTouchAction(int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                AppLog.debug("ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                AppLog.debug("ACTION_MOVE");
                break;
            case MotionEvent.ACTION_UP:
                AppLog.debug("ACTION_UP");
                break;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Takes the gesture from the list only once a move starts a drag; from then on every event
        // other than DOWN is claimed until UP or CANCEL.
        final int action = event.getAction();
        logTouchAction(action);
        if(!canOverScroll()) {
            return false;
        }
        boolean intercept = false;
        //抬起或取消时结束拖动，不拦截
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return mIsBeingDragged;
        }
        //正在拖动时直接拦截
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // Drags can only start while the list is at its top.
                if (canStartDrag()) {
                    final float y = event.getY();
                    final float x = event.getX();
                    // diff runs from the DOWN point, or from where the list last reached its top,
                    // because mLastMotionY only changes here when a drag starts or the list is
                    // away from its top.
                    float diff = y - mLastMotionY;
                    AppLog.debug("diff:%f",diff);
                    final float dx = x - mLastMotionX;
                    // mVerticalPriority is never changed in this class, so a move must also be
                    // more vertical than horizontal. Example with a slop of 24: 30 px down and 10
                    // px across starts a drag, while 30 px down and 40 px across does not.
                    final float dy = Math.abs(diff);
                    //滑动距离要超过系统的最小滑动距离才算滑动
                    if (dy > mTouchSlop && (!mVerticalPriority || dy > Math.abs(dx))) {
                        // 下拉状态
                        if (diff >= 1.f && isAtTop()) {
                            // Only the last point moves; mInitialMotionY keeps the DOWN Y, so the
                            // first header offset already includes the slop distance.
                            mLastMotionY = y;
                            mLastMotionX = x;
                            mIsBeingDragged = true;
                        }
                        //header展开时上推
                        else if (diff <= -1.f && mIsAnimatingBack) {
                            // An upward move can start a drag only while the header is held open,
                            // which lets the user push it shut.
                            mLastMotionY = y;
                            mLastMotionX = x;
                            mIsBeingDragged = true;
                        }
                    }
                } else {
                    // Away from the top, both points follow the finger, so a later pull is
                    // measured from where the list reached its top rather than from the original
                    // DOWN.
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                }
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                if (canStartDrag()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    AppLog.debug("mLastMotionY:%f",mLastMotionY);
                    mIsBeingDragged = false;
                }
                break;
            }
        }

        intercept = mIsBeingDragged;
        return intercept;
    }

    /**
     * A missing layout manager counts as not at the top, and one with no laid-out items counts as
     * at the top.
     */
    private boolean isAtTop() {
        final RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) {
            return false;
        } else if (lm.getItemCount() == 0) {
            return true;
        }

        // A GridLayoutManager goes through the same LinearLayoutManager cast.
        if (lm instanceof LinearLayoutManager || lm instanceof GridLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) lm;
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            // A returned position of 0 counts as the top when the list cannot scroll further up.
            if (firstVisibleItemPosition == 0 && !recyclerView.canScrollVertically(-1)) {
                return true;
            } else if (firstVisibleItemPosition == RecyclerView.NO_POSITION && recyclerView.getAdapter().getItemCount() > 0) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
                if (holder != null) {
                    return (holder.itemView.getTop() == 0);
                }
            }
        } else if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) lm;
            // For staggered grids, the top is reached when any span shows item 0 completely.
            int[] lastPositions = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null);
            for (int pos : lastPositions) {
                if (pos == 0) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Drag starts depend only on the list being at its top.
     */
    private boolean canStartDrag() {
        return isAtTop();
    }

    public View getHeaderLayout() {
        return mHeaderLayout;
    }

    /**
     * Removes the current header and attaches the given view in its place via attachHeader.
     */
    public void setHeaderLayout(View mHeaderLayout) {
        // The click listeners from init stay on the old header; a view passed in here has none
        // unless the caller adds them.
        removeView(this.mHeaderLayout);
        this.mHeaderLayout = mHeaderLayout;
        attachHeader();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Replaces the list held by the container, so isAtTop reads the list that is displayed.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        // The new list does not get the settings init gave the first one, such as its overscroll
        // mode, item animator and id.
        contentContainer.removeView(this.recyclerView);
        this.recyclerView = recyclerView;
        contentContainer.addView(recyclerView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    public enum State {

        RESET(0x0),

        PULL_TO_REFRESH(0x01),

        RELEASE_TO_REFRESH(0x02),

        REFRESHING(0x08),

        MANUAL_REFRESHING(0x09),

        OVERSCROLLING(0x10);

        /**
         * Maps an int to a specific state.
         *
         * @param stateInt - int to map a State to
         * @return State that stateInt maps to
         */
        static State mapIntToValue(final int stateInt) {
            for (State value : State.values()) {
                if (stateInt == value.getIntValue()) {
                    return value;
                }
            }
            // If not, return default
            return RESET;
        }

        private int mIntValue;

        State(int intValue) {
            mIntValue = intValue;
        }

        int getIntValue() {
            return mIntValue;
        }

    }

    /**
     * Hides at once with no animation; mIsAnimatingBack, mHeaderVisible and any running animation
     * are left as they are.
     */
    public void hideHeaderImmediately(){
        mHeaderLayout.setVisibility(INVISIBLE);
        scrollTo(0,0);
    }
    /**
     * Changes only visibility; the header stays off-screen until a scroll reveals it.
     */
    public void showHeader(){
        mHeaderLayout.setVisibility(VISIBLE);
    }

    /**
     * Called when an animation reaches its target, or on a frame where it finds itself stopped.
     */
    interface ScrollEndListener{
        void onScrollEnd();
    }
    /**
     * Steps this layout's scroll from start to target on display frames and reposts itself until
     * it lands; one instance serves one animation, and stop cancels its pending frame.
     */
    final class HeaderScrollAnimator implements Runnable {

        private final long mDuration;
        private final Interpolator mInterpolator;
        private final int mStartScroll;
        private final int mTargetScroll;
        private boolean mRunning;
        private long mStartTime;
        private int mCurrentScroll;
        private ScrollEndListener mEndListener;

        public HeaderScrollAnimator(final int fromScroll, final int targetScroll, final long duration, ScrollEndListener endListener) {
            mRunning = true;
            // -1 marks that no frame has run yet; the first run only records the clock and does
            // not move anything.
            mStartTime = -1L;
            mCurrentScroll = -1;
            mStartScroll = fromScroll;
            mTargetScroll = targetScroll;
            mInterpolator = OverScrollRecyclerView.this.scrollInterpolator;
            mDuration = duration;
            mEndListener = endListener;
        }

        @Override
        public void run() {
            /**
             * Only set mStartTime if this is the first time we're starting,
             * else actually calculate the Y delta
             */
            if (mStartTime == -1L) {
                mStartTime = System.currentTimeMillis();
            } else {

                /**
                 * We do all calculations in long to reduce software float
                 * calculations. We use 1000 as it gives us good accuracy and
                 * small rounding errors
                 */
                long normalizedTime = (1000L * (System.currentTimeMillis() - mStartTime)) / mDuration;
                // Elapsed time, scaled to thousandths of the duration, is clamped to 0–1000 so
                // late frames land exactly on the target.
                normalizedTime = Math.max(Math.min(normalizedTime, 1000L), 0L);
                // Either way: a header pulled past its height and held open moves back toward
                // larger values too.
                final int deltaY = Math.round((mTargetScroll - mStartScroll) * mInterpolator.getInterpolation(normalizedTime / 1000f));
                // Example: start -70, target 0, duration 300 ms and 150 ms elapsed give 500; a
                // default decelerate curve maps 0.5 to 0.75, the delta rounds to 53 and the scroll
                // becomes -17.
                mCurrentScroll = mStartScroll + deltaY;
                // Goes through setHeaderScroll, so the half-height clamp and the offset for
                // non-negative values apply to every frame.
                setHeaderScroll(mCurrentScroll);
            }
            //动画结束
            if (!mRunning || mTargetScroll == mCurrentScroll) {
                if(mEndListener != null) {
                    mEndListener.onScrollEnd();
                }
            }
            // If we're not at the target Y, keep going...
            else {
                // postOnAnimation runs the next step on the next display frame.
                ViewCompat.postOnAnimation(OverScrollRecyclerView.this, this);
            }
        }

        /**
         * Removing the pending callback means a stopped animation gets no further frame, so its
         * end listener is not called from a later frame.
         */
        public void stop() {
            mRunning = false;
            removeCallbacks(this);
        }
    }

    /**
     * When false, setHeaderScroll stops forcing the header visible; drags and releaseToRefresh set
     * it, and hideHeader clears it.
     */
    private boolean mHeaderVisible = true;

    /**
     * Switch read by both touch methods.
     */
    private boolean mCanOverScroll = true;

    /**
     * Opens a page built by PageFactory when SessionManager reports a login, and the login screen
     * otherwise; both start from this view's Context.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(SessionManager.getInstance().isLogin()) {
                PageFactory.newFanGroupDetailPage().from(getContext()).setFrom(1).start();

            }else{
                LoginActivity.start(getContext());
            }
        }
    };
}
