/*
 * Pull-to-refresh container whose refreshable view is an inflated layout holding a RecyclerView
 * and a StickyLayout. The base class asks isReadyForPullStart and isReadyForPullEnd whether the
 * list sits at its top or bottom before allowing a pull. Both checks read the RecyclerView's
 * layout manager and handle linear, grid and staggered grid layouts. The end check also allows for
 * footer rows when the adapter is an ExpandableAdapter.
 */
package com.caltetia.yaya.module.community.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.jaltato.recyclerview.expandable.ExpandableAdapter;
import com.jaltato.recyclerview.expandable.StickyLayout;

/**
 * 自定义本地刷新控件
 */
public class PullToRefreshCommRingView extends PullToRefreshBase<View> {
    /**
     * Both views are assigned in createRefreshableView; the getters return these fields.
     */
    private RecyclerView recyclerView;
    private StickyLayout stickyLayout;

    public PullToRefreshCommRingView(Context context) {
        super(context);
    }

    public PullToRefreshCommRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshCommRingView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshCommRingView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    public RecyclerView getRecyclerViewView() {
        return recyclerView;
    }

    public StickyLayout getStickyLayout() {
        return stickyLayout;
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        // Inflated with no parent; the returned root becomes the refreshable view.
        View view = LayoutInflater.from(context).inflate(R.layout.community_ring_view, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        stickyLayout = (StickyLayout) view.findViewById(R.id.stickylayout);
        return view;
    }

    @Override
    protected boolean isReadyForPullStart() {
        boolean headerViewRefresh = true;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // No layout manager means no pull.
        if (layoutManager == null) {
            return false;
        }

        //没有条目时可直接下拉
        if (layoutManager.getItemCount() == 0) {
            return headerViewRefresh;

        } else if (layoutManager instanceof LinearLayoutManager || layoutManager instanceof GridLayoutManager) {
            // GridLayoutManager extends LinearLayoutManager, so this one cast covers both.
            int position = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();

            // The first item is fully visible, so the list is at its top.
            if (position == 0) {
                return headerViewRefresh;
            }

            // No position reported: falls back to item 0, looked up via
            // findViewHolderForAdapterPosition. The pull is allowed only if its top is exactly 0.
            if (position == RecyclerView.NO_POSITION) {
                if (recyclerView.getAdapter().getItemCount() > 0) {
                    RecyclerView.ViewHolder firstVisibleItem = recyclerView.findViewHolderForAdapterPosition(0);
                    if (firstVisibleItem != null) {
                        headerViewRefresh = firstVisibleItem.itemView.getTop() == 0;
                        return headerViewRefresh;
                    }
                }

            } else if (recyclerView.getChildCount() > 0) {
                View firstVisibleChild = recyclerView.getChildAt(0);
                if (firstVisibleChild != null) {
                    headerViewRefresh = firstVisibleChild.getTop() >= recyclerView.getTop();
                    return headerViewRefresh;
                }
            }

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // A staggered layout counts as at its top when any span shows item 0, even if only
            // partly.
            int[] firstPositions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            for (int pos : firstPositions) {
                if (pos == 0) {
                    return headerViewRefresh;
                }
            }

        }
        // Any other layout manager, or an unmatched case, blocks the pull.
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        boolean footerViewRefresh = true;

        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }

        //没有条目时可直接上拉
        if (layoutManager.getItemCount() == 0) {
            return footerViewRefresh;
        }

        RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
        // Footer count comes from an ExpandableAdapter; any other adapter counts as having none.
        int footerViewCount = 0;
        if (null != adapter && adapter instanceof ExpandableAdapter) {
            footerViewCount = ((ExpandableAdapter) adapter).getFooterCount();
        }
        if (layoutManager instanceof LinearLayoutManager || layoutManager instanceof GridLayoutManager) {
            int lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();

            // With 10 items and 2 footers, the pull is allowed when the last fully visible
            // position is 7 (last content row) or 9 (last footer); with no footers, only at 9.
            if (layoutManager.getItemCount() - footerViewCount - 1 == lastVisiblePosition
                    || footerViewCount > 0 && layoutManager.getItemCount() - 1 == lastVisiblePosition) {
                return footerViewRefresh;
            }

            // Fallback when no position is reported: the last item's bottom must equal the
            // RecyclerView height.
            if (RecyclerView.NO_POSITION == lastVisiblePosition) {
                int itemCount = this.recyclerView.getAdapter().getItemCount();
                if (itemCount > 0) {
                    RecyclerView.ViewHolder lastVisibleItem = this.recyclerView.findViewHolderForAdapterPosition(itemCount - 1);
                    if (lastVisibleItem != null) {
                        return lastVisibleItem.itemView.getBottom() == this.recyclerView.getHeight();
                    }
                }
            }

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = manager.findLastVisibleItemPositions(null);
            for (int pos : lastPositions) {
                // Any span whose last visible position is the last content row allows the pull;
                // footer rows are not checked here.
                if (layoutManager.getItemCount() - footerViewCount - 1 == pos) {
                    return true;
                }
            }
        }

        // Every other case blocks the pull.
        return false;
    }
}
