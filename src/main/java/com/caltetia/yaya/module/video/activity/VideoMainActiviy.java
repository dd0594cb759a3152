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

import channel.ChannelPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放视频主页面
 */
@Deprecated
public class VideoMainActiviy extends CommonDialogFragmentActivity implements VideoPlayer.PlayerListener {
	/** 频道播放辅助类 */
	private ChannelPresenter.ViewHelper presenter;
	VideoMainFragment mainFragment;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_fragment);
		presenter = new ChannelPresenter.ViewHelper(getActivity());
	}

	@Override
	public void initViews() {
		addFragment(R.id.container, mainFragment = new VideoMainFragment());
	}

	@Override
	public void loadData() {
		presenter.initPresenter();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onPlayerReady(VideoPlayer videoView) {
		Logger.debug("[vp]here");
		presenter.handleBack();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public ChannelPresenter.ViewHelper getPresenter() {
		return presenter;
	}

	@Override
	public void onBackPress() {
		onBackPressed();
	}

	@Override
	public void releasePlayer() {
		VideoPlayer.PlayerManager.getInstance().release();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			presenter.enterPortrait();
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			presenter.enterLandscape();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// In portrait, back leaves the page. In landscape the presenter handles it instead, and
		// other orientation values ignore the press.
		switch (getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			super.onBackPressed();
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			presenter.handleBack();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The shared player singleton is released before super.onDestroy. releasePlayer does the
		// same on request.
		VideoPlayer.PlayerManager.getInstance().release();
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
			 * Listeners are notified in insertion order. A listener added twice is called twice,
			 * and remove drops only one copy.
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
				// Adding or removing a listener from inside onChannelSelected changes the list
				// mid-iteration and throws ConcurrentModificationException.
				for (OnChannelSelectListener listener : listeners) {
					listener.onChannelSelected(item);
				}
			}
		}
	}
}
