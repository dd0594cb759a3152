/*
 * Runs the app's main screen, where a row of radio tabs swaps the home, star, community and
 * personal pages into one content frame. A tab being checked drives the page switch, while a tap
 * on a tab adds a bounce animation and, for home, a refresh. initData uses the tab views from
 * initViews and the orientation helper from initContent, so those two must run first. The screen
 * registers a Handler by its class name so other code can post a session-expired message, and
 * onDestroy removes it. It also drives the video player's full-screen rotation, hides the tabs in
 * landscape, and needs two back presses to exit.
 */
package com.caltetia.yaya.module;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import databinding.GuideLayoutBinding;

import app.AppManager;

import com.framework.common.base.IBaseFragment;
import app.datetime.DateUtils;
import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.Logger;
import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.YaYaApliction;
import com.caltetia.yaya.common.listener.NetworkListener;
import com.caltetia.yaya.common.receiver.NetworkChangedReceive;
import com.caltetia.yaya.common.receiver.HomeWatcher;
import com.caltetia.yaya.module.common.CommonDialogFragmentActivity;
import com.caltetia.yaya.module.common.PraiseCache;
import com.caltetia.yaya.module.common.download.ApkDownloadManager;
import com.caltetia.yaya.module.common.view.VideoPlayer;
import com.caltetia.yaya.module.community.CommunityFragment;
import com.caltetia.yaya.module.recreation.HomeFragment;
import com.caltetia.yaya.module.star.StarFragment;
import com.caltetia.yaya.module.star.StarFragmentV3;
import com.caltetia.yaya.module.star.fragment.StarPageFragment;
import com.wbtech.ums.UmsAgent;

import app.ui.FullScreenHelper;

/**
 *  应用程序主页，有4个模块切换：
 *    home（首页）、
 *    star（明星）、
 *    my（个人）、
 *    community（社区）
 */
public class MainActivity extends CommonDialogFragmentActivity implements Handler.Callback, RadioGroup.OnCheckedChangeListener, NetworkListener, VideoPlayer.ActivityListener, StarPageFragment.FeedLoadListener {
    /**
     * handleMessage acts only on MSG_SESSION_PASTDUE, whose optional obj is the tip text;
     * MSG_REFRESH and any other code fall through to the default branch.
     */
    public static final int MSG_SESSION_PASTDUE = 1001;
    public static final int MSG_REFRESH = 1002;

    /**
     * Each index is a slot in the four-element fragments array built in initData, and
     * onCheckedChanged maps each radio id to one slot.
     */
    public static final int TAB_INDEX_HOME = 0;
    public static final int TAB_INDEX_STAR = 1;
    public static final int TAB_INDEX_COMMUNITY = 2;
    public static final int TAB_INDEX_MY = 3;
    private ViewGroup rootLayout;
    private RadioGroup tabGroup;
    private RadioButton homeTab;
    private RadioButton starTab;
    private RadioButton communityTab;
    private RadioButton myTab;
    // 上一次点击的Tab id
    private int currentTabId;
    private Handler mHandler;
    // 监听HOME键点击和长按的Watcher
    private HomeWatcher homeKeyWatcher;

    /**
     * Starts at -1, becomes 0 when the update callback reports no network, and becomes 1 once
     * onNetworkChanged sees a connection, so the reconnect step runs once per report.
     */
    private int retryCount = -1;

    private View guideView;
    /**
     * Bound to the guide layout through data binding, so calls to setFlagShow in updateGuideView
     * show or hide the guide overlay.
     */
    private StarFragment.GuideModel guideModel = new StarFragment.GuideModel();
    /**
     * Only onFeedLoaded sets this, and it stays true afterwards, so the guide can appear on any
     * later visit to the star tab.
     */
    private boolean isStarLoadFinish;

    /**
     * Created in initContent; it handles rotation and the system bars here and is handed to video
     * players through getScreenController.
     */
    private FullScreenHelper.ScreenOrientationHelper playerController;

    /**
     * HOME键是否已按下，以及第一次按下的时间
     */
    public static boolean homePressed = false;
    /**
     * Only the first Home press sets this; later presses leave it alone while homePressed stays
     * true.
     */
    public static long homePressTime;

    /**
     * Set by the first portrait back press and reset by a 2-second delayed task, so only a second
     * press within that window exits.
     */
    private boolean isExit = false;

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler also run its own handleMessage after this callback.
        switch (msg.what) {
            case MSG_SESSION_PASTDUE:
                if (myTab != null) {
                    String text = (String) msg.obj;
                    if (text != null && !StringUtils.isEmpty(text)) {
                        showToast(text);
                    } else {
                        showToast(getString(R.string.session_pastdue_please_login));
                    }
                    // Checking the tab fires onCheckedChanged, which switches to the "my" page
                    // after the tip is shown. Without a "my" page only the tip is shown.
                    if (fragments[TAB_INDEX_MY] != null) {
                        myTab.setChecked(true);
                    }
                }
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public void initContent() {
        handleIntent(getIntent());

        setContentView(R.layout.activity_main);
        mHandler = new Handler(this);
        // Other code that holds appContext can find this handler under this key to send
        // MSG_SESSION_PASTDUE; onDestroy removes the same key.
        appContext.handlers.put(MainActivity.class.getCanonicalName(), mHandler);
        playerController = new FullScreenHelper.ScreenOrientationHelper(getActivity());
    }

    @Override
    public void initViews() {
        rootLayout = (ViewGroup) findViewById(R.id.root_layout);
        tabGroup = (RadioGroup) findViewById(R.id.tab_layout);
        tabGroup.setOnCheckedChangeListener(this);
        // activity_main also holds the support main screen's tab row; this screen shows its own
        tabGroup.setVisibility(View.VISIBLE);
        findViewById(R.id.tabs).setVisibility(View.GONE);

        homeTab = (RadioButton) findViewById(R.id.home_tab);
        communityTab  = (RadioButton) findViewById(R.id.community_tab);
        myTab = (RadioButton) findViewById(R.id.my_tab);
        starTab = (RadioButton) findViewById(R.id.star_tab);

        // 25dp turned into pixels; on a screen with density 3 this gives 75, used for both width
        // and height of each tab icon.
        int size = ScreenUtil.dpToPx(this, 25.0f);
        setTabIconSize(homeTab, size, size);
        setTabIconSize(communityTab, size, size);
        setTabIconSize(myTab, size, size);
        setTabIconSize(starTab, size, size);

        homeTab.setOnClickListener(this);
        communityTab.setOnClickListener(this);
        myTab.setOnClickListener(this);
        starTab.setOnClickListener(this);
        currentTabId = R.id.home_tab;
    }

    /**
     * Index 1 of getCompoundDrawables is the top drawable (the order is left, top, right, bottom).
     * setCompoundDrawables keeps the bounds set here. A tab with no top icon throws, the exception
     * is printed, and the icon keeps its default size.
     */
    private void setTabIconSize(RadioButton radioButton, int w, int h) {
        try {
            Drawable[] drawable = radioButton.getCompoundDrawables();
            drawable[1].setBounds(0, 0, w, h);
            radioButton.setCompoundDrawables(drawable[0], drawable[1], drawable[2], drawable[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // Client info is stored before appContext.init runs.
        YaYaApliction.getInstance().setUmsInfo(UmsAgent.getClientInfo(YaYaApliction.getInstance()));
        appContext.init();

        // Slot TAB_INDEX_MY is left null here, which the null check in handleMessage allows for.
        fragments = new IBaseFragment[4];
        fragments[TAB_INDEX_HOME] = new HomeFragment();
        fragments[TAB_INDEX_STAR] = new StarFragmentV3();
        fragments[TAB_INDEX_COMMUNITY] = new CommunityFragment();

        // The listener was attached in initViews, so this call runs onCheckedChanged and shows the
        // home page at startup.
        homeTab.setChecked(true);

        homeKeyWatcher = new HomeWatcher(this);
        homeKeyWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                Logger.d(TAG, "homePressed");
                // Keeps the time of the first press only; see homePressTime.
                if(!MainActivity.homePressed) {
                    MainActivity.homePressed = true;
                    MainActivity.homePressTime = DateUtils.getTimeMillis();
                }
            }

            @Override
            public void onRecentAppsPressed() {
                Logger.d(TAG, "onHomeLongPressed");
            }
        });
        homeKeyWatcher.startWatch();

        PraiseCache.loadPraiseCache();
        // In this callback, onUpdateFound unregisters the network receiver, and
        // onNetworkUnavailable sets retryCount to 0, which arms onNetworkChanged.
        UmsAgent.a(this, new UmsAgent.UpdateCallback() {
            @Override
            public void onNoUpdate() {
            }

            @Override
            public void onUpdateFound() {
                NetworkChangedReceive.unregister();
            }

            @Override
            public void onNetworkUnavailable() {
                retryCount = 0;
            }
        });

        AppManager.getInstance().init();

        // The receiver and the listener registered here are both released in onDestroy.
        NetworkChangedReceive.register();
        appContext.getUserManager().registerNetworkListener(this);

        ApkDownloadManager.getInstance().loadLocalDownloads();
        UmsAgent.a(YaYaApliction.getInstance().getChannel());
        UmsAgent.onEvent(this, "3");
        UmsAgent.onEvent(this, "21");
        UmsAgent.onEvent(this, "17");

        playerController.addUiVisibilityListener();

        scheduleStartup();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.home_tab:
                Logger.info("[sw]switch home");
                switchFragment(R.id.content_frame, TAB_INDEX_HOME);
                break;
            case R.id.star_tab:
                Logger.info("[sw]switch star");
                switchFragment(R.id.content_frame, TAB_INDEX_STAR);
                break;
            case R.id.community_tab:
                Logger.info("[sw]switch community");
                switchFragment(R.id.content_frame, TAB_INDEX_COMMUNITY);
                break;
            case R.id.my_tab:
                Logger.info("[sw]switch my");
                switchFragment(R.id.content_frame, TAB_INDEX_MY);
                break;
        }
        updateGuideView();
    }

    /**
     * 向播放器分发消息1，200ms后再分发消息0
     */
    private void scheduleStartup() {
        appContext.getPlayerManager().getDispatcher().dispatch(1, null);

        app.AppManager.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                appContext.getPlayerManager().getDispatcher().dispatch(0, null);
            }
        }, 200L);
    }

    /**
     * 刷新主页
     */
    public void refreshHome() {
        ((HomeFragment) fragments[TAB_INDEX_HOME]).hideTabTip();
    }

    /**
     * 刷新主页数据
     */
    public void refreshHomeData() {
        ((HomeFragment) fragments[TAB_INDEX_HOME]).registerEvents();
    }

    private void updateGuideView() {
        // The guide is shown only when the model asks for it, the star tab is checked and the star
        // feed has loaded; in every other case the flag is set to false. For example, if the feed
        // finishes while the home tab is checked, the flag stays false, and a later switch to star
        // calls this again and shows it.
        if (guideModel.isNeedShow()) {
            Logger.info("[sw]current radio button id = %d", tabGroup.getCheckedRadioButtonId());
            if (R.id.star_tab != tabGroup.getCheckedRadioButtonId()) {
                Logger.error("[sw]Guide only can be show in StarFragment");
                guideModel.setFlagShow(false);
            } else {
                if (!isStarLoadFinish) {
                    Logger.error("[sw]The task getting star data has not been finished.");
                    guideModel.setFlagShow(false);
                } else {
                    guideModel.setFlagShow(true);

                    // The layout is inflated and added at full size to rootLayout only once; later
                    // calls change only the bound flag.
                    if (null == guideView) {
                        guideView = LayoutInflater.from(this).inflate(R.layout.layout_star_guide, null);
                        GuideLayoutBinding binding = (GuideLayoutBinding) DataBindingUtil.bind(guideView);
                        binding.setModel(guideModel);

                        rootLayout.addView(binding.getRoot(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    } else {
                        Logger.warn("guide view has been added to main.");
                    }
                }
            }
        } else {
            guideModel.setFlagShow(false);
        }
    }
    /**
     * 判断当前选中的Tab是否为首页
     */
    public boolean isHomeTabChecked() {
        // The null check covers calls made before initViews has found the tab group.
        return tabGroup != null && R.id.home_tab == tabGroup.getCheckedRadioButtonId();
    }

    @Override
    public void onClick(View v) {
        // The bounce plays only once the tab's fragment is added. For home, currentTabId still
        // holds the previous tap. For example, with star as the last tap, tapping home calls
        // refreshRecommend; tapping home again calls refreshCurrent.
        switch (v.getId()) {
            case R.id.home_tab:
                if (fragments[TAB_INDEX_HOME].isAdded()) {
                    playTabBounce(homeTab);
                }
                if (currentTabId != R.id.home_tab) {
                    ((HomeFragment) fragments[TAB_INDEX_HOME]).refreshRecommend();
                } else {
                    ((HomeFragment) fragments[TAB_INDEX_HOME]).refreshCurrent();
                }
                break;
            case R.id.star_tab:
                if (fragments[TAB_INDEX_STAR].isAdded()) {
                    playTabBounce(starTab);
                }
                break;
            case R.id.community_tab:
                if (fragments[TAB_INDEX_COMMUNITY].isAdded()) {
                    playTabBounce(communityTab);
                }
                break;
            case R.id.my_tab:
                if (fragments[TAB_INDEX_MY].isAdded()) {
                    playTabBounce(myTab);
                }
                break;
            default:
                break;
        }

        // Set after the switch so the next tap compares against this one.
        currentTabId = v.getId();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it rather than the launch intent.
        setIntent(intent);

        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This teardown undoes the registrations made in initContent and initData: the network
        // listener, update callback, receiver, handler key and Home watcher.
        AppManager.getInstance().getActivityManager().reset();
        appContext.getUserManager().unregisterNetworkListener(this);
        UmsAgent.a(this, (UmsAgent.UpdateCallback) null);

        NetworkChangedReceive.unregister();
        appContext.handlers.remove(MainActivity.class.getCanonicalName());
        appContext.clear();

        if (homeKeyWatcher != null) {
            homeKeyWatcher.stopWatch();
        }
        ApkDownloadManager.getInstance().pauseAll();
        VideoPlayer.PositionCache.getInstance().clearPositions();
        Logger.error(TAG, "----MainActivity onDestroy()");
    }

    @Override
    public void onNetworkChanged(boolean isNetworkConnected) {
        // Acts only when the network is connected and retryCount is 0. Setting retryCount to 1
        // first stops later connection events from repeating the step.
        if (isNetworkConnected && retryCount == 0) {
            retryCount = 1;
            UmsAgent.a(this, (UmsAgent.UpdateCallback) null);
            NetworkChangedReceive.unregister();
        }
    }

    /**
     * 点击几个tab按钮中，增加回弹效果
     */
    private void playTabBounce(View target) {
        // Four steps of 100ms each scale the tab to 1.15, back to 1.0, to 1.1 and back to 1.0, for
        // 400ms in all. Each ObjectAnimator with one value starts from the view's current scale,
        // and setDuration on the set applies to every child.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(target, "scaleX", 1.15f);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(target, "scaleY", 1.15f);

        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(target, "scaleX", 1.0f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(target, "scaleY", 1.0f);

        ObjectAnimator scaleX3 = ObjectAnimator.ofFloat(target, "scaleX", 1.1f);
        ObjectAnimator scaleY3 = ObjectAnimator.ofFloat(target, "scaleY", 1.1f);

        ObjectAnimator scaleX4 = ObjectAnimator.ofFloat(target, "scaleX", 1.0f);
        ObjectAnimator scaleY4 = ObjectAnimator.ofFloat(target, "scaleY", 1.0f);

        animatorSet.play(scaleX1).with(scaleY1).before(scaleX2);
        animatorSet.play(scaleX2).with(scaleY2).before(scaleX3);
        animatorSet.play(scaleX3).with(scaleY3).before(scaleX4);
        animatorSet.play(scaleX4).with(scaleY4);

        animatorSet.setDuration(100L);
        animatorSet.start();
    }

    @Override
    public void onFeedLoaded() {
        // The flag is set before updateGuideView so that its load check passes when the star tab
        // is already checked.
        isStarLoadFinish = true;
        updateGuideView();
    }

    @Override
    public void onFullScreen(VideoPlayer player) {
        // Going full screen asks the helper to rotate; the same call in landscape back handling
        // turns the screen back.
        playerController.scheduleAutoRotate();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public FullScreenHelper.ScreenOrientationHelper getScreenController() {
        return playerController;
    }

    @Override
    public void onBackClick() {
        // In portrait this goes straight to the base back handling and skips the double-press
        // check in onBackPressed. In landscape it rotates back instead of leaving. Other
        // orientations do nothing.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                super.onBackPressed();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                playerController.scheduleAutoRotate();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                // 连按两次后退键才能退出
                if (!isExit) {
                    isExit = true;
                    showToast(R.string.exit_app_remind);
                    // 2秒后，自动恢复退出标记
                    app.AppManager.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isExit = false;
                        }
                    }, 2000);
                } else {
                    // For a user who is not logged in, the other activities are finished 300ms
                    // later, after super.onBackPressed has finished this one; if mHandler is null
                    // that step is skipped.
                    if (!AppManager.getInstance().getUserManager().getLoginUser().isLogin) {
                        if (mHandler != null) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppManager.getInstance().finishActivitiesExceptMain();
                                }
                            }, 300);
                        }
                    }
                    super.onBackPressed();
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                // In landscape a back press leaves full screen instead of counting toward exit.
                playerController.scheduleAutoRotate();
                break;
        }
    }

    @Override
    public void onExitRequested() {
        // Clears the saved playback positions, as onDestroy also does.
        VideoPlayer.PositionCache.getInstance().clearPositions();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Portrait brings back the tab row and system bars, and landscape hides both so the video
        // fills the screen. Other orientations change nothing.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                showTabs();
                playerController.showSystemBars();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                hideTabs();
                playerController.hideSystemBars();
                break;
        }
    }

    private void hideTabs() {
        tabGroup.setVisibility(View.GONE);
    }

    private void showTabs() {
        tabGroup.setVisibility(View.VISIBLE);
    }


}
