/*
 * Base screen that adds itself as a listener on the shared AppManager's activity manager when
 * created and removes itself when destroyed. It tracks whether it is in the foreground and whether
 * the soft keyboard is open, and uses the keyboard state to delay finishing. onCreate sets a
 * translucent window format, runs the superclass, then calls initView and registerKeyboardListener
 * in that order. It also keeps per-class boolean flags, runs login checks against the shared user
 * manager, and handles the no-network method id.
 */
package com.caltetia.yaya.common.base;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.framework.common.base.IBaseActivity;
import com.cytabex.util.InputUtil;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.YaYaApliction;
import com.wbtech.ums.UmsAgent;

import app.AppManager;
import com.caltetia.yaya.common.bean.LoginUser;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import app.common.KeyboardUtil;
import app.ui.IndexPredicate;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends IBaseActivity implements IndexPredicate {
    /**
     * Set in onCreate and fetched again in onResume if null; appContext, by contrast, is filled in
     * when the object is constructed.
     */
    protected AppManager appHolder;
    protected AppManager appContext = AppManager.getInstance();
    /** 是否自动加载页面 */
    public boolean autoLoad = false;
    public boolean keyboardListening = true;
    /** 键盘是否打开 */
    protected boolean keyboardShown = false;
    /** activity是否在前端 */
    protected boolean resumed = false;
    /**
     * 是否正在加载数据
     */
    protected boolean isLoading;

    /**
     * Entries are stored under SimpleName_key; see putFlag and getFlag.
     */
    private Map<String, Boolean> flags = new HashMap<>();
    private boolean hidden;
    private RecyclerView recyclerView;

    /**
     * 列表页的起始位置
     */
    protected long startIndex;

    /**
     * Records whether the screen is hidden; onResume and onPause test this value.
     */
    public void setRecyclerView(boolean hidden, RecyclerView recyclerView, int searchViewHeight, int searchViewRange) {
        this.hidden = hidden;
        this.recyclerView = recyclerView;
    }

    /**
     * Shows the left button with this activity as its click listener, so taps reach onClick, and
     * sets the title text; the layout needs both ids, or findViewById returns null and the calls
     * below throw.
     */
    protected void setTitle2(String title) {
        Button leftBtn = (Button) findViewById(R.id.left_btn);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);
        TextView titleTxt = (TextView) findViewById(com.example.pay.R.id.title_txt);
        titleTxt.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The listener is added before super.onCreate, and onDestroy removes the same one.
        appHolder = AppManager.getInstance();
        appHolder.getActivityManager().addListener(this);

        // A translucent format gives the window a surface with an alpha channel.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        super.onCreate(savedInstanceState);

        // initView runs after super.onCreate, and registerKeyboardListener follows it, using
        // mActivity.
        initView();

        registerKeyboardListener();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy; appHolder is set here because onCreate
        // assigned it.
        appHolder.getActivityManager().removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // UmsAgent session tracking only runs in debug mode; onPause ends it under the same check.
        if (YaYaApliction.debugMode)  UmsAgent.onResume(this);
        // If appHolder is null, the shared instance is fetched again so that loadAdApart below has
        // a target.
        if (appHolder == null) {
            appHolder = AppManager.getInstance();
        }
        appHolder.loadAdApart(this);
        resumed = true;
        if(hidden) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (YaYaApliction.debugMode)  UmsAgent.onPause(this);
        resumed = false;
        if(hidden) {

        }
    }

    public void initView() {
        if (autoLoad) {
        } else {
        }
    }

    /**
     * The listener only tracks keyboardShown while keyboardListening is true, which is the
     * default; with it false, keyboardShown stays false and finish closes at once.
     */
    public void registerKeyboardListener() {
        if (keyboardListening) {
            KeyboardUtil.addListener(mActivity, new KeyboardUtil.KeyboardListener() {
                @Override
                public void onKeyboardShown(int keyboardHeight) {
                    keyboardShown = true;
                }

                @Override
                public void onKeyboardHidden(int keyboardHeight) {
                    keyboardShown = false;
                }
            });
        }
    }

    @Override
    public void finish() {
        // Calls made after finishing has begun do nothing.
        if (!isFinishing()) {
            if (keyboardShown) { // 如果键盘开着，则先关闭键盘，延迟关闭，使得键盘能完全关闭
                InputUtil.hideKeyboard(mActivity);
                // The main handler runs finishActivity 200 ms later; when the keyboard is closed,
                // the else branch hides it the same way and finishes at once.
                AppManager.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        finishActivity();
                    }
                }, 200l);
            } else {
                InputUtil.hideKeyboard(mActivity);
                finishActivity();
            }
        }
    }

    /**
     * Protected so a subclass can change what happens after the keyboard step; by default it
     * reaches super.finish.
     */
    protected void finishActivity() {
        super.finish();
    }

    /**
     * For key "loaded" in MainActivity the stored key is "MainActivity_loaded"; a later put
     * replaces the value.
     */
    public void putFlag(final String key, final boolean value) {
        String objFlag = getClass().getSimpleName() + "_" + key;
        flags.put(objFlag, value);
    }

    /**
     * A missing key reads as false, so an unset flag and one set to false look the same.
     */
    public boolean getFlag(final String key) {
        String objFlag = getClass().getSimpleName() + "_" + key;
        if (flags.containsKey(objFlag)) {
            return flags.get(objFlag);
        }
        return false;
    }

    /**
     * The app's login user; its isLogin is false when nobody is logged in.
     */
    public LoginUser getLoginUser() {
        return appContext.getUserManager().getLoginUser();
    }

    /**
     * Returns whether a user is logged in. If not and needStartLogin is true, LoginActivity opens;
     * false is still returned, so callers stop there.
     */
    public boolean checkLogin(boolean needStartLogin) {
        boolean isLogin = getLoginUser().isLogin;
        if (!isLogin && needStartLogin) {
            LoginActivity.start(this);
        }
        return isLogin;
    }

    @Override
    public boolean accepts(int methodId) {
        // Only method id 9000 is handled: it shows the no-network text for 1500 ms and returns
        // true to mark it consumed; every other id returns false.
        if (9000 == methodId) {
            showToastResWithDuration(R.string.no_network_to_remind, 1500);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {

    }
}
