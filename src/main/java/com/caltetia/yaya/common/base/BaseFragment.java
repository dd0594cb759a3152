package com.caltetia.yaya.common.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.framework.common.base.IBaseFragment;

import app.AppManager;
import com.caltetia.yaya.common.bean.LoginUser;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Base fragment. appHolder is null until onCreate runs.
 */
public abstract class BaseFragment extends IBaseFragment {
    /**
     * 是否正在加载数据
     */
    protected boolean isLoading;

    public AppManager appHolder;
    protected AppManager appContext = AppManager.getInstance();
    protected boolean paused;

    /**
     * Keys are prefixed with the subclass's simple name, and unset keys read as false. Both
     * accessors are synchronized on the fragment.
     */
    private Map<String, Boolean> flags = new HashMap<>();
    private boolean hidden;
    private RecyclerView recyclerView;
    /**
     * 列表页的起始位置
     */
    protected long startIndex;

    public void setRecyclerView(boolean hidden, RecyclerView recyclerView, int searchViewHeight, int searchViewRange) {
        this.hidden = hidden;
        this.recyclerView = recyclerView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        appHolder = AppManager.getInstance();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hidden) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(hidden) {
        }
    }

    @Override
    public void hide() {
        if (hidden) {
        }
    }

    public void initView() {

    }

    /**
     * onCreateView's view hook: fragments that set up their views in initView get it called here,
     * after their layout and before initData.
     */
    @Override
    public void initViews() {
        initView();
    }

    @Override
    public void onClick(View v) {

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
        if (!isLogin && needStartLogin && getActivity() != null) {
            LoginActivity.start(getActivity());
        }
        return isLogin;
    }

    // Fragment isolate flag
    synchronized public void putFlag(final String key, final boolean value) {
        String objFlag = getClass().getSimpleName() + "_" + key;
        flags.put(objFlag, value);
    }

    synchronized public boolean getFlag(final String key) {
        String objFlag = getClass().getSimpleName() + "_" + key;
        if (flags.containsKey(objFlag)) {
            return flags.get(objFlag);
        }
        return false;
    }

    /**
     * Returns false by default, and canEdit is ignored here. Subclasses override it to return
     * true.
     */
    public boolean onBackPressed(boolean canEdit) {
        return false;
    }
}
