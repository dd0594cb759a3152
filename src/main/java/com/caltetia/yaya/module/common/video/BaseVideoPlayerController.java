/*
 * Drives a KSYTextureView and its overlay controls: a play button, a seek bar, a buffering
 * spinner, a network/error panel and an ad countdown label. Callers set a path with setVideo;
 * playVideo then posts a message whose handling rewrites the URL on a background executor and
 * hands the result back to the handler's thread for setDataSource and prepareAsync. onPrepared
 * starts playback and two self-reposting handler loops, one refreshing progress and one detecting
 * stalls. Pause, resume and stop branch on a three-state playerStatus, and the host must forward
 * onResume, onPause and onDestroy. Subclasses supply the layout and implement onClick.
 */
package com.caltetia.yaya.module.common.video;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.framework.common.utils.Logger;
import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.Ad;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;

import app.net.HttpDnsManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Description 控制器基类
 */
public abstract class BaseVideoPlayerController extends FrameLayout implements Handler.Callback,
		View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
		IMediaPlayer.OnPreparedListener {

	protected KSYTextureView videoView;
	/**
	 * Built in initViews with this controller as its callback, so every message id used below is
	 * dispatched to handleMessage on the thread that created the view.
	 */
	protected Handler handler;

	// wrapper of player callback
	protected PlayerControllerListener playerControllerListener;

	// current player
	IMediaPlayer mediaPlayer;

	// play controls
	private ImageView playImg;
	private SeekBar progressSb;

	// gesture detector
	private GestureListener gestureListener;

	// player callback
	public interface PlayerControllerListener {
		void onPlaybackCompleted();

		void onDetachedFromWindow();
	}

	private Context mContext;
	private final String TAG = "VideoPlayerController";
	private final String logTag = "VideoPlayerController";

	private final int hideDelay = 3000; // ms
	private final int progressDelay = 1500; // ms

	/**
	 * Written only through setPlayControlsLocked, which stores the negation of its argument;
	 * passing the current value therefore flips it, which is what onVideoSingleTap does.
	 */
	private boolean isControlsLocked = false;
	private final int INVALID_POSITION = -1;
	private int videoDownLocation = -1;

	private AudioManager mAudioManager;
	private PowerManager.WakeLock wakeLock = null;
	private View blackCover;

	/**
	 * Position in ms saved by pauseVideo. resumeVideo and onPrepared seek to it when it is
	 * positive; the seek-complete listener and setVideo set it back to 0.
	 */
	private int lastPosition = 0;
	/**
	 * Pending seek target that onPrepared applies once, and only when no saved lastPosition
	 * exists; INVALID_POSITION means there is none.
	 */
	private int tempNewPosition = INVALID_POSITION;

	protected boolean isPaused = true;
	/**
	 * Records whether the video was playing when the host paused; resumeIfPlayingOnPause resumes
	 * only when it is true.
	 */
	private boolean isPlayingOnPause = false;
	private boolean isSeekPending = true;
	/**
	 * While true, the progress loop leaves the bar alone and the caching check hides the spinner.
	 */
	private boolean isProgressPaused = true;

	private final int cachingDelay = 3000;
	/**
	 * Period in ms of both repeating handler loops, the progress refresh and the caching check.
	 */
	private final int progressInterval = 1000;

	// player status
	private enum PLAYER_STATUS {
		PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED
	};

	/**
	 * IDLE until startPlayback sets PREPARING. It becomes PREPARED in onPrepared or after a
	 * completed seek, and returns to IDLE through resetPlayerStatus on stop, completion or error.
	 */
	private PLAYER_STATUS playerStatus = PLAYER_STATUS.PLAYER_IDLE;

	/**
	 * Serves as the handler message id of the progress-refresh loop, so it must differ from every
	 * EVENT_ id below.
	 */
	protected final int PLAYER_STATUS_PREPARING_FLAG = 1;

	// event id
	private final int EVENT_ERROR = 2;
	private final int EVENT_CACHING_CHECK = 3;
	private final int EVENT_COMPLETE = 4;
	private final int EVENT_PLAY_CHECK = 5;
	private final int EVENT_PLAYER_CALLBACK = 6;

	private String videoPath = "";
	/**
	 * Position sampled at the previous caching check; the same value one interval later is taken
	 * to mean the player is buffering.
	 */
	private long previousVideoPosition = 0;

	/**
	 * Runs the URL rewrite off the handler thread; each startPlayback submits one task.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * Set by onDestroy so that a URL result arriving after release is dropped.
	 */
	private boolean isDestroyed = false;

	/**
	 * Incremented by each startPlayback. A resolved URL is applied only if its captured id still
	 * equals this value, so an older request finishing late cannot replace a newer source.
	 */
	private int playRequestId = 0;

	public BaseVideoPlayerController(Context context, @LayoutRes int layoutId) {
		super(context);
		init(context, layoutId);
	}

	/**
	 * Inflates the subclass layout without attaching it, adds it as a child, then binds views;
	 * initViews depends on the inflated children being in place for findViewById.
	 */
	protected void init(Context context, @LayoutRes int layoutId) {
		this.mContext = context;
		View view = LayoutInflater.from(context).inflate(layoutId, this, false);
		addView(view);

		initViews();
	}

	/**
	 * init ui elements
	 */
	protected void initViews() {
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);

		// blank cover
		blackCover = findViewById(R.id.black_cover);

		// video play
		playImg = (ImageView) findViewById(R.id.play_img);
		playImg.setOnClickListener(this);

		// play bar
		progressSb = (SeekBar) findViewById(R.id.progress_sb);
		progressSb.setOnSeekBarChangeListener(this);

		// caching
		centerCachingLayout = findViewById(R.id.center_caching_layout);

		// handle net error
		netStatusLayout = findViewById(R.id.net_status_layout);
		netTipsTxt = (TextView) findViewById(R.id.net_tips_txt);
		netClickTxt = (TextView) findViewById(R.id.net_click_txt);
		netStatusLayout.setOnClickListener(this);
		netClickTxt.setOnClickListener(this);

		// ad ui
		adPlaytimeTxt = (TextView) findViewById(R.id.ad_playtime_txt);
		findViewById(R.id.ad_detail_txt).setOnClickListener(this);

		// Created before the player listeners are registered, since every player callback below
		// posts to it.
		handler = new Handler(this);

		videoView = (KSYTextureView) findViewById(R.id.vv_video);

		videoView.setBackgroundResource(android.R.color.black);

		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);

		gestureListener = new GestureListener(this);
	}

	public void setPlayControlsLocked(boolean state) {
		isControlsLocked = !state;
	}

	public void setPlayingOnPause(boolean isPlayingOnPause) {
		this.isPlayingOnPause = isPlayingOnPause;
	}

	/**
	 * Removing any pending EVENT_PLAY_CHECK first collapses rapid calls into one, which runs
	 * startPlayback when the handler dispatches it.
	 */
	public void playVideo() {
		Logger.log("[vp][playVideo] in");
		if (handler.hasMessages(EVENT_PLAY_CHECK)) {
			Logger.e("[vp]remove event play");
			handler.removeMessages(EVENT_PLAY_CHECK);
		}
		handler.sendEmptyMessage(EVENT_PLAY_CHECK);
	}

	/**
	 * Only restores the paused look; playback itself resumes through resumeIfPlayingOnPause or
	 * resumeVideo.
	 */
	public void onResume() {
		try {
			Logger.log("[vp]onResume in");
			isPaused = false;
			videoView.setBackgroundResource(android.R.color.black);
			
			Logger.d("[vp] mIsPlayingOnPause = %b", isPlayingOnPause);
			showPausedState();
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	public void onPause() {
		try {
			Logger.d("[vp]in");
			isPaused = true;
			// Stops both repeating loops so nothing refreshes the UI while the host is paused.
			handler.removeMessages(EVENT_CACHING_CHECK);
			handler.removeMessages(PLAYER_STATUS_PREPARING_FLAG);

			// Read before pauseVideo, because after the view is paused isPlaying would report
			// false.
			isPlayingOnPause = videoView.isPlaying();

			Logger.d("[vp] mIsPlayingOnPause = %b", isPlayingOnPause);
			pauseVideo();

			setPlayControlsLocked(false);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	public void onDestroy() {
		try {
			Logger.e("[vp] destroy play controller");
			// Flagged first so that a URL rewrite still running on the executor discards its
			// result instead of touching the released view.
			isDestroyed = true;
			stopVideo();
			// A null token clears every pending message and callback: both loops, EVENT_ messages
			// and any posted data-source runnable.
			handler.removeCallbacksAndMessages(null);
			videoView.release();
		} catch (Throwable e) {
			e.printStackTrace();
			Logger.logException(e);
		}
	}

	public void onVideoDoubleTap() {
		togglePlayPause();
	}

	public void onVideoSingleTap() {
		// Taps are ignored until the player is prepared with a nonzero duration; after that each
		// tap flips isControlsLocked.
		if (isPrepared() && 0 != getVideoDuration()) {
			setPlayControlsLocked(this.isControlsLocked);
		} else {
			Logger.d("[vp]onVideoViewSingleClick,ignore this click!!!");
		}
	}

	protected void togglePlayPause() {
		// With no path from setVideo there is nothing to play, so the toggle does nothing.
		if (StringUtils.isEmpty(videoPath)) {
			return;
		}

		Logger.log("[vp]in");
		if (videoView.isPlaying()) {
			pauseVideo();
		} else {
			Logger.log("[vp]resumeVideo");
			resumeVideo();
		}
	}

	private void showPlayingState() {
		this.playImg.setImageResource(R.drawable.video_info_stop);
		netStatusLayout.setVisibility(View.GONE);
		blackCover.setVisibility(View.GONE);
	}

	public void showPausedState() {
		setCachingLayoutVisible(false);
		playImg.setImageResource(R.drawable.video_info_play);
		blackCover.setVisibility(View.VISIBLE);
	}

	// controller
	private void setCachingLayoutVisible(boolean val) {
		centerCachingLayout.setVisibility(val ? View.VISIBLE : View.GONE);
	}

	/**
	 * 使用ksv播放器启动
	 */
	@Deprecated
	private void setVideoPath(String videoPath) {
		// Resolves and sets the source synchronously on the caller's thread; startPlayback does
		// the same work with the rewrite moved onto the executor.
		if (videoView != null && !StringUtils.isEmpty(videoPath)) {
			try {
				HashMap<String, String> headers = new HashMap<String, String>();
				String url = HttpDnsManager.getInstance().rewriteUrl(videoPath, headers);
				videoView.setDataSource(url, headers);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	/**
	 * 开始播放
	 */
	private void startPlayback() {
		try {
			// Stops and resets any active player so the new data source starts from a clean state.
			stopVideo();

			showPlayingState();
			setCachingLayoutVisible(true);

			Logger.log("[vp]set video path :" + videoPath);
			String path = videoPath;

			videoView.requestFocus();

			// Set to PREPARING before the asynchronous work so the caching check keeps the spinner
			// up while the URL is being resolved.
			playerStatus = PLAYER_STATUS.PLAYER_PREPARING;
			final int requestId = ++playRequestId;
			// resolve the url off the main thread, then hand it to the player on the handler thread
			executor.execute(new Runnable(){

				@Override
				public void run() {
					// With an empty path nothing is posted to the player.
					if (!StringUtils.isEmpty(path)) {
						Map<String, String> headers = new HashMap<String, String>();
						final String resolvedUrl = HttpDnsManager.getInstance().rewriteUrl(path, headers);

						handler.post(new Runnable(){

							@Override
							public void run() {
								// Drops the result if the controller was destroyed or a newer
								// request started meanwhile. For example, request 3 finishing
								// after request 4 began finds playRequestId equal to 4 and
								// returns.
								if (isDestroyed || requestId != playRequestId) {
									return;
								}
								try {
									videoView.setDataSource(resolvedUrl, headers);
									videoView.prepareAsync();
								} catch (IOException e) {
									e.printStackTrace();
									Logger.logException(e);
									// A source that fails to load puts the status back to IDLE,
									// and EVENT_ERROR shows the retry panel.
									resetPlayerStatus();
									videoView.reset();
									handler.sendEmptyMessage(EVENT_ERROR);
								}
							}
						});
					}
				}
			});

			Logger.log("[vp]start to play video");
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * Starts the view and (re)starts both loops. Each message is removed before it is sent, so
	 * repeated starts leave exactly one instance of each loop queued.
	 */
	private void start() {
		if (null != videoView) {
			videoView.start();
		}

		isProgressPaused = false;
		handler.removeMessages(PLAYER_STATUS_PREPARING_FLAG);
		handler.sendEmptyMessage(PLAYER_STATUS_PREPARING_FLAG);

		handler.removeMessages(EVENT_CACHING_CHECK);
		handler.sendEmptyMessage(EVENT_CACHING_CHECK);
	}

	public void pauseVideo() {
		try {
			showPausedState();

			// Only an active player has a position worth saving; on an idle player
			// isPlayingOnPause is cleared so that a later resumeIfPlayingOnPause does nothing.
			if (playerStatus != PLAYER_STATUS.PLAYER_IDLE) {
				lastPosition = (int) videoView.getCurrentPosition();
				Logger.log("[vp]pauseVideo, mLastPos=" + lastPosition);
				videoView.pause();
			} else {
				isPlayingOnPause = false;
			}
			isProgressPaused = true;
			setCachingLayoutVisible(false);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	public void resumeVideo() {
		Logger.i(logTag, "[videoplay]resumeVideo, in");
		try {
			showPlayingState();
			setCachingLayoutVisible(true);
			setPlayControlsLocked(false);

			// An active player seeks to the saved position, if there is one, and starts in place;
			// an idle player goes through playVideo so the source is loaded again.
			if (playerStatus != PLAYER_STATUS.PLAYER_IDLE) {
				if (lastPosition > 0) {
					Logger.i(logTag, "[videoplay]resumeVideo, resume, mLastPos="
							+ lastPosition);
					videoView.seekTo(lastPosition);
				} else {
					videoView
							.setBackgroundResource(android.R.color.transparent);
				}
				start();
			} else {
				Logger.i(logTag, "[videoplay]resumeVideo, play");
				playVideo();
			}
			isProgressPaused = false;
		} catch (Exception e) {
			Logger.e(logTag, "resumeVideo exception:"
					+ (e != null ? e.getMessage() : ""));
		}
	}

	public boolean isPlaying() {
		return videoView != null ? videoView.isPlaying() : false;
	}

	public void resumeIfPlayingOnPause() {
		if (isPlayingOnPause) {
			resumeVideo();
		}
	}

	private void stopVideo() {
		Logger.log("[vp]stopVideo, in");
		try {
			// Only a non-idle player is stopped and reset, so further calls after the first do
			// nothing.
			if (playerStatus != PLAYER_STATUS.PLAYER_IDLE) {
				Logger.log("[vp]stopVideo, do stop");
				videoView.stop();
				videoView.reset();
				resetPlayerStatus();
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	private void showErrorState() {
		netStatusLayout.setVisibility(View.VISIBLE);
		netTipsTxt.setText(getResources().getString(
				R.string.video_play_error));
		netClickTxt
				.setText(getResources().getString(R.string.click_retry));
		// The tag marks the panel as an error; isErrorShown reads it, and showNetError uses it to
		// avoid overwriting the text.
		netTipsTxt.setTag("ERROR");
		playImg.setImageResource(R.drawable.video_info_play);
	}

	/**
	 * 播放完成，回调外部
	 * */
	protected void onPlaybackCompleted() {
		if (null != playerControllerListener) {
			playerControllerListener.onPlaybackCompleted();
		}
	}

	/**
	 * Returns false in every case, so the Handler's own handleMessage also runs after this
	 * callback.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case PLAYER_STATUS_PREPARING_FLAG: {
			// The bar is refreshed only while prepared and not paused, but the message reposts
			// either way, so the loop stays alive until it is removed.
			if (playerStatus == PLAYER_STATUS.PLAYER_PREPARED && !isProgressPaused) {
				// update progress
				long position = getVideoCurrentPosition();
				long duration = getVideoDuration();

				// Clamping keeps the bar and the countdown from going past the end.
				if (position > duration) {
					position = duration;
				}

				progressSb.setMax((int) duration);
				progressSb.setProgress((int) position);

				// Remaining whole seconds for the ad label. For example, duration 30000 and
				// position 12500 give 17500 / 1000 = 17, shown as "17s"; a negative result becomes
				// 0.
				long adPlayTime = (duration - position) / 1000;
				adPlayTime = adPlayTime < 0 ? 0 : adPlayTime;
				adPlaytimeTxt.setText(adPlayTime + "s");
			}

			handler.sendEmptyMessageDelayed(PLAYER_STATUS_PREPARING_FLAG,
					progressInterval);
		}
			break;
		case EVENT_PLAY_CHECK:
			startPlayback();
			break;
		case EVENT_CACHING_CHECK:
			// When paused the spinner is hidden. When prepared it shows only if the position has
			// not moved since the last check; 5000 followed by 5000 one second later counts as
			// stalled. While preparing it always shows.
			if (isProgressPaused) {
				setCachingLayoutVisible(false);
			} else if (playerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
				if (getVideoCurrentPosition() == previousVideoPosition) {
					Logger.i(logTag, "[videoplay]UI_EVENT_CHECK_IS_CACHING,getVideoCurrentPosition() == previousVideoPosition");
					setCachingLayoutVisible(true);
				} else {
					setCachingLayoutVisible(false);
				}
				previousVideoPosition = getVideoCurrentPosition();
			} else if (playerStatus == PLAYER_STATUS.PLAYER_PREPARING) {
				Logger.i(logTag, "[videoplay]UI_EVENT_CHECK_IS_CACHING,mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARING");
				setCachingLayoutVisible(true);
			} else {
				setCachingLayoutVisible(false);
			}
			// Reposts every progressInterval whatever branch was taken, so the check keeps running
			// until removed.
			handler.sendEmptyMessageDelayed(EVENT_CACHING_CHECK,
					progressInterval);
			break;
		case EVENT_COMPLETE:
			onPlaybackCompleted();
			break;
		case EVENT_ERROR:
			showErrorState();
			break;
		case EVENT_PLAYER_CALLBACK: {
			setPlayControlsLocked(false);
			break;
		}
		}

		return false;
	}

	/**
	 * 设置播放时间显示
	 * */
	private void setTimeText(TextView txt, long time) {
		txt.setText(formatTime(time));
	}

	/**
	 * 格式化时间
	 * */
	private String formatTime(long timeS) {
		// Takes seconds, not ms. For example, 3725 gives 1 h, 2 min, 5 s and prints 01:02:05;
		// under an hour, 125 prints 02:05.
		long hours = timeS / 3600;
		long minutes = timeS % 3600 / 60;
		long seconds = timeS % 60;

		return 0 != hours ? String.format("%02d:%02d:%02d", hours, minutes, seconds)
				: String.format("%02d:%02d", minutes, seconds);
	}

	// ////////////////////////////////////////////////////////////////
	// interface for outside use
	public void setPlayerControllerListener(PlayerControllerListener listener) {
		this.playerControllerListener = listener;
	}

	// //////////////////////////////////////////////////////////
	// interface callback

	// net error view
	private View netStatusLayout;
	private TextView netTipsTxt;
	private TextView netClickTxt;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops the progress loop so it cannot move the thumb while the user drags.
		handler.removeMessages(PLAYER_STATUS_PREPARING_FLAG);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Progress is in ms, because the loop sets the bar's max to the duration in ms.
		int iniPosition = seekBar.getProgress();
		// The spinner appears only when the seek target differs from the current position.
		if (iniPosition != videoView.getCurrentPosition()) {
			setCachingLayoutVisible(true);
		}
		videoView.seekTo(iniPosition);

		// Restarts the progress loop that onStartTrackingTouch stopped.
		handler.sendEmptyMessage(PLAYER_STATUS_PREPARING_FLAG);
	}

	// //////////////////////////////////////////////////////////
	// listener callback
	@Override
	public void onPrepared(IMediaPlayer mp) {
		Logger.i(logTag, "[videoplay]onPrepared");
		setCachingLayoutVisible(false);
		// The seek-complete listener finishes a resume seek: it clears lastPosition so a later
		// prepare does not seek again, clears the background and marks the player prepared.
		if (mp != null) {
			mediaPlayer = mp;
			mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(IMediaPlayer mp) {
					Logger.i(logTag, "[videoplay]onPrepared,onSeekComplete");
					videoView.setBackgroundResource(android.R.color.transparent);
					lastPosition = 0;
					playerStatus = PLAYER_STATUS.PLAYER_PREPARED;
				}
			});
		}

		videoView.setBackgroundResource(android.R.color.transparent);
		playerStatus = PLAYER_STATUS.PLAYER_PREPARED;
		isProgressPaused = false;
		// start runs before the seek below, so any restore seek happens on a started player.
		start();

		// A saved pause position wins over tempNewPosition, which is consumed at most once.
		if (lastPosition > 0) {
			Logger.log("[vp]lastpos,seek to " + lastPosition);
			videoView.seekTo(lastPosition);
		} else if (tempNewPosition != INVALID_POSITION) { // scrolling to
			// change play
			// position
			Logger.log("[vp]mTempNewPos,seek to " + tempNewPosition);
			videoView.seekTo(tempNewPosition);
			tempNewPosition = INVALID_POSITION;
		}
	}

	@Override
	public void onCompletion(IMediaPlayer mp) {
		Logger.i(logTag, "[videoplay]MediaPlayer,onCompletion");
		// The status is reset first, then the display is detached and the player reset;
		// EVENT_COMPLETE delivers onPlaybackCompleted to the listener through the handler.
		resetPlayerStatus();
		if (mp != null) {
			mp.setDisplay(null);
			mp.reset();
		}
		handler.sendEmptyMessage(EVENT_COMPLETE);
	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		Logger.i(logTag, "[videoplay]onError");
		resetPlayerStatus();
		if (mp != null) {
			mp.reset();
		}

		// The retry panel is shown through the handler rather than directly inside the player
		// callback.
		handler.sendEmptyMessage(EVENT_ERROR);

		return true;
	}

	private void resetPlayerStatus() {
		Logger.log("[vp]resetStatus, in");
		playerStatus = PLAYER_STATUS.PLAYER_IDLE;
		setCachingLayoutVisible(false);
		setPlayControlsLocked(false);
	}

	/**
	 * Splits the video's hit rect, which is in its parent's coordinates, at half its width.
	 * Rect.contains excludes the right and bottom edges, so with left 0 and width 100, x 49 gives
	 * SIDE_LEFT, x 50 gives SIDE_RIGHT, and any point outside gives SIDE_NONE. SIDE_CENTER is not
	 * returned here.
	 */
	public int getTouchedSide(int x, int y) {
		int side = SIDE_NONE;
		Rect rect = new Rect();
		videoView.getHitRect(rect);
		if (rect.contains(x, y)) {
			int width = rect.width();
			Rect rectLeft = new Rect(rect.left, rect.top, rect.left + width
					/ 2, rect.bottom);
			if (rectLeft.contains(x, y)) {
				side = SIDE_LEFT;
			} else {
				Rect rectRight = new Rect(rect.left + width / 2, rect.top,
						rect.right, rect.bottom);
				if (rectRight.contains(x, y)) {
					side = SIDE_RIGHT;
				}
			}
		}

		return side;
	}

	private boolean isPrepared() {
		return playerStatus == PLAYER_STATUS.PLAYER_PREPARED;
	}

	private boolean isPlayerActive() {
		return playerStatus != PLAYER_STATUS.PLAYER_IDLE;
	}

	/**
	 * The position is truncated to int, and any exception from the view yields 0 instead of
	 * propagating.
	 */
	private long getVideoCurrentPosition() {
		int position = 0;
		try {
			position = (int) videoView.getCurrentPosition();
		} catch (Exception e) {
			Logger.e(logTag,
					"[videoplay]exception:getVideoCurrentPosition");
		}
		return position;
	}

	// gesture related
	public static final int SIDE_NONE = -1;
	public static final int SIDE_LEFT = 0;
	public static final int SIDE_RIGHT = 1;
	public static final int SIDE_CENTER = 2;

	// caching
	private View centerCachingLayout;

	private long adStartTime;
	private Ad videoAd;
	// ad ui
	private TextView adPlaytimeTxt;
	private boolean isVideoAdShown;
	private boolean hasVideoAdUrl;

	/**
	 * Same pattern as getVideoCurrentPosition: truncated to int, and 0 on any exception.
	 */
	private long getVideoDuration() {
		int duration = 0;
		try {
			duration = (int) videoView.getDuration();
		} catch (Exception e) {
			Logger.e(logTag,
					"[videoplay]exception:getVideoDuration");
		}
		return duration;
	}

	public int getmVideoDownLocation() {
		return videoDownLocation;
	}

	public GestureListener getmMyGestureListener() {
		return gestureListener;
	}

	/**
	 * handle gesture
	 */
	private static class GestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Touch-down state (coordinates, player position and touched half), overwritten on each
		 * onDown.
		 */
		private float downX, downY;
		private long downPosition;
		private boolean isDragging;
		private boolean isSeeking;
		private final float swipeDistance = 800;
		private int touchedSide = SIDE_NONE;
		private BaseVideoPlayerController controller;

		public GestureListener(BaseVideoPlayerController controller) {
			this.controller = controller;
		}

		/**
		 * Claims the gesture by returning true only when the player is active and the touch lands
		 * inside the video; otherwise it falls back to the default onDown, which returns false.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			downX = e.getX();
			downY = e.getY();
			isDragging = false;
			isSeeking = false;

			if (controller.isPlayerActive()) {
				downPosition = controller.getVideoCurrentPosition();
				touchedSide = controller.getTouchedSide((int) e.getX(), (int) e.getY());
			} else {
				touchedSide = SIDE_NONE;
			}

			if (SIDE_NONE == touchedSide) {
				return super.onDown(e);
			}
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// A double tap toggles play/pause.
			controller.onVideoDoubleTap();
			return super.onDoubleTap(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// GestureDetector confirms a single tap only after the double-tap timeout passes, so
			// the first tap of a double tap never reaches onVideoSingleTap.
			controller.onVideoSingleTap();
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx,
				float dy) {
			return super.onScroll(e1, e2, dx, dy);
		}
	}

	// ad
	public void setVideo(String videoPath, String title, long adStartTime,
			Ad videoAd) {
		// Clears lastPosition so the new video starts from 0. hasVideoAdUrl becomes true only for
		// a non-null ad with a non-empty videoUrl.
		this.videoPath = videoPath;
		this.lastPosition = 0;
		this.adStartTime = adStartTime;
		this.videoAd = videoAd;
		if (videoAd != null
				&& !TextUtils.isEmpty(videoAd.videoUrl)) {
			hasVideoAdUrl = true;
		} else {
			hasVideoAdUrl = false;
		}

		showPlayingState();
		setPlayControlsLocked(false);
	}

	public Ad getVideoAd() {
		return videoAd;
	}

	public boolean hasVideoAd() {
		return hasVideoAdUrl;
	}

	/**
	 * 判断当前是否隐藏网络状态
	 */
	public boolean isNetStatusHidden() {
		return netStatusLayout.getVisibility() != View.VISIBLE;
	}

	/**
	 * Returns early while the ERROR panel is visible; the tag alone is not enough, since a hidden
	 * panel can still carry it.
	 */
	public void showNetError(boolean isNetError, boolean isNetConnected) {
		// NOTE: don't show unwifi state if error is showing
		if (isErrorShown() && netStatusLayout.getVisibility() == View.VISIBLE) {
			return;
		}

		// isNetConnected picks the text. Connected but flagged means a non-Wi-Fi warning with a
		// continue option; disconnected means a settings hint with a retry option.
		netStatusLayout.setVisibility(isNetError ? View.VISIBLE : View.GONE);
		netTipsTxt.setTag("NET");

		netTipsTxt
				.setText(getResources().getString(
						isNetConnected
						? R.string.video_unwifi_state
						: R.string.net_unconnected_please_check_settings));
		netClickTxt.setText(getResources().getString(
				isNetConnected ? R.string.continue_to_play : R.string.click_retry));
	}

	public boolean isErrorShown() {
		Object tags = netTipsTxt.getTag();
		return tags != null && "ERROR".equals(tags.toString());
	}

}
