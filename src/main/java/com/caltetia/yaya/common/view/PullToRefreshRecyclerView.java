/*
 * A vertical pull-to-refresh widget built directly on a RecyclerView that it creates itself.
 * createRefreshableView builds the list with over-scroll and item animations turned off, and it
 * attaches a scroll listener that calls lastItemVisibleListener when scrolling stops at the
 * bottom. isReadyForPullStart and isReadyForPullEnd read the layout manager to decide whether the
 * list sits at its top or bottom, with footers from a FooterAdapter kept out of the bottom check.
 * Every constructor turns on scrolling during a refresh.
 */
package com.caltetia.yaya.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.framework.common.view.pulltorefresh.OverScrollHelper;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.library.recyclerexpand.FooterAdapter;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {
    // ===========================================================
    // Constructors
    // ===========================================================

    public PullToRefreshRecyclerView(Context context) {
        super(context);

        this.enableScrollWhileRefreshing();
    }

    public PullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);

        this.enableScrollWhileRefreshing();
    }

    public PullToRefreshRecyclerView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);

        this.enableScrollWhileRefreshing();
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.enableScrollWhileRefreshing();
    }

    /**
     * Called from every constructor, so the list can still be scrolled while a refresh is running.
     */
    private void enableScrollWhileRefreshing() {
        this.setScrollingWhileRefreshingEnabled(true);
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        // XML attributes given to this widget are passed on to the inner RecyclerView.
        RecyclerView scrollView = new RecyclerView(context, attrs);

        // No edge glow or over-scroll effect is drawn at either end of the list.
        scrollView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // A null animator makes item inserts, removals and changes appear at once, without
        // animation.
        scrollView.setItemAnimator(null);
        scrollView.setId(R.id.scrollview);

        scrollView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滚动停止且已到底部时通知监听器
                if (newState == 0 && lastItemVisibleListener != null
                        && isReadyForPullEnd()) {
                    lastItemVisibleListener.onLastItemVisible();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        boolean result = false;

        RecyclerView.LayoutManager layoutManager = refreshableView.getLayoutManager();
        if (layoutManager != null) {
            int itemCount = layoutManager.getItemCount();
            if (itemCount == 0) {
                // An empty list counts as being at the top.
                result = true;
            }//LinearLayoutManager、GridLayoutManager 本质是同一个对象
            else if (layoutManager instanceof LinearLayoutManager || layoutManager instanceof GridLayoutManager) {
                // GridLayoutManager extends LinearLayoutManager, so one cast covers both.
                int first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                if (first == 0) {
                    result = true;
                } else if (first == -1) {
                    result = false;
                    if (refreshableView.getAdapter().getItemCount() > 0) {
                        RecyclerView.ViewHolder curHolder = refreshableView.findViewHolderForAdapterPosition(0);
                        if (curHolder != null) {
                            result = (curHolder.itemView.getTop() == 0);
                        }
                    }
                }
            } //StaggeredGridLayoutManager
            else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // Passing null lets the manager allocate one entry per span, and any span showing
                // position 0 counts as the top.
                int[] firstVisibleItems = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions((int[]) null);
                for (int val : firstVisibleItems) {
                    if (val == 0) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        boolean result = false;

        RecyclerView.LayoutManager layoutManager = refreshableView.getLayoutManager();
        if (layoutManager != null) {
            int itemCount = layoutManager.getItemCount();
            //list 为空
            if (itemCount == 0) {
                result = true;
            }
            //count > 0
            else {
                // Footers from a FooterAdapter are subtracted, so the last content row being
                // visible is enough to count as the bottom.
                int footerViewCount = 0;
                RecyclerView.Adapter adapter = refreshableView.getAdapter();
                if (adapter != null) {
                    if (adapter instanceof FooterAdapter) {
                        FooterAdapter footerAdapter = (FooterAdapter) adapter;
                        footerViewCount = footerAdapter.getFootersCount();
                    }
                }

                if (layoutManager instanceof LinearLayoutManager || layoutManager instanceof GridLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    //获取最后一个显示的ItemPosition
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // For example, 30 items with 2 footers give 30 - 2 - 1 = 27, so a last visible
                    // position of 27 returns true.
                    if(linearLayoutManager.getItemCount() - footerViewCount - 1 == lastVisibleItemPosition) {
                        result = true;
                    }
                    else if(footerViewCount > 0 && linearLayoutManager.getItemCount() - 1 == lastVisibleItemPosition) {
                        result = true;
                    }
                    //手动计算最后一个 item 是否到达底部
                    else {
                        itemCount = refreshableView.getAdapter().getItemCount();
                        if (itemCount > 0) {
                            RecyclerView.ViewHolder curHolder = refreshableView.findViewHolderForAdapterPosition(itemCount - 1);
                            if (curHolder != null) {
                                int top = linearLayoutManager.getBottomDecorationHeight(curHolder.itemView);
                                int bottom = curHolder.itemView.getBottom();
                                // top holds the bottom decoration height, so a bottom of 940 with
                                // a 20-pixel decoration matches a list height of 960 and returns
                                // true.
                                result = (refreshableView.getHeight() == (bottom + top));
                            }
                        }
                    }
                }
                //StaggeredGridLayoutManager
                else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager =
                            (StaggeredGridLayoutManager) layoutManager;

                    // Any span whose last visible position is the last content row counts as the
                    // bottom; a visible footer alone is not matched here.
                    int[] lastVisibleItemPositions = staggeredGridLayoutManager.findLastVisibleItemPositions((int[]) null);
                    for (int val : lastVisibleItemPositions) {
                        if ((staggeredGridLayoutManager.getItemCount() - footerViewCount - 1) == val) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    final class InnerRecyclerView extends RecyclerView {
        public InnerRecyclerView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverScrollHelper.overScrollBy(PullToRefreshRecyclerView.this, deltaX, scrollX, deltaY, scrollY, getScrollRange(),
                    isTouchEvent);

            return returnValue;
        }

        private int getScrollRange() {
            int scrollRange = 0;
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                scrollRange = Math.max(0, child.getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
            }
            return scrollRange;
        }
    }
}
