package com.framework.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.framework.common.utils.Logger;
import com.framework.common.utils.StringUtils;
import com.cytabex.util.ToastUtil;

import app.ui.loading.LoadingDialog;

/**
 * FragmentActivity基类: the same lifecycle hooks, toasts and loading dialog as IBaseActivity,
 * plus switching between the fragments of {@link #fragments}.
 * <p>
 * The hooks have empty defaults, so a subclass overrides only those it needs. onCreate calls them
 * after super.onCreate in this order: the content-view hooks (setLayout, setContentLayout,
 * initContentView, initContent, setupContent, initLayout), then findViews, initViews,
 * initListeners, initData, loadData and reportPageView.
 */
public abstract class IBaseFragmentActivity extends FragmentActivity implements View.OnClickListener, ToastDelegate {
    protected String TAG;// 类名
    protected Bundle mSavedInstanceState;
    protected IBaseFragmentActivity mActivity;// activity
    protected Context context;// 上下文, the activity itself
    protected Context mContext;
    protected LayoutInflater mInflater;// xml布局加载器
    protected LoadingDialog mLoadingDialog;

    /** 页面中的fragment, created by the subclass before showFragment is called */
    protected IBaseFragment[] fragments;
    /** 当前显示的fragment下标, -1 before the first showFragment */
    protected int currentIndex = -1;

    /**
     * getCanonicalName returns null for anonymous and local classes, so TAG can be null there.
     */
    public IBaseFragmentActivity() {
        // 界面名字的初始化
        TAG = this.getClass().getCanonicalName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e(TAG, "TAG:" + TAG);
        mActivity = this;
        context = this;
        mContext = this;
        mInflater = LayoutInflater.from(this);
        // Stored before the hooks run so they can read the restored state.
        mSavedInstanceState = savedInstanceState;

        // 设置界面布局
        setLayout();
        setContentLayout();
        initContentView();
        initContent();
        setupContent();
        initLayout();
        findViews();
        initViews(); // 初始化界面显示
        initListeners(); // 初始化界面交互
        initData(); // 初始化数据
        loadData(); // 加载数据
        reportPageView(); // 页面统计
    }

    public void setLayout() {
    }

    public void setContentLayout() {
    }

    public void initContentView() {
    }

    public void initContent() {
    }

    public void setupContent() {
    }

    public void initLayout() {
    }

    public void findViews() {
    }

    public void initViews() {
    }

    public void initListeners() {
    }

    public void initData() {
    }

    public void loadData() {
    }

    public void reportPageView() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 添加fragment到容器
     */
    public void addFragment(int containerViewId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(containerViewId, fragment).commitAllowingStateLoss();
    }

    /**
     * 显示fragments中的第index个, adding it to the container on first display and hiding the
     * others. Does nothing before fragments is set or when index is already current.
     */
    public void showFragment(int viewId, int index) {
        if (fragments == null || index == currentIndex || index < 0 || index >= fragments.length) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        IBaseFragment fragment = fragments[index];
        if (!fragment.isAdded()) {
            transaction.add(viewId, fragment);
        }
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null && fragments[i].isAdded()) {
                if (i == index) {
                    transaction.show(fragments[i]);
                } else {
                    transaction.hide(fragments[i]);
                }
            }
        }
        transaction.commitAllowingStateLoss();
        currentIndex = index;
    }

    /**
     * 切换fragment, as showFragment.
     */
    public void switchFragment(int viewId, int index) {
        showFragment(viewId, index);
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
        showLoadingMessage("");
    }

    /**
     * 显示本地加载框
     */
    public void showLoadingMessage(String message) {
        // The dialog is created lazily on first use and then reused.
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
        // Dismissed before super.onDestroy so the dialog does not outlive the activity window.
        dismissLoadingDialog();
        super.onDestroy();
    }

    public void showToast(@StringRes int messageResId) {
        showToastRes(messageResId);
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
        // Null or empty messages are dropped without showing anything.
        if (StringUtils.isEmpty(message)) {
            return;
        }
        showToastWithDuration(message, 1500);
    }

    @Override
    public void showToastWithDuration(String message, int duration) {
        if (StringUtils.isEmpty(message)) {
            return;
        }
        ToastUtil.showShortToast(getApplicationContext(), message);
    }
}
