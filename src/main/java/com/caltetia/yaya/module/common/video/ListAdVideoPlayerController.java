/*
 * Wires the list-ad layout's clicks to the base controller and keeps a still frame over the video
 * across host pauses. onPause takes a screenshot while the video is still playing, then lets the
 * base class pause it. onResume shows the paused state with that screenshot on top; a new capture
 * or detaching from the window recycles the old bitmap. The play button starts playback only on
 * Wi-Fi, and that check also updates the network panel.
 */
package com.caltetia.yaya.module.common.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.framework.common.utils.Logger;
import com.framework.common.utils.NetworkUtils;
import com.cytabex.yaya.support.R;

import app.common.MiscUtil;

/**
 * @Descripiton 列表广告视频播放控制器
 * 
 */
public class ListAdVideoPlayerController extends BaseVideoPlayerController {
	private Bitmap currentBitmap;
	private ImageView currPositionImg;

	public ListAdVideoPlayerController(Context context) {
		super(context, R.layout.view_video_player_forlist_ad_controller);

		currPositionImg = (ImageView) findViewById(R.id.curr_position_img);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_img:
			// A playing video pauses regardless of network; a stopped one plays only if
			// isNetUnavailable reports false, and that call shows the panel otherwise.
			if (MiscUtil.canClick()) {
				if (isPlaying()) {
					togglePlayPause();
				} else if (!isNetUnavailable()) {
					togglePlayPause();
				}
				currPositionImg.setVisibility(View.INVISIBLE);
			}

			break;
		case R.id.net_status_layout:
			// NOTE: also trigger click
		case R.id.net_click_txt:
			// The panel and its button both resume directly, without the Wi-Fi check.
			if (MiscUtil.canClick()) {
				currPositionImg.setVisibility(View.INVISIBLE);
				resumeVideo();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onResume() {
		super.onResume();
		showPausedState();
		showCurrentBitmap();
	}

	@Override
	public void onPause() {
		if (isPlaying()) {
			// The old bitmap is recycled first, and the capture must come before super.onPause,
			// which pauses the view.
			releaseCurrentBitmap();
			currentBitmap = videoView.getScreenShot();
			Logger.log("[vp]mCurrPositionBitmap = null, %b", currentBitmap == null);
		}
		super.onPause();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		releaseCurrentBitmap();

		if (playerControllerListener != null) {
			playerControllerListener.onDetachedFromWindow();
		}
	}

	// bitmap controller
	private void showCurrentBitmap() {
		if (currentBitmap != null && !currentBitmap.isRecycled()) {
			Logger.log("[vp]set current bitmap");
			currPositionImg.setVisibility(View.VISIBLE);
			currPositionImg.setImageBitmap(currentBitmap);
		}
	}

	private void releaseCurrentBitmap() {
		if (currentBitmap != null && !currentBitmap.isRecycled()) {
			Logger.log("[vp]release current bitmap");
			// The view drops the bitmap before it is recycled, so it never draws a recycled
			// bitmap.
			currPositionImg.setImageBitmap(null);
			currentBitmap.recycle();
		}
	}

	/**
	 * 判断网络是否可用（非wifi也视为不可用）
	 * 
	 * @return true,不可用;false,可用
	 */
	public boolean isNetUnavailable() {
		// A connection that is not Wi-Fi also counts as unavailable.
		boolean isNetError = true;
		boolean isNetConnected = NetworkUtils.getInstance().isNetworkConnected();
		if (isNetConnected && NetworkUtils.getInstance().isWifi()) {
			isNetError = false;
		}

		showNetError(isNetError, isNetConnected);

		// Leaving Wi-Fi while playing pauses the video as a side effect of the check.
		if (isNetError && isPlaying()) {
			pauseVideo();
		}

		return isNetError;
	}
}
