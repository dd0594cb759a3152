/*
 * Turns touch gestures over a video into player actions. Horizontal drags move a seek position;
 * vertical drags change window brightness on the left half of the video rectangle and music-stream
 * volume on the right half; taps go to subclass hooks. onDown resets the per-gesture state and
 * snapshots volume and playback position. onScroll then locks the gesture to the first mode that
 * claims gestureMode. onGestureEnd, which the host must call when the gesture ends, shows the
 * adjustment overlay or seeks to the accumulated position. Subclasses supply the video rectangle,
 * the position and the permission checks.
 */
package com.caltetia.yaya.module.live.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.framework.common.utils.Logger;

public abstract class VideoGestureListener extends
		GestureDetector.SimpleOnGestureListener {
	public static final int LOCATION_NONE = -1;
	public static final int LOCATION_VIDEO_BRIGHTNESS = 0;
	public static final int LOCATION_VIDEO_VOLUME = 1;
	public static final int LOCATION_VIDEO = 2;

	private float downX, downY;
	private boolean scrolledHorizontally, scrolledVertically;
	/**
	 * Each pixel of horizontal scroll moves startPosition by 1000 units. A distanceX of -5 (finger
	 * moving right) adds 5000.
	 */
	private final float seekScale = 1000f;
	private int startPosition;
	/**
	 * Which half of the video the current gesture started in, as found by locateTouch. It is
	 * LOCATION_NONE outside the video or when canHandleEvent refused the touch.
	 */
	private int touchLocation = LOCATION_NONE;

	protected int mMaxVolume;
	private float brightness;
	private int mCurrVolume;
	// -1 until derived from the current stream volume
	private float mClockMarkVolume = -1;

	protected AudioManager mAudioManager;

	protected Activity mActivity;

	/**
	 * The mode the current gesture has committed to. It is set by seekByDelta, adjustBrightness or
	 * adjustVolume and reset in onDown, so one drag cannot switch between seek, brightness and
	 * volume.
	 */
	private int gestureMode = LOCATION_NONE;

	public VideoGestureListener(Activity activity) {
		mActivity = activity;
		mAudioManager = (AudioManager) mActivity
				.getSystemService(Context.AUDIO_SERVICE);
		mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	protected abstract Rect getVideoRect();

	protected abstract int getCurrentPosition2();

	protected abstract boolean canSeek();

	/**
	 * 是否处理 touch
	 */
	protected abstract boolean canHandleEvent();

	protected abstract void showAdjustOverlay();

	protected abstract void handleSingleTap();

	protected abstract void handleDoubleTap();

	@Override
	public boolean onDown(MotionEvent e) {
		downX = e.getX();
		downY = e.getY();
		scrolledHorizontally = false;
		scrolledVertically = false;
		touchLocation = LOCATION_NONE;
		gestureMode = LOCATION_NONE;

		if (canHandleEvent()) {
			mCurrVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			startPosition = getCurrentPosition2();
			touchLocation = locateTouch((int) e.getX(), (int) e.getY());
		} else {
			Logger.e("[vp]can not handle event");
		}

		// Consumes the down event whenever it landed inside the video; otherwise it falls back to
		// SimpleOnGestureListener's default, which is false.
		return LOCATION_NONE != touchLocation || super.onDown(e);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		Logger.log("[vp]onSingleTapConfirmed");

		handleSingleTap();

		return super.onSingleTapConfirmed(e);
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		Logger.log("[vp]onDoubleTap");

		handleDoubleTap();

		return super.onDoubleTap(e);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// These deltas are measured from the down point, while distanceX and distanceY cover only
		// the last scroll step. The step chooses the direction, and the deltas must pass 3 px
		// horizontally or 2 px vertically. Once passed, the scrolled flag keeps that direction
		// open for later events.
		int xDelta = (int) Math.abs(e2.getX() - downX);
		int yDelta = (int) Math.abs(e2.getY() - downY);

		if (Math.abs(distanceX) >= Math.abs(distanceY)) {
			if (xDelta >= 3 || scrolledHorizontally) {
				scrolledHorizontally = true;

				if (canSeek() && (LOCATION_NONE == gestureMode || LOCATION_VIDEO == gestureMode)) {
					// The seek position accumulates across scroll events, starting from the
					// position captured in onDown.
					startPosition = (int) (startPosition - seekScale * distanceX);
					seekByDelta(startPosition);
				}
			}
		} else if (yDelta >= 2 || scrolledVertically) {
			scrolledVertically = true;

			switch (touchLocation) {
				case LOCATION_VIDEO_BRIGHTNESS:
					if (LOCATION_NONE == gestureMode || LOCATION_VIDEO_BRIGHTNESS == gestureMode) {
						// distanceY is positive when the finger moves up, so an upward step of 10
						// px adds 0.1 to brightness.
						adjustBrightness(distanceY / 100);
					}
					break;
				case LOCATION_VIDEO_VOLUME:
					if (LOCATION_NONE == gestureMode || LOCATION_VIDEO_VOLUME == gestureMode) {
						// Raw pixels are added to the volume mark, which runs on a 0 to
						// getVolumeScale() range.
						adjustVolume(distanceY);
					}
					break;
				default:
					break;
			}
		}

		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	/**
	 * Nothing in this class calls this, so the host has to call it when the gesture ends. It is
	 * the only place a drag's seek is applied.
	 */
	public void onGestureEnd() {
		switch (gestureMode) {
			case LOCATION_VIDEO_BRIGHTNESS:
			case LOCATION_VIDEO_VOLUME:
				Logger.log("[vp]LOCATION_VIDEO_BRIGHTNESS, LOCATION_VIDEO_VOLUME");
				showAdjustOverlay();
				break;
			case LOCATION_VIDEO:
				Logger.log("[vp]LOCATION_VIDEO");
				seekToPosition(startPosition);
				break;
			case LOCATION_NONE:
			default:
				break;
		}
	}

	/**
	 * Splits the rectangle at width / 2, and Rect.contains excludes the right edge. For a
	 * rectangle with left 0 and width 1080, x = 539 selects brightness and x = 540 selects volume;
	 * touches outside the rectangle give -1.
	 */
	protected int locateTouch(int x, int y) {
		int location = -1;
		Rect videoRect = getVideoRect();
		if (videoRect.contains(x, y)) {
			if (new Rect(videoRect.left, videoRect.top, videoRect.left
					+ videoRect.width() / 2, videoRect.bottom).contains(x, y)) {
				location = LOCATION_VIDEO_BRIGHTNESS;
			} else if (new Rect(videoRect.left + videoRect.width() / 2,
					videoRect.top, videoRect.right, videoRect.bottom).contains(
					x, y)) {
				location = LOCATION_VIDEO_VOLUME;
			}
		}

		return location;
	}

	/**
	 * These base versions only claim the seek mode. An override that skips super leaves
	 * gestureMode unset, so the drag is not locked to seeking.
	 */
	protected void seekByDelta(int delta) {
		gestureMode = LOCATION_VIDEO;
	}

	protected void seekToPosition(int position) {
		gestureMode = LOCATION_VIDEO;
	}

	protected void adjustBrightness(float percent) {
		try {
			gestureMode = LOCATION_VIDEO_BRIGHTNESS;

			Window window = mActivity.getWindow();

			// A negative screenBrightness means the window follows the system setting. In that
			// case the system value (0 to 255) is converted to the 0 to 1 range, so 128 becomes
			// about 0.50.
			float f = window.getAttributes().screenBrightness;
			if (f < 0)
				f = Settings.System.getInt(mActivity.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
			WindowManager.LayoutParams lpa = window.getAttributes();

			lpa.screenBrightness = f + percent;
			// Clamped to the range 0.1 to 1, so a drag can never black the screen out completely.
			if (lpa.screenBrightness > 1)
				lpa.screenBrightness = 1;
			else if (lpa.screenBrightness < 0.1f)
				lpa.screenBrightness = 0.1f;

			window.setAttributes(lpa);

			brightness = lpa.screenBrightness;

			Logger.d("updateBrightness", "[liveplay]percent=" + percent);
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * The last brightness applied by a drag, or 0 before any brightness drag.
	 */
	public float getBrightness() {
		return brightness;
	}
	
	protected int getVolumeScale() {
		return 300;
	}

	protected void adjustVolume(float percent) {
		try {
			gestureMode = LOCATION_VIDEO_VOLUME;

			int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

			// The mark lives on a 0 to getVolumeScale() scale (300), so small drags build up
			// between whole volume steps. It is re-seeded from the stream volume whenever they disagree.
			if(-1 == mClockMarkVolume
					|| (int)(mMaxVolume * (mClockMarkVolume / (float)getVolumeScale())) != streamVolume)
				mClockMarkVolume = streamVolume * getVolumeScale() / mMaxVolume;
			// Example: with max 15 and stream volume 7, the mark is seeded to 7 * 300 / 15 = 140.
			// A 25 px upward step makes it 165, which gives volume (int)(15 * 165 / 300) = 8.
			mClockMarkVolume += percent;
			if(mClockMarkVolume < 0){
				mClockMarkVolume = 0;
			}else if(mClockMarkVolume > getVolumeScale()){
				mClockMarkVolume = getVolumeScale();
			}
			
			mCurrVolume = (int)(mMaxVolume * (mClockMarkVolume / (float)getVolumeScale()));
			if (mCurrVolume < 0) {
				mCurrVolume = 0;
			} else if (mCurrVolume > mMaxVolume) {
				mCurrVolume = mMaxVolume;
			}

			// Flags 0 sets the volume without showing the system volume UI.
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrVolume,
					0);

			Logger.d("updateBrightness", "[liveplay]mCurrVolume=" + mCurrVolume);
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * This is the mark on the 0 to getVolumeScale() range, not the stream volume. It is -1 until
	 * the first volume drag.
	 */
	public float getVolumeLevel() {
		return mClockMarkVolume;
	}
}
