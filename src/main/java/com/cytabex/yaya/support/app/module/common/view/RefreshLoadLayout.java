/*
 * Extends the pull-to-refresh layout with its own refreshing and loading flags and a load-more
 * trigger for a bound RecyclerView. A true refreshing value, set directly through setRefreshing,
 * calls the stored refresh listener after resetting the footer status. The delayed path goes
 * through one shared RefreshRunnable posted on a Handler, so only the latest request is pending. A
 * scroll listener added by bindRecyclerView starts a load when the list moves toward its end and
 * the layout is neither busy nor in a failed or no-more status; while loading, the pull gesture
 * stays disabled until loading is cleared. Status codes from LoadStatus are stored here and pushed
 * to, or removed from, the adapter's footer.
 */
package com.cytabex.yaya.support.app.module.common.view;

import android.content.Context;
import android.databinding.Bindable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.core.base.LoadMoreEmptyExpandableAdapter;
import com.jaltato.log.AppLog;

import app.recycler.RecyclerViewUtils;
import app.datetime.ResourceUtils;

/**
 * @类型 public
 * @描述 防止状态的频繁来回切换，刷新状态的设置带有一定的延时
 */

public class RefreshLoadLayout extends SwipeRefreshLayout {

    /**
     * Set by setLoading; blocks new load-more calls and, while true with a listener, keeps the
     * pull gesture disabled.
     */
    private boolean mIsLoading;
    /**
     * This class's own refreshing flag, returned by the isRefreshing override in place of the
     * superclass state.
     */
    private boolean mIsRefreshing;
    private Handler mHandler;
    /**
     * One reused instance; withRefreshing rewrites its pending value, so postRefreshing removes it
     * from the queue before posting it again.
     */
    private RefreshRunnable mRefreshRunnable;
    private LoadMoreListener mLoadListener;
    /**
     * Kept as a plain View; load-more and adapter status work only when it is a RecyclerView.
     */
    private View mRecyclerView;
    /**
     * Starts at STATUS_LOADING, which lets load-more run until a failed or no-more status is set.
     */
    private int mStatus = LoadStatus.STATUS_LOADING;
    /**
     * Whether the status row is shown; while it is, load-more fires when the list is near the
     * bottom instead of only at it.
     */
    private boolean mHasStatus;
    /**
     * Copy of the listener given to the superclass, so triggerRefresh can call it directly.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;

    public RefreshLoadLayout(Context context) {
        super(context);
        init(null);
    }

    public RefreshLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Bound to the looper of the thread that creates the view.
        mHandler = new Handler();
        setColorSchemeResources(R.color.main_color, R.color.main_light_color);
        mRefreshRunnable = new RefreshRunnable(this);
    }

    public void setRefreshingDefault(boolean isRefreshing) {
        //默认延时800ms
        setRefreshingWithDelay(isRefreshing, 800L);
    }

    /**
     * A true argument clears the refreshing flag at once and posts setRefreshing(false) after the
     * delay. A false argument ends loading immediately, which re-enables the pull gesture.
     */
    public void setRefreshingWithDelay(boolean isRefreshing, long delay) {
        if (isRefreshing) {
            postRefreshing(false, delay);
        } else {
            setLoading(false);
        }
    }

    private boolean isBusy() {
        boolean isRefreshing = isRefreshing();
        boolean isLoading = isLoading();
        //正在刷新或者正在加载
        return isRefreshing || isLoading;
    }

    /**
     * Load-more runs only when idle and the status is neither failed nor no-more; after
     * setStatusFailed, scrolling to the end does nothing until another status is set.
     */
    private boolean canLoadMore() {
        boolean isBusy = isBusy();
        boolean isFailedStatus = LoadStatus.isFailed(mStatus);
        boolean isNoMoreStatus = LoadStatus.isNoMoreData(mStatus);
        return !isBusy && !isFailedStatus && !isNoMoreStatus;
    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener l) {
        super.setOnRefreshListener(l);
        mRefreshListener = l;
    }

    /**
     * Does nothing without a listener. Otherwise it hides the footer and stores
     * STATUS_NO_MORE_DATA, which keeps canLoadMore false until setStatusLoading is called, and
     * then runs the listener.
     */
    private void triggerRefresh() {
        if (mRefreshListener != null) {
            setStatusNoMoreData(false);
            mRefreshListener.onRefresh();
        }
    }

    /**
     * Any true value reaches the refresh listener through setRefreshingState before the spinner is
     * updated.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        //设置刷新状态
        setRefreshingState(refreshing);
        super.setRefreshing(refreshing);
    }

    /**
     * The flag changes now but the spinner only after the delay; a second call before then
     * replaces the first.
     */
    private void postRefreshing(boolean refreshing, long delay) {
        mHandler.removeCallbacks(mRefreshRunnable);
        //设置刷新状态
        setRefreshingState(refreshing);
        mHandler.postDelayed(mRefreshRunnable.withRefreshing(refreshing), delay);
    }

    /**
     * Every true value calls triggerRefresh, so setting true twice runs the listener twice.
     */
    private void setRefreshingState(boolean isRefreshing) {
        this.mIsRefreshing = isRefreshing;
        if (mIsRefreshing) {
            //刷新
            triggerRefresh();
        }
    }

    private static class RefreshRunnable implements Runnable {
        private boolean mPendingRefreshing;
        private RefreshLoadLayout mLayout;

        public RefreshRunnable(RefreshLoadLayout layout) {
            mLayout = layout;
        }

        @Override
        public void run() {
            mLayout.setRefreshing(mPendingRefreshing);
        }

        /**
         * Returns itself so the same object can go to postDelayed; the last value set is the one
         * applied when it runs.
         */
        public Runnable withRefreshing(boolean refreshing) {
            this.mPendingRefreshing = refreshing;
            return this;
        }
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean isRefreshing() {
        return mIsRefreshing;
    }

    /**
     * 设置正在加载
     */
    private void setLoading(boolean isLoading) {
        this.mIsLoading = isLoading;
        // A true value without a listener still sets the flag, but leaves the pull gesture enabled
        // and starts nothing.
        if (mIsLoading && mLoadListener != null) {
            //加载时，禁止刷新
            setEnabled(false);
            //加载更多
            mLoadListener.onLoadMore();
        } else {
            //重新允许刷新
            setEnabled(true);
        }
    }

    public void setStatusLoading(boolean addIfNeed) {
        applyStatus(addIfNeed, LoadStatus.STATUS_LOADING);
    }

    /**
     * 灵活设置无更多的状态
     */
    public void setStatusNoMoreData(boolean addIfNeed) {
        applyStatus(addIfNeed, LoadStatus.STATUS_NO_MORE_DATA);
    }

    /**
     * 加载失败
     */
    public void setStatusFailed(boolean addIfNeed) {
        applyStatus(addIfNeed, LoadStatus.STATUS_FAILED);
    }

    /**
     * The status is stored even when no adapter can be reached, so canLoadMore and getLoadStatus
     * still follow it.
     */
    private void applyStatus(boolean addIfNeed, int status) {
        this.mHasStatus = addIfNeed;
        this.mStatus = status;
        //显示状态或者移除状态
        if (mHasStatus) {
            notifyAdapterStatus();
        } else {
            clearAdapterStatus();
        }
    }

    /**
     * Without a suitable adapter this only logs an error; mStatus has already been stored by the
     * caller.
     */
    private void notifyAdapterStatus() {
        LoadMoreEmptyExpandableAdapter baseAdapter = getAdapter();
        if (baseAdapter == null) {
            if (AppLog.isEnabled()) {
                AppLog.error("baseAdapter==null");
            }
            return;
        }
        baseAdapter.setLoadMoreStatus(mStatus);
    }

    private void clearAdapterStatus() {
        LoadMoreEmptyExpandableAdapter baseAdapter = getAdapter();
        if (baseAdapter == null) {
            if (AppLog.isEnabled()) {
                AppLog.error("baseAdapter==null");
            }
            return;
        }
        baseAdapter.removeLoadMore();
    }

    /**
     * Returns null unless the bound view is a RecyclerView whose adapter is a
     * LoadMoreEmptyExpandableAdapter.
     */
    private LoadMoreEmptyExpandableAdapter getAdapter() {
        if (mRecyclerView instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) mRecyclerView).getAdapter();
            if (adapter instanceof LoadMoreEmptyExpandableAdapter) {
                return (LoadMoreEmptyExpandableAdapter) adapter;
            }
        }
        return null;
    }

    /**
     * The status last set through the setStatus methods, one of the LoadStatus codes.
     */
    public int getLoadStatus() {
        return mStatus;
    }

    /**
     * Each call adds another scroll listener without removing earlier ones; a null listener or
     * view adds none.
     */
    public void bindRecyclerView(View recyclerView, LoadMoreListener loadListener) {
        this.mLoadListener = loadListener;
        this.mRecyclerView = recyclerView;
        addLoadMoreScroll();
    }

    private void addLoadMoreScroll() {
        if (mLoadListener != null && mRecyclerView != null) {
            if (mRecyclerView instanceof RecyclerView) {
                ((RecyclerView) mRecyclerView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // dy above 0 means the content moved toward its end; scrolls back toward
                        // the top never load.
                        if (dy > 0 && canLoadMore()) {
                            // While the status row is shown, being near the bottom is enough;
                            // otherwise the list must be at its bottom.
                            if ((mHasStatus && RecyclerViewUtils.isNearBottom(recyclerView, 1))
                                    || RecyclerViewUtils.isAtBottom(recyclerView)) {
                                setLoading(true);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * A screen with pull-to-refresh that can also retry a failed load.
     */
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener, RetryListener {
    }

    public interface LoadMoreListener {

        void onLoadMore();
    }

    public interface RetryListener {
        void onRetry();
    }

    /**
     * The load-more status as a value that can travel to another screen.
     */
    public enum LoadState {
        LOADING, FAILED, NO_MORE_DATA;

        /**
         * Any code other than the LoadStatus ones maps to LOADING.
         */
        public static LoadState from(int status) {
            if (LoadStatus.isFailed(status)) {
                return FAILED;
            } else if (LoadStatus.isNoMoreData(status)) {
                return NO_MORE_DATA;
            }
            return LOADING;
        }
    }

    /**
     * Observable holder of one status code for data binding, plus static helpers for the raw codes
     * this class stores.
     */
    public static class LoadStatus extends android.databinding.BaseObservable {
        public static final int STATUS_LOADING = 0;
        public static final int STATUS_FAILED = 1;
        public static final int STATUS_NO_MORE_DATA = 2;
        private int status;

        public LoadStatus(int status) {
            this.status = status;
        }

        @Bindable
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
            // Observers are notified on every call, even when the value is unchanged.
            notifyPropertyChanged(79);
        }

        public static String getStatusText(int status) {
            if (status == STATUS_LOADING) {
                return ResourceUtils.getString(R.string.pull_up_to_refresh_refreshing_label);
            } else if (status == STATUS_FAILED) {
                return ResourceUtils.getString(R.string.pull_up_failed);
            } else if (status == STATUS_NO_MORE_DATA) {
                return ResourceUtils.getString(R.string.pull_no_more);
            } else {
                return "";
            }
        }

        public static void setLoadingStatus(LoadStatus status) {
            status.setStatus(STATUS_LOADING);
        }

        public static boolean isFailed(int status) {
            return status == STATUS_FAILED;
        }

        public static boolean isNoMoreData(int status) {
            return status == STATUS_NO_MORE_DATA;
        }

        public static void setNoMoreData(LoadStatus status) {
            status.setStatus(STATUS_NO_MORE_DATA);
        }

        public static boolean isLoadingStatus(int status) {
            return status == STATUS_LOADING;
        }

        public static void setFailed(LoadStatus status) {
            status.setStatus(STATUS_FAILED);
        }
    }

}
