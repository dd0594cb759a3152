package app.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.jaltato.log.AppLog;

/**
 *   RecyclerView 工具类
 */

public class RecyclerViewUtils {
    /**
     * 非 LinearLayoutManager 时返回 -1
     */
    public static int findFirstVisibleItemOffset(RecyclerView recyclerView) {

        // Stays -1 when no LinearLayoutManager is set, including a null one; check before
        // indexing.
        int firstVisibleItemPos = -1;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids pass this check too.
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItemPos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else {
            // Only a log; the -1 is still returned.
            if (AppLog.isEnabled()) {
                AppLog.warn("请知悉:暂时只支持LinearLayoutManager 垂直方向!");
            }
        }

        return firstVisibleItemPos;
    }

    /**
     * 非 LinearLayoutManager 时返回 -1
     */
    public static int findLastVisibleItemOffset(RecyclerView recyclerView) {

        // Same -1 rule as findFirstVisibleItemOffset.
        int lastVisibleItemPos = -1;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else {
            if (AppLog.isEnabled()) {
                AppLog.warn("请知悉:暂时只支持LinearLayoutManager 垂直方向!");
            }
        }

        return lastVisibleItemPos;
    }

    /**
     * Adapter position of the first visible item, -1 when there is none or the layout manager is
     * neither linear nor staggered. A staggered grid answers with its first span.
     */
    public static int getFirstVisiblePosition(RecyclerView recyclerView) {
        return getFirstVisiblePosition(recyclerView, false);
    }

    /**
     * completely: count only an item that is fully on screen.
     */
    public static int getFirstVisiblePosition(RecyclerView recyclerView, boolean completely) {
        int[] positions = getVisiblePositions(recyclerView, completely, true);
        return positions.length > 0 ? positions[0] : -1;
    }

    /**
     * The first (first = true) or last visible adapter positions: one value for a linear or grid
     * list, one per span for a staggered grid, and {-1} for anything else. completely counts
     * only items fully on screen.
     */
    public static int[] getVisiblePositions(RecyclerView recyclerView, boolean completely, boolean first) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            int position;
            if (first) {
                position = completely ? manager.findFirstCompletelyVisibleItemPosition()
                        : manager.findFirstVisibleItemPosition();
            } else {
                position = completely ? manager.findLastCompletelyVisibleItemPosition()
                        : manager.findLastVisibleItemPosition();
            }
            return new int[]{position};
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            if (first) {
                return completely ? manager.findFirstCompletelyVisibleItemPositions(null)
                        : manager.findFirstVisibleItemPositions(null);
            }
            return completely ? manager.findLastCompletelyVisibleItemPositions(null)
                    : manager.findLastVisibleItemPositions(null);
        }
        return new int[]{-1};
    }

    /**
     * True when the last visible item is within count items of the end of the adapter.
     */
    public static boolean isNearBottom(RecyclerView recyclerView, int count) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return false;
        }
        int last = -1;
        for (int position : getVisiblePositions(recyclerView, false, false)) {
            last = Math.max(last, position);
        }
        return last >= 0 && last >= adapter.getItemCount() - 1 - count;
    }

    /**
     * True when the list cannot scroll further down.
     */
    public static boolean isAtBottom(RecyclerView recyclerView) {
        return !recyclerView.canScrollVertically(1);
    }

    public static boolean canScrollDown(RecyclerView recyclerView) {
        return recyclerView.canScrollVertically(1);
    }

    /**
     * True when the list cannot scroll further up.
     */
    public static boolean isScrolledToTop(RecyclerView recyclerView) {
        return !recyclerView.canScrollVertically(-1);
    }

    /**
     * True while the list is being dragged or is still settling.
     */
    public static boolean isScrolling(RecyclerView recyclerView) {
        return recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
    }

    /**
     * How far the content is scrolled down, in pixels; 0 at the top.
     */
    public static int getScrollY(RecyclerView recyclerView) {
        return recyclerView.computeVerticalScrollOffset();
    }
}
