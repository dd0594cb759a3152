/*
 * Full-screen page that hosts a single VideoMainFragment in R.id.container and lets a
 * ScreenOrientationHelper handle system bars and rotation. The helper is created in
 * setContentLayout and given its UI-visibility listener in loadData. Full-screen requests, Back in
 * landscape and orientation changes then drive it. Saved play positions in
 * VideoPlayer.PositionCache are cleared on exit requests and on destroy. The nested Dispatcher
 * passes a channel selection on to every registered listener.
 */
package com.caltetia.yaya.module.video.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.ChannelItem;
import com.caltetia.yaya.module.common.CommonDialogFragmentActivity;
import com.caltetia.yaya.module.common.view.VideoPlayer;
import com.caltetia.yaya.module.video.fragment.VideoMainFragment;

import app.ui.FullScreenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放视频主页面
 */
@Deprecated
public class VideoMainActiviy extends CommonDialogFragmentActivity implements VideoPlayer.ActivityListener {
	/** 频道播放辅助类 */
	private FullScreenHelper.ScreenOrientationHelper presenter;
	/**
	 * Set in initViews and used in onStart, so initViews must have run first.
	 */
	VideoMainFragment mainFragment;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_fragment);
		// loadData, onFullScreen, onBackPressed and onConfigurationChanged all call presenter, so
		// it must be built here before any of them.
		presenter = new FullScreenHelper.ScreenOrientationHelper(getActivity());
	}

	@Override
	public void initViews() {
		// A VideoMainFragment already in the container, as after the activity is recreated, is
		// reused instead of adding a second one on top.
		if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof VideoMainFragment) {
			mainFragment = (VideoMainFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			return;
		}
		addFragment(R.id.container, mainFragment = new VideoMainFragment());
	}

	@Override
	public void loadData() {
		presenter.addUiVisibilityListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The page is all the screen shows, so it loads once its view is made, as the home pager's
		// visible page does.
		mainFragment.setUserVisibleHint(true);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onFullScreen(VideoPlayer videoView) {
		Logger.debug("[vp]here");
		// A full-screen request from the player goes through the helper's scheduled rotation, the
		// same step Back uses in landscape.
		presenter.scheduleAutoRotate();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public FullScreenHelper.ScreenOrientationHelper getScreenController() {
		return presenter;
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
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Bars are shown in portrait and hidden in landscape; any other orientation changes
		// nothing.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			presenter.showSystemBars();
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			presenter.hideSystemBars();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// In landscape, Back schedules a rotation instead of leaving. An orientation that is
		// neither portrait nor landscape makes Back do nothing.
		switch (getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			super.onBackPressed();
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			presenter.scheduleAutoRotate();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The saved play positions are cleared before super.onDestroy. onExitRequested does the
		// same on request.
		VideoPlayer.PositionCache.getInstance().clearPositions();
		super.onDestroy();
	}

	/**
	 * 频道列表.
	 */
	public static interface ChannelListenerProvider {
		OnChannelSelectListener.Dispatcher getChannelListeners();
	}

	public static interface OnChannelSelectListener {
		void onChannelSelected(ChannelItem item);

		static class Dispatcher {
			/**
			 * Listeners are called in the order added. Adding the same one twice calls it twice,
			 * and remove drops only the first match. A listener that adds or removes during
			 * notifyChannelSelected makes the ArrayList iterator throw
			 * ConcurrentModificationException.
			 */
			private List<OnChannelSelectListener> listeners;

			public Dispatcher() {
				listeners = new ArrayList<OnChannelSelectListener>();
			}

			public void addListener(OnChannelSelectListener listener) {
				listeners.add(listener);
			}

			public void removeListener(OnChannelSelectListener listener) {
				listeners.remove(listener);
			}

			public void notifyChannelSelected(ChannelItem item) {
				for (OnChannelSelectListener listener : listeners) {
					listener.onChannelSelected(item);
				}
			}
		}
	}
}
