/*
 * Lays out items like LinearLayoutManager, but smoothScrollToPosition finishes long jumps faster.
 * It times the smooth scroll from a distance capped at one screen length along the scroll axis,
 * while the direction still comes from this layout manager.
 */
package com.caltetia.yaya.module.common.layoutmanager;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.cytabex.util.ScreenUtil;
import com.caltetia.yaya.YaYaApliction;

/**
 * @description 平滑滚动时按屏幕尺寸限制用于计算时长的距离，使长距离滚动更快
 */
public class FastScrollLinearLayoutManager extends LinearLayoutManager {

    public FastScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public FastScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FastScrollLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        LinearSmoothScroller linearSmoothScroller =
            new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected int calculateTimeForScrolling(int dx) {
                    // The cap stays 1920 only if the orientation matches neither constant;
                    // otherwise it is the screen width for horizontal lists and the screen height
                    // for vertical ones.
                    int width = 1920;
                    int orientation = getOrientation();
                    if (orientation == LinearLayoutManager.HORIZONTAL) {
                        width = ScreenUtil.getScreenWidth(YaYaApliction.getInstance());
                    } else if (LinearLayoutManager.VERTICAL == orientation) {
                        width = ScreenUtil.getScreenHeight(YaYaApliction.getInstance());
                    }
                    // Only the duration sees the capped distance. For example, on a 1080 px wide
                    // screen a 5000 px horizontal step is timed as if it were 1080 px, so the
                    // scroll covers it at a higher speed.
                    return super.calculateTimeForScrolling(dx > width ? width : dx);
                }

                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    // Delegates to the outer manager so the scroller knows which way to head
                    // toward a target position that is not laid out yet.
                    return ((LinearLayoutManager) FastScrollLinearLayoutManager.this)
                            .computeScrollVectorForPosition(targetPosition);
                }
            };
        // startSmoothScroll starts moving toward whatever target the scroller holds, so the target
        // is set first.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
