/*
 * Base activity for a video page that keeps the player controller, the back button, the
 * full-screen window state and network-dependent playback in step with the screen orientation.
 * onCreate sets up touch, layout and event-bus hooks around playerController, and onDestroy undoes
 * the receiver, event-bus and delayed-rotation parts. rotateScreen forces the opposite orientation
 * and hands control back to the sensor 5 seconds later. onConfigurationChanged then switches full
 * screen and the back button for the new orientation. applyNetworkPolicy sets the controller's
 * state from connectivity, and it is rerun on resume, on video creation and on every playback
 * change.
 */
package com.caltetia.yaya.module.video.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.framework.common.utils.Logger;
import com.framework.common.utils.NetworkUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseFragmentActivity;
import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.bean.Video;
import com.caltetia.yaya.common.listener.PlaybackListener;
import com.caltetia.yaya.common.receiver.NetworkChangedReceive;
import com.caltetia.yaya.common.view.VideoPlayerController;

import provider.VideoProvider;

/**
 * 视频播放页基类，监控屏幕方向改变.
 */
@Deprecated
public abstract class BaseVideoPlayActivity extends BaseFragmentActivity implements PlaybackListener, VideoPlayerController.ControllerListener, VideoProvider {
    /** 视频流量提醒，只提醒一次 */
    private boolean unwifiTipShown = false;
    /**
     * Built in onCreate from the controller's own gesture listener. It receives every root-view
     * touch except a finger lift that opens the video ad.
     */
    private GestureDetector gestureDetector;
    /**
     * Created with the activity and used only to delay orientationRestoreTask. rotateScreen and
     * onDestroy remove any pending run.
     */
    private Handler handler = new Handler();
    /**
     * Posted 5 s after each rotateScreen. Going back to SCREEN_ORIENTATION_SENSOR lets the device
     * sensor rotate the page again after the forced turn.
     */
    private Runnable orientationRestoreTask = new Runnable() {
        @Override
        public void run() {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    };
    
    protected ImageButton backButton;
    protected VideoPlayerController playerController;
    protected Video video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// 监听网络切换
        NetworkChangedReceive.register();
        // playerController is used right after super.onCreate, so a subclass must have assigned it
        // by the time super.onCreate returns. The receiver and event-bus registrations here are
        // undone in onDestroy.
        super.onCreate(savedInstanceState);
        appContext.getEventBus().register(this);

        // Refreshes the controller layout once, after its first layout pass, when its size is
        // known. The listener removes itself first so later layouts don't repeat the refresh.
        playerController.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                playerController.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                playerController.refreshLayout();
            }
        });

        gestureDetector = new GestureDetector(playerController.getmMyGestureListener());
        // getRootView must return a view by now. On a finger lift the controls are scheduled to
        // hide. If they were shown while playing, the tap goes to the controller listener's
        // openVideoAd and is consumed without reaching the gesture detector. A lift with the
        // controls hidden or playback stopped, and every other action, is left to gestureDetector.
        getRootView().setOnTouchListener(new View.OnTouchListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handled;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        playerController.hideControlsDelayed();
                        if (playerController.isControllerShown() && playerController.isPlaying()) {
                            VideoPlayerController.ControllerListener playerControllerListener = playerController.getPlayerControllerListener();
                            if (playerControllerListener != null) {
                                playerControllerListener.openVideoAd();
                                handled = true;
                            } else {
                                // With no controller listener the tap is reported unhandled, and
                                // the gesture detector doesn't see it either.
                                handled = false;
                            }
                        } else {
                            handled = gestureDetector.onTouchEvent(event);
                        }
                        break;
                    default:
                        handled = gestureDetector.onTouchEvent(event);
                }
                return handled;
            }
        });
        
        playerController.setmActivity(this);
    }

    @Override
    public void loadData() {
    	// 设置状态栏、导航栏显隐监听
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @SuppressLint("InlinedApi")
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // On KitKat and later, if the bars reappear in landscape (the FULLSCREEN bit is
                // cleared in visibility), the immersive flags are applied again so landscape stays
                // full screen. Changes in portrait are ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            Logger.d("onSystemUiVisibilityChange", "[bars]setFullScreen");
                            setFullScreen();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void rotateScreen() {
    	// 切换方向，5秒后恢复由传感器控制方向
        handler.removeCallbacks(orientationRestoreTask);
        // Portrait becomes landscape and landscape becomes portrait. Any other value requests
        // nothing, but the restore is still scheduled. The pending restore was removed just
        // before, so repeated taps push the 5 s deadline back instead of stacking runs.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
        handler.postDelayed(orientationRestoreTask, 5000);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs after every rotation, forced or by sensor. Portrait leaves full screen and always
        // shows the back button. Landscape goes full screen and shows the button only while the
        // controls are shown. The button height comes from the matching portrait or landscape
        // dimension.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                exitFullScreen();
                backButton.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.video_title_bar_height_port);
                backButton.setVisibility(View.VISIBLE);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                setFullScreen();
                backButton.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.video_title_bar_height_land);
                if (playerController.isControllerShown()) {
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    backButton.setVisibility(View.GONE);
                }
                break;
        }
        // Runs for every orientation so the controller lays itself out again for the new size.
        playerController.refreshLayout();
    }

    /** 横屏模式 */
    @SuppressLint("InlinedApi")
    protected void setFullScreen() {
        // The immersive-sticky system UI flags exist only from KitKat. The window FULLSCREEN and
        // LAYOUT_NO_LIMITS flags are set on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /** 退出横屏模式 */
    @SuppressLint("InlinedApi")
    protected void exitFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            // Reads the current flags and clears only the three bits setFullScreen sets, so any
            // other system UI bits stay as they are.
            int uiOptions = decorView.getSystemUiVisibility();
            uiOptions &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            uiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            uiOptions &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
        // FLAG_FULLSCREEN is removed through the window attributes and LAYOUT_NO_LIMITS through
        // clearFlags, which undoes both window flags added by setFullScreen.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.i(TAG, "[videoplay]BaseVideoPlayActivity,onResume");
        // autoAction is false here, so the not-allowed mobile branch can't turn autoplay on.
        // Autoplay is then switched off unless the controller is already playing and a video is
        // set. controller.onResume comes last and sees that setting.
        applyNetworkPolicy(false);
        if (playerController.isPlaying() && (video != null)) {
        } else {
            playerController.setAutoPlay(false);
        }
        playerController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.i(TAG, "[videoplay]BaseVideoPlayActivity,onPause");
        playerController.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending sensor restore is dropped so it can't run on a destroyed activity. The
        // controller, the network receiver and the event-bus registration from onCreate are then
        // released.
        handler.removeCallbacks(orientationRestoreTask);
        dismissLoading();
        playerController.onDestroy();
        NetworkChangedReceive.unregister();
        appContext.getEventBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back rotates to portrait instead of leaving. An orientation that is
        // neither portrait nor landscape makes Back do nothing.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
            	// 退出视频播放页
                super.onBackPressed();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
            	// 横屏的时候不退出该页面，转成竖屏
                rotateScreen();
                break;
        }
    }
    
    /** 播放状态改变时，重新应用网络策略 */
    @Override
    public void onPlaybackChanged(boolean isVideoPlaying) {
        // Passing true lets the mobile-network, not-allowed branch turn autoplay back on.
        applyNetworkPolicy(true);
    }
    
    /** 网络状态改变处理 */
    @Override
    public void onNetworkChanged(boolean isSucc) {
        // isSucc is not read; connectivity is queried again. On a connected non-wifi network, wifi
        // autoplay is switched off in the ad manager. onWifiConnected is called for any connected
        // network, wifi or not. With no network nothing happens.
        if (NetworkUtils.getInstance().isNetworkAvailable()) {
            if (!NetworkUtils.getInstance().isWifi()) {
                ServiceHub.getAdManager().setWifiAutoPlay(false);
            }
            playerController.onWifiConnected();
        }
    }

    @Override
    public void openVideoAd() {
        // Does nothing when the controller has no ad.
        Ad ad = playerController.getVideoAd();
        if (ad != null) {
            ad.open(context);
        }
    }

	@Override
	public void onAdShown(Ad videoAd) {
        // A null ad is ignored; otherwise the ad records that it was shown.
        if (videoAd != null) {
            videoAd.showStatis();
		}
	}
    
    /** 视频创建后，按网络状态决定是否自动播放 */
    public void onVideoCreate() {
		Logger.i(TAG, "[videoplay]onVideoCreate, in");
        // Only the non-wifi path calls applyNetworkPolicy. On wifi, the controller state is left
        // as onResume or the last playback change set it.
        if (NetworkUtils.getInstance().isWifi()) {
        	// WIFI，自动播放
        	Logger.i(TAG, "[videoplay]onVideoCreate, wifi auto play");
			playerController.setAutoPlay(true);
		} else {
			playerController.setAutoPlay(false);
			// 非WIFI，提示用户
			applyNetworkPolicy(false);
		}
	}
    
    /**
     * 控制视频输出策略
     * @param autoAction 自动播放
     */
    protected void applyNetworkPolicy(boolean autoAction) {
		// There are four outcomes. No network gives setPlayerState(true, false) and resumes.
		// Mobile with mobile play allowed gives (true, true) and resumes. Mobile without
		// permission gives (false, true), shows the data-use tip only the first time in this
		// activity instance, and doesn't resume. Wifi gives (false, true) without resuming.
		boolean network = NetworkUtils.getInstance().isNetworkAvailable();
        if (!network) {
        	// 没有网络
            playerController.setPlayerState(true, network);
            playerController.resumePlayback();
        } else if (!NetworkUtils.getInstance().isWifi()) {
        	// 运营商网络
            if (ServiceHub.getAdManager().isMobilePlayAllowed()) {
                playerController.setPlayerState(true, network);
                playerController.resumePlayback();
            } else {
                // autoAction is false from onResume and onVideoCreate and true from playback
                // changes. Only the true calls turn autoplay back on here.
                if (autoAction) {
                    playerController.setAutoPlay(true);
                }
                if (!unwifiTipShown) {
                    showTip(getString(R.string.video_unwifi_state));
                    unwifiTipShown = true;
                }
                playerController.setPlayerState(false, network);
            }
        } else {
        	// WIFI
            playerController.setPlayerState(false, network);
        }
    }
    
    @Override
    public Video getVideo() {
        return video;
    }

    @Override
    public void setVideo(Video video) {
        this.video = video;
    }
    
    /**
     * 滑动屏幕的根视图，子类实现.
     * @return
     */
    protected abstract View getRootView();
}
