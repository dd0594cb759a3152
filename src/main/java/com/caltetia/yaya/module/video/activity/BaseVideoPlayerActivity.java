/*
 * Hosts a VideoPlayer inside an activity and keeps it in step with the activity lifecycle and
 * screen orientation. An orientation helper is built before the parent onCreate and then drives
 * the system bars: they are hidden in landscape and shown in portrait, both at load time and on
 * configuration changes. Subclasses supply the layout, assign player and video, and return a root
 * view whose touches are routed to the player. player must be set before loadData, onResume,
 * onPause and onDestroy, since each of them dereferences it. In landscape, back presses and
 * full-screen requests schedule an auto-rotate rather than leaving, and cached playback positions
 * are cleared on exit and on destroy.
 */
package com.caltetia.yaya.module.video.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.framework.common.utils.Logger;
import com.caltetia.yaya.common.bean.Video;
import com.caltetia.yaya.module.common.CommonDialogFragmentActivity;
import com.caltetia.yaya.module.common.view.VideoPlayer;

import app.ui.FullScreenHelper;

import app.video.VideoHolder;

public abstract class BaseVideoPlayerActivity extends CommonDialogFragmentActivity implements
        VideoPlayer.ActivityListener, VideoPlayer.VideoHolderListener,VideoHolder {

    protected VideoPlayer player;
    protected Video video;

    protected ImageButton backButton;//返回按钮

    private FullScreenHelper.ScreenOrientationHelper orientationController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so it exists before anything the parent's onCreate may
        // call. loadData and getScreenController both read it.
        orientationController = new FullScreenHelper.ScreenOrientationHelper(this);
        super.onCreate(savedInstanceState);
        orientationController.addUiVisibilityListener();
    }

    @Override
    public void initLayout() {

    }

    @Override
    public void findViews() {

    }

    @Override
    public void loadData() {
        // Touches on the root view go to the player's own touch handler, so getRootView and player
        // must both be non-null here.
        getRootView().setOnTouchListener(player.getVideoViewTouchClick());
        // No configuration change is reported for the orientation the activity starts in, so a
        // landscape start hides the bars here instead of in onConfigurationChanged.
        if (orientationController.isLandscape()) {
            Logger.e("[vp]landscape when init");
            orientationController.hideSystemBars();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.onPause();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public Video getVideo() {
        return this.video;
    }

    @Override
    public void setVideo(Video video) {
    }

    @Override
    public void onFullScreen(VideoPlayer player) {
        orientationController.scheduleAutoRotate();
    }

    @Override
    public Activity getActivity() {
        return this;
    }


    @Override
    public FullScreenHelper.ScreenOrientationHelper getScreenController() {
        return orientationController;
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onExitRequested() {
        VideoPlayer.PositionCache.getInstance().clearPositions();
    }

    @Override
    public View getCoverView() {
        return null;
    }

    @Override
    public int getListIndex() {
        return 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.log("[vp]in");
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                orientationController.hideSystemBars();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                orientationController.showSystemBars();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back only leaves the activity in portrait. In landscape it schedules an auto-rotate, and
        // any other orientation value swallows the press.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                orientationController.scheduleAutoRotate();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                super.onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released and the shared position cache is emptied before the parent
        // teardown runs.
        player.onDestroy();
        VideoPlayer.PositionCache.getInstance().clearPositions();
        super.onDestroy();
    }

    protected abstract View getRootView();
}
