/*
 * Base for screens that host fragments. It adds itself as a listener on the shared activity
 * manager when created, removes itself when destroyed, and tracks whether it is in the foreground.
 * On finish it hides the keyboard, waiting 200 ms first when the keyboard is recorded as open. Its
 * onCreate does not call registerKeyboardListener, so keyboardShown changes only after a subclass
 * calls it.
 */
package com.caltetia.yaya.common.base;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.framework.common.base.IBaseFragmentActivity;
import com.cytabex.util.InputUtil;
import com.caltetia.yaya.YaYaApliction;
import com.wbtech.ums.UmsAgent;

import app.AppManager;
import app.common.KeyboardUtil;

public abstract class BaseFragmentActivity extends IBaseFragmentActivity {
    public AppManager appHolder;
    protected AppManager appContext = AppManager.getInstance();

    /**
     * Set by setRecyclerView and tested in onDestroy, onResume and onPause.
     */
    private boolean hidden;
    private RecyclerView recyclerView;

    /** 是否自动加载页面 */
    public boolean autoLoad = false;
    /**
     * Only read in registerKeyboardListener, so it must be set before that call to take effect.
     */
    public boolean keyboardListening = true;
    /** 键盘是否打开 */
    protected boolean keyboardShown = false;
    /** 是否在前端 */
    public boolean resumed = false;

    public void setRecyclerView(boolean hidden, RecyclerView recyclerView, int searchViewHeight, int searchViewRange) {
        this.hidden = hidden;
        this.recyclerView = recyclerView;
    }

    @Override
    protected void onCreate(Bundle bundle) {

        // The listener added here is removed in onDestroy.
        appHolder = AppManager.getInstance();
        appHolder.getActivityManager().addListener(this);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        super.onCreate(bundle);

        initView();

    }

    @Override
    protected void onDestroy() {
        appHolder.getActivityManager().removeListener(this);
        super.onDestroy();
        if(hidden) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (YaYaApliction.debugMode) {
            UmsAgent.onResume(this);
        }
        if (appHolder == null)  {
            appHolder = AppManager.getInstance();
        }
        // Runs on every resume, after the null check above.
        appHolder.loadAdApart(this);
        resumed = true;
        if(hidden) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (YaYaApliction.debugMode) {
            UmsAgent.onPause(this);
        }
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
     * A subclass must call this; until then keyboardShown stays false and finish takes the
     * immediate path.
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
        // Nothing happens once the activity is already finishing.
        if (!isFinishing()) {
            if (keyboardShown) { // 如果键盘开着，则先关闭键盘，延迟关闭，使得键盘能完全关闭
                InputUtil.hideKeyboard(mActivity);
                // The delayed run goes through finishActivity, which is private here, so
                // subclasses cannot change this final step.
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

    private void finishActivity() {
        super.finish();
    }
}
