/*
 * Hosts a video surface and a live-stream media player inside a frame layout, with overlay
 * controls for the header, footer, definition picker, buffering indicator and network or error
 * panel. Player callbacks, click listeners, lifecycle hooks and network-change notifications push
 * their UI changes through one Handler, StatusHandler, which also remembers the last status so
 * other code can check for a play error or a finished live. Shared flags such as playerPaused,
 * playBeforePause, prepared, playError, liveComplete, activityPaused and startCalled decide
 * whether a request prepares a new source, reloads the URL on the existing player, or stays
 * paused. setup must supply the activity, callback and parameter before network, retry or gesture
 * logic runs. onDestroy releases the player and drops the handler, so no call that uses either
 * should follow it.
 */
package com.caltetia.yaya.module.live.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppManager;
import com.framework.common.utils.Logger;
import com.framework.common.utils.NetworkUtils;
import com.framework.common.utils.StringUtils;
import com.framework.common.view.MarqueeTextView;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseFragmentActivity;
import com.caltetia.yaya.logic.manager.CacheManager;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Live play controller
 * ksmediaplayer实现
 */
public class LivePlayController extends FrameLayout {
    /**
     * Message codes handled by StatusHandler, which also stores the most recent one as its status.
     * The values must stay distinct because getStatus is compared against MSG_PLAY_ERROR and
     * MSG_LIVE_COMPLETE elsewhere.
     */
    private static final int MSG_CACHING_START = 1;
    private static final int MSG_CACHING_STOP = 2;
    private static final int MSG_SHOW_CONTROLS = 3;
    private static final int MSG_HIDE_CONTROLS = 4;
    private static final int MSG_RELOAD = 5;
    private static final int MSG_NET_ERROR = 6;
    private static final int MSG_NET_RESTORED = 7;
    private static final int MSG_NO_WIFI = 8;
    private static final int MSG_PLAY_ERROR = 9;
    private static final int MSG_HIDE_LOADING = 10;
    private static final int MSG_LIVE_COMPLETE = 11;
    private static final int MSG_SHOW_HINT = 12;
    private static final int MSG_HIDE_HINT = 13;
    private static final int MSG_REFRESH_TEXT = 14;
    /**
     * Delay in milliseconds before the controls auto-hide. showControls and hideDefinitionPanel
     * both use it.
     */
    private final static int hideDelayMs = 5000; // 默认5s
    /**
     * The three stream definitions. Each one selects a localized label, a highlight color in the
     * picker and, through setDefinition, the stream to reload.
     */
    public enum DType{SD, HD, FHD}
    /**
     * Consecutive player errors since the last info event. onError increments it and onInfo clears
     * it. It is also cleared after the error panel is shown. With a maximum of 3, errors one to
     * three retry and raise it to 3; the fourth error sees 3 >= 3, posts MSG_PLAY_ERROR and resets
     * it to 0.
     */
    private int reconnectCount;
    /**
     * activity
     */
    protected Activity mActivity;
    private Context mContext;
    private LiveParam liveParam;
    private StatusHandler statusHandler;
    /**
     * Its prompt flag, when enabled on a non-wifi network, holds playback until the user confirms.
     */
    protected CacheManager cacheManager = AppManager.getInstance().getCacheManager();
    protected View controllerView;
    /**
     * The surface and its holder are bound in initView. The holder callback attaches the player's
     * display when the surface is created and detaches it when the surface is destroyed.
     */
    private SurfaceView surfaceView = null;
    private SurfaceHolder surfaceHolder = null;
    private KSYMediaPlayer mediaPlayer;
    /**
     * Video size recorded in onPrepared. Zero means the size is not known yet, and
     * onVideoSizeChanged ignores changes until both values are positive.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    /**
     * 是否需要暂停
     * true, 表示需要暂停视频
     */
    private boolean playerPaused = false;// 这个状态字段的意思是播放器是否需要暂停，而不是当前是否处于暂停状态
    /**
     * The user's intent rather than the player state. It becomes false after the user taps pause,
     * so resume does not restart the stream and a network restore only shows the controls.
     */
    private boolean playBeforePause = true;
    /**
     * Set by start. After that, every restart goes through switchUrl, which reloads on the
     * existing player instead of setting a data source again.
     */
    private boolean startCalled;
    /**
     * Set by onPause and cleared by resume. The prepared and info callbacks check it so that
     * playback does not start while the activity is hidden.
     */
    private boolean activityPaused;
    /**
     * True while the buffering indicator is shown. The gesture listener refuses volume and
     * brightness changes while it is set.
     */
    private boolean buffering = false;
    /**
     * Becomes true only once playback actually starts from onPrepared or onInfo. The play button
     * and the volume and brightness gestures do nothing until then.
     */
    private boolean prepared = false;
    /**
     * Set when the error or network-error panel is shown. While it is true, onResume does not
     * resume playback automatically.
     */
    private boolean playError = false;
    /**
     * Set by MSG_LIVE_COMPLETE. Once true, resume only repaints the backgrounds, and onError and
     * onPlaybackEnded return without acting.
     */
    private boolean liveComplete = false;
    /**
     * Written as a side effect of hasLiveParam. It chooses between the no-URL and live-complete
     * texts when the live ends.
     */
    private boolean noUrl = false;

    /**
     * Number of automatic retries onError allows before it shows the failure panel.
     */
    private final static int maxReconnectCount = 3;
    private ControlCallback listener;
    private LiveGestureListener gestureListener;

    /**
     * used to judge whether margin adjusted or not
     */
    private boolean marginAdjusted = false;
    /**
     * the current scale mode, default is ScaleToFit(adjust to screen, maybe not all content of video is visible)
     * 0 = ScaleToFit
     * 1 = ScaleToFill (fill the total place, maybe part of the content of video is invisible)
     */
    private int scaleModeIndex = 0;
    /**
     * Definition used by getLiveUrl on every start, switch and resume. It changes only through
     * setDefinition.
     */
    private DType definition = DType.SD;
    /**
     * network status, assuming has network
     */
    public boolean hasNetwork = true;
    /**
     * if wifi
     */
    public boolean wifi = true;
    /**
     * Limits the "not on wifi" toast to one showing per controller. The toast appears when the
     * network changes to mobile while the prompt is disabled.
     */
    private boolean showWifiHint = true;
    /**
     * Created lazily by acquireWakeLock and set back to null by releaseWakeLock, so each resume
     * builds a fresh lock.
     */
    private PowerManager.WakeLock wakeLock = null;
    protected FrameLayout volumeBrightnessLayout;
    protected ProgressBar volumeBrightnessBar;
    protected ViewGroup netStatusLayout;
    protected ImageView failedImg;
    protected TextView netTipsText;
    protected TextView netClickText;
    protected TextView statusText;
    protected LinearLayout definitionLayout;
    protected RelativeLayout footerLayout;
    protected LinearLayout cachingLayout;
    protected TextView cacheText;
    protected ImageView playImg;
    protected ImageView fullscreenImg;
    protected LinearLayout headerLayout;
    protected ImageButton leftButton;
    protected MarqueeTextView nameText;
    protected CheckBox bulletsCheckBox;
    protected ImageView giftImg;
    protected ImageView shareImg;
    protected TextView fhdText;
    protected TextView hdText;
    protected TextView sdText;
    protected TextView definitionText;
    protected TextView switchText;

    /**
     * play/pause
     */
    private View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps before the stream is prepared are ignored, so pause or resume never acts on a
            // player that has not started.
            if (!prepared) {
                Logger.w("mPlayClick", "[liveplay]mPrepared=false, so return");
                return;
            }
            // playerPaused decides the direction of the toggle. playBeforePause records the choice
            // so that onResume and a network restore respect it later.
            if (!playerPaused) {  // 如果视频没有暂停
                Logger.d("playClick", "[liveplay] pause");
                playBeforePause = false;
                pause();
            } else {  // 如果视频暂停
                Logger.d("playClick", "[liveplay] start");
                playBeforePause = true;
                // Clears any solid background set by onStop or the live-complete state so that the
                // video on the surface is visible again.
                surfaceView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                resume();
            }
        }
    };
    /**
     * switch between full screen and window mode
     */
    private View.OnClickListener fullscreenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a callback from setup, the tap does nothing.
            if (null != listener) {
                listener.onFullscreen();
            }
        }
    };
    /**
     * gift button click
     */
    private View.OnClickListener giftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(null != listener) {
                listener.onGiftClick();
                // Hides the overlay once the gift action has been handed to the callback.
                hideControls();
            }
        }
    };
    /**
     * back button click
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != listener) {
                listener.onBackClick();
            }
        }
    };
    /**
     * retry to connect when error happened
     */
    private View.OnClickListener statusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Real connectivity is checked first. With no connection the user gets a toast and
            // nothing is retried.
            Logger.info("[liveplay] status = %d", statusHandler.getStatus());
            if (!NetworkUtils.getInstance().isConnected()) {
                if (mActivity instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mActivity).showToast(R.string.net_unconnected_please_check_settings);
                }
                return;
            }
            // On mobile data, tapping the panel means the user accepts data use. The prompt is
            // switched off, the panel is hidden and resume runs. resume restarts only if the
            // player is paused and the user intended to play.
            if (hasNetwork) {
                if (!wifi) {
                    cacheManager.setPromptEnabled(false);
                    statusHandler.sendEmptyMessage(MSG_HIDE_LOADING);;
                    resume();
                } else {
                    // On wifi, the tap retries only when the handler's status is a play error. It
                    // reloads the URL if start has run before, and otherwise prepares the stream
                    // for the first time.
                    if (MSG_PLAY_ERROR == statusHandler.getStatus()) {
                        if (startCalled) {
                            switchUrl(getLiveUrl(definition));
                        } else {
                            start();
                        }
                    }
                }
            }
        }
    };
    /**
     * 分享
     */
    private OnClickListener shareClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != listener) {
                Logger.d("shareClick", "[liveplay]shareClick");
                listener.onShare();
            }
        }
    };
    /**
     * to discern whether need to show bullets or not
     */
    private CompoundButton.OnCheckedChangeListener bulletsCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Logger.d("onCheckedChanged", "[liveplay]isChecked = " + isChecked);
            if (null != listener) {
                listener.onBulletsChanged(isChecked);
            }
        }
    };
    /**
     * show definition panel to turn different levels of definition to watch
     */
    private OnClickListener definitionClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles the picker. It will not open once the live has completed, because no stream
            // remains to switch to.
            boolean visible = definitionLayout.getVisibility() == View.VISIBLE;
            if (visible) {
                hideDefinitionPanel();
            } else {
                if (MSG_LIVE_COMPLETE == statusHandler.getStatus()) {
                    Logger.e("swich", "[liveplay] live complete");
                    return;
                }
                showDefinitionPanel();
            }
        }
    };

    /**
     * Keeps the player's display tied to the surface's lifetime. Without the detach in
     * surfaceDestroyed, the player would keep a holder whose surface is gone.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            Logger.d("surfaceChanged", "[liveplay]here");
            // Exceptions from the player are swallowed here, so a resize cannot crash the layout
            // pass.
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    // Reapplies the cropping scale mode after the surface changes size, but only
                    // while the video is playing.
                    mediaPlayer.setVideoScalingMode(2); // scale to fit with cropping
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger.d("surfaceCreated", "[liveplay]here");
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Logger.d("surfaceDestroyed", "[liveplay]here");
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
        }
    };

    /**
     * Only logs the buffer percentage. Buffering state comes from onInfo instead.
     */
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            Logger.d("onBufferingUpdate", "[liveplay]i=" + percent);
        }
    };
    private IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        // Any info event shows that the stream is delivering data, so the reconnect counter is
        // cleared before anything else.
        public boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {
            Logger.info("[liveplay] [%d-%d]", arg1, arg2);
            Logger.info("[liveplay] mOnPause = %b", activityPaused);
            reconnectCount = 0; // clear times of reconnect.
            // If the activity is hidden, or the user is on mobile data with the prompt enabled,
            // playback is stopped. playerPaused is cleared first because pause only acts when it
            // is false; otherwise a flag already left at true would skip the player's pause call.
            if (activityPaused || (!wifi && cacheManager.isPromptEnabled())) {
                Logger.e("[liveplay] mOnPause = %b, mHasNetWork = %b, mIsWifi = %b, getShowHintVideoNoWifi = %b",
                        activityPaused, hasNetwork, wifi, cacheManager.isPromptEnabled());
                playerPaused = false;
                pause();
                return false;
            }

            // Reaching this point means the stream is playing, so gestures and the play button
            // become active and any error flag is cleared.
            prepared = true;
            playError = false;
            surfaceView.setBackgroundColor(getResources().getColor(android.R.color.transparent));

            switch (arg1) {
                // The buffering indicator appears only after 2 seconds, so short stalls do not
                // flash it. For HD and FHD, the switch hint is also scheduled after 10 seconds.
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    statusHandler.sendEmptyMessageDelayed(MSG_CACHING_START, 2000);
                    if (definition != DType.SD) {
                        statusHandler.sendEmptyMessageDelayed(MSG_SHOW_HINT, 10000);
                    }
                    break;
                // Buffering ended, so the pending indicator and hint messages are cancelled before
                // their delays run out, and anything already shown is hidden.
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    statusHandler.removeMessages(MSG_CACHING_START);
                    statusHandler.removeMessages(MSG_SHOW_HINT);
                    statusHandler.sendEmptyMessage(MSG_CACHING_STOP);
                    statusHandler.sendEmptyMessage(MSG_HIDE_HINT);
                    break;
                // Every other info code hides the buffering indicator.
                default:
                    statusHandler.sendEmptyMessage(MSG_CACHING_STOP);
                    break;
            }
            return false;
        }
    };
    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mediaplayer) {
            Logger.d("prepared live", "[liveplay]prepared live");
            // The size is read from the mediaPlayer field rather than the callback argument. Both
            // refer to the same player built in initView.
            mVideoWidth = mediaPlayer.getVideoWidth();
            mVideoHeight = mediaPlayer.getVideoHeight();

            Logger.v("onPrepared", String.format("[liveplay]video size[%d, %d]", mVideoWidth, mVideoHeight));
            mediaPlayer.setVideoScalingMode(2); // scale to fit with cropping
            // Uses the same hold rule as onInfo. When held, the player is prepared but not started
            // and prepared stays false, so the play button keeps ignoring taps. The controls are
            // shown in either case.
            if (activityPaused || (!wifi && cacheManager.isPromptEnabled())) {
                Logger.w("onPrepared", String.format("[liveplay]mOnPause=%b, mHasNetWork=%b, mIsWifi=%b, getShowHintVideoNoWifi=%b",
                        activityPaused, hasNetwork, wifi, cacheManager.isPromptEnabled()));
            } else {
                mediaPlayer.start();
                prepared = true;
            }
            playError = false;
            showControls();
        }
    };
    private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int arg3, int arg4) {
            // Reacts only after onPrepared has recorded a size, and only when the size really
            // differs. The new size is then read back from the player.
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                if (width != mVideoWidth || height != mVideoHeight) {
                    mVideoWidth = mp.getVideoWidth();
                    mVideoHeight = mp.getVideoHeight();
                    Logger.d("onVideoSizeChanged", String.format("[liveplay]video size[%d, %d]", mVideoWidth, mVideoHeight));

                    if (mediaPlayer!= null) {
                        mediaPlayer.setVideoScalingMode(2); // scale to fit with cropping
                    }
                }
            }
        }
    };
    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mediaplayer) {
            Logger.d("[liveplay] here");

            // With no LiveParam set, the end of the stream is reported as the live ending through
            // onPlaybackEnded(true).
            if (hasLiveParam()) {
                if (mActivity instanceof ProgressCallback) {
                }
            } else {
                onPlaybackEnded(true);
            }
        }
    };
    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
            Logger.v("onError", "[liveplay]here, mLiveComplete=" + liveComplete);
            // Errors that arrive after the live has completed are ignored entirely.
            if (!liveComplete) {
                // Marks the player as needing a restart, so a later resume with playBeforePause
                // true goes down the restart path.
                playerPaused = true;
                switch (framework_err) {
                    case IMediaPlayer.MEDIA_ERROR_UNKNOWN:
                        Logger.e("MEDIA_ERROR_UNKNOWN", "[liveplay]OnErrorListener, Error Unknown:" + framework_err + ",extra:" + impl_err);
                        break;
                    default:
                        Logger.e("onError", "[liveplay]OnErrorListener, Error:" + framework_err + ",extra:" + impl_err);
                        break;
                }

                // if reconnecting can not be a solution, notify user.
                if (reconnectCount >= maxReconnectCount) {
                    statusHandler.sendEmptyMessage(MSG_PLAY_ERROR);
                    reconnectCount = 0;
                } else {
                    reconnectCount++;
                    Logger.w("onError", "[liveplay]mReConnectCountWhenPlayError=" + reconnectCount);
                    // Shows the buffering indicator while the retry is running.
                    statusHandler.sendEmptyMessage(MSG_CACHING_START);
                    // With no LiveParam set, the retry becomes a live-complete end through
                    // onPlaybackEnded.
                    if (hasLiveParam()) {
                        if (mActivity instanceof ProgressCallback) {
                        }
                    } else {
                        onPlaybackEnded(true);
                    }
                }
            }
            // Reports the error to the player as handled.
            return true;
        }
    };
    /**
     * Each definition option closes the picker, highlights itself and passes its type to
     * setDefinition, which may reload the stream.
     */
    private View.OnClickListener fhdClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.d("fhdClick", "[liveplay]fhdClick");
            hideDefinitionPanel();
            updateDefinitionColor(DType.FHD);
            setDefinition(DType.FHD);
        }
    };
    private View.OnClickListener hdClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.d("hdClick", "[liveplay]hdClick");
            hideDefinitionPanel();
            updateDefinitionColor(DType.HD);
            setDefinition(DType.HD);
        }
    };
    private View.OnClickListener sdClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.d("sdClick", "[liveplay]sdClick");
            hideDefinitionPanel();
            updateDefinitionColor(DType.SD);
            setDefinition(DType.SD);
        }
    };
    private View.OnClickListener scaleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the parity before incrementing. Index 0 gives mode 0 and sets player mode 1
            // (fit). Index 1 gives mode 1 and sets mode 2 (fit with cropping). Later taps keep
            // alternating.
            int mode = scaleModeIndex % 2;
            scaleModeIndex ++;
            if (mediaPlayer!= null) {
                if (mode == 1) {
                    Logger.d("set video scale mode", "[liveplay]change to VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING");
                    mediaPlayer.setVideoScalingMode(2);
                } else {
                    Logger.d("set video scale mode", "[liveplay]change to VIDEO_SCALING_MODE_SCALE_TO_FIT");
                    mediaPlayer.setVideoScalingMode(1);
                }
            }
        }
    };

    /**
     * Every constructor delegates to initView, so each way of inflating the view builds the same
     * player and children.
     */
    public LivePlayController(Context context) {
        super(context);
        initView(context, null);
    }

    public LivePlayController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public LivePlayController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * The order matters. The layout is inflated and its children bound before the surface holder
     * is read from surfaceView. The player is built and its listeners attached before anything can
     * start it. The size is applied after the first layout, once layout parameters exist.
     */
    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        statusHandler = new StatusHandler();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without attaching so that addView on the next line adds it exactly once as this
        // layout's child.
        controllerView = inflater.inflate(R.layout.view_live_player_controller, this, false);
        addView(controllerView);

        bindViews(controllerView);
        // 设置播放视图容器
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(surfaceCallback);
        // The surface keeps the screen on while it is visible, and the player does the same while
        // playing.
        surfaceView.setKeepScreenOn(true);

        mediaPlayer = new KSYMediaPlayer.Builder(mContext).build();
        mediaPlayer.setOnCompletionListener(mOnCompletionListener);
        mediaPlayer.setOnPreparedListener(mOnPreparedListener);
        mediaPlayer.setOnInfoListener(mOnInfoListener);
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
        mediaPlayer.setOnErrorListener(mOnErrorListener);

        mediaPlayer.setScreenOnWhilePlaying(true);
        //最大缓冲时间
        mediaPlayer.setBufferTimeMax(5);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself so the initial sizing runs only once. Later resizes come from
                // onFullscreenChanged.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                scaleControllerView();
            }
        });
    }

    /**
     * Looks up every child by id and wires its listener. The inflated layout must contain every id
     * used here, because each result is used immediately.
     */
    private void bindViews(View view) {
        surfaceView = (SurfaceView) view.findViewById(R.id.video_surface_view);

        cachingLayout = (LinearLayout) view.findViewById(R.id.center_caching_layout);
        playImg = (ImageView) view.findViewById(R.id.play_img);
        playImg.setOnClickListener(playClickListener);
        fullscreenImg = (ImageView) view.findViewById(R.id.fullscreen_img);
        fullscreenImg.setOnClickListener(fullscreenClickListener);
        footerLayout = (RelativeLayout) view.findViewById(R.id.footer_layout);
        cacheText = (TextView) view.findViewById(R.id.cache_txt);

        volumeBrightnessBar = (ProgressBar) view.findViewById(R.id.volume_brightness_pb);
        volumeBrightnessLayout = (FrameLayout) view.findViewById(R.id.volume_brightness_layout);
        netTipsText = (TextView) view.findViewById(R.id.net_tips_txt);
        netClickText = (TextView) view.findViewById(R.id.net_click_txt);
        statusText = (TextView) view.findViewById(R.id.status_txt);
        statusText.setOnClickListener(statusClickListener);
        netStatusLayout = (ViewGroup) view.findViewById(R.id.net_status_layout);
        leftButton = (ImageButton) view.findViewById(R.id.left_img);
        leftButton.setOnClickListener(backClickListener);
        nameText = (MarqueeTextView) view.findViewById(R.id.name_txt);
        headerLayout = (LinearLayout) view.findViewById(R.id.header_layout);
        bulletsCheckBox = (CheckBox) view.findViewById(R.id.bullets_cb);
        bulletsCheckBox.setOnCheckedChangeListener(bulletsCheckedListener);
        shareImg = (ImageView) view.findViewById(R.id.share_img);
        shareImg.setOnClickListener(shareClickListener);
        definitionText = (TextView) view.findViewById(R.id.liveDTxt);
        definitionText.setOnClickListener(definitionClickListener);
        fhdText = (TextView) view.findViewById(R.id.fhd_txt);
        fhdText.setOnClickListener(fhdClickListener);
        hdText = (TextView) view.findViewById(R.id.hd_txt);
        hdText.setOnClickListener(hdClickListener);
        sdText = (TextView) view.findViewById(R.id.sd_txt);
        sdText.setOnClickListener(sdClickListener);
        definitionLayout = (LinearLayout) view.findViewById(R.id.video_defination_layout);
        // Colors the options for the default SD definition. It must run after the three option
        // views have been found.
        updateDefinitionColor(definition);
        giftImg = (ImageView) view.findViewById(R.id.gift_live_img);
        giftImg.setOnClickListener(giftClickListener);
        failedImg = (ImageView) view.findViewById(R.id.live_failed_img);
        switchText = (TextView) view.findViewById(R.id.switch_d_txt);
    }
    /**
     * setup for the play controller, interfaces should be setup or initialized here.
     * @param activity {@link Activity}
     * @param listener {@link ControlCallback}
     */
    public void setup(Activity activity, ControlCallback listener, LiveParam param) {
        this.mActivity = activity;
        this.gestureListener = new LiveGestureListener(mActivity, this);
        this.listener = listener;
        this.liveParam = param;
        // Reads the starting network state once. If there is no active network info, hasNetwork
        // and wifi keep their default of true.
        ConnectivityManager connMgr = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            hasNetwork = networkInfo.isAvailable();
            wifi = (ConnectivityManager.TYPE_WIFI == networkInfo.getType());
        }
    }

    public void reloadLive() {
        // Posting MSG_RELOAD shows the buffering indicator, closes the picker and resets the
        // handler's status, including a sticky error or completion.
        statusHandler.sendEmptyMessage(MSG_RELOAD); // clear ui's status
        if (hasLiveParam()) {
            if (mActivity instanceof ProgressCallback) {
            }
        } else {
            onPlaybackEnded(true);
        }
    }

    /**
     * Returns whether a LiveParam is set and also updates noUrl. For example, a null param makes
     * noUrl true and returns false, so the later live-complete screen shows the no-URL text.
     */
    private boolean hasLiveParam() {
        noUrl = true;

        boolean ret = true;

        if (null == liveParam) {
            Logger.error("[liveplay] null == param");
            ret = false;
        } else {
            noUrl = false;
        }

        return ret;
    }
    /**
     * 开始播放视频
     */
    private void start() {
        // startCalled is set first, so every later restart path uses switchUrl.
        startCalled = true;
        statusHandler.sendEmptyMessage(MSG_HIDE_LOADING);
        statusHandler.sendEmptyMessage(MSG_RELOAD); // clear ui's status
        Logger.info("[liveplay] url = %s", getLiveUrl(definition));
        try {
            // Resets the pause flag and the icon before preparing. prepared stays false until
            // onPrepared or onInfo confirms playback.
            playerPaused = false;
            playImg.setImageResource(playerPaused ? R.drawable.icon_video_play : R.drawable.icon_video_stop);
            prepared = false;
            mediaPlayer.setDataSource(getLiveUrl(definition));
            // Preparation is asynchronous. Success arrives in onPrepared and failures in onError.
            mediaPlayer.prepareAsync();
            Logger.info("[liveplay] start live");
        } catch (Throwable t) {
            t.printStackTrace();
            // If setting the source or preparing throws, the buffering indicator is hidden and the
            // failure panel is shown.
            statusHandler.sendEmptyMessage(MSG_CACHING_STOP);
            statusHandler.sendEmptyMessage(MSG_PLAY_ERROR);
        }
    }

    /**
     * 设置URL，便于切换播放
     */
    private void switchUrl(String url) {
        try {
            // A null URL returns before any UI or player change.
            if (null == url) {
                Logger.error("[liveplay] null == url");
                return;
            }

            Logger.info("[liveplay] switch to %s", url);
            statusHandler.sendEmptyMessage(MSG_HIDE_LOADING);
            statusHandler.sendEmptyMessage(MSG_RELOAD); // clear ui's status
            playerPaused = false;
            playImg.setImageResource(playerPaused ? R.drawable.icon_video_play : R.drawable.icon_video_stop);
            prepared = false;
            playError = false;
            // Swaps the stream on the existing player instead of setting a new data source.
            mediaPlayer.reload(url, false);
        } catch (Throwable t) {
            t.printStackTrace();
            statusHandler.sendEmptyMessage(MSG_CACHING_STOP);
            statusHandler.sendEmptyMessage(MSG_PLAY_ERROR);
        }
    }

    /**
     * get the live url of the specific definition type.
     * @param dType definition id
     * @return url
     */

    private String getLiveUrl(final DType dType) {
        String url = "";
        // Calls hasLiveParam, which also refreshes noUrl, before choosing by definition.
        if (hasLiveParam()) {
            switch (dType) {
                default:
                    break;
            }
        }

        if (null == url) {
            Logger.e("getLiveUrl", "[liveplay] null == url");
        }

        return url;
    }

    /**
     * Maps a definition to its localized label. An unmatched value gives an empty string.
     */
    private String getDefinitionName(DType dType) {
        String indexName = "";

        switch (dType) {
            case SD:
                indexName = getResources().getString(R.string.sd);
                break;
            case HD:
                indexName = getResources().getString(R.string.hd);
                break;
            case FHD:
                indexName = getResources().getString(R.string.fhd);
                break;
            default:
                break;
        }
        return indexName;
    }
    /**
     * hint text shown while switching to the given definition
     * @param dType definition type
     * @return hint text
     */

    private String getSwitchHint(final DType dType) {
        // The hint format receives the definition label as its only argument.
        String indexName = getDefinitionName(dType);
        String format = getResources().getString(R.string.live_switch_ding);
        return String.format(format, indexName);
    }
    /**
     * set definition and reload the stream unless on a non-wifi network with the prompt enabled
     * @param dType definition type
     */

    public void setDefinition(DType dType) {
        // The label is updated immediately. When playback is held on mobile data with the prompt
        // enabled, the new definition is only stored and is picked up by the next start or switch.
        definition = dType;
        definitionText.setText(getDefinitionName(definition));
        if(wifi || !cacheManager.isPromptEnabled())
        {
            //need to switch url
            if (startCalled) {
                switchUrl(getLiveUrl(definition));
            } else {
                start();
            }

            // Posted after switchUrl or start have posted MSG_RELOAD. Messages run in order, so
            // the caching text first set to "caching" is then replaced by the switch hint.
            statusHandler.sendEmptyMessage(MSG_REFRESH_TEXT);
        }
    }

    public void onResume() {
        Logger.info("[liveplay] mIsWifi = %b, getShowHintVideoNoWifi = %b, mPlayError = %b", wifi, cacheManager.isPromptEnabled(), playError);
        // Resumes only when playback is allowed on the current network and no error panel is up.
        // The wake lock is acquired either way.
        if ((wifi || !cacheManager.isPromptEnabled()) && !playError) {
            resume();
        }

        acquireWakeLock();
    }
    /**
     * to resume when visible or full screen
     */
    public void resume() {
        Logger.d("resume", "[liveplay]resume, mPause=" + playerPaused + ",mPlayBeforePause=" + playBeforePause);
        // Clearing activityPaused here lets the player callbacks start playback again.
        activityPaused = false;
        if (!liveComplete) {
            // Restarts only when the player is paused and the user intended to play. A pause the
            // user chose shows the controls instead, so the play button stays reachable.
            if (playerPaused && playBeforePause) {
                statusHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                playerPaused = false;
                if (startCalled) {
                    switchUrl(getLiveUrl(definition));
                } else {
                    start();
                }
            }
            if (!playBeforePause) {
                showControls();
            }
            playImg.setImageResource(playerPaused ? R.drawable.icon_video_play : R.drawable.icon_video_stop);
        } else {
            // After the live has completed, only the black background and the transparent panel
            // are restored.
            netStatusLayout.setBackgroundResource(android.R.color.transparent);
            surfaceView.setBackgroundResource(R.color.black);
        }
    }

    public void onPause() {
        Logger.info("[liveplay] onPause");
        // Set before pausing, so callbacks that arrive later keep playback held.
        activityPaused = true;
        pause();

        releaseWakeLock();
    }

    public void pause() {
        Logger.info("[liveplay] mPause = %b", playerPaused);
        // Does nothing to the player when already paused. It cancels a pending buffering indicator
        // so that no spinner appears over a paused video.
        if (!playerPaused) {
            playerPaused = true;
            mediaPlayer.pause();
            statusHandler.removeMessages(MSG_CACHING_START);
            statusHandler.sendEmptyMessage(MSG_CACHING_STOP);
        }
        // The icon is refreshed even when no pause happened, keeping it in step with playerPaused.
        playImg.setImageResource(playerPaused ? R.drawable.icon_video_play : R.drawable.icon_video_stop);
    }

    /**
     * show the placeholder background when stopped
     */
    public void onStop() {
        Logger.e("in");
        // Covers the surface with a solid color while stopped. Resuming through the play button
        // makes it transparent again.
        surfaceView.setBackgroundDrawable(getResources().getDrawable(R.color.color_353535));
    }
    /**
     * to destroy the player and handler
     */
    public void onDestroy() {
        Logger.e("in");
        try {
            // Both fields are set to null afterwards. isMediaPlayable checks the player for null,
            // but most other methods use it directly.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (statusHandler != null) {
                statusHandler.removeCallbacksAndMessages(null);
                statusHandler = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.exception(e);
        }

    }
    /**
     * to start or pause the play on network changing
     * @param hasNetWork true exist network, otherwise doesn't exist
     * @param wifi true if on wifi
     */
    public void onNetworkChanged(boolean hasNetWork, boolean wifi) {
        Logger.info("[liveplay] hasNetWork = %b, isWifi = %b", hasNetWork, wifi);
        // The fields are stored before the completion check, so later decisions see the current
        // network even when this change is ignored.
        this.hasNetwork = hasNetWork;
        this.wifi = wifi;
        if (MSG_LIVE_COMPLETE == statusHandler.getStatus()) {
            Logger.e("onNetworkChanged", new Object[]{"[liveplay]live complete, so ignore network changed."});
            return;
        }
        // Wifi restores the panel and shows the controls. Mobile data with the prompt enabled
        // pauses and asks for confirmation. Mobile data with the prompt disabled keeps playing and
        // shows a toast once. No network shows the error panel.
        if (hasNetWork) {
            if (wifi) {
                statusHandler.sendEmptyMessage(MSG_NET_RESTORED);
                showControls();
            } else {
                if (cacheManager.isPromptEnabled()) {
                    statusHandler.sendEmptyMessage(MSG_NO_WIFI);
                } else {
                    if (showWifiHint) {
                        if (mActivity instanceof BaseFragmentActivity) {
                            ((BaseFragmentActivity) mActivity).showToast(R.string.video_unwifi_state);
                        }
                        showWifiHint = false;
                    }
                }
            }
        } else {
            statusHandler.sendEmptyMessage(MSG_NET_ERROR);
        }

    }

    /**
     * called when full screen changed, to be called by activity
     */
    public void onFullscreenChanged() {
        // Resizes for the new orientation, then shows the fullscreen button only in portrait and
        // the gift and definition controls only in landscape.
        scaleControllerView();
        boolean isPortrait = isPortrait();
        fullscreenImg.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        giftImg.setVisibility(isPortrait ? View.INVISIBLE : View.VISIBLE);
        definitionText.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
        // A non-null header background means the controls are currently shown, because showing
        // sets it and hiding clears it. Bullets and share are changed only in that case.
        if (null != headerLayout.getBackground()) {
            bulletsCheckBox.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
            shareImg.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
        }
        if (isPortrait) {
            leftButton.setVisibility(View.VISIBLE);
        } else {
            // In landscape the back button follows the footer, so it hides and shows with the
            // other controls.
            leftButton.setVisibility(footerLayout.getVisibility());
        }
        // The picker's right margin is widened by the gift button's width only once. Repeated
        // orientation changes would otherwise keep adding to it.
        if (!marginAdjusted) {
            marginAdjusted = true;
            final RelativeLayout.LayoutParams definationParams = (RelativeLayout.LayoutParams) definitionLayout.getLayoutParams();
            definationParams.rightMargin += giftImg.getWidth();
            definitionLayout.setLayoutParams(definationParams);
        }

        if (definitionLayout.getVisibility() == View.VISIBLE) {
            hideDefinitionPanel();
        }
    }
    /**
     * get whether is portrait
     * @return true if portrait
     */
    public boolean isPortrait() {
        return (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * on playback ended including abnormal ends(for live or vod)
     * @param isLiveComplete is live stream complete or not.
     */
    public void onPlaybackEnded(boolean isLiveComplete) {
        // Passing true shows the live-complete screen. Passing false restarts the stream, unless
        // playback is held on mobile data with the prompt enabled.
        if (!liveComplete) {
            Logger.e("[liveplay] isLiveComplete = %b", isLiveComplete);
            if (isLiveComplete) {
                statusHandler.sendEmptyMessage(MSG_CACHING_STOP);
                statusHandler.sendEmptyMessage(MSG_HIDE_HINT);
                statusHandler.sendEmptyMessage(MSG_LIVE_COMPLETE);
            } else {
                if (!wifi && cacheManager.isPromptEnabled()) {
                    Logger.e("not wifi and show hint to user, so not auto play live.");
                    return;
                }
                Logger.d("[liveplay] mCallStartAlready = %b", startCalled);
                if (startCalled) {
                    switchUrl(getLiveUrl(definition));
                } else {
                    start();
                }
            }
        }
    }

    /**
     * for normal ui management
     */
    public interface ControlCallback{
        /**
         * to turn on/off bullets
         * @param isChecked true show, false not show.
         */
        void onBulletsChanged(boolean isChecked);

        /**
         * share
         */
        void onShare();

        /**
         * switch between full screen and non-full screen
         */
        void onFullscreen();
        /**
         * handle when gift clicked.
         */
        void onGiftClick();
        /**
         * exit when current page
         */
        void onBackClick();
    }

    /**
     * The completion and error paths test the activity against this type.
     */
    public interface ProgressCallback {
        void onProgress(long position);
    }

    /**
     * update text color of corresponding index.
     *
     * @param dType selected definition
     */
    public void updateDefinitionColor(final DType dType) {
        // The selected option gets the highlight color and the other two get the unselected color.
        fhdText.setTextColor(mContext.getResources().getColor(dType == DType.FHD ? R.color.white_90 : R.color.d_unselector_color));
        hdText.setTextColor(mContext.getResources().getColor(dType == DType.HD ? R.color.white_90 : R.color.d_unselector_color));
        sdText.setTextColor(mContext.getResources().getColor(dType == DType.SD ? R.color.white_90 : R.color.d_unselector_color));
    }

    public boolean isPlayableState() {
        return isMediaPlayable();
    }

    /**
     * to check if media player is playable or not.
     *
     * @return true if play able, opposite false.
     */

    public boolean isMediaPlayable() {
        // False after onDestroy has set the player to null.
        return  null != mediaPlayer && mediaPlayer.isPlayable();
    }

    /**
     * adjust ui and the actual stat of the StatusHandler
     */
    private class StatusHandler extends Handler {
        /**
         * The last message handled. It becomes sticky once it is MSG_PLAY_ERROR or
         * MSG_LIVE_COMPLETE, and only MSG_RELOAD, which assigns it directly, moves it off those
         * values. Example: with status MSG_PLAY_ERROR, a MSG_CACHING_STOP leaves it unchanged,
         * while a MSG_RELOAD sets it to MSG_RELOAD.
         */
        private int currentStatus;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.info("[liveplay]mStatue = %d, what = %d", currentStatus, msg.what);
            switch (msg.what) {
                case MSG_CACHING_START:
                    buffering = true;
                    cacheText.setText(R.string.live_caching);
                    cachingLayout.setVisibility(View.VISIBLE);
                    break;
                case MSG_CACHING_STOP:
                    buffering = false;
                    cachingLayout.setVisibility(View.INVISIBLE);
                    break;
                case MSG_SHOW_CONTROLS:
                    headerLayout.setBackgroundResource(R.drawable.bg_video_top);
                    nameText.setVisibility(View.VISIBLE);
                    leftButton.setVisibility(View.VISIBLE);
                    boolean portrait = isPortrait();
                    bulletsCheckBox.setVisibility(portrait ? View.GONE : View.VISIBLE);
                    shareImg.setVisibility(portrait ? View.GONE : View.VISIBLE);
                    footerLayout.setVisibility(View.VISIBLE);
                    break;

                // Ends playback for good. prepared becomes false, which disables the gestures, the
                // player is paused, the end text is chosen from noUrl, and liveComplete blocks
                // later restarts.
                case MSG_LIVE_COMPLETE:
                    prepared = false;
                    pause();
                    netStatusLayout.setBackgroundResource(android.R.color.transparent);
                    netStatusLayout.setVisibility(View.VISIBLE);
                    netTipsText.setVisibility(View.VISIBLE);
                    netTipsText.setText(noUrl ? R.string.live_no_url : R.string.live_complete);
                    failedImg.setVisibility(View.GONE);
                    netClickText.setVisibility(View.GONE);
                    statusText.setVisibility(View.GONE);
                    surfaceView.setBackgroundResource(R.color.black);
                    liveComplete = true;
                    break;
                case MSG_HIDE_CONTROLS:
                    headerLayout.setBackgroundDrawable(null);
                    nameText.setVisibility(View.GONE);
                    leftButton.setVisibility(isPortrait() ? View.VISIBLE : View.GONE);
                    bulletsCheckBox.setVisibility(View.GONE);
                    shareImg.setVisibility(View.GONE);
                    footerLayout.setVisibility(View.GONE);
                    definitionLayout.setVisibility(View.GONE);
                    break;
                // Shows the buffering indicator and closes the picker. Setting the status here
                // clears a sticky error or completion before the update at the end of the method
                // runs.
                case MSG_RELOAD:
                    buffering = true;
                    cacheText.setText(R.string.live_caching);
                    cachingLayout.setVisibility(View.VISIBLE);
                    hideDefinitionPanel();
                    currentStatus = MSG_RELOAD;
                    break;
                // Setting playError keeps onResume from resuming on its own. The user has to retry
                // from the panel.
                case MSG_NET_ERROR:
                    playError = true;
                    pause();
                    netStatusLayout.setVisibility(View.VISIBLE);
                    failedImg.setVisibility(View.GONE);
                    netTipsText.setVisibility(View.VISIBLE);
                    netTipsText.setText(R.string.video_play_error);
                    netClickText.setText(R.string.live_check_net);
                    statusText.setText(R.string.click_refresh);
                    break;
                case MSG_NET_RESTORED:
                    Logger.info("[liveplay] mPlayBeforePause = %b", playBeforePause);
                    // Resumes only while the activity is visible and the user had not paused.
                    // Otherwise it just shows the controls. The panel is hidden in every case.
                    if (!activityPaused) {
                        if (playBeforePause) {
                            resume();
                        } else {
                            showControls();
                        }
                    }
                    netStatusLayout.setVisibility(View.GONE);
                    break;
                // Pauses and asks the user to confirm playing over mobile data. Tapping the status
                // text then disables the prompt.
                case MSG_NO_WIFI:
                    pause();
                    netStatusLayout.setVisibility(View.VISIBLE);
                    failedImg.setVisibility(View.GONE);
                    netTipsText.setVisibility(View.VISIBLE);
                    netTipsText.setText(R.string.live_no_wifi);
                    netClickText.setText(R.string.live_no_wifi_play);
                    statusText.setText(R.string.live_rich);
                    break;
                case MSG_HIDE_LOADING:
                    netStatusLayout.setVisibility(View.GONE);
                    break;
                case MSG_PLAY_ERROR:
                    // Returns before the final status update, so a completed live is never shown
                    // as a load failure.
                    if (currentStatus == MSG_LIVE_COMPLETE) {
                        Logger.e("[liveplay] play error ,but live complete already, so ignore this message");
                        return;
                    }
                    playError = true;
                    pause();
                    netStatusLayout.setVisibility(View.VISIBLE);
                    failedImg.setVisibility(View.VISIBLE);
                    netTipsText.setVisibility(View.GONE);
                    netClickText.setText(R.string.live_loading_failed);
                    statusText.setText(R.string.click_refresh);
                    break;
                case MSG_SHOW_HINT:
                    switchText.setVisibility(View.VISIBLE);
                    // The switch hint hides itself after 3 seconds.
                    this.sendEmptyMessageDelayed(MSG_HIDE_HINT, 3000);
                    break;
                case MSG_HIDE_HINT:
                    switchText.setVisibility(View.GONE);
                    break;
                case MSG_REFRESH_TEXT:
                    cacheText.setText(getSwitchHint(definition));
                    cachingLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // Keeps a play error or completion as the status through later routine messages, so
            // checks such as the retry button and the gesture guards still see it.
            if (currentStatus != MSG_PLAY_ERROR && currentStatus != MSG_LIVE_COMPLETE) {
                currentStatus = msg.what;
            }
        }

        /**
         * get the current status of the ui
         * @return current status
         */
        public int getStatus() {
            return currentStatus;
        }
    }

    /**
     * for show play controller
     */
    void showControls() {
        // Cancels any pending hide before scheduling a new one, so each call gives the controls a
        // full 5 seconds from now.
        statusHandler.removeMessages(MSG_HIDE_CONTROLS);
        statusHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
        statusHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, hideDelayMs);
    }

    /**
     * hide play controller
     */
    void hideControls() {
        statusHandler.sendEmptyMessage(MSG_HIDE_CONTROLS);
    }

    /**
     * show definition panel
     */
    public void showDefinitionPanel() {
        // Cancels the auto-hide so the controls do not disappear while the picker is open.
        statusHandler.removeMessages(MSG_HIDE_CONTROLS);
        definitionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * hide definition panel
     */
    public void hideDefinitionPanel() {
        definitionLayout.setVisibility(View.GONE);
        // Restarts the auto-hide once the picker is closed.
        statusHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, hideDelayMs);
    }

    private void scaleControllerView() {
        // In portrait the view uses the shorter screen side as its width and a 16:9 height. For
        // example, on 1080x1920 the width is 1080 and the height is 1080 * 9 / 16 = 607, because
        // integer division drops the .5 before Math.ceil sees it. In landscape it takes the full
        // screen size, applied through the handler after 10 ms.
        Point realSize = getScreenRealSize(); // actual screen size in pixels
        Logger.d("scaleControllerView", String.format("[liveplay]screen size [%d, %d]", realSize.x, realSize.y));
        final int  width = realSize.x;
        final int height = realSize.y;

        final ViewGroup.LayoutParams lParams = getLayoutParams();
        final ViewGroup.LayoutParams sParams = surfaceView.getLayoutParams();
        if (isPortrait()) {
            Logger.d("scaleControllerView", "[liveplay]ORIENTATION_PORTRAIT");
            int surfaceWidth = width <= height? width: height;
            int surfaceHeight = (int) Math.ceil(surfaceWidth * 9 / 16);
            Logger.d("scaleControllerView", String.format("[liveplay] width[%d], height[%d]", surfaceWidth, surfaceHeight));

            lParams.width = surfaceWidth;
            lParams.height = surfaceHeight;
            sParams.width = surfaceWidth;
            sParams.height = surfaceHeight;
            surfaceView.setLayoutParams(sParams);
            setLayoutParams(lParams);

        } else {
            Logger.d("scaleControllerView", "[liveplay]ORIENTATION_LANDSCAPE");
            Logger.d("scaleControllerView", String.format("[liveplay] width[%d], height[%d]", width, height));
            lParams.width = width;
            lParams.height = height;
            sParams.width = width;
            sParams.height = height;
            statusHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    surfaceView.setLayoutParams(sParams);
                    setLayoutParams(lParams);
                }
            }, 10);

        }
    }
    /**
     * to get screen resolution
     * @return <x:width,y:height> screen resolution by[x,y]
     */
    private Point getScreenRealSize() {
        Point point = new Point();
        // Below API 19, the display metrics size is used, which can leave out areas taken by
        // system decorations. From API 19, getRealSize reports the full physical display.
        if (Build.VERSION.SDK_INT < 19) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            point.set(dm.widthPixels, dm.heightPixels);
        } else {
            Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getRealSize(point);
        }
        return point;
    }
    /**
     * to get wake lock to make the phone on
     */
    @SuppressLint("Wakelock")
    private void acquireWakeLock() {
        // The lock is created lazily. FULL_WAKE_LOCK keeps the screen on at full brightness, and
        // ON_AFTER_RELEASE extends the screen timeout a little after release.
        if (wakeLock == null) {
            PowerManager localPowerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            wakeLock = localPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "liveplaycontroller");
        }

        if (!wakeLock.isHeld()) {
            // Not reference counted, so the single release in releaseWakeLock frees it however
            // many times it was acquired.
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
        }
    }
    /**
     * to release wake lock to allow the device turning off
     */
    private void releaseWakeLock() {
        if (wakeLock != null) {
            // The reference is dropped after release, so the next onResume creates a new lock.
            wakeLock.release();
            wakeLock = null;
        }
    }
    /**
     * to show different name on name text view
     * @param name target name the text view needed to show.
     */
    public void setNameText(String name) {
        if (null != nameText) {
            // The name is passed through StringUtils.toString before display.
            nameText.setText(StringUtils.toString(name));
        }
    }
    /**
     * get the state of the bullets check box
     * @return checked or not
     */
    public boolean isBulletsChecked() {
        // Returns false if the checkbox has not been bound.
        return (null != bulletsCheckBox ? bulletsCheckBox.isChecked() : false);
    }
    /**
     * @param string String
     * @return hash string
     */
    private String md5(String string) {
        // Returns the MD5 digest of the string's bytes in the platform default charset as
        // lowercase hex. Each byte is zero-padded to two digits; for example, the byte 0x0A
        // becomes "0a", so the result is always 32 characters long.
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10) { hex.append("0"); }
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }
    /**
     * @return gesture listener {@link LiveGestureListener}
     */
    public LiveGestureListener getGestureListener() {
        return gestureListener;
    }

    public static class LiveParam {
    }
    /**
     * Adapts the base gesture handler's hooks to this controller's state. It reads the
     * controller's fields directly to decide whether taps and drags may act.
     */
    public static class LiveGestureListener extends VideoGestureListener {
        private LivePlayController controller;

        public LiveGestureListener(Activity activity, LivePlayController controller) {
            super(activity);
            this.controller = controller;
        }

        @Override
        protected boolean canHandleEvent() {
            return controller.isPlayableState();
        }

        @Override
        protected boolean canSeek() {
            return controller.isMediaPlayable();
        }

        @Override
        protected int getCurrentPosition2() {
            return 0;
        }

        @Override
        protected void showAdjustOverlay() {
            // Hides the volume and brightness layout.
            controller.volumeBrightnessLayout.setVisibility(View.GONE);
        }

        @Override
        protected Rect getVideoRect() {
            Rect rect = new Rect();
            // The hit rectangle is in the parent's coordinates, which bounds where gestures count
            // as on the video.
            controller.getHitRect(rect);
            return rect;
        }

        @Override
        protected void handleSingleTap() {
            // show or hide the footer based on current visibility
            if (controller.definitionLayout.getVisibility() == VISIBLE) {
                controller.hideDefinitionPanel();
            } else {
                if (controller.footerLayout.getVisibility() == View.VISIBLE) {
                    controller.hideControls();
                } else {
                    controller.showControls();
                }
            }
        }

        @Override
        protected void handleDoubleTap() {

        }

        @Override
        protected void adjustBrightness(float distanceY) {
            // no brightness change while buffering
            if (controller.buffering) {
                Logger.w("updateBrightness", "[liveplay]buffering ,so return");
                return;
            }

            if (!controller.prepared) {
                Logger.w("updateBrightness", "[liveplay]not prepared ,so return");
                return;
            }

            if (controller.playError) {
                Logger.w("updateVolume", "[liveplay]play error ,so return");
                return;
            }

            if (MSG_LIVE_COMPLETE == controller.statusHandler.getStatus()) {
                Logger.w("updateVolume", "[liveplay]live complete ,so return");
                return;
            }
            super.adjustBrightness(distanceY);
            controller.volumeBrightnessLayout.setVisibility(View.VISIBLE);
            controller.volumeBrightnessLayout.setBackgroundResource(R.drawable.icon_video_brightness_bg);
            controller.volumeBrightnessBar.setMax(100);
            // The brightness value is multiplied by 100 and truncated to set a bar whose maximum
            // is 100.
            controller.volumeBrightnessBar.setProgress((int)(100 * getBrightness()));
        }

        @Override
        protected void adjustVolume(float distanceY) {
            // no volume change while buffering
            if (controller.buffering) {
                Logger.w("updateVolume", "[liveplay]buffering ,so return");
                return;
            }

            if (!controller.prepared) {
                Logger.w("updateVolume", "[liveplay]not prepared ,so return");
                return;
            }

            if (controller.playError) {
                Logger.w("updateVolume", "[liveplay]play error ,so return");
                return;
            }

            if (MSG_LIVE_COMPLETE == controller.statusHandler.getStatus()) {
                Logger.w("updateVolume", "[liveplay]live complete ,so return");
                return;
            }

            super.adjustVolume(distanceY);
            controller.volumeBrightnessLayout.setVisibility(View.VISIBLE);
            controller.volumeBrightnessLayout.setBackgroundResource(R.drawable.icon_video_volumn_bg);
            // The bar's maximum is the volume scale, and its progress is the truncated current
            // level.
            controller.volumeBrightnessBar.setMax(getVolumeScale());
            controller.volumeBrightnessBar.setProgress((int)getVolumeLevel());
        }
    }
}
