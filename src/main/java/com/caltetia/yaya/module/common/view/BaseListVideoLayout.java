package com.caltetia.yaya.module.common.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.framework.common.utils.Logger;

import app.recycler.RecyclerViewUtils;
import app.common.MiscUtil;

/**
 * Base for a layout that floats one video player over a scrolling list and keeps it lined up with
 * a chosen list item while the list scrolls. Subclasses supply the scroll view, the player and how
 * to show, hide and bind it.
 */
abstract public class BaseListVideoLayout<Player, ScrollableView>
        extends FrameLayout
        implements VideoPlayer.ListLayoutListener {

    /* Adapter position of the followed item, -1 when nothing is followed. */
    private int followPosition = -1;
    /**
     * Position of the followed cover view in this layout's coordinates; reset to (0, 0) when
     * following stops.
     */
    private PointF followOffset = new PointF();
    private VideoPlayer.VideoHolderListener holderListener;

    private FollowScrollListener scrollListener = new FollowScrollListener();

    private void initViews(Context context, AttributeSet attrs){
    }

    public BaseListVideoLayout(Context context) {
        super(context);
        initViews(context, null);
    }

    public BaseListVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public BaseListVideoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    protected abstract void showFollowPlayer();

    protected abstract void hideFollowPlayer();

    /**
     * Only a RecyclerView is handled; for any other ScrollableView type the scroll listener is
     * never used and the player does not track scrolling.
     */
    private void registerScrollListener() {
        // Called first so that starting to follow again does not leave an earlier registration
        // behind.
        unregisterScrollListener();

        ScrollableView scroll = getScrollableView();
        if (scroll instanceof RecyclerView) {
            ((RecyclerView) scroll).addOnScrollListener(scrollListener);
        }
    }

    private void unregisterScrollListener() {
        ScrollableView scroll = getScrollableView();
        if (scroll instanceof RecyclerView) {
            ((RecyclerView) scroll).removeOnScrollListener(scrollListener);
        }
    }

    public boolean isFollowing() {
        return -1 != followPosition;
    }

    private class FollowScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int[] firstVisiblePosArr = RecyclerViewUtils.getVisiblePositions(recyclerView, false, true);
            int firstVisiblePos = firstVisiblePosArr[0];
            int[] lastVisiblePosArr = RecyclerViewUtils.getVisiblePositions(recyclerView, false, false);
            int lastVisiblePos = lastVisiblePosArr[0];
            Logger.debug("[vp]mFollowViewAdapterPos=%d,firstVisiblePos=%d, lastVisiblePos=%d",
                    followPosition, firstVisiblePos, lastVisiblePos);

            // Both bounds are inclusive, so the player keeps following while any part of the
            // item's row is among the visible positions. Once the item leaves that range,
            // following stops and the player is hidden.
            if ((firstVisiblePos <= followPosition) && (lastVisiblePos >= followPosition)) {
                // Only the vertical offset tracks scrolling; dx is ignored. E.g. cover at y=200,
                // scrolled by dy=50, gives y=150.
                followOffset.set(followOffset.x, followOffset.y - dy);
                updateFollowPosition();
            } else {
                stopFollowing();
            }
        }
    }

    /**
     * Moves the player view to the current followOffset. Does nothing when the followed holder no
     * longer has a cover view.
     */
    public void updateFollowPosition() {
        if (null == holderListener.getCoverView()) {
            Logger.error("[vp]null == mFollowView");
            return;
        }

        Player videoPlayer = getVideoPlayer();
        if (videoPlayer instanceof View) {
            View playerView = (View) videoPlayer;
            playerView.setX(followOffset.x);
            playerView.setY(followOffset.y);
        }
    }

    protected abstract boolean onFollow(VideoPlayer.VideoHolderListener videoViewHolderListener);

    protected abstract ScrollableView getScrollableView();

    protected abstract Player getVideoPlayer();

    /**
     * Returns false when the listener is null, video play is not allowed, or this position is
     * already followed. holderListener is replaced before onFollow runs, even when onFollow then
     * fails and following stops.
     */
    public boolean follow(@NonNull VideoPlayer.VideoHolderListener videoViewHolderListener) {
        boolean following = false;
        if (videoViewHolderListener == null) {
            Logger.error("[vp]Param videoViewHolderListener is null");
            return following;
        }

        int position = videoViewHolderListener.getListIndex();
        Logger.info("[vp]try to follow video item %d", position);
        if (MiscUtil.isVideoPlayAllowed() && !isFollowingPosition(position)) { // We cannot follow itself, it is wrong.
            holderListener = videoViewHolderListener;
            following = onFollow(videoViewHolderListener);
            if (following) {
                startFollowing();
            } else {
                stopFollowing();
            }
        }
        return following;
    }

    private void startFollowing() {
        Logger.info("[vp]here");
        // First init the state.
        followPosition = holderListener.getListIndex();
        // A new PointF replaces the old one rather than updating it in place.
        followOffset = getViewOffset(holderListener.getCoverView());

        // Then setup listener, show and update position.
        registerScrollListener();
        showFollowPlayer();
        updateFollowPosition();
    }

    public void stopFollowing() {
        Logger.info("[vp]here");
        unregisterScrollListener();
        hideFollowPlayer();

        // -1 makes isFollowing() false and lets the same position be followed again.
        followPosition = -1;
        followOffset.set(0, 0);
    }

    /**
     * Check if now following this position's video. Maybe this videoPlayer's parent holder rebinds another data position,
     * so the follow player should stop if force calls {@link #startFollowing()}.
     *
     * @param rebindedPosition, the newest rebinded holder position.
     * @return true if now is following this position's video data, false if not.
     */
    private boolean isFollowingPosition(int rebindedPosition) {
        boolean ret = (followPosition == rebindedPosition);
        if (ret) {
            // video player is following the same position's video, just ignore this click event.
            Logger.warn("[vp]Following adapter position %d item now, so ignore holder click event.", followPosition);
        }
        return ret;
    }

    @Override
    public BaseListVideoLayout getListVideoLayout() {
        return this;
    }

    /**
     * Sums the x/y of the child and of every ancestor below this layout, giving the child's place
     * in this layout's coordinates. E.g. cover at y=20 inside an item at y=300 inside a list at y=0
     * gives 320. If the chain ends before reaching this layout, the partial sum is returned.
     */
    private PointF getViewOffset(View child) {
        PointF offset = new PointF();

        // get the view's offset base on it's direct parent.
        offset.set(child.getX(), child.getY());

        // Loops the offset base on every parent until the parent is this view.
        while (true) {
            ViewParent viewParent = child.getParent();
            if (viewParent == null) {
                Logger.error("[vp]viewParent should not be null");
                break;
            }
            // Assumes every parent up the chain is a ViewGroup.
            ViewGroup viewGroup = (ViewGroup) viewParent;
            if (this == viewGroup) {
                // view group is this view, so the parent try is done.
                Logger.debug("[vp]get specified child view finished.");
                break;
            }
            offset.set(offset.x + viewGroup.getX(), offset.y + viewGroup.getY());
            child = viewGroup;
        }

        return offset;
    }

}
