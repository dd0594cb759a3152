/*
 * Runs a video player view on a KSYTextureView: it inflates a control overlay, starts, pauses,
 * resumes and stops playback, can play an ad clip before the main video, and turns swipes into
 * seeking, screen brightness and music-stream volume. Playback starts through requestPlay, which
 * queues MSG_PLAY. startVideo then resolves the URL on a worker pool, sets the data source and
 * prepares asynchronously, and onPrepared starts and seeks. The playerStatus field gates most
 * actions. While the host is resumed, two self-repeating handler messages refresh the progress bar
 * and the buffering spinner. The host forwards onResume, onPause and onDestroy and sets the
 * activity before layout or brightness changes.
 */
package com.caltetia.yaya.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.framework.common.utils.Logger;
import com.framework.common.utils.NetworkUtils;
import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.bean.Video;
import com.caltetia.yaya.module.common.view.VideoPlayer;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;

import app.common.MiscUtil;
import app.net.HttpDnsManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 视频播放控制器。使用GestureDetector手势监听器控制亮度、音量和播放进度。
 */
@Deprecated
public class VideoPlayerController extends FrameLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnPreparedListener {
    /**
     * Context from the constructor, used for system services, dp conversion and resources.
     */
    private Context mContext;

    private final String TAG = "VideoPlayerController";

    private final String logTag = "VideoPlayerController";

    private final int CONTROLS_HIDE_DELAY = 3000; // 控制条隐藏延迟时间

    private final int DURATION_HIDE_DELAY = 1500; // 时间隐藏延迟时间

    private boolean controlsHidden = false; // 控制条是否隐藏

    private final int INVALID_POSITION = -1; // 无效的视频播放位置

    private int videoDownLocation = INVALID_POSITION; // 手指按下位置,包括左,右和视频区域

    /**
     * Touch-area codes. getTouchLocation returns NONE, BRIGHTNESS for the left half of the video
     * or VOLUME for the right half. VIDEO is set only once a horizontal swipe starts seeking.
     * videoDownLocation holds whichever area the current gesture has claimed until the finger
     * lifts.
     */
    public final static int LOCATION_NONE = -1;

    public final static int LOCATION_BRIGHTNESS = 0;

    public final static int LOCATION_VOLUME = 1;

    public final static int LOCATION_VIDEO = 2;

    private float volumeProgress = -1.0F; // 音量调整进度,-1表示尚未初始化

    /**
     * Created lazily in onResume and released in onPause; it keeps the screen bright while the
     * host is in the foreground.
     */
    private PowerManager.WakeLock wakeLock = null;

    private PlayerHandler eventHandler;

    /**
     * Started in initView and quit in onDestroy.
     */
    private HandlerThread mHandlerThread;

    /**
     * Millisecond position to seek to once the next prepare finishes. It is set from the position
     * cache in playVideo or captured on a pause, and reset to 0 by loadVideo and by every
     * completed seek.
     */
    private int lastPosition = 0;

    /**
     * Screenshot taken at pause and shown over the video; recycled before replacement and in
     * onDestroy.
     */
    private Bitmap lastFrameBitmap;

    /**
     * Seek target in ms chosen by a horizontal swipe, clamped to the duration; INVALID_POSITION
     * when no swipe seek is pending.
     */
    private int tempNewPosition = INVALID_POSITION;

    /**
     * True while the host is paused. It starts true, so showPlayState does nothing before the
     * first onResume.
     */
    private boolean isPaused = true;

    /**
     * Whether onResume should resume playback: set by onPause from the live playing state or by
     * setAutoPlay.
     */
    private boolean playingOnPause = false;

    private boolean autoPlay = true;

    /**
     * True after pauseVideo until the next play or resume; it stops the progress loop from drawing
     * and makes the caching check hide the spinner.
     */
    private boolean hasPausedVideo = false;

    private final int PROGRESS_UPDATE_DELAY = 3000;

    private final int CACHING_CHECK_INTERVAL = 1000;

    /**
     * Gates seeking, volume swipes, pausing and progress drawing; transitions are listed on the
     * enum.
     */
    private PLAYER_STATUS playerStatus = PLAYER_STATUS.PLAYER_IDLE;

    /**
     * What-codes for eventHandler: progress refresh every 500 ms, error overlay, start playback,
     * hide controls, and caching check every second.
     */
    private final int MSG_UPDATE_PROGRESS = 1;

    private final int MSG_ERROR = 2;

    private final int MSG_PLAY = 5;

    private final int MSG_HIDE_CONTROLS = 6;

    private final int MSG_CHECK_IS_CACHING = 7;

    /**
     * True when the loaded ad has a URL of its own; cleared by onAdCompleted before the main video
     * is queued.
     */
    private boolean isPlayingAd;

    /**
     * Set when toggleMute silences the stream, so onAdCompleted knows to restore the volume
     * afterwards.
     */
    private boolean soundMuted;

    /**
     * Ad passed to loadVideo; startVideo reads its videoUrl while isPlayingAd is true.
     */
    private Ad currentAd;

    private View headerLayout, footerLayout;

    private TextView nameText, playTimeText, totalTimeText;

    private ImageButton leftButton;
    private TextView durationByUserText;
    private TextView netTipsText;

    private View replayLayout;
    private KSYTextureView videoView;
    private ImageView lastFrameImage;
    private View coverView;
    private View blackView;
    private ImageView playImage, fullscreenImage;
    private ImageView bigPlayImage;
    private View cachingLayout;
    private AudioManager mAudioManager;

    private View volumeBrightnessLayout;
    private ProgressBar volumeBrightnessBar;
    private View netStatusLayout;
    private TextView netClickText;
    private PlayerControllerListener playerControllerListener;

    private View adHeaderLayout;
    private View adFooterLayout;
    private ImageButton adMuteButton;
    private ImageButton adPlayButton;
    private TextView adPlayTimeText;
    private ImageButton adFullscreenButton;

    private String videoUrl = "";

    /**
     * Player handed to onPrepared. It stays null until the first prepare, and updateVolume does
     * nothing until then.
     */
    IMediaPlayer mediaPlayer;
    private long videoId;
    private Activity mActivity;
    private ImageView shareImage;
    private ImageView favoriteImage;
    /**
     * Changes how the controls hide, which fullscreen layout is used and whether the big play
     * button shows.
     */
    private boolean isFullScreen = false;
    private SeekBar progressBar;

    /**
     * 视频控制器构造函数
     * 
     * @param context
     *            Java层所需Context，必须有
     */
    public VideoPlayerController(Context context) {
        super(context);
        // Both constructors end in initView, so every child view and the handler exist before any
        // other method runs.
        initView(context);
    }

    /**
     * xml布局使用的构造函数
     * 
     * @param context
     *            Java层所需Context，必须有
     * @param attrs
     *            xml布局参数
     */
    public VideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Looks up each child view, wires click and seek listeners to this controller, configures the
     * texture view and its player callbacks, and schedules the first control hide. The
     * findViewById results are used without null checks, so the inflated layout must contain all
     * these ids.
     */
    private void initView(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        addView(LayoutInflater.from(context).inflate(R.layout.view_video_player_controller, this, false));
        headerLayout = findViewById(R.id.header_layout);

        leftButton = (ImageButton) findViewById(R.id.left_img);
        leftButton.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.name_txt);

        favoriteImage = (ImageView) findViewById(R.id.favorite_img);
        favoriteImage.setOnClickListener(this);
        
        shareImage = (ImageView) findViewById(R.id.share_img);
        shareImage.setOnClickListener(this);

        footerLayout = findViewById(R.id.footer_layout);
        playImage = (ImageView) findViewById(R.id.play_img);
        playImage.setOnClickListener(this);
        playTimeText = (TextView) findViewById(R.id.playtime_txt);
        progressBar = (SeekBar) findViewById(R.id.progress_sb);
        progressBar.setOnSeekBarChangeListener(this);
        totalTimeText = (TextView) findViewById(R.id.totalplaytime_txt);
        fullscreenImage = (ImageView) findViewById(R.id.fullscreen_img);
        fullscreenImage.setOnClickListener(this);

        // The fullscreen icon matches the orientation at inflation time; adjustControlSizes
        // updates it after rotation.
        int orientation = getResources().getConfiguration().orientation;
        fullscreenImage
                .setImageResource(orientation == Configuration.ORIENTATION_PORTRAIT ? R.drawable.player_portrait
                        : R.drawable.player_landscape);
        bigPlayImage = (ImageView) findViewById(R.id.big_play_center_img);
        bigPlayImage.setOnClickListener(this);
        cachingLayout = findViewById(R.id.center_caching_layout);

        replayLayout = findViewById(R.id.replay_layout);
        replayLayout.setOnClickListener(this);
        coverView = findViewById(R.id.cover_view);
        lastFrameImage = (ImageView) findViewById(R.id.last_frame_img);
        blackView = findViewById(R.id.black_view);

        durationByUserText = (TextView) findViewById(R.id.duration_by_user_txt);
        volumeBrightnessLayout = findViewById(R.id.volume_brightness_layout);
        volumeBrightnessBar = (ProgressBar) findViewById(R.id.volume_brightness_pb);
        netStatusLayout = findViewById(R.id.net_status_layout);
        netTipsText = (TextView) findViewById(R.id.net_tips_txt);
        netClickText = (TextView) findViewById(R.id.net_click_txt);
        netClickText.setOnClickListener(this);

        adHeaderLayout = findViewById(R.id.ad_header_layout);
        adFooterLayout = findViewById(R.id.ad_footer_layout);
        adPlayButton = (ImageButton) findViewById(R.id.ad_play_btn);
        adMuteButton = (ImageButton) findViewById(R.id.ad_sound_muted_btn);
        adFullscreenButton = (ImageButton) findViewById(R.id.ad_fullscreen_btn);

        adPlayTimeText = (TextView) findViewById(R.id.ad_playtime_txt);
        adPlayButton.setOnClickListener(this);
        adMuteButton.setOnClickListener(this);
        adFullscreenButton.setOnClickListener(this);
        findViewById(R.id.ad_detail_txt).setOnClickListener(this);

        // eventHandler uses the no-argument Handler constructor. It is therefore bound to the
        // looper of the thread that builds this view, and its messages run on that thread and
        // update child views there.
        mHandlerThread = new HandlerThread("baidu_player_controller");
        mHandlerThread.start();
        eventHandler = new PlayerHandler();
        videoView = (KSYTextureView) findViewById(R.id.vv_video);
        videoView.setBackgroundResource(android.R.color.black);
        // Mode 2 is applied again in sizeChangedLis each time the video size changes.
        videoView.setVideoScalingMode(2);
        videoView.setScreenOnWhilePlaying(true);
        videoView.setBufferTimeMax(1.f);
        videoView.setTimeout(5, 30);//网络超时时间

        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnVideoSizeChangedListener(sizeChangedLis);
        // The controls hide three seconds after creation, the same delay that each
        // setControlsVisible(true) call restarts.
        eventHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, CONTROLS_HIDE_DELAY);
        setAdLayoutVisible(false);
        // Built once here and exposed through getmMyGestureListener.
        gestureListener = new VideoGestureListener(this);
    }

    /**
     * 显示或隐藏控制条
     * 
     * @param visible
     */
    public void setControlsVisible(boolean visible) {
        if (visible) {
            // The header appears only in landscape; in portrait the footer alone is shown.
            headerLayout.setVisibility((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? View.VISIBLE : View.INVISIBLE);
            footerLayout.setVisibility(View.VISIBLE);
            // A pending hide is cleared before a new one is posted. This restarts the 3000 ms
            // countdown, so each tap gives a full three seconds.
            if (eventHandler.hasMessages(MSG_HIDE_CONTROLS)) {
                eventHandler.removeMessages(MSG_HIDE_CONTROLS);
            }
            eventHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, CONTROLS_HIDE_DELAY);
        } else {
            // In portrait full screen both bars stay on screen even when asked to hide.
            // controlsHidden still becomes true, so the next single tap calls this method with
            // true.
            if (isFullScreen && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                headerLayout.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                headerLayout.setVisibility(View.INVISIBLE);
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }

        controlsHidden = !visible;
    }

    /**
     * 设置是否自动播放
     * 
     * @param autoPlay
     */
    public void setAutoPlay(boolean autoPlay) {
        Logger.debugf("[videoplay] autoPlay %b", autoPlay);
        // Sets the flag that onResume and resumeIfPlayingOnPause read. It is forced false while
        // the replay overlay shows, so a finished video does not restart on resume.
        playingOnPause = autoPlay && (replayLayout.getVisibility() != View.VISIBLE);
    }


    /**
     * 启动播放视频
     */
    public void requestPlay() {
        Logger.i(logTag, "[videoplay][playVideo] in");
        // A queued MSG_PLAY is dropped first, so several quick requests lead to one startVideo on
        // the handler, not to back-to-back restarts.
        if (eventHandler.hasMessages(MSG_PLAY)) {
            Logger.w(logTag, "[videoplay]remove event play");
            eventHandler.removeMessages(MSG_PLAY);
        }
        eventHandler.sendEmptyMessage(MSG_PLAY);
    }

    public void playNextVideo(String path, String name, long vid, Ad ad, boolean autoPlay) {
        Logger.d("[videoplay]playNextVideo");
        // loadVideo resets position, title and ad state before the play is queued. If the ad has a
        // URL, it plays first because loadVideo sets isPlayingAd.
        loadVideo(path, name, vid, ad, false);
        this.autoPlay = autoPlay;
        requestPlay();
    }
    
    /**
     * 保存最后一帧
     */
    private void saveLastFrame() {
        Logger.debugf("[videoplay]in");
        // The old bitmap is recycled before the screenshot replaces it, so one frame bitmap is
        // held at a time. The screenshot may be null, and showLastFrame then paints black.
        releaseLastFrame();
        lastFrameBitmap = videoView.getScreenShot();
        Logger.debugf("[videoplay]get last video frame %s", lastFrameBitmap != null ? "success" : "failed");
    }

    /**
     * 释放最后一帧的bitmap
     */
    private void releaseLastFrame() {
        Logger.e("[videoplay]in");
        if (lastFrameBitmap == null || lastFrameBitmap.isRecycled()) {
            return;
        }

        // The image view is detached before recycle so it never draws a recycled bitmap.
        lastFrameImage.setImageBitmap(null);
        lastFrameBitmap.recycle();
        lastFrameBitmap = null;
    }

    /**
     * 显示最后一帧
     */
    private void showLastFrame() {
        Logger.debugf("[videoplay]in");
        // The frame image covers the video while paused or while a new source loads; onPrepared
        // and resumeVideo hide it again.
        lastFrameImage.setVisibility(View.VISIBLE);

        if (lastFrameBitmap == null || lastFrameBitmap.isRecycled()) {
            Logger.e("[videoplay]No last video frame bitmap, so use black");
            lastFrameImage.setImageResource(R.color.black);
            return;
        }

        lastFrameImage.setImageBitmap(lastFrameBitmap);
    }

    /**
     * 恢复视频播放
     */
    public void onResume() {
        try {
            Logger.d("[videoplay]onResume in");
            videoView.runInForeground();
            // Must be false before showPlayState below, which only updates icons when not paused.
            isPaused = false;
            // Restarts the two self-repeating handler loops that onPause removed.
            eventHandler.sendEmptyMessage(MSG_CHECK_IS_CACHING);
            eventHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
            videoView.setBackgroundResource(android.R.color.black);
            // Screen-bright wake lock, created on the first resume and reused after that.
            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager) mContext
                        .getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ON_AFTER_RELEASE, "VideoPlayerController");
            }
            if (!wakeLock.isHeld()) {
                // The lock is not reference counted, so the single release in onPause frees it
                // however many times it was acquired.
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire();
            }

            Logger.d("[videoplay][onResume]playvideo,mIsPlayingOnPause=" + playingOnPause);
            if (playingOnPause) {
                resumeVideo();
            } else {
                showPlayState();
            }
            setFavoriteCollected();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.printException(e);
        }
    }

    /**
     * 暂停视频播放
     */
    public void onPause() {
        try {
            Logger.d("[videoplay]onPause in");
            videoView.runInBackground(true);
            // Set before pauseVideo, so its showPlayState call leaves the button images unchanged.
            isPaused = true;
            eventHandler.removeMessages(MSG_CHECK_IS_CACHING);
            eventHandler.removeMessages(MSG_UPDATE_PROGRESS);
            // Recorded so that onResume restarts only a video that was playing and had not
            // finished.
            playingOnPause = videoView.isPlaying() && (replayLayout.getVisibility() != View.VISIBLE);
            Logger.d("[videoplay]pauseVideo,mIsPlayingOnPause=" + playingOnPause);
            pauseVideo();
            setControlsVisible(false);
            wakeLock.release();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.printException(e);
        }
    }
    
    /**
     * Always sets the collected image; called on resume and on every start.
     */
    public void setFavoriteCollected() {
        favoriteImage.setImageResource(R.drawable.video_detail_collected);
    }

    /**
     * 停止并释放MediaPlayer
     */
    public void onDestroy() {
        // Releases in dependency order. It drops the frame bitmap, then bumps playRequestId so a
        // URL resolution still running on threadPool is discarded when it posts back. Then it
        // releases the player, clears every queued message and stops the handler thread.
        releaseLastFrame();
        playRequestId++;
        videoView.release();
        eventHandler.removeCallbacksAndMessages(null);
        mHandlerThread.quit();
    }

    /**
     * 双击回调
     */
    public void onVideoDoubleTap() {
        // A double tap toggles play and pause through the same path as the play buttons.
        togglePlay();
    }

    public void onVideoSingleTap() {
        // Controls toggle only once the player is prepared and a nonzero duration has been drawn.
        // formatTime(0) gives "00:00", so a total-time label still reading that also blocks the
        // tap. Passing controlsHidden shows hidden controls and hides visible ones.
        if (playerStatus == PLAYER_STATUS.PLAYER_PREPARED
                && (getVideoDuration() != 0)
                && !totalTimeText.getText().equals(formatTime(0))) {
            setControlsVisible(controlsHidden);
        } else {
            Logger.i(logTag, "[videoplay]onVideoViewSingleClick,ignore this click!!!");
        }
    }

    /**
     * 手指抬起回调
     */
    public void onRootViewActionUp() {
        Logger.d("onRootViewActionUp",
                String.format("[videoplay]mVideoDownLocation=%s", locationName(videoDownLocation)));

        // Called when the finger lifts. It acts on the area the gesture claimed in
        // videoDownLocation.
        switch (videoDownLocation) {
        case LOCATION_BRIGHTNESS:
        case LOCATION_VOLUME:
            // The overlay stays three seconds after a brightness or volume swipe.
            volumeBrightnessLayout.postDelayed(new Runnable() {
                public void run() {
                    volumeBrightnessLayout.setVisibility(View.GONE);
                }
            }, CONTROLS_HIDE_DELAY);
            break;
        case LOCATION_VIDEO:
            // A swipe that never reached the seek threshold leaves no target, so there is nothing
            // to seek.
            if (INVALID_POSITION == tempNewPosition) {
                Logger.i(logTag, "[videoplay]onRootViewActionUp,INVALID_POSITION == mTempNewPos");
                return;
            }

            Logger.i(logTag, "[videoplay]onRootViewActionUp,mTempNewPos=" + tempNewPosition);
            // The seek happens only on release; during the swipe only the label changes.
            videoView.seekTo(tempNewPosition);
            tempNewPosition = INVALID_POSITION;
            // Restarts the progress loop that setVideoDurationByUserText stopped.
            eventHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
            durationByUserText.postDelayed(new Runnable() {
                public void run() {
                    durationByUserText.setVisibility(View.GONE);
                }
            }, DURATION_HIDE_DELAY);
            break;
        }
        videoDownLocation = INVALID_POSITION; // 恢复变量
    }

    /**
     * Log label for a location code; a code outside the three named ones gives an empty string.
     */
    private String locationName(int location) {
        String locationName = "";
        switch (location)
        {
            case LOCATION_BRIGHTNESS:
                locationName = "LOCATION_VIDEO_BRIGHTNESS";
                break;

            case LOCATION_VOLUME:
                locationName = "LOCATION_VIDEO_VOLUME";
                break;

            case LOCATION_VIDEO:
                locationName = "LOCATION_VIDEO";
                break;
        }
        return locationName;
    }

    @Override
    public void onClick(View view) {
        // Without a listener every click is ignored, including the play buttons that only act
        // locally.
        if (null == playerControllerListener) return;
        switch (view.getId()) {
            case R.id.left_img:
                playerControllerListener.onBackClick();
                break;
            case R.id.fullscreen_img:
            // Both fullscreen buttons defer to the listener; this view does not change orientation
            // itself.
            case R.id.ad_fullscreen_btn:
                playerControllerListener.onFullScreenClick();
                break;
            case R.id.play_img:
            case R.id.ad_play_btn:
            case R.id.big_play_center_img:
                togglePlay();
                break;
            case R.id.ad_detail_txt:
                playerControllerListener.onAdDetailClick();
                break;
            case R.id.ad_sound_muted_btn:
                toggleMute();
                break;
            case R.id.ad_skip_txt:
                skipAd();
                break;
            case R.id.net_click_txt:
                playerControllerListener.onReload(false);
                break;
            case R.id.replay_layout:
                // Hides the replay and last-frame overlays, then asks the listener to reload with
                // continuePlay true.
                if (MiscUtil.isClickAllowed()) {
                    replayLayout.setVisibility(View.INVISIBLE);
                    lastFrameImage.setVisibility(View.INVISIBLE);
                    playerControllerListener.onReload(true);
                }
                break;
            case R.id.favorite_img:
                if(playerControllerListener.getFavoriteStatus()==0){
                }
                break;
            case R.id.share_img:
                playerControllerListener.onShareClick();
                break;
            default:
                break;
        }
    }
    
    /**
     * Requires setmActivity first, since the display comes from mActivity.
     */
    public void adjustLayoutSize() {
        Point outSize = new Point();
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        // Below KitKat getRealSize is unavailable, so the display metrics size is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            outSize.set(dm.widthPixels, dm.heightPixels);
        } else {
            display.getRealSize(outSize);
        }

        ViewGroup.LayoutParams params = getLayoutParams();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	params.width = outSize.x;
            params.height = outSize.y;
            final RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(outSize.x, outSize.y);
            rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            // Landscape fills the screen. The video and container params are applied 10 ms later
            // from the video view's queue, not at once.
            videoView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    videoView.setLayoutParams(rlp);
                    setLayoutParams(params);
                }
            }, 10);
            nameText.setVisibility(View.VISIBLE);
        } else {
            params.width = outSize.x;
            // Portrait uses a 0.56 height ratio: a 1080 px wide screen gives (int)(1080 * 0.56) =
            // 604 px.
            params.height = (int) (params.width * 0.56f);
            // In portrait full screen the container takes the full screen height, and the video
            // keeps the 0.56 ratio, centred inside it.
            if (isFullScreen) {
                params.height = outSize.y;
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(outSize.x, (int) (outSize.x * 0.56f));
                rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                videoView.setLayoutParams(rlp);
            } else {
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(params.width, params.height);
                rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                videoView.setLayoutParams(rlp);
            }
            setLayoutParams(params);
            nameText.setVisibility(View.GONE);
        }
        
        adjustControlSizes();
    }

    /**
     * Landscape uses larger dp sizes for the centre play button, the volume and brightness overlay
     * and its bar, and hides favourite and share only in full screen. Portrait uses smaller sizes
     * and always hides them.
     */
    public void adjustControlSizes() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int size = ScreenUtil.dpToPx(mContext, 100.0f);
            bigPlayImage.getLayoutParams().width = size;
            bigPlayImage.getLayoutParams().height = size;

            size = ScreenUtil.dpToPx(mContext, 125);
            volumeBrightnessLayout.getLayoutParams().width = size;
            volumeBrightnessLayout.getLayoutParams().height = size;

            size = ScreenUtil.dpToPx(mContext, 65);
            volumeBrightnessBar.getLayoutParams().width = size;
            volumeBrightnessBar.setPadding(0, 0, 0, ScreenUtil.dpToPx(mContext, 20));

            leftButton.setVisibility(View.VISIBLE);
            if(isFullScreen){
                favoriteImage.setVisibility(View.GONE);
                shareImage.setVisibility(View.GONE);
            } else {
                favoriteImage.setVisibility(View.VISIBLE);
                shareImage.setVisibility(View.VISIBLE);
            }
            adFullscreenButton.setImageResource(R.drawable.player_landscape);
            fullscreenImage.setImageResource(R.drawable.player_landscape);
            adFullscreenButton.setVisibility(View.GONE);

            int ad_height = mContext.getResources().getDimensionPixelSize(R.dimen.video_title_bar_height_land);
            adFooterLayout.getLayoutParams().height = ad_height;
            adHeaderLayout.getLayoutParams().height = ad_height;
            // The landscape header copies the footer's current visibility so both bars stay in
            // step after rotation.
            headerLayout.setVisibility(footerLayout.getVisibility());
            headerLayout.setBackgroundColor(Color.parseColor("#99000000"));
        } else {
            int size = ScreenUtil.dpToPx(mContext, 60.0f);
            bigPlayImage.getLayoutParams().width = size;
            bigPlayImage.getLayoutParams().height = size;

            size = ScreenUtil.dpToPx(mContext, 80);
            volumeBrightnessLayout.getLayoutParams().width = size;
            volumeBrightnessLayout.getLayoutParams().height = size;

            size = ScreenUtil.dpToPx(mContext, 45);
            volumeBrightnessBar.getLayoutParams().width = size;
            volumeBrightnessBar.setPadding(0, 0, 0, ScreenUtil.dpToPx(mContext, 13));

            leftButton.setVisibility(View.VISIBLE);
            favoriteImage.setVisibility(View.GONE);
            shareImage.setVisibility(View.GONE);
            adFullscreenButton.setImageResource(R.drawable.player_portrait);
            fullscreenImage.setImageResource(R.drawable.player_portrait);
            adFullscreenButton.setVisibility(View.VISIBLE);

            int ad_height = mContext.getResources().getDimensionPixelSize(R.dimen.video_title_bar_height_land);
            adFooterLayout.getLayoutParams().height = ad_height;
            adHeaderLayout.getLayoutParams().height = ad_height;
            headerLayout.setVisibility(View.INVISIBLE);
            headerLayout.setBackgroundResource(android.R.color.transparent);
        }
    }

    /**
     * 播放/停止视频
     */
    private void togglePlay() {
        // 播放视频地址为空时,直接返回
        if (StringUtils.isEmpty(videoUrl)) return;

        Logger.i(logTag, "[videoplay][clickPlayVideo]in");
        // Decides by the player's live state. It pauses a playing video and otherwise resumes,
        // which queues a fresh play when idle.
        if (videoView.isPlaying()) {
            pauseVideo();
        } else {
            Logger.i(logTag, "[videoplay][clickPlayVideo]resumeVideo");
            resumeVideo();
        }
    }

    /**
     * 切换静音
     */
    private void toggleMute() {
        // A zero stream volume counts as muted whatever soundMuted says. Muting stores the current
        // volume in lastVolume so unmuting can restore it. Example: at volume 9 a mute stores 9
        // and sets 0, and the next toggle sets 9 again.
        if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            soundMuted = false;
            updateVolume(lastVolume);
        } else {
            soundMuted = true;
            lastVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            updateVolume(0);
        }
    }

    /**
     * 更新视频音量
     * 
     * @param volume
     */
    private void updateVolume(int volume) {
        // Before the first onPrepared mediaPlayer is null and the call is dropped, so neither the
        // stream volume nor the mute icon changes.
        if (mediaPlayer == null) return;
        try {
            Logger.i(logTag, "[volume]updateVolume, videoVolume=" + volume);
            // videoVolume keeps the clamped value that onAdCompleted later reads to reseed the
            // swipe scale.
            videoVolume = volume;
            clampVolume();
            if (videoVolume == 0) {
                adMuteButton.setImageResource(R.drawable.player_sound_close);
            } else {
                adMuteButton.setImageResource(R.drawable.player_sound_open);
            }

            // Writes the device's music stream volume, not a per-player level. Flags of 0 show no
            // system volume panel.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, videoVolume, 0);
        } catch (Exception e) {
            Logger.i(logTag, "[videoplay]updateVolume, exception,"
                    + (e != null ? e.getMessage() : ""));
        }
    }

    /**
     * 重置播放按钮状态
     */
    private void resetPlayControls() {
        // Puts the buttons into the stop images used while a video starts or runs (showPlayState
        // sets the play images). It also hides the big play button and the network overlay, and
        // restarts the progress loop.
        try {
            playImage.setImageResource(R.drawable.player_stop);
            adPlayButton.setImageResource(R.drawable.icon_video_stop);
            bigPlayImage.setImageResource(R.drawable.icon_video_big_stop);
            bigPlayImage.setVisibility(View.GONE);
            netStatusLayout.setVisibility(View.GONE);
            // Removing before sending keeps one progress loop alive, not a second stacked 500 ms
            // cycle.
            eventHandler.removeMessages(MSG_UPDATE_PROGRESS);
            eventHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
            replayLayout.setVisibility(View.INVISIBLE);
            coverView.setVisibility(View.INVISIBLE);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.printException(e);
        }
    }

    /**
     * 显示已停止播放的状态,并同步更新控制条
     */
    public void showPlayState() {
        // Does nothing while the host is paused. The big play button comes back only in full
        // screen, and stays hidden while the replay overlay is visible.
        if (!isPaused) {
            setCachingLayoutVisible(false);
            playImage.setImageResource(R.drawable.player_play);
            adPlayButton.setImageResource(R.drawable.icon_video_play);
            bigPlayImage.setImageResource(R.drawable.icon_video_big_play);

            if (isFullScreen) {
                bigPlayImage.setVisibility(replayLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        }
    }

    private void setVideoDurationByUserText(int tempNewPos) {
        Logger.debugf("[videoplay]here");
        // Stops the progress loop so it cannot overwrite the bar while the user drags.
        eventHandler.removeMessages(MSG_UPDATE_PROGRESS);
        // Claims the gesture as a seek, which blocks brightness and volume changes until the
        // finger lifts.
        videoDownLocation = LOCATION_VIDEO;
        tempNewPosition = tempNewPos;
        // Clamped to 0..duration. With a duration of 125000 ms, -500 becomes 0 and 130000 becomes
        // 125000. A target of 30500 shows "00:30 / 02:05".
        tempNewPosition = (tempNewPosition < 0) ? 0
                : tempNewPosition;
        int duration = getVideoDuration();
        tempNewPosition = (tempNewPosition > duration) ? duration
                : tempNewPosition;
        durationByUserText.setVisibility(View.VISIBLE);

        String totalTime = formatTime(duration / 1000);
        Logger.d(
                "[videoplay][setVideoDurationByUserText]mTempNewPos=" + tempNewPosition);
        String playTimeStr = String.format("%s / %s",
                formatTime(tempNewPosition / 1000), totalTime);
        durationByUserText.setText(playTimeStr);
    }

    /**
     * set activity.
     * 
     * @param activity
     */
    public void setmActivity(Activity activity) {
        // Must be set before adjustLayoutSize or a brightness swipe, since both use mActivity
        // without a null check.
        this.mActivity = activity;
    }

    /**
     * 设置当前屏幕亮度
     * 
     * @param deltaY
     */
    private void setVideoBrightnessByUser(float deltaY) {
        videoDownLocation = LOCATION_BRIGHTNESS;
        volumeBrightnessLayout.setVisibility(View.VISIBLE);
        volumeBrightnessLayout
                .setBackgroundResource(R.drawable.icon_video_brightness_bg);
        volumeBrightnessBar.setMax(100);

        Window localWindow = mActivity.getWindow();
        float brightness = localWindow.getAttributes().screenBrightness;
        WindowManager.LayoutParams localLayoutParams = localWindow
                .getAttributes();
        // The window's brightness is -1 until something overrides it, so the first swipe starts
        // from the system brightness setting. The range is 0.1..1.0.
        if (brightness < 0) {
            brightness = Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 255) / 255.0F;
        }
        // deltaY arrives already divided by 100 from onScroll. Example: brightness 0.5 plus 0.2
        // gives 0.7, written to the window and shown as progress 70; a sum of 1.3 is capped at
        // 1.0.
        localLayoutParams.screenBrightness = (brightness + deltaY);
        if (localLayoutParams.screenBrightness > 1.0F) {
            localLayoutParams.screenBrightness = 1.0F;
        } else if (localLayoutParams.screenBrightness < 0.1F) {
            localLayoutParams.screenBrightness = 0.1F;
        }
        // Only this window's brightness changes; the system setting is read but never written.
        localWindow.setAttributes(localLayoutParams);
        volumeBrightnessBar.setProgress((int) (100.0F * localLayoutParams.screenBrightness));
    }

    /**
     * 将音量限制在合理范围内
     */
    private void clampVolume() {
        // Keeps videoVolume between 0 and the music stream's maximum before it is written.
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (videoVolume > maxVolume) {
            videoVolume = maxVolume;
        } else if (videoVolume < 0) {
            videoVolume = 0;
        }
    }

    /**
     * Resolution of the swipe volume scale: 300 progress units span the whole stream range.
     */
    private final int MAX_VOLUME_PROGRESS = 300;

    /**
     * 设置当前音量
     * 
     * @param deltaY
     *            音量变化Y值
     */
    private void setVideoVolumeByUser(float deltaY) {
        // Claims the gesture for volume, so a horizontal move cannot start seeking until the
        // finger lifts.
        videoDownLocation = LOCATION_VOLUME;
        volumeBrightnessLayout.setVisibility(View.VISIBLE);
        volumeBrightnessLayout.setBackgroundResource(R.drawable.icon_video_volumn_bg);
        volumeBrightnessBar.setMax(MAX_VOLUME_PROGRESS);
        int STREAM_MUSIC_MAX_VOLUME = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // -1 means the gesture scale has not been seeded yet. It is re-seeded from the stream
        // volume whenever they disagree, with integer division. With a stream max of 15 and
        // volume 7: 7 * 300 / 15 = 140.
        if (-1.0F == volumeProgress || (int) (STREAM_MUSIC_MAX_VOLUME
                * (volumeProgress / MAX_VOLUME_PROGRESS)) != streamVolume) {
            volumeProgress = (streamVolume * MAX_VOLUME_PROGRESS)
                    / STREAM_MUSIC_MAX_VOLUME;
            volumeBrightnessBar.setProgress((int) volumeProgress);
        }

        // The running progress is cut to a whole unit after each step. Continuing the example, a
        // scroll of 20 from 140 gives 160, which stays within 0..300, and the stream volume
        // becomes (int)(15 * (160 / 300.0)) = 8.
        volumeProgress = (int) (volumeProgress + deltaY);
        // deltaY is reused only to hold the new value for the clamp checks below.
        deltaY = volumeProgress;

        if (deltaY < 0) {
            volumeProgress = 0;
        } else if (deltaY > MAX_VOLUME_PROGRESS) {
            volumeProgress = MAX_VOLUME_PROGRESS;
        }
        updateVolume((int) (STREAM_MUSIC_MAX_VOLUME * (volumeProgress / MAX_VOLUME_PROGRESS)));
        volumeBrightnessBar.setProgress((int) volumeProgress);
    }

    /**
     * Restores lastVolume only when the music stream is at zero; loadVideo calls it when
     * show2GToast is true.
     */
    public void restoreVolumeIfMuted() {
        if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            updateVolume(lastVolume);
        }
    }

    private void setCachingLayoutVisible(boolean visible) {
        cachingLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * requestLayout makes the bars pick up the heights that adjustControlSizes writes straight
     * into their layout params.
     */
    private void setAdLayoutVisible(boolean visible) {
        adHeaderLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        adFooterLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        adHeaderLayout.requestLayout();
        adFooterLayout.requestLayout();
    }

    /**
     * 开始播放视频
     */
    private void startVideo() {
        try {
            // Active playback is stopped and reset first so the view can take a new data source.
            stopVideo();
            resetPlayControls();
            setCachingLayoutVisible(true);
            setAdLayoutVisible(false);
            setFavoriteCollected();
            String playPath;
            // An ad with a URL plays before the main video. Its completion, or a playback error
            // while the network is up, later calls onAdCompleted, which queues the main video.
            if (isPlayingAd) {
                Logger.d("[videoplay]set ad video path :" + currentAd.videoUrl);
                playPath = currentAd.videoUrl;
                playerControllerListener.onAdPlay(currentAd);
                setControlsVisible(false);
            } else {
                Logger.d("[videoplay]set video path :" + videoUrl);
                playPath = videoUrl;
                setAdLayoutVisible(false);
            }
            videoView.requestFocus();
            // releaseLastFrame clears the bitmap, so showLastFrame paints the frame image black to
            // cover the view while the new source loads.
            releaseLastFrame();
            showLastFrame();

            if (videoView != null && !TextUtils.isEmpty(playPath)) {
                final String urlToPlay = playPath;
                // Each start gets a new id. If a newer start or onDestroy has changed
                // playRequestId by the time the resolved URL comes back, the stale result is
                // dropped. Example: two starts take ids 1 and 2, and the reply for 1 arriving last
                // does nothing.
                final int requestId = ++playRequestId;
                threadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> ksyHeader = new HashMap<>();
                        // URL resolution runs on threadPool, off the handler thread. It returns a
                        // rewritten URL and fills ksyHeader, and both are passed to setDataSource.
                        final String resolvedUrl = HttpDnsManager.getInstance().rewriteUrl(urlToPlay, ksyHeader);
                        eventHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (requestId != playRequestId) {
                                    return;
                                }
                                try {
                                    // setDataSource and prepareAsync run back on eventHandler's
                                    // thread; onPrepared follows when preparation ends.
                                    videoView.setDataSource(resolvedUrl, ksyHeader);
                                    videoView.prepareAsync();
                                    hasPausedVideo = false;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Logger.printException(e);
                                    resetStatus();
                                    eventHandler.sendEmptyMessage(MSG_ERROR);
                                }
                            }
                        });
                    }
                });
            }

            // Marked preparing at once, before resolution finishes, so onPrepared accepts the
            // result and the caching check shows the spinner in the meantime.
            playerStatus = PLAYER_STATUS.PLAYER_PREPARING;
            Logger.d("[videoplay]start to play video");
        } catch (Exception e) {
            Logger.error("startVideo" + " exception:"
                    + (e != null ? e.getMessage() : ""));
        }
    }
    
    /**
     * Cached thread pool for URL resolution; each startVideo with a nonempty path submits one
     * task.
     */
    private ExecutorService threadPool = Executors.newCachedThreadPool();

    /**
     * Generation counter for startVideo, compared on the handler thread to discard stale URL
     * resolutions.
     */
    private int playRequestId = 0;

    /**
     * 暂停视频播放
     */
    public void pauseVideo() {
        try {
            Logger.debugf("[videoplay]here");
            showPlayState();

            // Nothing is loaded when idle, so there is nothing to pause and nothing to resume
            // later.
            if (playerStatus == PLAYER_STATUS.PLAYER_IDLE) {
                playingOnPause = false;
            } else {
                // A position is recorded only while lastPosition is 0. A later pause keeps the
                // earlier value until a completed seek or loadVideo clears it.
                if (lastPosition == 0) {
                    lastPosition = (int) videoView.getCurrentPosition();
                }
                Logger.d("[videoplay]pauseVideo, mLastPos=" + lastPosition);
                videoView.pause();
                // The frame is captured only on the first pause since the last play or resume, so
                // repeated pauses keep one screenshot.
                if (!hasPausedVideo) {
                    saveLastFrame();
                    showLastFrame();
                }
            }

            hasPausedVideo = true;
            setCachingLayoutVisible(false);
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * 恢复视频播放
     */
    public void resumeVideo() {
        Logger.d("[videoplay]resumeVideo, in");
        try {
            resetPlayControls();
            setCachingLayoutVisible(true);
            setControlsVisible(false);
            // When idle (never started, finished, stopped or failed) a full play is queued;
            // otherwise the prepared player continues from where it paused.
            if (playerStatus == PLAYER_STATUS.PLAYER_IDLE) {
                Logger.i(logTag, "[videoplay]resumeVideo, play");
                requestPlay();
            } else {
                videoView.start();
                lastFrameImage.setVisibility(View.INVISIBLE);
            }

            hasPausedVideo = false;
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    public boolean isPlaying() {
        return videoView != null ? videoView.isPlaying() : false;
    }

    /**
     * Lets the host resume outside onResume, using the flag set by onPause or setAutoPlay.
     */
    public void resumeIfPlayingOnPause() {
        if (playingOnPause) {
            resumeVideo();
        }
    }

    /**
     * 停止视频播放
     */
    private void stopVideo() {
        Logger.d("[videoplay]stopVideo, in");
        try {
            // Stopping is skipped when idle, so a second call, or a call before any play, has no
            // effect.
            if (playerStatus != PLAYER_STATUS.PLAYER_IDLE) {
                Logger.i(logTag, "[videoplay]stopVideo, do stop");
                videoView.stop();
                videoView.reset();
                resetStatus();
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * 将视频时间格式化,并显示在textView中
     * 
     * @param textView
     * @param secondValue
     */
    private void setTimeText(TextView textView, int secondValue) {
        String timeText = formatTime(secondValue);
        Logger.verbosef("[videoplay] time %s", timeText);
        textView.setText(timeText);
    }

    /**
     * 将视频时间格式化
     * 
     * @param value
     *            时间,单位s
     * @return 格式化的时间，例如01:00:00 或者 02:00
     */
    private String formatTime(int value) {
        // Hours appear only when nonzero: 3725 s gives 01:02:05 and 125 s gives 02:05.
        int hour = value / 3600;
        int minute = (value % 3600) / 60;
        int second = value % 60;
        if (hour != 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format("%02d:%02d", minute, second);
        }
    }

    /**
     * The listener is needed for clicks and for startVideo when an ad plays, which calls onAdPlay
     * without a null check.
     */
    public void setPlayerControllerListener(PlayerControllerListener listener) {
        this.playerControllerListener = listener;
    }

    public PlayerControllerListener getPlayerControllerListener() {
        return playerControllerListener;
    }

    /** 播放器相关，控制器监听器 */
    public interface PlayerControllerListener {
        /** 重新加载回调 */
        public void onReload(boolean continuePlay);

        public void onPlayerStateChanged(boolean forceStop);

        /** 播放广告回调 */
        public void onAdPlay(Ad ad);
        
        public int getFavoriteStatus();
        
        public void onBackClick();
        
        public void onShareClick();
        
        public void onFullScreenClick();
        
        public void onAdDetailClick();
    }

    /** 视频播放监听器 */
    public interface OnVideoPlayListener {
        public void onPlayVideo(Video video, boolean showBottomAd);
    }

    /** 播放器消息处理 */
    private class PlayerHandler extends Handler {
        /**
         * Position seen on the previous caching check; an unchanged value one second later is
         * taken as buffering.
         */
        private int previousPosition = 0;

        /**
         * 消息处理函数，包括更新进度、错误提示、播放、隐藏控制条和缓冲检查
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_UPDATE_PROGRESS: {
                // 1. 更新进度条位置
                Logger.verbosef("[videoplay]Update position, play status %d, hasPausedVideo %b", 
                    playerStatus.ordinal(),
                    hasPausedVideo);
                // Progress is drawn only while prepared and not paused by pauseVideo. Otherwise
                // the ad bars are hidden but the loop keeps ticking.
                if (playerStatus == PLAYER_STATUS.PLAYER_PREPARED
                        && !hasPausedVideo) {
                    // 获取当前播放位置,由于是毫秒为单位,需要除以1000,改到秒为单位
                    int position = getVideoCurrentPosition();
                    int duration = getVideoDuration();
                    // Capped at the duration so the elapsed label never exceeds the total.
                    position = (position > duration) ? duration : position;

                    // 更新播放时间和进度条
                    setTimeText(playTimeText, position / 1000);
                    setTimeText(totalTimeText, duration / 1000);

                    // The seek bar works in milliseconds, so its max is the duration and
                    // onStopTrackingTouch can seek straight to its progress.
                    progressBar.setMax(duration);
                    progressBar.setProgress(position); // 设置进度条位置
                    // 设置进度条第二级进度
                    progressBar.setSecondaryProgress(getVideoBufferPercentPosition());

                    // During an ad the countdown shows whole seconds left while more than one
                    // second remains. A duration of 15000 and a position of 3400 leave 11600 ms,
                    // shown as 11; below one second the last number stays.
                    if (isPlayingAd) {
                        setAdLayoutVisible(true);
                        int end = duration - position;
                        if (end > 1000) {
                            adPlayTimeText.setText("" + end / 1000);
                        }
                    } else {
                        setAdLayoutVisible(false);
                    }
                } else {
                    setAdLayoutVisible(false);
                }
                // 2. 每500毫秒发送异步消息,更新播放位置
                sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 500);
                break;
            }
            case MSG_ERROR: {
            	// An ad that fails while the network is up is skipped and the main video is
            	// queued, with no error shown.
            	if(isPlayingAd() && NetworkUtils.getInstance().isNetworkAvailable()) {
                // skip ad when playing error occur.
            		onAdCompleted();
            		break;
            	}
            	
                // A finished video keeps its replay overlay, with no error message on top.
                if (replayLayout.getVisibility() == View.VISIBLE) {
                    Logger.e("[videoplay]Replay layout is visible.");
                    break;
                }

                netStatusLayout.setVisibility(View.VISIBLE);
                netTipsText.setText(getResources().getString(R.string.video_play_error));
                netClickText.setText(getResources().getString(R.string.click_retry));
                // isNetErrorShown checks the ERROR tag, so showNetStatus will not replace this
                // message while it is visible.
                netTipsText.setTag("ERROR");
                playImage.setImageResource(R.drawable.player_play);
                break;
            }
            case MSG_PLAY:
                startVideo();
                break;

            case MSG_HIDE_CONTROLS:
               setControlsVisible(false);
                break;

            // The spinner is hidden while paused. While prepared it shows if the position has not
            // moved since the previous one-second check. It always shows while preparing and is
            // hidden when idle.
            case MSG_CHECK_IS_CACHING: {
                if (hasPausedVideo) {
                    setCachingLayoutVisible(false);
                } else if (playerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
                    if (getVideoCurrentPosition() == previousPosition) {
                        Logger.verbosef("[videoplay]UI_EVENT_CHECK_IS_CACHING,"
                                + "getVideoCurrentPosition() == previousVideoPosition");
                        setCachingLayoutVisible(true);
                    } else {
                        setCachingLayoutVisible(false);
                    }
                    previousPosition = getVideoCurrentPosition();
                } else if (playerStatus == PLAYER_STATUS.PLAYER_PREPARING) {
                    Logger.verbosef("[videoplay]UI_EVENT_CHECK_IS_CACHING,"
                            + "mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARING");
                    setCachingLayoutVisible(true);
                } else {
                    setCachingLayoutVisible(false);
                }
                sendEmptyMessageDelayed(MSG_CHECK_IS_CACHING, CACHING_CHECK_INTERVAL); // 1s
                break;
            }
            }
        }
    }

    /**
     * IDLE until startVideo, then PREPARING until onPrepared or a completed seek marks PREPARED.
     * resetStatus returns it to IDLE after completion, a stop, or an error.
     */
    private enum PLAYER_STATUS {
        PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED
    }

    /**
     * Runs for both drags and the progress loop's updates, so the elapsed label follows the thumb
     * while dragging.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // 更新播放时间,除以1000目的是转化ms为s
        setTimeText(playTimeText, progress / 1000);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Logger.debugf("[videoplay]here");
        // 1. 停止更新进度条
        eventHandler.removeMessages(MSG_UPDATE_PROGRESS);
    }

    /**
     * Pairs with onStartTrackingTouch, which stopped the progress loop for the drag.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // 获取拖动的进度条位置
        int position = seekBar.getProgress();
        // 2.校正进度条位置
        videoView.seekTo(position);
        // 3.重新更新进度消息
        eventHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        Logger.d("[videoplay]onPrepared");
        if(null != mp){
            mediaPlayer = mp;
            // The seek listener marks the player prepared, turns the black background transparent
            // and clears lastPosition, so a later prepare starts from the beginning unless a new
            // position is set.
            mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IMediaPlayer mediaPlayer) {
                    Logger.i(logTag, "[videoplay]onPrepared,onSeekComplete");
                    videoView.setBackgroundResource(android.R.color.transparent);
                    lastPosition = 0;
                    playerStatus = PLAYER_STATUS.PLAYER_PREPARED;
                }
            });
        }
        // A prepare that arrives after the status has left preparing, because the player was
        // stopped or reset meanwhile, is not started.
        if (PLAYER_STATUS.PLAYER_PREPARING != playerStatus) {
            Logger.e("[videoplay]may be video is forced to stop or pause.");
        } else {
            playerStatus = PLAYER_STATUS.PLAYER_PREPARED;
            videoView.start();
            lastFrameImage.setVisibility(View.INVISIBLE);
            // A resume position wins over a pending swipe seek; the swipe target is used only when
            // no resume position exists.
            if (lastPosition > 0) {
                Logger.d("[videoplay]lastpos,seek to " + lastPosition);
                videoView.seekTo(lastPosition);
            } else {
                if (tempNewPosition != INVALID_POSITION) {
                    Logger.d("[videoplay]mTempNewPos,seek to " + tempNewPosition);
                    videoView.seekTo(tempNewPosition);
                    tempNewPosition = INVALID_POSITION;
                }
            }

            // The black cover lifts 100 ms after start.
            blackView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    blackView.setVisibility(View.INVISIBLE);
                }
            }, 100);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        Logger.d("[videoplay]MediaPlayer,onCompletion");
        // The status goes idle first, so the caching check and later taps treat the player as
        // stopped.
        resetStatus();
        videoView.stop();
        videoView.reset();
        blackView.setVisibility(View.VISIBLE);
        // Posted to the handler. An ad completion queues the main video; otherwise the replay
        // overlay and cover are shown.
        eventHandler.post(new Runnable() {
            public void run() {
                Logger.d("[videoplay][onCompletion]isPlayVideoAd=%s", isPlayingAd);
                if (isPlayingAd) {
                    onAdCompleted();
                } else {
                    replayLayout.setVisibility(View.VISIBLE);
                    coverView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onError(IMediaPlayer mp, int arg1, int arg2) {
    	Logger.error("[videoplay]onError");
    	videoView.stop();
    	videoView.reset();
    	// With the replay overlay showing, the stop and reset still happen but no error overlay
    	// follows.
    	if (replayLayout.getVisibility() != View.VISIBLE) {
    		resetStatus();
    		eventHandler.sendEmptyMessage(MSG_ERROR);
    	}
    	// Returning true reports the error to the player as handled.
    	return true;
    }

    /**
     * Returns to idle, hides the spinner, ad bars and controls, and stops the progress loop. It
     * does not touch the player, so callers stop or reset it themselves.
     */
    private void resetStatus() {
        Logger.d("[videoplay]resetStatus, in");
        playerStatus = PLAYER_STATUS.PLAYER_IDLE;
        setCachingLayoutVisible(false);
        setAdLayoutVisible(false);
        setControlsVisible(false);
        eventHandler.removeMessages(MSG_UPDATE_PROGRESS);
    }

    private void skipAd() {
        onAdCompleted();
    }

    private void onAdCompleted() {
        isPlayingAd = false;
        setAdLayoutVisible(false);

        int currVolume = mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        Logger.d("[videoplay]adPlayCompletion, currentVideo=" + currVolume);
        // Volume is restored only when the ad was muted with toggleMute and the stream is still at
        // zero.
        if (currVolume == 0 && soundMuted) {
            soundMuted = false;
            updateVolume(lastVolume);

            // The swipe scale is reseeded to match: videoVolume 7 with a stream max of 15 gives 7
            // * 300 / 15 = 140.
            volumeProgress = videoVolume * (float) MAX_VOLUME_PROGRESS
                    / mAudioManager
                            .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }

        // isPlayingAd is already false, so the queued start plays videoUrl.
        requestPlay();
    }

    /**
     * @param x
     * @param y
     * @return -1 for none, 0 for left, 1 for right
     */
    public int getTouchLocation(int x, int y) {
        int area = LOCATION_NONE;
        Rect rect = new Rect();
        videoView.getHitRect(rect);
        if (rect.contains(x, y)) {
            // Example: a video spanning x 0..1080 sends x 400 to brightness and x 700 to volume.
            // The midpoint 540 falls in the right half because Rect excludes its right edge.
            Rect left = new Rect(rect.left, rect.top, rect.left
                    + rect.width() / 2, rect.bottom);
            if (left.contains(x, y)) {
                area = LOCATION_BRIGHTNESS;
            } else {
                Rect right = new Rect(rect.left + rect.width() / 2, rect.top,
                        rect.right, rect.bottom);
                if (right.contains(x, y)) {
                    area = LOCATION_VOLUME;
                }
            }
        }
        return area;
    }

    private boolean isPrepared() {
        return playerStatus == PLAYER_STATUS.PLAYER_PREPARED;
    }

    private boolean isActive() {
        return playerStatus != PLAYER_STATUS.PLAYER_IDLE;
    }

    /**
     * Returns 0 when the player throws; the caching check then compares that 0 like any other
     * position.
     */
    private int getVideoCurrentPosition() {
        int position = 0;
        try {
            position = (int) videoView.getCurrentPosition();
        } catch (Exception e) {
            Logger.e(logTag, "[videoplay]exception:getVideoCurrentPosition");
        }
        return position;
    }

    /**
     * Returns 0 on failure, and onVideoSingleTap treats a zero duration as not ready.
     */
    private int getVideoDuration() {
        int duration = 0;
        try {
            duration = (int) videoView.getDuration();
        } catch (Exception e) {
            Logger.e(logTag, "[videoplay]exception:getVideoDuration");
        }
        return duration;
    }

    /**
     * Buffered point in ms: a 200000 ms duration at 40 percent buffered gives 80000.
     */
    private int getVideoBufferPercentPosition() {
        return getVideoDuration() * videoView.getBufferPercentage() / 100;
    }

    public int getmVideoDownLocation() {
        return videoDownLocation;
    }

    /**
     * Turns GestureDetector callbacks into controller calls. Taps toggle playback or the controls.
     * Scrolls seek, or change brightness or volume, depending on the scroll direction and on which
     * half of the video was first touched.
     */
    private static class VideoGestureListener extends
            GestureDetector.SimpleOnGestureListener {

        // Constants
        private final float swipeDistance = 800.0f;

        // Member variables
        private float downX;
        private float downY;
        /**
         * Half of the video touched on down, fixed for the whole gesture; NONE when idle or
         * outside the video.
         */
        private int downLocation = LOCATION_NONE;
        /**
         * Running seek target in ms. It is seeded from the current position on down and moved by
         * each horizontal scroll, with no clamping here.
         */
        private int startPosition;
        private boolean horizontalScrolling;
        private boolean verticalScrolling;
        private VideoPlayerController controller;

        public VideoGestureListener(VideoPlayerController controller) {
            this.controller = controller;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            downX = e.getX();
            downY = e.getY();

            // Direction flags reset on each down so a new gesture can choose a new direction.
            horizontalScrolling = false;
            verticalScrolling = false;

            // When idle no area is recorded, so the gesture cannot seek or change brightness or
            // volume.
            if (controller.isActive()) {
                startPosition = controller.getVideoCurrentPosition();
                downLocation = controller.getTouchLocation((int) e.getX(), (int) e.getY());
            } else {
                downLocation = LOCATION_NONE;
            }

            // Returns true inside the video so the down counts as handled; otherwise the default
            // result.
            return LOCATION_NONE != downLocation ? true : super.onDown(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            controller.onVideoDoubleTap();
            return super.onDoubleTap(e);
        }

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			controller.onVideoSingleTap();
			return super.onSingleTapConfirmed(e);
		}

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            int xoffset = (int) Math.abs(e2.getX() - downX); // 横向偏移
            int yoffset = (int) Math.abs(e2.getY() - downY);
            Logger.i("MyGestureListener", String.format("[gesture]xoffset=%d,yoffset=%d", xoffset, yoffset));
            if (controller.isActive()) {
            	int videoDownLocation = controller.getmVideoDownLocation();
                // Each event counts as horizontal or vertical by whichever of its distances is
                // larger. Once a direction passes its threshold its flag stays set, so later small
                // moves keep counting.
                if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                    if (xoffset >= 3 || horizontalScrolling) {
                        horizontalScrolling = true;

                        // Seeking needs a prepared player and no brightness or volume claim on
                        // this gesture.
                        if (controller.isPrepared() && (LOCATION_NONE == videoDownLocation ||
                                LOCATION_VIDEO == videoDownLocation)) {
                            // distanceX is the previous x minus the current x, so moving right
                            // gives a negative value and advances the target. Example: distanceX
                            // -5 moves it 5 * 800 = 4000 ms forward.
                            startPosition = (int) (startPosition - distanceX * swipeDistance);
                            controller.setVideoDurationByUserText(startPosition);
                        }
                    }
                } else {
                    if (yoffset >= 2 || verticalScrolling) {
                        verticalScrolling = true;

                        switch (downLocation) {
                            case LOCATION_BRIGHTNESS: {
                                if (LOCATION_NONE == videoDownLocation || LOCATION_BRIGHTNESS == videoDownLocation) {
                                    // distanceY is positive when the finger moves up. Dividing by
                                    // 100 means a 20 px upward move raises brightness by 0.2.
                                    controller.setVideoBrightnessByUser(distanceY / 100);
                                }
                                break;
                            }
                            case LOCATION_VOLUME: {
                                if ((LOCATION_NONE == videoDownLocation || LOCATION_VOLUME == videoDownLocation)
                                        && controller.isPrepared()) {
                                    // Passed raw, so each pixel is one of the 300 volume units.
                                    // Unlike brightness, volume needs a prepared player.
                                    controller.setVideoVolumeByUser(distanceY);
                                }

                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Exposes the listener built in initView so the host can attach it to a GestureDetector.
     */
    public VideoGestureListener getmMyGestureListener() {
        return gestureListener;
    }

    private VideoGestureListener gestureListener;

    /**
     * Last volume written by updateVolume, clamped to the stream range; it holds 7 only until the
     * first write.
     */
    private int videoVolume = 7;
    /**
     * Volume to restore after a mute. It starts equal to videoVolume because that field is
     * initialized just above.
     */
    private int lastVolume = videoVolume;

    // 视频尺寸变化回调
    private IMediaPlayer.OnVideoSizeChangedListener sizeChangedLis = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                int sarNum, int sarDen) {
            Logger.debugf("new size %d,%d", mp.getVideoWidth(), mp.getVideoHeight());
            // Reapplies the scaling mode set in initView after each size change.
            videoView.setVideoScalingMode(2);
        }
    };

    public void playVideo(Video video, boolean show2GToast) {
        if (null == video) {
            Logger.error("[videoplay] video is null.");
            return;
        }
        loadVideo(video.videoUrl, video.title, video.id, video.videoAd, show2GToast);
        // Must follow loadVideo, which zeroes lastPosition. The cached position then becomes the
        // seek target when the video prepares. This method does not start playback.
        lastPosition = (int) VideoPlayer.PositionCache.getInstance().getPosition(video.id);
        Logger.debugf("[videoplay]Init video detail play start position %s", formatTime(lastPosition / 1000));
    }

    /**
     * Records the new source and resets the UI without starting playback. Playback begins later
     * through requestPlay, resumeVideo or onResume.
     */
    public void loadVideo(String path, String videoName, long vid, Ad ad, boolean show2GToast) {
        videoUrl = path;
        lastPosition = 0;

        nameText.setText(StringUtils.toString(videoName));
        videoId = vid;
        
        currentAd = ad;

        // An ad counts only when its own URL is nonempty; otherwise the main video plays directly.
        if (ad != null && !TextUtils.isEmpty(ad.videoUrl)) {
            isPlayingAd = true;
        } else {
            isPlayingAd = false;
        }

        if (show2GToast) {
           restoreVolumeIfMuted();
        }
        resetPlayControls();
        setCachingLayoutVisible(true);
        setControlsVisible(false);
        durationByUserText.setVisibility(View.GONE);
    }

    public Ad getVideoAd() {
        return currentAd;
    }

    public boolean isPlayingAd() {
        return isPlayingAd;
    }

    public boolean isNetStatusHidden() {
        return netStatusLayout.getVisibility() != View.VISIBLE;
    }

    public void showNetStatus(boolean fullScreen, boolean showNetUnWifi) {
    	// 播放错误提示正在显示时,不覆盖
    	if (isNetErrorShown() && netStatusLayout.getVisibility() == View.VISIBLE) {
    		return;
    	}
        // 重播布局可见时不显示网络提示
        if (replayLayout.getVisibility() == View.VISIBLE) {
            Logger.e("[videoplay]Replay layout is visible.");
            return;
        }
        // The overlay shows only when fullScreen is true; otherwise it is hidden, but its text is
        // still updated.
        netStatusLayout.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        // The NET tag marks a network notice, which a later call may replace, unlike the ERROR
        // message.
        netTipsText.setTag("NET");
        netTipsText
                .setText(getResources()
                        .getString(
                                showNetUnWifi ? R.string.video_unwifi_state
                                        : R.string.net_unconnected_please_check_settings));
        netClickText.setText(getResources().getString(
                showNetUnWifi ? R.string.continue_to_play : R.string.click_retry));
    }

    public boolean isNetErrorShown() {
    	Object tag = netTipsText.getTag();
    	return tag != null && "ERROR".equals(tag.toString());
    }

    /**
     * Once set, isFullScreen stays true for this view, since nothing in this class clears it.
     */
    public void enableFullScreen() {
        isFullScreen = true;
    }
}
