/*
 * Base activity that drives a fixed startup sequence from onCreate. It stores self references, an
 * inflater and the saved state, then calls the layout hooks followed by the view, listener, data
 * and load hooks, all empty by default. It also owns one lazily created loading dialog, dismissed
 * in onDestroy. It implements the toast contract by mapping durations onto short or long toasts
 * shown through the application context.
 */
package com.framework.common.base;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.framework.common.utils.Logger;
import com.framework.common.utils.StringUtils;
import app.ui.loading.LoadingDialog;
import com.cytabex.util.ToastUtil;

public abstract class IBaseActivity extends Activity implements View.OnClickListener, ToastDelegate {
    protected String TAG;// 类名
    protected Bundle mSavedInstanceState;
    protected IBaseActivity mActivity;// activity
    protected Context context;// 上下文, the activity itself
    protected Context mContext;
    protected LayoutInflater mInflater;// xml布局加载器
    protected LoadingDialog mLoadingDialog;

    /**
     * getCanonicalName yields null for anonymous and local classes, so TAG can be null for such
     * subclasses.
     */
    public IBaseActivity() {
        // 界面名字的初始化
        TAG = this.getClass().getCanonicalName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged at error level on every creation of any subclass.
        Logger.e(TAG, "TAG:" + TAG);
        mActivity = this;
        context = this;
        mContext = this;
        mInflater = LayoutInflater.from(this);
        mSavedInstanceState = savedInstanceState;

        // The hooks run after super.onCreate but before any code a subclass places after its own
        // super.onCreate call. The layout hooks come first, so the views exist for initViews.
        setLayout(); // 设置界面布局
        setContentLayout();
        initContentView();
        initContent();
        initLayout();
        initViews(); // 初始化界面显示
        initListeners(); // 初始化界面交互
        initData(); // 初始化数据加载
        loadData(); // 加载数据
    }

    /**
     * 加载框是否显示
     */
    public boolean isLoadingShowing() {
        return null != mLoadingDialog ? mLoadingDialog.isShowing() : false;
    }

    /**
     * 显示本地加载框,没有信息
     */
    public void showLoadingDialog() {
        // A single dialog is created on first use and reused, so a later call only sets the
        // message and shows it again; this variant passes an empty message.
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage("");
        mLoadingDialog.show();
    }

    /**
     * 显示本地加载框
     *
     * @param message
     */
    public void showLoadingMessage(String message) {
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage(message);
        mLoadingDialog.show();
    }

    /**
     * 关闭加载框
     */
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from being left attached to the
        // destroyed activity's window.
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void showToastRes(@StringRes int messageResId) {
        showToast(getString(messageResId));
    }

    @Override
    public void showToastResWithDuration(@StringRes int messageResId, int duration) {
        showToastWithDuration(getString(messageResId), duration);
    }

    @Override
    public void showToast(String message) {
        if (StringUtils.isEmpty(message)) {
            return;
        }
        // 1500 is neither LENGTH_LONG nor above 1500, so plain toasts always come out short.
        showToastWithDuration(message, 1500);
    }

    public void showToastText(String message) {
        showToast(message);
    }

    @Override
    public void showToastWithDuration(String message, int duration) {
        if (StringUtils.isEmpty(message)) {
            return;
        }
        // LENGTH_LONG is 1 and LENGTH_SHORT is 0, so both the constants and raw milliseconds are
        // accepted: 1 or 2000 give a long toast, while 0 or 1500 give a short one. Messages that
        // StringUtils treats as empty are dropped above.
        if (duration == Toast.LENGTH_LONG || duration > 1500) {
            ToastUtil.showLongToast(getApplicationContext(), message);
        } else {
            ToastUtil.showShortToast(getApplicationContext(), message);
        }
    }

    /**
     * 重新初始化
     */
    public void reinitialize() {
        // 初始化界面显示
        initViews();
        // 初始化界面交互
        initListeners();
        // 初始化数据加载
        initData();
    }

    /**
     * 设置界面布局: a subclass calls setContentView from whichever of these hooks it overrides.
     */
    public void setLayout() {
    }

    public void setContentLayout() {
    }

    public void initContentView() {
    }

    public void initContent() {
    }

    public void initLayout() {
    }

    /**
     * The remaining hooks have empty defaults too, so a subclass overrides only those it needs.
     */
    public void initViews() {// 初始化界面显示
    }

    public void initListeners() {// 初始化界面交互
    }

    public void initData() {// 初始化数据加载
    }

    public void loadData() {// 加载数据
    }

    /**
     * 模拟按下返回键
     */
    public void simulateBackKey() {
        // Instrumentation's synchronous key injection cannot be called on the main thread, so it
        // runs on a new thread; any exception it throws is discarded.
        new Thread() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                } catch (Exception e) {
                }
            }
        }.start();
    }
}
