package app.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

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
            firstVisibleItemPos = ((LinearLayoutManager) layoutManager).at_3();
        } else {
            // Only a log; the -1 is still returned.
            if (AppLog.isEnabled()) {
                AppLog.j("请知悉:暂时只支持LinearLayoutManager 垂直方向!");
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
            lastVisibleItemPos = ((LinearLayoutManager) layoutManager).as_3();
        } else {
            if (AppLog.isEnabled()) {
                AppLog.j("请知悉:暂时只支持LinearLayoutManager 垂直方向!");
            }
        }

        return lastVisibleItemPos;
    }
}
