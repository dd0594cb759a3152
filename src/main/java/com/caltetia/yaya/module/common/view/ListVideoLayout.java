/*
 * Concrete video list layout for BaseListVideoLayout, with a RecyclerView as child 0 and a
 * VideoPlayer as child 1 that floats over list items. When an item asks to be followed, the base
 * class calls onFollow and then showFollowPlayer; it calls hideFollowPlayer when following stops.
 * The player gets its activity callback from attachPlayer. The remaining public methods pass
 * playback calls straight to the player and expose the list to a pull-to-refresh container.
 */
package com.caltetia.yaya.module.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.framework.common.utils.Logger;
import com.caltetia.yaya.common.listener.LifecycleListener;
import com.caltetia.yaya.common.view.PullToRefreshLayoutContainRecyclerView;

public class ListVideoLayout
        extends BaseListVideoLayout<VideoPlayer, RecyclerView>
        implements PullToRefreshLayoutContainRecyclerView.RecyclerViewProvider {

    /**
     * Callback handed to the player on each follow; it stays null until attachPlayer runs.
     */
    private VideoPlayer.ActivityListener playerCallback;

    @Override
    protected VideoPlayer getVideoPlayer() {
        // The first is must be ScrollableView, the second is must be VideoPlayer.
        return (VideoPlayer) getChildAt(1);
    }

    @Override
    protected RecyclerView getScrollableView() {
        // The first is must be ScrollableView.
        return (RecyclerView) getChildAt(0);
    }

    /**
     * A false result from the player's init makes the base class stop following, which hides the
     * player again.
     */
    @Override
    protected boolean onFollow(VideoPlayer.VideoHolderListener videoViewHolderListener) {
        // playerCallback is whatever attachPlayer last set, so attachPlayer should run before
        // following starts.
        return getVideoPlayer().init(videoViewHolderListener, playerCallback, this);
    }

    @Override
    protected void showFollowPlayer() {
        Logger.info("[vp]here");
        VideoPlayer videoPlayer = getVideoPlayer();
        videoPlayer.setVisibility(VISIBLE);
        // Should make the player continue.
        videoPlayer.play();
    }

    /**
     * INVISIBLE rather than GONE keeps the player measured in place while it is hidden.
     */
    @Override
    protected void hideFollowPlayer() {
        Logger.info("[vp]here");
        VideoPlayer videoPlayer = getVideoPlayer();
        // Stop the video and hide.
        videoPlayer.stopPlayback();
        videoPlayer.setVisibility(INVISIBLE);
    }

    public ListVideoLayout(Context context) {
        super(context);
    }

    public ListVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListVideoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return getScrollableView();
    }

    /**
     * Returns the player typed as a LifecycleListener, so the caller can forward lifecycle events
     * to it.
     */
    public LifecycleListener attachPlayer(VideoPlayer.ActivityListener videoCallback) {
        playerCallback = videoCallback;
        return getVideoPlayer();
    }

    public void resumePlayback() {
        getVideoPlayer().play();
    }

    public void toggleControls() {
        getVideoPlayer().toggleControls();
    }

    public boolean isPortraitVideo() {
        return getVideoPlayer().isPortrait();
    }

}
