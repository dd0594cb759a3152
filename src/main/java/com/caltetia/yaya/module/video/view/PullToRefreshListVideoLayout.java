/*
 * Pull-to-refresh container whose refreshable content is a ListVideoLayout. That layout holds a
 * full-size RecyclerView and, added after it, a VideoPlayer that starts invisible. When the list's
 * scrolling settles and the pull-end edge is reached, the parent's loadMoreListener is told to
 * load more.
 */
package com.caltetia.yaya.module.video.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.framework.common.utils.Logger;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.caltetia.yaya.common.view.PullToRefreshLayoutContainRecyclerView;
import com.caltetia.yaya.module.common.view.ListVideoLayout;
import com.caltetia.yaya.module.common.view.VideoPlayer;

public class PullToRefreshListVideoLayout extends PullToRefreshLayoutContainRecyclerView<ListVideoLayout> {
    public PullToRefreshListVideoLayout(Context context) {
        super(context);
    }

    public PullToRefreshListVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListVideoLayout(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    @Override
    protected ListVideoLayout createRefreshableView(Context context, AttributeSet attrs) {
        Logger.log("[vp]here");
        ListVideoLayout rootView = new ListVideoLayout(context, attrs);
        RecyclerView view = new RecyclerView(context);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when scrolling settles, not on every scroll frame. Each settle at
                // the end fires onLoadMore again, so the listener must tolerate repeated calls
                // while a load is running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (loadMoreListener != null && isReadyForPullEnd()) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        });
        rootView.addView(view);
        VideoPlayer player = new VideoPlayer(context);
        player.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // INVISIBLE rather than GONE keeps the player measured and laid out at wrap-content height
        // while it is hidden.
        player.setVisibility(INVISIBLE);
        rootView.addView(player);
        return rootView;
    }

}
