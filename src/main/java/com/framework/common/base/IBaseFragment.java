package com.framework.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.framework.common.utils.Logger;
import com.framework.common.utils.StringUtils;
import com.cytabex.util.ToastUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Fragment基类.
 * <p>
 * The subclass gives its layout with setContentView from one of the content hooks (setLayout,
 * setContentLayout, initContentView, initContent, initLayout); onCreateView calls them, then
 * findViews, initViews, initData and loadData, and returns that view. The hooks have empty
 * defaults. show and hide are called by the host when the fragment is switched in or out.
 */
public abstract class IBaseFragment extends Fragment implements View.OnClickListener {
    protected String TAG;// 类名
    protected FragmentActivity mActivity;
    protected FragmentActivity activity;
    /** 上下文: the host activity, set in onAttach */
    protected Context context;
    protected Context mContext;
    /** 应用上下文 */
    protected Context mAppContext;
    protected LayoutInflater mInflater;// xml布局加载器
    /** 是否为刷新 (reload from the first page) rather than loading the next page */
    protected boolean isRefresh;
    /** Keys of the requests now in flight, see setRequesting */
    private final Set<String> requesting = new HashSet<String>();
    private View contentView;
    private ViewGroup container;

    public IBaseFragment() {
        // getCanonicalName returns null for anonymous and local classes, so TAG can be null there.
        TAG = this.getClass().getCanonicalName();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.mContext = context;
        this.mAppContext = context.getApplicationContext();
        this.mActivity = getActivity();
        this.activity = mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateView");
        mInflater = inflater;
        this.container = container;
        contentView = null;
        // 设置界面布局
        setLayout();
        setContentLayout();
        initContentView();
        initContent();
        initLayout();
        findViews();
        initViews(); // 初始化界面显示
        initData(); // 初始化数据
        loadData(); // 加载数据
        return contentView;
    }

    /**
     * 设置布局, inflated into the container given to onCreateView without attaching it.
     */
    public void setContentView(int layoutResId) {
        LayoutInflater inflater = mInflater != null ? mInflater : LayoutInflater.from(getActivity());
        contentView = inflater.inflate(layoutResId, container, false);
    }

    public void setContentView(View view) {
        contentView = view;
    }

    /**
     * 查找布局中的控件; null before setContentView.
     */
    public View findViewById(int id) {
        return contentView != null ? contentView.findViewById(id) : null;
    }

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

    public void findViews() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    public void loadData() {
    }

    /**
     * 切换到该页时调用; calls onShow.
     */
    public void show() {
        onShow();
    }

    /**
     * 页面显示时调用
     */
    public void onShow() {
    }

    /**
     * 离开该页时调用
     */
    public void hide() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 标记请求是否进行中 (key: the action type's name).
     */
    public void setRequesting(String key, boolean isRequesting) {
        if (isRequesting) {
            requesting.add(key);
        } else {
            requesting.remove(key);
        }
    }

    public boolean isRequesting(String key) {
        return requesting.contains(key);
    }

    /**
     * 读取字符串资源; "" once the fragment is detached.
     */
    public String getResString(@StringRes int resId) {
        Context ctx = getActivity() != null ? getActivity() : mAppContext;
        return ctx != null ? ctx.getString(resId) : "";
    }

    public String getStringRes(@StringRes int resId) {
        return getResString(resId);
    }

    /**
     * 读取颜色资源; 0 once the fragment is detached.
     */
    @SuppressWarnings("deprecation")
    public int getColor(@ColorRes int resId) {
        Context ctx = getActivity() != null ? getActivity() : mAppContext;
        return ctx != null ? ctx.getResources().getColor(resId) : 0;
    }

    public void showToast(@StringRes int messageResId) {
        showToastRes(messageResId);
    }

    public void showToastRes(@StringRes int messageResId) {
        if (getActivity() != null) {
            showToast(getActivity().getString(messageResId));
        }
    }

    public void showToastById(@StringRes int messageResId) {
        showToastRes(messageResId);
    }

    public void showToastText(String message) {
        showToast(message);
    }

    public void showToastMsg(String message) {
        showToast(message);
    }

    public void showToastMessage(String message) {
        showToast(message);
    }

    /**
     * Null or empty messages, or a fragment no longer attached, show nothing.
     */
    public void showToast(String message) {
        if (StringUtils.isEmpty(message) || getActivity() == null) {
            return;
        }
        ToastUtil.showShortToast(getActivity().getApplicationContext(), message);
    }

    /**
     * 显示加载框 of the host, when the host is an IBaseFragmentActivity.
     */
    public void showLoadingDialog() {
        if (getActivity() instanceof IBaseFragmentActivity) {
            ((IBaseFragmentActivity) getActivity()).showLoadingDialog();
        }
    }

    public void dismissLoadingDialog() {
        if (getActivity() instanceof IBaseFragmentActivity) {
            ((IBaseFragmentActivity) getActivity()).dismissLoadingDialog();
        }
    }

    public void hideLoadingDialog() {
        dismissLoadingDialog();
    }

    public void showLoading() {
        showLoadingDialog();
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    public void showLoadingView() {
        showLoadingDialog();
    }

    public void hideLoadingView() {
        dismissLoadingDialog();
    }
}
