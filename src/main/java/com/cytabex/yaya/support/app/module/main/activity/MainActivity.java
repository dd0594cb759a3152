/*
 * Hosts three tab fragments switched by a radio group, and shows a sign-in dialog at most once per
 * user per day. Sign-in state is the string "uid_yyyy-MM-dd", kept in signDate and persisted by
 * the store from ComponentFactory. The activity registers with UserChangeNotifier, TabNotifier and
 * LoginStateNotifier in onCreate and removes itself in onDestroy. Back exits only when pressed
 * twice within 2 seconds. The title model is shared with the title bar through getTitleModel.
 */
package com.cytabex.yaya.support.app.module.main.activity;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.widget.RadioGroup;

import app.binding.MainBinding;
import app.annotation.FieldBinding;
import app.notify.LoginStateNotifier;
import app.notify.ServiceHolder;
import app.notify.SessionManager;
import app.notify.TabNotifier;
import app.notify.UserChangeNotifier;
import app.preference.PreferenceKey;
import pushdialog.PushReminderDialog;
import integral.sign.callback.SignDetailCallback;
import app.sign.SignDialog;
import integral.sign.SignDetailTask;
import app.titlebar.TitleModelProvider;

import com.cytabex.util.MainThreadHandler;
import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.model.UserIntegral;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.app.module.fangroup.fragment.FanGroupFragment;
import com.cytabex.yaya.support.app.module.mine.fragment.MineFragment;
import com.cytabex.yaya.support.app.module.support.fragment.SupportFragment;
import com.cytabex.yaya.support.app.AnalyticsConstants.AppOpenTimer;
import com.cytabex.yaya.support.core.base.BaseFragmentActivity;
import com.caltetia.yaya.common.receiver.NetworkChangedReceive;
import com.caltetia.yaya.module.common.download.ApkDownloadManager;
import com.jaltato.log.AppLog;
import com.jaltato.preference.ComponentFactory;
import com.wbtech.ums.UmsAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends BaseFragmentActivity implements
    RadioGroup.OnCheckedChangeListener, UserChangeNotifier.UserChangeListener,
    LoginStateNotifier.LoginStateListener, TabNotifier.TabListener, TitleModelProvider,
    SignDetailCallback {

    private MainBinding binding;
    /**
     * Shown when the support tab is selected again, but not on its first selection.
     */
    private PushReminderDialog guidePopup;
    private SignDialog signDialog;
    /**
     * Loads sign details with this activity as callback, so results arrive in onSignDetail.
     */
    private SignDetailTask userSyncHelper;
    /**
     * Absorbs the selection made by setChecked in onCreate, so the push reminder does not pop up
     * on start.
     */
    private boolean firstSupportTab = true;
    private Handler mHandler = new Handler();
    /**
     * Starts at -1, becomes 0 when the network is reported unavailable, and becomes 1 once
     * onLoginStateChanged has done its cleanup. The cleanup therefore runs at most once, and only
     * after that report.
     */
    private int retryCount = -1;
    private TitleBar.TitleModel titleModel = new TitleBar.TitleModel();
    @PreferenceKey
    String signDate;
    /**
     * Set from the launch bundle by MainActivityBuilder.readFlag.
     */
    @FieldBinding
    byte flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        binding.tabs.setOnCheckedChangeListener(this);

        // Fragments are keyed by their radio button ids, so showFragment(checkedId) can find them.
        // They must be added before setChecked below.
        addFragment(binding.tabSupport.getId(), new SupportFragment());
        addFragment(binding.tabFangroup.getId(), new FanGroupFragment());
        addFragment(binding.tabMine.getId(), new MineFragment());

        // This fires onCheckedChanged right away with the support tab id.
        binding.tabSupport.setChecked(true);

        userSyncHelper = new SignDetailTask(this);

        guidePopup = new PushReminderDialog(this);

        UserChangeNotifier.getInstance().addItem(this);
        TabNotifier.getInstance().addItem(this);
        User user = SessionManager.getInstance().getCurrentUser();
        if (null != user) {
            if (user.isLogin()) {
                // A logged-in user whose stored key is not for today gets a sign-detail request.
                if (isNewSignDay(user.getUid())) {
                    userSyncHelper.loadSignDetail(user.getUid());
                }
            }
        }
        initNetworkListeners();
        syncUserData();
    }

    private void initNetworkListeners() {
        UmsAgent.a(this, new UmsAgent.UpdateCallback() {
            @Override
            public void onNoUpdate() {
            }

            @Override
            public void onUpdateFound() {
                // Once an update is found, the network receiver registered below is no longer
                // needed.
                NetworkChangedReceive.unregister();
            }

            @Override
            public void onNetworkUnavailable() {
                // Arms the one-time cleanup in onLoginStateChanged.
                MainActivity.this.retryCount = 0;
            }
        });

        NetworkChangedReceive.register();
        LoginStateNotifier.getInstance().addListener(this);
    }

    private void syncUserData() {
        if (SessionManager.getInstance().isLogin()) {
            ServiceHolder.getInstance().getAccountApi().getUserInfo(null);
        }
    }

    @Override
    public void onLoginStateChanged(boolean logined) {
        if (logined) {
            // Runs only after a network-unavailable report. Setting retryCount to 1 stops later
            // logins from repeating this.
            if (0 == retryCount) {
                retryCount = 1;
                UmsAgent.a((Context) this, (UmsAgent.UpdateCallback) null);
                NetworkChangedReceive.unregister();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        showFragment(checkedId);
        switch (checkedId) {
            case R.id.tab_support:
                UmsAgent.w(getApplicationContext(), "s_main");

                // The first support selection comes from onCreate and is skipped. Later returns
                // show the reminder if this week's state allows it and it is not already open.
                if (firstSupportTab) {
                    firstSupportTab = false;
                } else {
                    if (PushReminderDialog.getState().shouldShowThisWeek()) {
                        if (!guidePopup.isShowing()) {
                            guidePopup.show();
                        }
                    }
                }
                break;
            case R.id.tab_fangroup:
                UmsAgent.w(getApplicationContext(), "f_main");
                break;
            case R.id.tab_mine:
                UmsAgent.w(getApplicationContext(), "my_main");
                break;
            default:
                break;
        }
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.container;
    }

    @Override
    public void onSignDetail(int result, String msg, long id, UserIntegral.Response response) {
        // Only result 0 is handled. A response for a user other than the current one is ignored.
        if (0 == result) {
            User user = SessionManager.getInstance().getCurrentUser();
            if (null != user && user.getUid() != id) {
                if (AppLog.isEnabled()) {
                    AppLog.error("与当前用户不匹配，不弹出签到对话框, 当前用户id=%d,前用户id=%d", user.getUid(), id);
                }
            } else {
                // The key is saved before the already-signed check, so no second request is made
                // today either way.
                signDate = buildSignDateKey(id);
                ComponentFactory.createMainActivity().writeSignDate(this);
                if (response.isTodaySignAlready()) {
                    if (AppLog.isEnabled()) {
                        AppLog.warn("今天已经签到过了，不再弹出签到对话框");
                    }
                    return;
                }
                // The dialog is created lazily and reused for later results.
                if (null == signDialog) {
                    signDialog = new SignDialog(this);
                }
                signDialog.showSignInfo(response);
            }
        }
    }

    @Override
    public void onUserChanged(User user) {
        if (AppLog.isEnabled()) {
            AppLog.info("用户%s登陆了", null != user ? user.getNickName() : "");
        }
        if (null != user) {
            if (isNewSignDay(user.getUid())) {
                userSyncHelper.loadSignDetail(user.getUid());
            }
        }
    }

    @Override
    public void onUserLogout() {
    }

    /**
     * Rereads the stored key on each call, then compares. For uid 42, the key is "42_" followed by
     * today's date in yyyy-MM-dd form. A different user or a new day returns true.
     */
    private boolean isNewSignDay(long uid) {
        ComponentFactory.createMainActivity().readSignDate(this);
        String key = buildSignDateKey(uid);
        return !key.equals(signDate);
    }

    private String buildSignDateKey(long uid) {
        // The date uses the device's default time zone, so the day rolls over at local midnight.
        return uid + "_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SessionManager.getInstance().isLogin()) {
            ServiceHolder.getInstance().getAccountApi().getUserProfile(null);
        }
    }

    private boolean exitPending;

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the first exits. Otherwise the toast is shown and
        // exitResetRunnable clears the flag after 2 seconds.
        if (exitPending) {
            // 用户双击,记录退出程序事件
            UmsAgent.c(getApplicationContext(), "p_exit", AppOpenTimer.getInstance().getElapsedSeconds());
            super.onBackPressed();
        } else {
            // first click, cannot back directly
            ToastUtil.showShortToastRes(this, R.string.exit_app_remind);
            exitPending = true;
            mHandler.postDelayed(exitResetRunnable, 2000);
        }
    }

    private Runnable exitResetRunnable = new Runnable() {
        @Override
        public void run() {
            exitPending = false;
        }
    };

    @Override
    protected void onDestroy() {
        UserChangeNotifier.getInstance().removeItem(this);
        TabNotifier.getInstance().removeItem(this);
        // Drops a pending exitResetRunnable along with any other queued work.
        mHandler.removeCallbacksAndMessages(null);
        LoginStateNotifier.getInstance().removeListener(this);
        UmsAgent.a((Context) this, (UmsAgent.UpdateCallback) null);
        NetworkChangedReceive.unregister();
        ApkDownloadManager.getInstance().pauseAll();
        MainThreadHandler.getInstance().clear();
        super.onDestroy();
    }

    @Override
    public void onTabSelected(final int msgCount) {
        // The count is applied about one frame, 16 ms, later on the root view's queue, not right
        // away.
        binding.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                titleModel.setMsgCount(msgCount);
            }
        }, 16);
    }

    @Override
    public void onTabReloaded(int readCount) {
        // Subtracts without clamping. For example, 10 − 3 gives 7, and 2 − 5 gives −3.
        int rawCount = titleModel.getMsgCount();
        int leftCount = rawCount - readCount;
        titleModel.setMsgCount(leftCount);
    }

    @Override
    public TitleBar.TitleModel getTitleModel() {
        return titleModel;
    }
}
