/*
 * Embeds a media view in a FrameLayout and runs it through a small play, pause and stop state
 * machine, with overlays for tips, cover, last frame, progress and an optional ad that plays
 * before the video. init() or startWithFullScreen() must run first; every public action then
 * checks the holder, activity and list listeners and shows an error tip when data is missing.
 * play() goes through start(): the play URL is rewritten on a background HandlerThread, then the
 * main handler sets the data source and prepares. onPrepared starts playback, seeks to the cached
 * position and starts the progress, buffering and render polling runnables. Completion, errors and
 * lifecycle callbacks end in stopInternal(). Positions are stored per video id in
 * SharedPreferences through PositionCache, and UI state lives in observable fields bound to the
 * layout.
 */
package com.caltetia.yaya.module.common.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.framework.common.base.ToastDelegate;
import com.framework.common.utils.Logger;
import com.framework.common.utils.NetworkUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.YaYaApliction;
import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.bean.Video;
import com.caltetia.yaya.common.listener.DualFlagListener;
import com.caltetia.yaya.common.listener.LifecycleListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.receiver.NetworkChangedReceive;
import com.caltetia.yaya.module.common.CollectManager;
import com.caltetia.yaya.module.live.view.VideoGestureListener;
import com.ksyun.media.player.IMediaPlayer;

import app.AppManager;
import app.binding.VideoPlayerBinding;
import app.common.MiscUtil;
import com.framework.common.utils.NetworkUtils;
import app.image.ImageLoader;
import app.listener.UploadCallback;
import app.net.HttpDnsManager;
import app.ui.FullScreenHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class VideoPlayer extends FrameLayout implements LifecycleListener, DualFlagListener {
    /**
     * Log texts shared by the state-machine methods; logPauseFailed is a format string that takes
     * a video id through %d.
     */
    private final String logPlaying = "[vp]Video is playing.";
    private final String logNotPlaying = "[vp]Video is not playing.";
    private final String logNotRealPlaying = "[vp]Video is not real playing";
    private final String logStopped = "[vp]Video has been stop.";
    private final String logNoCallback = "[vp]Neither video play callback nor activity callback can be null.";
    private final String logPauseFailed = "[vp]Video %d can not be paused for some reason now.";
    private final String logSeekFailed = "[vp]Video can not be seeked for some reason now.";

    /**
     * Used by toggleControls() and enterPauseState(), so shown controls hide 3000 ms after they
     * appear or after a pause.
     */
    private final int controlHideDelay = 3000; // in milliseconds

    /*  Data related to UI. */
    private ObservableBoolean collected = new ObservableBoolean();
    /**
     * Millisecond values for the seek bar. progressRunnable sets all three once a second while
     * playing. progress is also preset from the position cache in prepareRunnable, changed by
     * gesture seeks and reset to 0 when a video completes.
     */
    private ObservableInt duration = new ObservableInt();
    private ObservableInt progress = new ObservableInt();
    private ObservableInt secondaryProgress = new ObservableInt();
    /**
     * Set true when play starts and by enterPlayState. Cleared by renderCheckRunnable, by
     * bufferCheckRunnable once progress moves, and by any visible tip. While it is true, touch
     * gestures are ignored.
     */
    private ObservableBoolean buffering = new ObservableBoolean();
    /**
     * Flipped by a single tap, set false by hideControlsRunnable, by entering the play state and
     * by any tip.
     */
    private ObservableBoolean controlsVisible = new ObservableBoolean();
    /**
     * Set true on every stop, and false 200 ms after renderCheckRunnable sees the view really
     * playing.
     */
    private ObservableBoolean coverVisible = new ObservableBoolean();
    /**
     * False until renderCheckRunnable sees real playback. bufferCheckRunnable counts a false value
     * as buffering even when the position moves.
     */
    private ObservableBoolean renderStarted = new ObservableBoolean();
    /**
     * Disabled at start() and re-enabled with renderStarted, so the bar stays locked until the
     * first frame is shown.
     */
    private ObservableBoolean progressEnabled = new ObservableBoolean();
    private ObservableBoolean landscape = new ObservableBoolean();
    /**
     * adPlaying is true while the ad URL plays. adPlayed is set once an ad completes and is never
     * set back to false in this class, so hasAdToPlay() is false for the rest of this instance.
     */
    private ObservableBoolean adPlaying = new ObservableBoolean();
    private boolean adPlayed = false;
    /**
     * Starts as true. muteClickListener passes 1 to the view when it is true and 0 otherwise, then
     * flips it.
     */
    private ObservableBoolean muted = new ObservableBoolean(true);
    /**
     * Bound to the looper of the constructing thread, normally the UI thread. Every polling
     * runnable and the final setDataSource step run here.
     */
    private Handler mHandler = new Handler();

    /* Whether the player fills its parent in portrait. */
    private ObservableBoolean fullScreen = new ObservableBoolean();
    /* Whether the player is used inside a list or on its own. */
    public enum SCENE_USED {
        /**
         * Chosen in init(): SUSPEND_ON_LIST when a ListLayoutListener is given, NORMAL otherwise.
         * The touch handling, the gesture rules and the layout follow-up all branch on it.
         */
        NORMAL    // Playing outside a list.
        , SUSPEND_ON_LIST // Playing inside a list.
    };
    /**
     * Bound to the layout as the scene variable, so the view reacts when init() changes it.
     */
    private ObservableField<SCENE_USED> sceneMode = new ObservableField<>(SCENE_USED.NORMAL);

    private VideoPlayerBinding binding;

    /* The latest frame when pause timing occurred. */
    private Bitmap lastFrame;

    /* Save the state & status for onPause & onResume */
    private PLAYSTATUS savedStatus = PLAYSTATUS.IDLE;

    /* All existed play status or state for media player. */
    private enum PLAYSTATUS{
        /**
         * playStatus is written only by enterPlayState, enterPauseState and enterStopState.
         * isPlaying, isPaused and isStopped read it, not the media view.
         */
        IDLE, // Default player is idle or finished or stopped.
        PLAY, // This state is for when calling play interface.
        PAUSE // This state is for when calling pause interface.
    }
    // Save current play status.
    private PLAYSTATUS playStatus = PLAYSTATUS.IDLE;

    /* All tips for hinting user. */
    private enum TIP {
        /**
         * showTip() stores the current value, and tipClickListener branches on it to decide what a
         * tap on the subtitle does.
         */
        HIDE,
        NOT_WIFI // Playing on a mobile network.
        , PLAY_ERROR // When video play occurs error.
        , NO_NETWORK // No network device is available.

    }
    // Record current hint.
    private TIP tip = TIP.HIDE;

    /**
     * getVideo() is read on nearly every path. An empty videoUrl makes isDataValid() fail.
     * getCoverView() supplies the portrait width the first time it is worked out.
     */
    public interface VideoHolderListener{
        Video getVideo();
        void setVideo(Video video);
        int getListIndex();
        View getCoverView();
    }
    /* Video data holder listener. */
    private VideoHolderListener holderListener;

    /**
     * Its presence at init() selects SUSPEND_ON_LIST. onStop, the scene hint click and
     * adjustListLayout() call into the returned layout.
     */
    public interface ListLayoutListener {
        BaseListVideoLayout getListVideoLayout();
    }
    /* Used for ListView & ListVideoLayout. */
    private ListLayoutListener listListener;

    /**
     * Supplies the Activity used for gestures, toasts and upload cancel, and the orientation
     * controller used on play and stop. onFullScreen is also called by enterStopState when a stop
     * happens in landscape.
     */
    public interface ActivityListener {
        FullScreenHelper.ScreenOrientationHelper getScreenController();
        /**
         * To let the host Activity know that the user attempted to switch to the
         * fullscreen mode.
         */
        void onFullScreen(VideoPlayer player);

        void onExitRequested();
        Activity getActivity();
        void onBackClick();
    }
    /* Video play state callback. */
    private ActivityListener activityListener;

    /**
     * Process-wide singleton, so positions saved here are shared with every other player instance.
     */
    private PositionCache positionCache;

    /**
     * One thread is started per instance in initViews(). It is quit by release(), or directly by
     * onDestroy() when data is invalid.
     */
    private HandlerThread mHandlerThread;
    /**
     * Runs prepareRunnable, so the URL rewrite happens off the UI thread.
     */
    private Handler workHandler;

    /* Width used for the portrait layout, kept after it is first worked out. */
    private int cachedWidth;

    /**
     * All three constructors end in initViews(), so the binding, listeners and work thread exist
     * before init() is called.
     */
    public VideoPlayer(Context context) {
        super(context);
        initViews(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    /**
     * Each observable field is handed to one binding variable, so later set() calls update the
     * layout without further view code here.
     */
    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this parent but attachToRoot false gives the root layout params, and
        // addView below attaches it exactly once.
        binding = (VideoPlayerBinding) android.databinding.DataBindingUtil.bind(inflater.inflate(R.layout.videoplayer, this, false));
        binding.setCollected(collected);
        binding.setDuration(duration);
        binding.setPosition(progress);
        binding.setSecondaryProgress(secondaryProgress);
        binding.setSuspended(buffering);
        binding.setPlaying(controlsVisible);
        binding.setCoverVisible(coverVisible);
        binding.setLocked(renderStarted);
        binding.setIdle(progressEnabled);
        binding.setLandscape(landscape);
        binding.setControlsVisible(adPlaying);
        binding.setSoundOn(muted);
        binding.setClickListener(fullScreenClickListener);
        binding.setSeekListener(seekBarListener);
        binding.setScene(sceneMode);
        binding.setHidden(fullScreen);
        addView(binding.getRoot());
        /* Registers touch event listener for video view control. */
        setOnTouchListener(touchListener);
        /* Media controller's event listener. */
        binding.videoView.setVideoScalingMode(1);
        binding.videoView.setOnPreparedListener(preparedListener);
        binding.videoView.setOnCompletionListener(completionListener);
        binding.videoView.setOnErrorListener(errorListener);
        binding.videoView.setOnVideoSizeChangedListener(videoSizeListener);
        binding.videoView.setScreenOnWhilePlaying(true);
        binding.videoView.setBufferTimeMax(1.0f);
        binding.videoView.setTimeout(5, 30);
        /* Register all controllable click events. */
        binding.playButton.setOnClickListener(playPauseClickListener);
        binding.replayLayout.setOnClickListener(replayClickListener);
        binding.tipSubtitleText.setOnClickListener(tipClickListener);
        binding.sceneHintText.setOnClickListener(stopClickListener);
        binding.backButton.setOnClickListener(backClickListener);
        binding.collectButton.setOnClickListener(favoriteClickListener);
        binding.moreButton.setOnClickListener(shareClickListener);
        binding.soundButton.setOnClickListener(muteClickListener);
        binding.skipAdText.setOnClickListener(skipAdClickListener);
        binding.adDetailText.setOnClickListener(adClickListener);

        /* Background thread that resolves the play url. */
        mHandlerThread = new HandlerThread("VideoPlayer");
        // The thread must be started before getLooper(); on a thread that has not started,
        // getLooper() returns null.
        mHandlerThread.start();
        workHandler = new Handler(mHandlerThread.getLooper());

        /* Gets the singleton instance. */
        positionCache = PositionCache.getInstance();
    }

    /**
     * Initializes the videoplayer with a fullscreen mode.
     *
     * @param videoHolderListener This class is the video data container.
     * @param activityListener The host activity callback.
     * @param listVideoLayoutListener This callback listener is for when the scene mode is in suspended on list.
     * @param isFullscreen The flag is fullscreen mode or not currently.
     * @return true for success, otherwise, false.
     */
    public boolean startWithFullScreen(@NonNull VideoHolderListener videoHolderListener,
                                       @NonNull ActivityListener activityListener, @Nullable ListLayoutListener listVideoLayoutListener,
                                       boolean isFullscreen) {
        // Set before init(), because init() calls onConfigurationChanged(), which reads fullScreen
        // to choose MATCH_PARENT sizing in portrait.
        fullScreen.set(isFullscreen);
        return init(videoHolderListener, activityListener, listVideoLayoutListener);
    }

    /**
     * Initializes the videoplayer with a normal mode if isFullscreen is false.
     *
     * @param videoHolderListener This class is the video data container.
     * @param activityListener The host activity callback.
     * @param listVideoLayoutListener This callback listener is for when the scene mode is in suspended on list.
     * @return true for success, otherwise, false.
     */
    public boolean init(@NonNull VideoHolderListener videoHolderListener, @NonNull ActivityListener activityListener,
                        @Nullable ListLayoutListener listVideoLayoutListener) {
        // stopPlayback() runs before the listeners are replaced, so the outgoing video's position
        // is saved under its own id.
        Logger.debug("[vp]here");
        /* If currently the video player is in playing or paused, send stop message to its video. */
        stopPlayback();
        /* Set data holder. */
        holderListener = videoHolderListener;
        /* Set activity callback. */
        this.activityListener = activityListener;

        /* Set list layout listener if exists. */
        listListener = listVideoLayoutListener;
        /* Init gesture listener. */
        gestureDetector = new GestureDetector(activityListener.getActivity(), gestureHandler = new GestureHandler(activityListener.getActivity()));

        /* The scene where the video player is in is depends on whether list video layout exists, or it is in NORMAL mode. */
        sceneMode.set((null == listListener) ? SCENE_USED.NORMAL : SCENE_USED.SUSPEND_ON_LIST);
        // In NORMAL mode the player's own touch listener is removed. The same listener is still
        // returned by getVideoViewTouchClick().
        if(SCENE_USED.NORMAL == sceneMode.get()){
            this.setOnTouchListener(null);
        }
        /* Record current orientation. */
        onConfigurationChanged(null);
        // checkReady() shows the PLAY_ERROR tip when data is incomplete, for example an empty
        // videoUrl, so a failed init leaves that tip on screen.
        if(checkReady()){
            Video video = holderListener.getVideo();
            Logger.info("[vp]%s in scene mode %s", video.toSimpleString(), sceneMode.get().toString());
            binding.titleText.setText(video.title);
            // The same collect type 2 is passed to collect() in favoriteClickListener, so the
            // initial state and later toggles refer to the same kind.
            collected.set(CollectManager.getInstance().isCollected(2, video.id));
            return true;
        }
        return false;
    }

    /**
     * Simplified method to play/pause video.
     *
     * @return true for success, otherwise, false.
     */
    public boolean play() {
        // Acts as a toggle. In PLAY it pauses. In PAUSE it resumes without preparing again. In
        // IDLE it calls start(), which fetches and prepares the URL.
        Logger.debug("[vp]here");
        if(checkReady()){
            if(isPlaying()){
                return pause();
            }else{
                // Set before the network check. When the check fails, showTip() sets it back to
                // false.
                buffering.set(true);
                if(checkNetworkForPlay()){
                    return (isPaused()) ? resumePlayback() : start();
                }
            }
        }
        return false;
    }

    /**
     * Start video play process in background thread.
     * @return true for success, otherwise, false.
     */
    private boolean start() {
        // Only reached from play() after the network check, or from a replay through play().
        Logger.debug("[vp]here");
        if(checkReady()){
            if(isPlaying()){
                Logger.warn(logPlaying);
            }else{
                // The state becomes PLAY before the background prepare is posted. The main-thread
                // step in prepareRunnable checks isPlaying(), so a pause or stop issued meanwhile
                // skips setDataSource().
                enterPlayState();
                // Only the buffer check starts here. The progress and render checks are posted in
                // onPrepared once the source is ready.
                mHandler.post(bufferCheckRunnable);
                progressEnabled.set(false);
                renderStarted.set(false);
                binding.videoView.requestFocus();
                workHandler.post(prepareRunnable);
                /* In case that user is using mobile. */
                showUnwifiHint();
                return true;
            }
        }
        return false;
    }

    /**
     * Pause the playing video and save current position, if current video is playing enabled.
     *
     * @return true for success, otherwise, false.
     */
    public boolean pause(){
        // The state becomes PAUSE even when canPause() is false; the position is saved and a frame
        // captured only when the view can pause.
        Logger.debug("[vp]here");
        if(checkReady()){
            if(isPlaying()){
                try {
                    Video video = holderListener.getVideo();
                    Logger.warn("[vp]-----pause video %s-----", video.toSimpleString());
                    enterPauseState();
                    mHandler.removeCallbacks(progressRunnable);
                    mHandler.removeCallbacks(bufferCheckRunnable);
                    mHandler.removeCallbacks(renderCheckRunnable);
                    if(binding.videoView.canPause()){
                        // Milliseconds, while formatTime takes seconds. For example, 125000 ms
                        // becomes 125 s and logs as "02:05".
                        long currPosition = getCurrentPosition();
                        positionCache.savePosition(video.id, currPosition);
                        Logger.info("[vp]Video pause position %s", formatTime(currPosition / 1000));
                        binding.videoView.pause();
                        // The screenshot is taken after pause(), and showLastFrame() puts it in
                        // indicatorIcon for onResume and the next play to reuse.
                        captureLastFrame();
                        showLastFrame();
                    }else{
                        Logger.warn("[vp]Video %d can not be paused for some reason now.", video.id);
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    Logger.exception(ex);
                    return false;
                }
                return true;
            }else{
                Logger.warn(logNotPlaying);
            }
        }
        return false;
    }

    /**
     * Resume a previous paused playing video.
     *
     * @return true for success, otherwise, false.
     */
    public boolean resumePlayback(){
        // Restarts the paused view in place and reposts all three pollers. renderStarted is
        // cleared so renderCheckRunnable waits until the view reports playing again.
        Logger.debug("[vp]here");
        if(checkReady()){
            if(isPlaying()){
                Logger.warn(logPlaying);
            }else{
                enterPlayState();
                renderStarted.set(false);
                Logger.info("[vp]-----Resume to play video %s-----", holderListener.getVideo().videoUrl);
                binding.videoView.start();
                mHandler.post(progressRunnable);
                mHandler.post(bufferCheckRunnable);
                mHandler.post(renderCheckRunnable);
                return true;
            }
        }
        return false;
    }

    /**
     * Stop current playing or paused video.
     *
     * @return  true for success, otherwise false.
     */
    public boolean stopPlayback() {
        // Not a completion or error stop: the current position is cached and no cover image is
        // loaded.
        return stopInternal(false, false);
    }

    /**
     * Internal method for stop a playing or paused video.
     *
     * @return  true for success, otherwise false.
     */
    private boolean stopInternal(boolean isCompleted, boolean isError) {
        // Uses isDataValid() rather than checkReady(), so stopping with incomplete data does not
        // show an error tip. An already IDLE player returns false.
        Logger.debug("[vp]here");
        if(isDataValid()){
            if(isStopped()){
                Logger.warn(logStopped);
            }else{
                try{
                    Logger.warn("[vp]-----stop video %s-----", holderListener.getVideo().toSimpleString());
                    enterStopState(isCompleted, isError);
                    mHandler.removeCallbacks(progressRunnable);
                    mHandler.removeCallbacks(bufferCheckRunnable);
                    mHandler.removeCallbacks(renderCheckRunnable);
                    // A completed video caches 0 so the next play starts from the beginning.
                    // Otherwise the current millisecond position is kept.
                    long currPosition = isCompleted ? 0 : getCurrentPosition();
                    // The ad is played under the main video's id, so caching its position would
                    // overwrite the main video's saved position.
                    if(!adPlaying.get()){
                        positionCache.savePosition(holderListener.getVideo().id, currPosition);
                    }
                    Logger.info("[vp]Video stop position %s", formatTime((currPosition / 1000)));
                    // Cleared so a later onResume does not auto-play a video that was stopped.
                    savedStatus = PLAYSTATUS.IDLE;
                    // stop() followed by reset() leaves the view ready for the next
                    // setDataSource() from start().
                    binding.videoView.stop();
                    binding.videoView.reset();
                    return true;
                }catch (Throwable ex){
                    ex.printStackTrace();
                    Logger.exception(ex);
                }
            }
        }
        return false;
    }

    /**
     * When quitting video player, call this method outside the VideoPlayer to release it's data & memory.
     *
     * @return true for success, otherwise false.
     */
    public boolean release() {
        // Requires valid data. After this the work thread has quit, so prepareRunnable can no
        // longer run and this instance cannot start a video again.
        Logger.debug("[vp]here");
        if(checkReady()){
            stopPlayback();
            binding.videoView.release();
            mHandler.removeCallbacksAndMessages(null);
            workHandler.removeCallbacksAndMessages(null);
            mHandlerThread.quit();
            return true;
        }
        return false;
    }

    /**
     * adPlayed is set before play(), so hasAdToPlay() is false in both prepareRunnable and
     * onPrepared and the main URL is prepared. The completion stop has already made the state
     * IDLE, so play() goes to start().
     */
    private void switchFromAd() {
        Logger.debug("[vp]in");
        adPlayed = true;
        adPlaying.set(false);
        /* Start to play the video itself. */
        play();
    }

    /**
     * Called by networkReceiver, which is registered only while in PLAY. On a mobile-only
     * connection with the prompt enabled it pauses and shows the NOT_WIFI tip.
     */
    @Override
    public void onFlagsChanged(boolean isWifiConnectedOrConnectiong, boolean isMobileConnectedOrConnectiong){
        Logger.debug("[vp]isWifiConnectedOrConnectiong %b, isMobileConnectedOrConnectiong %b"
                , isWifiConnectedOrConnectiong, isMobileConnectedOrConnectiong);
        /* Current playing occurs when not in wifi network, so pause it and show some hint. */
        if(isDataValid() && !isWifiConnectedOrConnectiong && isMobileConnectedOrConnectiong
                && AppManager.getInstance().getCacheManager().isPromptEnabled()){
            pause();
            showTip(TIP.NOT_WIFI);
        }
    }

    public View.OnTouchListener getVideoViewTouchClick() {
        return touchListener;
    }

    /**
     * Showing schedules hideControlsRunnable after controlHideDelay; hiding cancels it. For
     * example, a tap at t=0 shows the controls and they hide at t=3000 ms unless tapped again.
     */
    public void toggleControls(){
        controlsVisible.set(!controlsVisible.get());
        if(controlsVisible.get()){
            mHandler.postDelayed(hideControlsRunnable, controlHideDelay);
        }else{
            mHandler.removeCallbacks(hideControlsRunnable);
        }
    }

    /**
     * Read from the current resources configuration, so during ORIENTATION_UNDEFINED neither
     * isPortrait() nor isLandscape() is true.
     */
    public boolean isPortrait(){
        return (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    public boolean isLandscape(){
        return (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Any tip other than HIDE stops the buffer and progress pollers, clears the buffering and
     * controls flags and hides the replay overlay.
     */
    private void showTip(TIP tip){
        this.tip = tip;
        if(TIP.HIDE == tip){
            binding.tipContainer.setVisibility(View.GONE);
        }else{
            mHandler.removeCallbacks(bufferCheckRunnable);
            mHandler.removeCallbacks(progressRunnable);
            buffering.set(false);
            controlsVisible.set(false);
            binding.replayLayout.setVisibility(View.GONE);
            binding.tipContainer.setVisibility(View.VISIBLE);
            switch (tip) {
                case NOT_WIFI:
                    binding.tipTitleText.setText(R.string.video_unwifi_state);
                    binding.tipSubtitleText.setText(R.string.continue_to_play);
                    break;
                case NO_NETWORK:
                    binding.tipTitleText.setText(R.string.net_unconnected_please_check_settings);
                    binding.tipSubtitleText.setText(R.string.click_retry);
                    break;
                // The error texts are set only when checkNetworkForPlay() passes. Otherwise that
                // call has already replaced this tip with NO_NETWORK or NOT_WIFI and set its
                // texts, so the stored tip matches the texts shown.
                case PLAY_ERROR:
                    if(checkNetworkForPlay()){
                        binding.tipTitleText.setText(R.string.video_play_error);
                        binding.tipSubtitleText.setText(R.string.click_retry);
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        // onPause() stored PLAY in savedStatus and then paused, so play() here takes the
        // resumePlayback() branch. A video showing the replay overlay keeps its cover instead of
        // the last frame.
        Logger.debug("[vp]in");
        if(isDataValid()){
            binding.videoView.runInForeground();
            if(PLAYSTATUS.PLAY == savedStatus){
                showLastFrame();
                play();
            }else{
                boolean isShowReplay = binding.replayLayout.getVisibility() == View.VISIBLE;
                Logger.debug("[vp]replay layout is %s visible", isShowReplay ? "" : "not");
                if(!isShowReplay){
                    showLastFrame();
                }
            }
        }
    }

    @Override
    public void onPause() {
        Logger.debug("[vp]in");
        if(isDataValid()){
            binding.videoView.runInBackground(true);
            // Copied before pause() changes playStatus, so a video that was playing is remembered
            // as PLAY.
            savedStatus = playStatus;
            if(isPlaying()){
                pause();
            }
        }
    }

    @Override
    public void onStop(){
        Logger.warn("[vp]in");
        // Only list mode reacts; it asks the list layout to stop following.
        if(isDataValid() && SCENE_USED.SUSPEND_ON_LIST == sceneMode.get()){
            Logger.warn("[vp]In %s mode, stop follow when onStop", sceneMode.get());
            listListener.getListVideoLayout().stopFollowing();
        }
    }

    @Override
    public void onDestroy() {
        Logger.warn("[vp]in");
        // release() would fail checkReady() and show a tip on invalid data, so that case only
        // quits the work thread.
        if(isDataValid()){
            release();
        }else{
            mHandlerThread.quit();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfiguration) {
        // Also called from init() with null, in which case the orientation is read from the
        // current resources.
        super.onConfigurationChanged(newConfiguration);
        Logger.debug("[vp]in");
        // Updated before the validity check, so the bound landscape flag follows rotation even
        // before init().
        landscape.set(isLandscape());
        // Check all items validate.
        if(!isDataValid()){
            Logger.warn("[vp]This video player has not been inited.");
        }else{
            Activity activity = activityListener.getActivity();
            // After a valid init, a host Activity that implements UploadCallback gets
            // onUploadCancel() on every configuration change.
            if(activity instanceof UploadCallback){
                ((UploadCallback)activity).onUploadCancel();
            }
            Logger.warn("[vp]Video %s here", holderListener.getVideo().toSimpleString());
        }

        /* Real screen size. */
        Point realSize = new Point();
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Below API 19 the display metrics size is used, otherwise getRealSize() gives the full
        // physical display size.
        if(android.os.Build.VERSION.SDK_INT < 19){
            DisplayMetrics pDisplay = getResources().getDisplayMetrics();
            realSize.set(pDisplay.widthPixels, pDisplay.heightPixels);
        }else{
            display.getRealSize(realSize);
        }
        ViewGroup.LayoutParams videoPlayerLayoutParams = getLayoutParams();
        ViewGroup.LayoutParams controllerLayoutParams = binding.videoLayout.getLayoutParams();
        int orientation = (newConfiguration == null) ? getResources().getConfiguration().orientation : newConfiguration.orientation;
        // In landscape the player and videoLayout take the full display size.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            Logger.debug("[vp]orientation landscape");
            videoPlayerLayoutParams.width = realSize.x;
            videoPlayerLayoutParams.height = realSize.y;
            controllerLayoutParams.width = realSize.x;
            controllerLayoutParams.height = realSize.y;
            Logger.debug("[vp]VideoView target size %d,%d", controllerLayoutParams.width, controllerLayoutParams.height);
            // RelativeLayout.TRUE is -1, so the overlay is centered in its RelativeLayout parent.
            final RelativeLayout.LayoutParams finalControllerLayoutParams = new RelativeLayout.LayoutParams(controllerLayoutParams.width, controllerLayoutParams.height);
            finalControllerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            final ViewGroup.LayoutParams finalControllerLayoutParams1 = controllerLayoutParams;
            final ViewGroup.LayoutParams finalVideoLayoutParams1 = videoPlayerLayoutParams;
            // The three setLayoutParams() calls run 10 ms later on videoOverlay's queue in this
            // order, and resetPosition() follows so its layout listener sees the new size.
            binding.videoOverlay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.videoOverlay.setLayoutParams(finalControllerLayoutParams);

                    /* Resets the view of the player. */
                    binding.videoLayout.setLayoutParams(finalControllerLayoutParams1);
                    VideoPlayer.this.setLayoutParams(finalVideoLayoutParams1);
                    /* Resets the location of the player. */
                    resetPosition();
                }
            }, 10);
        }else{
            Logger.debug("[vp]orientation portrait");
            // The first portrait pass stores the width and later passes reuse it. A width of 0,
            // from a cover view not yet laid out, is not reused, so the width is worked out again
            // next time.
            if(cachedWidth > 0) {
                videoPlayerLayoutParams.width = cachedWidth;
            }else{
                /* Use the cover view's width, or the screen width without one. */
                View coverImage = holderListener == null ? null : holderListener.getCoverView();
                videoPlayerLayoutParams.width = coverImage != null ? coverImage.getWidth() : realSize.x;
                cachedWidth = videoPlayerLayoutParams.width;
            }
            // The height is 0.56 of the width, truncated. For example, a width of 1080 gives
            // 604.8, which becomes 604.
            videoPlayerLayoutParams.height = (int) (0.56f * videoPlayerLayoutParams.width);
            controllerLayoutParams.width = videoPlayerLayoutParams.width;
            controllerLayoutParams.height = videoPlayerLayoutParams.height;
            Logger.debug("[vp]VideoView target size %d,%d", controllerLayoutParams.width, controllerLayoutParams.height);
            int target_height = controllerLayoutParams.height;
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(controllerLayoutParams.width, target_height);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            binding.videoOverlay.setLayoutParams(relativeLayoutParams);

            // The overlay keeps the 0.56-ratio box set above while videoLayout and the player fill
            // the parent. cachedWidth still holds the pixel width, not MATCH_PARENT.
            if(fullScreen.get()){
                /* Request full screen playing. */
                binding.videoLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                videoPlayerLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                videoPlayerLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                setLayoutParams(videoPlayerLayoutParams);
            }else{
                binding.videoLayout.setLayoutParams(controllerLayoutParams);
                setLayoutParams(videoPlayerLayoutParams);
            }
            /* Adjusts the layout of the ListView. */
            adjustListLayout();
        }
    }

    /**
     * Reset the position of the player to top left of the canvas for floating play mode.
     */
    private void resetPosition(){
        // Only list mode moves. A one-shot global layout listener places the player at 0,0 after
        // the next layout pass.
        if(SCENE_USED.NORMAL == sceneMode.get()){
            Logger.warn("[vp]Normal scene");
        }else{
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the listener acts on exactly one layout pass.
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    setX(0);
                    setY(0);
                }
            });
        }
    }

    /**
     * When videoplayer has changed from landscape or portrait, call this method if the mode is ListView Mode.
     */
    private void adjustListLayout(){
        // In list mode, once the next layout finishes, the list layout is asked to update its
        // follow position for the new size.
        if(SCENE_USED.NORMAL == sceneMode.get()){
            Logger.warn("[vp]Normal scene");
        }else{
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    listListener.getListVideoLayout().updateFollowPosition();
                }
            });
        }
    }

    /**
     * True only when no ad has completed yet and the video's ad has a non-empty URL.
     * prepareRunnable uses it to choose the URL and onPrepared uses it to set adPlaying, and both
     * read the same adPlayed value.
     */
    private boolean hasAdToPlay(){
        Video video = holderListener.getVideo();
        boolean hasAdToPlay = !adPlayed && (video.videoAd != null && !TextUtils.isEmpty(video.videoAd.videoUrl));
        Logger.debug("[vp]has ad to play %b", hasAdToPlay);
        return hasAdToPlay;
    }


    /**
     * Checks run in order and only the first failing reason is logged. For example, a null holder
     * logs that reason and skips the remaining checks.
     */
    private boolean isDataValid(){
        boolean isValid = false;
        if(null == holderListener){
            Logger.error("[vp]null == mVideoViewHolderListener");
        }else if(null == holderListener.getVideo()){
            Logger.error("[vp]null == mVideoViewHolderListener.getVideo()");
        }else if(TextUtils.isEmpty(holderListener.getVideo().videoUrl)){
            Logger.error("[vp]mVideoViewHolderListener.getVideo().videoUrl is empty");
        }else if(null == activityListener){
            Logger.error("[vp]null == mActivityListener");
        }else if(SCENE_USED.SUSPEND_ON_LIST == sceneMode.get() && null == listListener){
            Logger.error("[vp]null == mListVideoLayoutListener, in list mode");
        }else{
            isValid = true;
        }
        return isValid ? true : false;
    }

    /**
     * Same as isDataValid() but also shows the PLAY_ERROR tip on failure. Use isDataValid() where
     * no tip should appear.
     */
    private boolean checkReady(){
        boolean isReady = isDataValid();
        if(!isReady){
            showTip(TIP.PLAY_ERROR);
        }
        return isReady;
    }

    /**
     * Returns true only on wifi, or on mobile with the prompt disabled. No connection shows
     * NO_NETWORK; mobile with the prompt enabled shows NOT_WIFI. Tapping the NOT_WIFI tip disables
     * the prompt, so the next call passes.
     */
    private boolean checkNetworkForPlay(){
        if(!NetworkUtils.getInstance().isConnectedOrConnecting()){
            showTip(TIP.NO_NETWORK);
        }else if(!NetworkUtils.getInstance().isWifiConnected() && AppManager.getInstance().getCacheManager().isPromptEnabled()){
            showTip(TIP.NOT_WIFI);
        }else{
            return true;
        }
        return false;
    }

    //*******************State Machine***********************************//
    /**
     * Checks is current media player status.
     * @return true for is playing.
     */
    private boolean isPlaying(){
        // Reflects the requested state, not the media view. renderCheckRunnable and
        // GestureHandler.canSeek() query videoView.isPlaying() for real playback.
        boolean isPlaying = PLAYSTATUS.PLAY == playStatus;
        Logger.verbose("[vp]Video %s is %s play status", holderListener.getVideo().toSimpleString(), isPlaying ? "" : "not");
        return isPlaying;
    }

    /**
     * Puts the cached frame in indicatorIcon while clearing the cover image, registers the network
     * receiver for the whole play state and posts keepScreenRunnable to switch to sensor
     * orientation.
     */
    private void enterPlayState(){
        Logger.debug("[vp]in");
        playStatus = PLAYSTATUS.PLAY;
        binding.videoView.setKeepScreenOn(true);
        binding.playButton.setImageResource(R.drawable.player_stop);
        controlsVisible.set(false);
        binding.tipContainer.setVisibility(View.GONE);
        buffering.set(true);
        showLastFrame();
        binding.coverImage.setImageBitmap(null);
        binding.replayLayout.setVisibility(View.GONE);
        mHandler.post(keepScreenRunnable);
        NetworkChangedReceive.register(networkReceiver);
    }

    /**
     * Checks if current playing is in paused.
     * @return true if paused.
     */
    private boolean isPaused(){
        boolean isPause = PLAYSTATUS.PAUSE == playStatus;
        Logger.debug("[vp]Video %s is %s paused status", holderListener.getVideo().toSimpleString(), isPause ? "" : "not");
        return isPause;
    }

    /**
     * Unregisters the network receiver, so network changes while paused do not call
     * onFlagsChanged(), and schedules the controls to hide.
     */
    private void enterPauseState(){
        Logger.debug("[vp]in");
        playStatus = PLAYSTATUS.PAUSE;
        binding.videoView.setKeepScreenOn(false);
        binding.playButton.setImageResource(R.drawable.player_play);
        buffering.set(false);
        renderStarted.set(false);
        NetworkChangedReceive.unregister(networkReceiver);
        mHandler.postDelayed(hideControlsRunnable, controlHideDelay);
    }

    /**
     * Checks if player is in stop status.
     */
    private boolean isStopped(){
        boolean isIdle = PLAYSTATUS.IDLE == playStatus;
        Logger.debug("[vp]Video %s is %s stop status", holderListener.getVideo().toSimpleString(), isIdle ? "" : "not");
        return isIdle;
    }

    /**
     * Outside an ad, a landscape stop hands the player to the host's onFullScreen and a portrait
     * stop forces portrait orientation. Then the frame is recycled and the cover shown.
     */
    private void enterStopState(boolean isCompleted, boolean isError){
        Logger.debug("[vp]in");
        playStatus = PLAYSTATUS.IDLE;
        binding.videoView.setKeepScreenOn(false);
        NetworkChangedReceive.unregister(networkReceiver);
        binding.playButton.setImageResource(R.drawable.player_play);
        buffering.set(false);
        if(!adPlaying.get()){
            if(isLandscape()){
                activityListener.onFullScreen(this);
            }else{
                activityListener.getScreenController().setPortraitOrientation();
            }
        }
        recycleLastFrame();
        coverVisible.set(true);
        // Only completion resets progress and loads titleImage, or black when it is empty, into
        // the cover. Other stops leave the cover image as it was.
        if(isCompleted){
            progress.set(0);
            Video video = holderListener.getVideo();
            /* Show the cover image when completed. */
            if(!TextUtils.isEmpty(video.titleImage)){
                ImageLoader.loadImage(binding.coverImage, video.titleImage);
            }else{
                binding.coverImage.setImageResource(R.color.black);
            }
        }
        renderStarted.set(false);
    }
    //********************End State Machine**************************************//

    //**********************video frame management*****************************
    /**
     * Keeps the current video frame to show while paused.
     */
    private void captureLastFrame() {
        // The previous bitmap is recycled before it is replaced. getScreenShot() may give null, in
        // which case showLastFrame() falls back to black.
        Logger.debug("[vp]in");
        recycleLastFrame();
        lastFrame = binding.videoView.getScreenShot();
        Logger.debug("[vp]get last video frame %s", lastFrame != null ? "success" : "failed");
    }

    /**
     * The image view is cleared before recycle(), so it never holds a recycled bitmap.
     */
    private void recycleLastFrame() {
        Logger.warn("[vp]in");
        if(null != lastFrame && !lastFrame.isRecycled()){
            binding.indicatorIcon.setImageBitmap(null);
            lastFrame.recycle();
            lastFrame = null;
        }
    }

    /**
     * Falls back to a black color resource when no usable frame is cached, for example after a
     * stop has recycled it.
     */
    private void showLastFrame() {
        Logger.debug("[vp]in");
        if(null != lastFrame && !lastFrame.isRecycled()){
            binding.indicatorIcon.setImageBitmap(lastFrame);
        }else{
            Logger.warn("[vp]No last video frame bitmap, so use black");
            binding.indicatorIcon.setImageResource(R.color.black);
        }
    }

    /**
     * Takes seconds. For example, 3725 gives 1 h, 2 min, 5 s and returns "01:02:05", while 125 has
     * no hours and returns "02:05".
     */
    public static String formatTime(long time_in_sec){
        long hours  =  time_in_sec / 3600;
        long mins   = (time_in_sec % 3600) / 60;
        long secs   =  time_in_sec % 60;
        return (0 != hours) ? String.format("%02d:%02d:%02d", hours, mins, secs) : String.format("%02d:%02d", mins, secs);
    }

    /**
     * A toast is shown only when not on wifi and the host Activity implements ToastDelegate.
     */
    private void showUnwifiHint(){
        if(!NetworkUtils.getInstance().isWifiConnectedOrConnecting()){
            Activity activity = activityListener.getActivity();
            if(activity instanceof ToastDelegate){
                ((ToastDelegate)activity).showToastRes(R.string.video_unwifi_state);
            }
        }
    }

    /**
     * Milliseconds from the view, or 0 when the call throws. A cached position of 0 means none, so
     * a failure here saves "start from beginning".
     */
    public long getCurrentPosition() {
        long curPosition = 0;
        try {
            curPosition = binding.videoView.getCurrentPosition();
        } catch (Throwable ex) {
            ex.printStackTrace();
            Logger.exception(ex);
        }
        return curPosition;
    }

    /**
     * Returns 0 on failure. progressRunnable then falls back to the duration stored on the Video.
     */
    public long getDuration() {
        long duration = 0;
        try {
            duration = binding.videoView.getDuration();
        } catch (Throwable ex) {
            ex.printStackTrace();
            Logger.exception(ex);
        }
        return duration;
    }
    //***************************End Of video frame management*********************

    //Touch
    private GestureDetector gestureDetector;
    /**
     * Created in init() together with gestureDetector. touchListener calls checkReady() before
     * use, which fails before init().
     */
    private GestureHandler gestureHandler;
    /**
     * Gesture event handler to control playing video with gesture.
     */
    private class GestureHandler extends VideoGestureListener{

        public GestureHandler(Activity activity) {
            super(activity);
        }

        @Override
        protected boolean canHandleEvent() {
            // NORMAL mode handles every gesture; list mode handles gestures only in landscape.
            return (SCENE_USED.NORMAL == sceneMode.get()) || (SCENE_USED.SUSPEND_ON_LIST == sceneMode.get() && isLandscape());
        }

        @Override
        protected boolean canSeek() {
            // Uses the view's real playback, so seeking is refused during preparation even in PLAY
            // state.
            return binding.videoView.isPlaying();
        }

        @Override
        protected int getCurrentPosition2() {
            return (int) binding.videoView.getCurrentPosition();
        }

        @Override
        protected void showAdjustOverlay() {
            // Hides the volume and brightness panel; the adjust methods below make it visible
            // again.
            binding.volumeBrightnessLayout.setVisibility(View.GONE);
        }

        @Override
        protected void adjustBrightness(float percent) {
            // After the base adjustment, shows the brightness as a percentage. For example,
            // getBrightness() of 0.5 is shown as 50 of 100.
            super.adjustBrightness(percent);
            binding.volumeBrightnessLayout.setVisibility(View.VISIBLE);
            binding.volumeBrightnessLayout.setBackgroundResource(R.drawable.icon_video_brightness_bg);
            binding.volumeBrightnessProgress.setMax(100);
            binding.volumeBrightnessProgress.setProgress((int) (getBrightness() * 100));
        }

        @Override
        protected void adjustVolume(float percent) {
            // The bar's maximum comes from getVolumeScale() and its value from getVolumeLevel(),
            // truncated to int.
            super.adjustVolume(percent);
            binding.volumeBrightnessLayout.setVisibility(View.VISIBLE);
            binding.volumeBrightnessLayout.setBackgroundResource(R.drawable.icon_video_volumn_bg);
            binding.volumeBrightnessProgress.setMax(getVolumeScale());
            binding.volumeBrightnessProgress.setProgress((int) getVolumeLevel());
        }

        @Override
        protected void seekByDelta(int delta) {
            // Only previews the target: it is clamped to the range 0 to duration and shown as
            // text, with no seek. For example, 95000 with a 90000 ms video shows "01:30 / 01:30".
            super.seekByDelta(delta);
            int max = (int) VideoPlayer.this.getDuration();
            if (delta < 0) {
                delta = 0;
            } else if (delta > max) {
                delta = max;
            }
            binding.durationByUserText.setVisibility(View.VISIBLE);
            binding.durationByUserText.setText(String.format("%s / %s", formatTime(delta / 1000), formatTime(binding.videoView.getDuration() / 1000)));
        }

        @Override
        protected void seekToPosition(int position) {
            // Clamped the same way, then the preview is hidden, the view seeks and progress
            // updates at once rather than waiting for the next progress tick.
            super.seekToPosition(position);
            int max = (int) VideoPlayer.this.getDuration();
            if(position < 0){
                position = 0;
            }else if(position > max){
                position = max;
            }
            binding.durationByUserText.setVisibility(View.GONE);
            binding.videoView.seekTo(position);
            progress.set(position);
        }

        @Override
        protected Rect getVideoRect() {
            // The overlay's hit rectangle in its parent's coordinates.
            Rect videoRect = new Rect();
            binding.videoOverlay.getHitRect(videoRect);
            return videoRect;
        }

        @Override
        protected void handleSingleTap(){
            Logger.debug("[vp]here");
            toggleControls();
        }

        @Override
        protected void handleDoubleTap() {
            Logger.debug("[vp]here");
            play();
        }
    }

    //*****************Binding Objects***************************************//
    private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            Logger.debug("new size %d,%d", mp.getVideoWidth(), mp.getVideoHeight());
            binding.videoView.setVideoScalingMode(1);
        }
    };

    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            if(null == mp){
                Logger.error("MediaPlayer is null.");
                return;
            }

            if(!checkReady()){
                return;
            }
            Video video = holderListener.getVideo();
            Logger.debug("[vp]Video %s", video.toSimpleString());
            if(isPlaying()){
                binding.videoView.start();
                mHandler.post(progressRunnable);
                /* Make sure the first video frame has shown. */
                mHandler.post(renderCheckRunnable);
                // The seek-complete listener clears the cached position once the resume seek
                // lands.
                mp.setOnSeekCompleteListener(seekCompleteListener);
                // An ad starts from its beginning and never seeks to the cached position, which
                // belongs to the main video.
                if(hasAdToPlay()){
                    Logger.info("[vp]ad is playing");
                    adPlaying.set(true);
                }else{
                    adPlaying.set(false);
                    /* Resume from the saved position. */
                    long seekPosition = positionCache.getPosition(video.id);
                    // 0 is the cache's "no position" value. For example, a stored 42000 seeks to
                    // 42 s.
                    if(0 != seekPosition) {
                        Logger.info("[vp]Video seek to position %s", formatTime((seekPosition / 1000)));
                        binding.videoView.seekTo(seekPosition);
                    }
                }
            }else{
                Logger.error("[vp]After prepared, find that video %d is forced to stop.", video.id);
                stopPlayback();
            }
        }
    };

    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            Logger.debug("[vp]here");
            // The stop runs while adPlaying is still true. This keeps enterStopState() from
            // notifying the host about orientation when an ad ends. For the main video the
            // position is saved as 0.
            stopInternal(true, false);
            boolean isAdPlaying = adPlaying.get();
            Logger.debug("[vp]isAdPlaying %b", isAdPlaying);
            // adPlaying was read after the stop, which left it unchanged. An ad continues into the
            // main video, while the main video shows the replay overlay and hides the controls.
            if(isAdPlaying){
                switchFromAd();
            }else{
                mHandler.post(hideControlsRunnable);
                binding.replayLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            Logger.error("[vp]what %d, extra %d, %s play error", what, extra, holderListener.getVideo().toSimpleString());
            stopInternal(false, true);
            if(NetworkUtils.isNetworkAvailable(getContext())){
                showTip(TIP.PLAY_ERROR);
            }else{
                showTip(TIP.NO_NETWORK);
            }
            return true;
        }
    };

    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            Logger.debug("[vp]MediaPlayer here");
            positionCache.savePosition(holderListener.getVideo().id, 0);
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mHandler.removeCallbacks(progressRunnable);
            mHandler.removeCallbacks(bufferCheckRunnable);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if(!isPlaying()){
                Logger.warn("[vp]Video has been finished.");
                return;
            }
            try {
                int seekPos = seekBar.getProgress();
                long currPosition = getCurrentPosition();
                if(seekPos != currPosition){
                    // The direction picks the check. For example, a thumb at 60000 with the
                    // position at 30000 is a forward seek and needs canSeekForward().
                    boolean canSeek = (seekPos > currPosition) ? binding.videoView.canSeekForward() : binding.videoView.canSeekBackward();
                    if(canSeek){
                        binding.videoView.seekTo(seekPos);
                    }else{
                        Logger.error(logSeekFailed);
                    }
                }else{
                    Logger.warn("[vp]seek position = curr position, %d", seekPos);
                }
            }catch (Throwable ex){
                ex.printStackTrace();
                Logger.exception(ex);
            }
            mHandler.post(progressRunnable);
            mHandler.post(bufferCheckRunnable);
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Logger.debug("[vp]Click back in video");
            activityListener.onBackClick();
        }
    };

    private View.OnClickListener favoriteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Video video = holderListener.getVideo();
            CollectManager.getInstance().collect(getContext(), 2, video.id, new CollectManager.CollectListener() {
                @Override
                public void onResult(ServiceListener.ActionTypes types, boolean isSuccess) {
                    switch (types){
                        case TYPE_COLLECT_REPORT:{
                            if(isSuccess){
                                collected.set(true);
                            }
                            break;
                        }
                        case TYPE_COLLECT_DELETE:{
                            if(isSuccess){
                                collected.set(false);
                            }
                            break;
                        }
                    }
                }
            });
        }
    };

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Activity activity = activityListener.getActivity();
            if(!(activity instanceof UploadCallback)){
                Logger.error("[vp]Activity must implements IShareDialog");
            }
        }
    };

    private View.OnClickListener playPauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(isPlaying()){
                pause();
            }else{
                play();
            }
        }
    };

    private View.OnClickListener replayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(MiscUtil.canClick()){
                holderListener.setVideo(holderListener.getVideo());
                playPauseClickListener.onClick(v);
            }
        }
    };

    private View.OnClickListener fullScreenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.debug("[vp]Click full screen");
            activityListener.onFullScreen(VideoPlayer.this);
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean handled = false;
            Logger.debug("[vp]video view touch, %s", MiscUtil.actionToString(event.getAction()));
            if(!checkReady()){
                return handled;
            }
            if(buffering.get()){
                Logger.warn("[vp]Video is buffering, ignore this event");
            }else if(binding.tipContainer.getVisibility() == View.VISIBLE){
                Logger.warn("[vp]Video is showing some tip or error, ignore this event");
            }else{
                if(SCENE_USED.NORMAL == sceneMode.get()){
                    if(event.getAction() == MotionEvent.ACTION_UP) {
                        gestureHandler.onGestureEnd();
                    }
                    handled = gestureDetector.onTouchEvent(event);
                }else if(!isPortrait()){
                    if(event.getAction() == MotionEvent.ACTION_UP) {
                        gestureHandler.onGestureEnd();
                    }
                    handled = gestureDetector.onTouchEvent(event);
                }else{
                    Logger.warn("[vp]do nothing in %s when screen orentation is portrait", SCENE_USED.SUSPEND_ON_LIST);
                }
            }
            return handled;
        }
    };

    private View.OnClickListener tipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Logger.debug("[vp]Video id is %d", holderListener.getVideo().id);
            switch (tip) {
                case NOT_WIFI:
                    AppManager.getInstance().getCacheManager().setPromptEnabled(false);
                    play();
                    break;
                case PLAY_ERROR:
                    play();
                    break;
                case NO_NETWORK:
                    if(MiscUtil.canClick()){
                        play();
                    }
                    break;
            }
        }
    };

    private View.OnClickListener stopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.debug("[vp]click stop play.");
            listListener.getListVideoLayout().stopFollowing();
        }
    };

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            try{
                if(isPlaying()){
                    long progressRunCurrentPosition = getCurrentPosition();
                    long progressRunTotalDuration = getDuration();
                    Video video = holderListener.getVideo();
                    if(progressRunTotalDuration > 0){
                        video.setVideoHourLong(progressRunTotalDuration / 1000);
                    }else{
                        // With no duration from the player, the Video's stored value in seconds is
                        // used, multiplied by 1000 after an int cast.
                        progressRunTotalDuration = (int)video.getVideoHourLong() * 1000;
                    }
                    // The buffer percentage is turned into milliseconds. For example, 30% of
                    // 200000 ms gives 60000.
                    long progressRunBufferPercentage = binding.videoView.getBufferPercentage() * progressRunTotalDuration / 100;
                    // The position is clamped so the bar never passes the duration.
                    progressRunCurrentPosition = (progressRunCurrentPosition > progressRunTotalDuration) ? progressRunTotalDuration : progressRunCurrentPosition;
                    duration.set((int) progressRunTotalDuration);
                    progress.set((int) progressRunCurrentPosition);
                    secondaryProgress.set((int) progressRunBufferPercentage);
                    Logger.verbose("[vp]ProgressRun, progress %s, secondProgress %s, duration %s",
                            formatTime((progressRunCurrentPosition / 1000)), formatTime((progressRunBufferPercentage / 1000)),
                            formatTime((progressRunTotalDuration / 1000)));
                    mHandler.postDelayed(progressRunnable, 1000);
                }else{
                    Logger.error(logNotPlaying);
                }
            }catch (Throwable ex){
                ex.printStackTrace();
                Logger.exception(ex);
            }
        }
    };

    /* Position seen by the previous buffering check. */
    private long mPreviousPosition = 0;
    private Runnable bufferCheckRunnable = new Runnable() {
        @Override
        public void run() {
            try{
                if(!checkReady()){
                    return;
                }
                if(isPlaying()) {
                    long currPosition = getCurrentPosition();
                    Logger.verbose("[vp]CheckBuffering, mPreviousPosition = %s, currPosition = %s"
                             ,formatTime(mPreviousPosition / 1000), formatTime((int)(currPosition / 1000)));
                    boolean hasNoProgress = (mPreviousPosition == currPosition);
                    boolean isBuffering = hasNoProgress || !renderStarted.get();
                    if(isBuffering){
                        Logger.warn("[vp]Video is buffering");
                    }
                    // No progress and no connection means the buffer has run dry. The player stops
                    // and shows NO_NETWORK; the repost below then finds IDLE and clears the
                    // buffering flag.
                    if(hasNoProgress && !NetworkUtils.getInstance().isConnected()){
                        Logger.warn("[vp]May be video %s buffer data has been played completely.", holderListener.getVideo().toSimpleString());
                        stopPlayback();
                        showTip(TIP.NO_NETWORK);
                    }
                    buffering.set(isBuffering);
                    mPreviousPosition = currPosition;
                    mHandler.postDelayed(bufferCheckRunnable, 1000);
                }else{
                    Logger.error("%s, %s", logNotPlaying, "stop checking buffering");
                    buffering.set(false);
                }
            }catch (Throwable ex){
                ex.printStackTrace();
                Logger.exception(ex);
            }
        }
    };

    private Runnable prepareRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the work thread. The ad URL replaces the video URL while an ad is pending,
            // and the saved position is shown on the bar before playback.
            final Video video = holderListener.getVideo();
            String videoUrl = video.videoUrl;
            if(hasAdToPlay()){
                videoUrl = video.videoAd.videoUrl;
            }
            /* Show the saved position on the progress bar. */
            long seekPosition = positionCache.getPosition(video.id);
            progress.set((int) seekPosition);
            /* Resolves the play url through the DNS manager. */
            final Map<String, String> httpHeaders = new HashMap<String, String>();
            // rewriteUrl() returns the URL to use and may put headers into the map, and both are
            // passed to setDataSource().
            final String rewriteUrl = HttpDnsManager.getInstance().rewriteUrl(videoUrl, httpHeaders);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The rewrite may finish after a pause or stop, so the data source is set only
                    // if the state is still PLAY.
                    if(isPlaying()){
                        try {
                            binding.videoView.setDataSource(rewriteUrl, httpHeaders);
                            binding.videoView.prepareAsync();
                            Logger.info("[vp]-----Start to play video %s, newpath[%s]-----",video.toSimpleString(), rewriteUrl);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            Logger.exception(ex);
                            stopInternal(false, true);
                            showTip(TIP.PLAY_ERROR);
                        }
                    }else{
                        Logger.error("[vp]After get dns, find that video %d is forced to stop.", video.id);
                    }
                }
            });
        }
    };

    private Runnable renderCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if(binding.videoView.isPlaying()){
                // Buffering clears at once; 200 ms later the bar is enabled, render is marked
                // started and the cover is hidden.
                binding.videoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressEnabled.set(true);
                        renderStarted.set(true);
                        coverVisible.set(false);
                    }
                }, 200);
                buffering.set(false);
            }else{
                if(isPlaying()){
                    Logger.warn(logNotRealPlaying);
                    mHandler.postDelayed(renderCheckRunnable, 100);
                }
            }
        }
    };

    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            controlsVisible.set(false);
        }
    };

    private Runnable keepScreenRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted on each entry to PLAY, so rotation follows the sensor while the state is
            // PLAY. enterStopState sets an orientation when stopping outside an ad.
            activityListener.getScreenController().setSensorOrientation();
        }
    };

    private View.OnClickListener muteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            binding.videoView.setPlayerMute(muted.get() ? 1 : 0);
            muted.set(!muted.get());
        }
    };
    private View.OnClickListener skipAdClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.debug("[vp]Click skip ad");
        }
    };
    private View.OnClickListener adClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Ad ad = holderListener.getVideo().videoAd;
            if(null != ad){
                ad.open(getContext());
            }
        }
    };
    //************************End Of Binding Objects****************************//



    public static class PositionCache{
        private static PositionCache instance;
        private SharedPreferences preferences;

        private PositionCache(){
            // Uses the application instance, so the cache does not hold on to a player's Activity
            // context.
            preferences = YaYaApliction.getInstance().getSharedPreferences("videoplayer.video.position", Context.MODE_PRIVATE);
        }

        public static PositionCache getInstance(){
            if(null == instance){
                synchronized (PositionCache.class){
                    if(null == instance){
                        instance = new PositionCache();
                    }
                }
            }
            return instance;
        }

        /**
         * commit() writes synchronously and returns whether it succeeded. For example, id 42 is
         * stored under the key "42".
         */
        public boolean savePosition(long videoId, long position){
            Logger.debug("[vp][position]save video %d position %s", videoId, formatTime((position / 1000)));
            return preferences.edit().putLong(videoId + "", position).commit();
        }

        /**
         * Returns 0 for an id with nothing stored, which onPrepared treats as "don't seek".
         */
        public long getPosition(long videoId){
            long position = preferences.getLong(videoId + "", 0L);
            Logger.debug("[vp][position]read video %d position %s", videoId, formatTime((position / 1000)));
            return position;
        }

        /**
         * Removes every stored position for all videos at once.
         */
        public boolean clearPositions(){
            Logger.warn("[vp][position]in");
            return preferences.edit().clear().commit();
        }
    }

    /**
     * Registered by enterPlayState and unregistered by enterPauseState and enterStopState. Each
     * broadcast reads the current flags and forwards them to onFlagsChanged().
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkUtils networkUtils = NetworkUtils.getInstance();
            onFlagsChanged(networkUtils.isWifiConnectedOrConnecting(), networkUtils.isMobileConnectedOrConnecting());
        }
    };


}
