/*
 * Lists Star results for the keyword returned by the host activity's ISearchListener. It loads the
 * first page lazily, sends one request once the view exists and the tab is visible, and clears the
 * list when the fragment is hidden so that it reloads when shown again. A refresh starts at index
 * 0 and replaces the list, while pulling up passes the last Star's startIndex and iorder to append
 * the next page of 10. Service results come back through the onAction overloads, and follow taps
 * from the adapter go through onFocusClick.
 */
package com.caltetia.yaya.module.search;

import ui.decoration.ListDividerDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cytabex.util.InputUtil;
import com.framework.common.utils.Logger;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.caltetia.yaya.common.base.BaseFragment;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.ResultBean;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.discover.adapter.StarAdapter2;

import app.image.ImageLoader;
import focus.FocusClickListener;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索 达人tab 结果列表
 *
 */
public class SearchStarFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener,
        ServiceListener, ActionListener, FocusClickListener {

    private static final String TAG = "SearchInfoFragment";
    private PullToRefreshRecyclerView refreshLayout;
    private RecyclerView recyclerView;
    private StarAdapter2 adapter;
    private View noDataLayout;
    private TextView noDataText;

    private long pageNo = 1;

    /**
     * The three flags together gate the first request in loadIfReady, so it fires only once a view
     * exists, the tab is visible and no load has happened since the last reset.
     */
    private boolean viewCreated;
    private boolean visibleToUser;
    /**
     * Starts true and is reset to true in onDestroyView and when the fragment is hidden, so each
     * new view or re-show can trigger one fresh request.
     */
    private boolean needLoad = true;

    @Override
    public void initLayout() {
        setContentView(R.layout.fragment_search_result_layout);
        Logger.d(TAG, "onCreateView()...");
        // Paired with the unregister in onDestroyView, so each inflated view registers exactly
        // once.
        appContext.getEventBus().register(this);
    }

    @Override
    public void onDestroyView() {
        Logger.d(TAG, "onDestroyView()...");
        needLoad = true;
        viewCreated = false;
        appContext.getEventBus().unregister(this);

        super.onDestroyView();
    }

    @Override
    public void initViews() {
        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.listview);
        // This is only the initial mode; after each search response updateEmptyView switches to
        // PULL_FROM_END or DISABLED.
        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);//下拉和上拉都支持，即可以刷新，也可以加载更多
        refreshLayout.setOnRefreshListener(this);

        recyclerView = refreshLayout.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new ListDividerDecoration());
        // The fragment passes itself as the FocusClickListener, which is how onFocusClick gets
        // called.
        adapter = new StarAdapter2(context, 2, this);
        recyclerView.setAdapter(adapter);

        noDataLayout = findViewById(R.id.no_data_layout);
        noDataLayout.setOnClickListener(this);
        noDataText = (TextView) findViewById(R.id.no_data_txt);

        refreshLayout.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //滚动列表时隐藏键盘
                InputUtil.hideKeyboard(context);
                // Returning false leaves the touch unconsumed, so the list still scrolls after the
                // keyboard is hidden.
                return false;
            }
        });

        // Set last, so that a loadIfReady triggered later by initData or setUserVisibleHint sees a
        // fully initialised view.
        viewCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d(TAG, "setUserVisibleHint() isVisibleToUser:" + isVisibleToUser);

        if (getUserVisibleHint()) {
            visibleToUser = true;
            loadIfReady();
        } else {
            visibleToUser = false;
        }
    }

    private void loadIfReady() {
        // If the visible hint arrives before initViews, viewCreated is false and nothing is sent,
        // and initData retries later; needLoad is cleared before the request so repeated
        // visibility changes do not resend it.
        if (viewCreated && visibleToUser && needLoad) {
            needLoad = false;
            requestData();
        }
    }

    @Override
    public void initData() {
        loadIfReady();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.d(TAG, "onHiddenChanged() hidden:" + hidden);

        // Hiding empties the list and re-arms needLoad; showing again goes through initData, which
        // reloads only if visibleToUser is still true.
        if (hidden) {
            needLoad = true;
            clearData();
        } else {
            if (isAdded()) {
                initData();
            }
        }

        super.onHiddenChanged(hidden);
    }

    private void requestData() {
        showLoading();
        // Index 0 and iorder 0 ask for the first page of a fresh search.
        requestStarSearch(true, 0, 0);
    }

    private void requestStarSearch(boolean isRefresh, long startIndex, long iorder) {
        // onAction reads this flag to choose between replacing and appending, so only the most
        // recently started request decides how a response is applied.
        this.isRefresh = isRefresh;
        // Throws ClassCastException if the host activity does not implement ISearchListener; only
        // onPullUpToRefresh checks this first.
        String key = ((ISearchListener) getActivity()).getKeyword();

        // Page size 10 matches the num < 10 no-more check in onAction; the last argument is 1 for
        // a refresh and 2 for paging.
        appContext.getStarLogic().searchStars(
                key, startIndex, iorder, 10, isRefresh ? 1 : 2, this);
    }

    public void clearData() {
        if (null != adapter) {
            if (null != adapter.getData()) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.no_data_layout:
                // This retry is reachable only while the placeholder is clickable, which
                // updateEmptyView allows only after a failed request.
                noDataLayout.setVisibility(View.GONE);
                requestData();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (getActivity() instanceof ISearchListener) {
            List<BaseBean> data = adapter.getData();
            // With no items there is no cursor to page from, so the refresh is completed at once
            // to stop the loading indicator.
            if (data == null || data.isEmpty()) {
                refreshLayout.onRefreshComplete();
                return;
            }

            // The cast relies on the adapter holding only Stars, which holds because setData and
            // addData here receive only converted Star lists.
            Star listItem = (Star) data.get(data.size() - 1);
            requestStarSearch(false, listItem.startIndex, listItem.iorder);
        } else {
            throw new RuntimeException("要使用'getHotWord'方法，fragment依附的activity必须实现接口'ISearchListener'");
        }
    }

    @Override
    public void onAction(ActionTypes actionType, Object param) {

    }

    @Override
    public void onAction(ActionTypes actionType, Object param, Object resObj) {
        // A response arriving after the fragment has detached is ignored.
        if (getActivity() == null) {
            return;
        }
        hideLoading();
        switch (actionType) {
            case TYPE_INTERACT_STAR_SEARCH:
                refreshLayout.onRefreshComplete();
                List<Star> stars = (List<Star>) resObj;
                // For example, a refresh returning 10 stars replaces the list and leaves paging
                // on, while a page of 4 is appended and 4 < 10 marks no more data.
                if (isRefresh) {
                    adapter.setData(toBaseBeans(stars));
                } else {
                    adapter.addData(toBaseBeans(stars));
                }
                adapter.notifyDataSetChanged();
                int num = stars == null ? 0 : stars.size();
                refreshLayout.setNoMoreData(num < 10);
                updateEmptyView(true);
                break;
            case TYPE_SOLNOVAN_FOCUS_STAR:
                // When param is false, the request's result message is shown as a toast.
                Boolean isFollowRequest = (Boolean) param;
                hideLoading();
                ResultBean bean = (ResultBean) resObj;
                if (!isFollowRequest) {
                    showToast(bean.getMessage());
                }
                break;
        }
    }

    @Override
    public void onAction(ActionTypes actionType, int errCode, String errMsg, Object param) {
        if (getActivity() == null) {
            return;
        }
        hideLoading();
        switch (actionType) {
            case TYPE_INTERACT_STAR_SEARCH:
                refreshLayout.onRefreshComplete();
                // Error code 9000 passes false, which picks the no-network text or toast; any
                // other error is treated like an empty result.
                updateEmptyView(errCode != 9000);
                break;
            case TYPE_SOLNOVAN_FOCUS_STAR:
                if (errCode == 9000) {
                    showToast(getString(R.string.no_network_to_remind));
                } else {
                    final String deFailedTip = getString(R.string.failed);
                    showToast(TextUtils.isEmpty(errMsg) ? deFailedTip : errMsg);
                }
                break;
        }
    }

    @Override
    public void onFocusClick(Star star, int extra) {
        // Without a logged-in user, the login screen opens and no follow request is sent.
        if (appContext.getUserManager().getLoginUser() != null && appContext.getUserManager().getLoginUser().isLogin) {
            showLoading();
            appContext.getStarLogic().focusStar(star, 1, this);
        } else {
            LoginActivity.start(context);
        }
    }

    @Override
    public void onAction(String id, Object param, Object data) {

    }

    /**
     * Here hasData means the request did not fail with code 9000, not that rows exist. With rows,
     * the placeholder is hidden and only pull-up is allowed. With no rows, the placeholder shows
     * the empty-search tip, or the no-network tip and becomes clickable for a retry, and pulling
     * is disabled.
     */
    private void updateEmptyView(boolean hasData) {
        if (null != adapter && adapter.getItemCount() > 0) {
            noDataLayout.setVisibility(View.GONE);
            refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            if (!hasData) showToast(getStringRes(R.string.no_network_to_remind));
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setClickable(hasData ? false : true);
            noDataText.setText(hasData ? getStringRes(R.string.no_search_tab_tip) : getStringRes(R.string.no_net_tip));
            refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        }

    }

    /**
     * A null input gives null, which setData and addData receive as is; otherwise the Stars are
     * copied into a List<BaseBean>, since a List<Star> cannot be passed where a List<BaseBean> is
     * expected.
     */
    private List<BaseBean> toBaseBeans(List<Star> list) {
        List<BaseBean> beans = null;
        if (list != null) {
            beans = new ArrayList<>();
            beans.addAll(list);
        }

        return beans;
    }
}
