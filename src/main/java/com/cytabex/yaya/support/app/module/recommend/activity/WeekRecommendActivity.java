/*
 * Plays one weekly recommendation on a full-screen page: a background image, a single card, a
 * barrage view fed from a paged request, a share dialog and looping music through the shared
 * MusicPlayer. The recommendation comes from the launching Intent, and PlaySettings remembers
 * which recommendation id is playing across screens. Barrage data is requested without a callback
 * and handled in onEvent once it arrives on the EventBus. Music is resumed from the last reported
 * progress in onResume, paused in onPause, and stopped in onDestroy, where the listener is also
 * cleared.
 */
package com.cytabex.yaya.support.app.module.recommend.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cytabex.util.ScreenUtil;
import com.cytabex.yaya.http.okhttp.HttpEvent;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Barrage;
import com.cytabex.yaya.support.app.model.BarrageResponse;
import com.cytabex.yaya.support.app.model.WeekRecommend;
import com.cytabex.yaya.support.core.base.BaseActivity;
import com.framework.common.utils.Logger;
import com.jaltato.util.xlistener.EventBus;

import manager.MessageManager;

import dialog.ShareDialog;

import settings.PlaySettings;

import card.CardHolder;

import app.image.ImageLoader;
import binding.WeekRecommendBinding;

import audio.MusicPlayer;

import java.util.List;

public class WeekRecommendActivity extends BaseActivity implements View.OnClickListener, EventBus.EventListener,
		ShareDialog.ShareListener, CardHolder.CardListener {
	
	/**
	 * A reply holding a full page or more is taken as a sign that more barrages may exist.
	 */
	public static final int BARRAGE_PAGE_SIZE = 100;
	private ShareDialog shareDialog;
	private WeekRecommend weekRecommend;
	private BarrageResponse barrageResponse;
	private WeekRecommendBinding binding;

	private MessageManager requestManager;

	private boolean playbackEnabled = true;

	/**
	 * Last values reported by onProgress; resumeMusic reads them to choose between a restart and a
	 * seek.
	 */
	private int mProgress = 0;
	private int duration = 0;

	private MusicPlayer.PlayerListener musicPlayerListener = new MusicPlayer.PlayerListener() {
		@Override
		public void onStart() {
			Logger.debug("musicPlay", "onStart");
		}

		@Override
		public void onCompletion() {
			Logger.debug("musicPlay", "onCompletion");
			// Restarting the same URL on completion makes the track loop while this listener is
			// installed.
			MusicPlayer.getInstance().playUrl(weekRecommend.getMp3Url());
		}

		@Override
		public void onError() {
			Logger.debug("musicPlay", "onError");
		}

		@Override
		public void onPause() {
			Logger.debug("musicPlay", "onPause");
		}

		@Override
		public void onStop() {
			Logger.debug("musicPlay", "onStop");
		}

		@Override
		public void onBufferingUpdate(int percent) {
			Logger.debug("musicPlay onBufferingUpdate percent = [%d]", percent);
		}

		@Override
		public void onProgress(int progress, int total) {
			Logger.debug("musicPlay onProgress progress = {%d} ,total = [%d]", progress, total);
			mProgress = progress;
			duration = total;
		}
	};

	/**
	 * The extra key must match the one onCreate reads with getSerializableExtra.
	 */
	public static void start(Context context, WeekRecommend input) {
		Intent intent = new Intent(context, WeekRecommendActivity.class);
		intent.putExtra("weekRecommend", input);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		weekRecommend = (WeekRecommend) getIntent().getSerializableExtra("weekRecommend");
		PlaySettings.getInstance().setAutoPlay(false);
		// Opening a different recommendation switches the remembered id and clears the playing
		// flag; reopening the same one keeps its state. Either way playingId matches this page
		// afterwards, which resumeMusic requires.
		if (weekRecommend.getId() != PlaySettings.getInstance().getPlayingId()) {
			PlaySettings.getInstance().setPlayingId(weekRecommend.getId());
			PlaySettings.getInstance().setPlaying(false);
		}
		binding = DataBindingUtil.setContentView(this, R.layout.activity_week_recommend);
		setupTransparentStatusBar();
		ImageLoader.loadImage(binding.backgroundImage, weekRecommend.getBackground());
		binding.leftButton.setOnClickListener(this);
		binding.rightButton.setOnClickListener(this);
		binding.moreButton.setOnClickListener(this);
		// The shared player reports to this page until onDestroy sets the listener back to null.
		MusicPlayer.getInstance().setListener(musicPlayerListener);
		barrageResponse = new BarrageResponse();
		barrageResponse.setShowBarrage(true);
		binding.barrageView.setWeekRecommendId(weekRecommend.getId());
		requestManager = MessageManager.getInstance();
		EventBus.getInstance().register(this);
		// Asks for the first page from index 0; within this class no later page is requested.
		loadBarrage(0);
		addCardView();
	}

	/**
	 * Lets the layout draw under the status bar: Lollipop and later clear the translucent flag and
	 * draw the system bar background themselves, KitKat uses the translucent flag, and both stop
	 * the first content child from padding for system windows.
	 */
	private void setupTransparentStatusBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
			View mChildView = mContentView.getChildAt(0);
			if (mChildView != null) {
				ViewCompat.setFitsSystemWindows(mChildView, false);
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			ViewGroup mContentView = (ViewGroup) findViewById(android.R.id.content);
			View mChildView = mContentView.getChildAt(0);
			// drop a leftover view that only fills the status bar area
			if (mChildView != null && mChildView.getLayoutParams() != null
					&& mChildView.getLayoutParams().height == ScreenUtil.getStatusBarHeight(this)) {
				mContentView.removeView(mChildView);
			}
			// Child 0 is read again because the removal above may have changed which view sits
			// first.
			if (mContentView.getChildAt(0) != null) {
				ViewCompat.setFitsSystemWindows(mContentView.getChildAt(0), false);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes what onCreate set up: the bus registration, the player listener, the barrage
		// view, the dialog and the playing music.
		EventBus.getInstance().unregister(this);
		MusicPlayer.getInstance().setListener(null);
		binding.barrageView.onDestroy();
		dismissShareDialog();
		MusicPlayer.getInstance().stop();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		binding.barrageView.setPaused(false);
		resumeMusic();
	}

	@Override
	protected void onPause() {
		super.onPause();
		binding.barrageView.setPaused(true);
		// Only pauses; whether playback returns is decided by resumeMusic in onResume.
		if (MusicPlayer.getInstance().isPlaying()) {
			MusicPlayer.getInstance().pause();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		binding.barrageView.onDestroy();
		finish();
	}

	private void loadBarrage(long startIndex) {
		// The trailing null means the result is handled only in onEvent.
		requestManager.getBarrageRequester().requestBarrage(weekRecommend.getId(), startIndex, BARRAGE_PAGE_SIZE, null);
	}

	private void showBarrages(BarrageResponse response) {
		if (response != null) {
			binding.barrageView.setBarrageList(response.getList());
		}
	}

	private void addCardView() {
		if (weekRecommend != null) {
			CardHolder holder = new CardHolder(this, null, this);
			holder.bind(0, weekRecommend);
			binding.cardContainer.addView(holder.rootView);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			onBackPressed();
			break;
		// The right button passes the share fields straight to uploadFile, while the more button
		// opens the share dialog instead.
		case R.id.right_btn:

			uploadFile(weekRecommend.getShareTitle(), weekRecommend.getShareGuide(),
					weekRecommend.getShareUrl(), weekRecommend.getShareImageUrl(), 8, weekRecommend.getId(), null);
			break;
		case R.id.more_btn:
			showShareDialog();
			break;
		}
	}

	@Override
	public void onShareAction(int type, Object data) {
		// Dismissing also drops the dialog reference, so the next showShareDialog builds a new
		// one. Type 2 turns barrages on or off, type 1 with true stops music and with false plays
		// from the start, and any non-Boolean data is ignored.
		dismissShareDialog();
		switch (type) {
			case 2:
				if (data instanceof Boolean) {
					boolean status = ((Boolean) data).booleanValue();
					onBarrageStatusChanged(status);
				}
				break;
			case 1:
				if (data instanceof Boolean) {
					if (((Boolean) data).booleanValue()) {
						MusicPlayer.getInstance().stop();
					} else {
						if (!TextUtils.isEmpty(weekRecommend.getMp3Url())) {
							MusicPlayer.getInstance().playUrl(weekRecommend.getMp3Url());
						}
					}
				}
				break;
		}
	}

	@Override
	public void onBarrageStatusChanged(boolean barrageStatus) {
		Logger.debug("statue = [%s]", "" + barrageStatus);
		binding.barrageView.setBarrageStatus(barrageStatus);
	}

	@Override
	public boolean onEvent(Object message) {
		if (message instanceof HttpEvent.HttpSuccessEvent) {
			if (((HttpEvent.HttpSuccessEvent) message).getTask().getMethod()
					.equals("jz.reinforce.week.recommend.barrage.list")) {
				Barrage.Response response = (Barrage.Response) ((HttpEvent.HttpSuccessEvent) message).getT();
				List<Barrage> barrages = response.getTs();
				// Each reply replaces the list; for example 100 items turn load-more on, 37 turn
				// it off, and an empty or null list turns it off without updating the shown
				// barrages.
				if (barrages != null && !barrages.isEmpty()) {
					barrageResponse.setList(barrages);
					if (barrages.size() >= BARRAGE_PAGE_SIZE) {
						binding.barrageView.setLoadMoreBarrage(true);
					} else {
						binding.barrageView.setLoadMoreBarrage(false);
					}
					showBarrages(barrageResponse);
				} else {
					binding.barrageView.setLoadMoreBarrage(false);
				}
			}
		} else if (message instanceof HttpEvent.ErrorEvent) {
			if (((HttpEvent.ErrorEvent) message).getTask().getMethod()
					.equals("jz.reinforce.week.recommend.barrage.list")) {
				Logger.debug("code = [%d],message = [%s]", ((HttpEvent.ErrorEvent) message).getCode(),
						((HttpEvent.ErrorEvent) message).getMessage());
			}
		}
		return false;
	}

	private void showShareDialog() {
		// Built once and reused until dismissShareDialog clears the reference.
		if (shareDialog == null) {
			shareDialog = new ShareDialog(this, this, weekRecommend.getId());
		}
		if(!shareDialog.isShowing()){
			shareDialog.show();
		}
	}

	private void dismissShareDialog() {
		if (shareDialog != null) {
			if (shareDialog.isShowing()) {
				shareDialog.dismiss();
			}
			shareDialog = null;
		}
	}

	private void resumeMusic() {
		if (TextUtils.isEmpty(weekRecommend.getMp3Url())) {
			return;
		}
		MusicPlayer musicPlayer = MusicPlayer.getInstance();
		PlaySettings settings = PlaySettings.getInstance();
		// Plays only when this recommendation is the remembered one and the user has not paused by
		// hand. With progress 0, or with progress at or past the duration, the track restarts;
		// otherwise progress 45 of 200 becomes play(45000).
		if (weekRecommend.getId() == settings.getPlayingId() && !settings.isManuallyPaused()) {
			if(mProgress <= 0 || mProgress >= duration) {
				musicPlayer.playUrl(weekRecommend.getMp3Url());
			} else {
				musicPlayer.play(mProgress * 1000);
			}
		}
	}
}
