/*
 * Lists posts matching the host activity's keyword in a pull-to-refresh RecyclerView backed by
 * StarAdapter2, asking the star logic's searchPosts for ten at a time. Loading uses the same lazy
 * gate as SearchInfoFragment: loadIfReady requests only when the view exists, the page is visible
 * and needLoad is set, and hiding clears the list and re-arms needLoad. The success onAction
 * stores the page number it receives and replaces or extends the adapter data depending on
 * isRefresh. It marks the end of data when a page comes back empty, and both results then choose
 * between the list and the no-data panel.
 */
package com.caltetia.yaya.module.search;

import ui.decoration.ListDividerDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cytabex.util.InputUtil;
import com.framework.common.utils.Logger;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseFragment;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.discover.adapter.StarAdapter2;

import app.image.ImageLoader;
import java.util.ArrayList;
import java.util.List;

public class SearchPostsFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, ServiceListener {

    private static final String TAG = "SearchInfoFragment";

    private PullToRefreshRecyclerView refreshLayout;
    private RecyclerView recyclerView;
    private StarAdapter2 adapter;
    private View noDataLayout;
    private TextView noDataText;

    @Override
    public void initLayout() {
        setContentView(R.layout.fragment_search_result_layout);
        Logger.d(TAG, "onCreateView()...");
    }

    @Override
    public void onDestroyView() {
        Logger.d(TAG, "onDestroyView()...");
        needLoad = true;
        viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void initViews() {
        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.listview);
        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = refreshLayout.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new ListDividerDecoration());
        adapter = new StarAdapter2(context, 4, null);
        // The adapter is set directly here, unlike the wrapped adapter in SearchInfoFragment, so
        // notifyDataSetChanged is used for updates.
        recyclerView.setAdapter(adapter);

        noDataLayout = findViewById(R.id.no_data_layout);
        noDataLayout.setOnClickListener(this);
        noDataText = (TextView) findViewById(R.id.no_data_txt);

        refreshLayout.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputUtil.hideKeyboard(context);
                return false;
            }
        });

        // Set last, so loadIfReady never fires before the views above exist.
        viewCreated = true;
    }

    private boolean viewCreated;
    private boolean visibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d(TAG, "setUserVisibleHint() isVisibleToUser:" + isVisibleToUser);
        // Becoming visible tries to load; becoming invisible only clears the flag.
        if (getUserVisibleHint()) {
            visibleToUser = true;
            loadIfReady();
        } else {
            visibleToUser = false;
        }
    }

    /**
     * True until a request starts; it is reset by onDestroyView and by hiding, so the next visible
     * load fetches again.
     */
    private boolean needLoad = true;

    private void loadIfReady() {
        // Example: a hint of true that arrives before initViews does nothing; initData then finds
        // all three flags set and requests once, and later hints are ignored because needLoad is
        // now false.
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
        // When hidden, the posts are dropped and needLoad is re-armed; when shown again while
        // added, initData retries the gated load.
        if (hidden) {
            needLoad = true;
            clearData();
        } else if (isAdded()) {
            initData();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * 请求数据
     */
    private void requestData() {
        showLoadingDialog();
        String keyword = ((ISearchListener) getActivity()).getKeyword();
        // Always asks for page 1 with a size of 10; the last argument is 1 when isRefresh is set
        // and 2 otherwise.
        appContext.getStarLogic().searchPosts(
                keyword, 1, 10, startIndex, isRefresh ? 1 : 2, this);
    }

    public void clearData() {
        // Skips the clear when the adapter or its data list is not there yet.
        if (adapter != null && adapter.getData() != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_data_layout:
                // Retry hides the panel and reruns the page-1 request.
                noDataLayout.setVisibility(View.GONE);
                requestData();
                break;
        }
    }

    /**
     * Starts at 1 and is overwritten with the page number each success delivers.
     */
    private long pageNo = 1L;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (!(getActivity() instanceof ISearchListener)) {
            // Throws a RuntimeException when the host does not implement ISearchListener.
            throw new RuntimeException("\u8981\u4f7f\u7528'getHotWord'\u65b9\u6cd5\uff0cfragment\u4f9d\u9644\u7684activity\u5fc5\u987b\u5b9e\u73b0\u63a5\u53e3'ISearchListener'");
        }
        String keyword = ((ISearchListener) getActivity()).getKeyword();
        // Sends pageNo exactly as the last success stored it, without adding one.
        appContext.getStarLogic().searchPosts(
                keyword, pageNo, 10, startIndex, isRefresh ? 1 : 2, this);
    }

    @Override
    public void onAction(ActionTypes actionTypes, Object o) {

    }

    @Override
    public void onAction(ActionTypes actionTypes, Object o, Object obj) {
        if (getActivity() != null) {
            dismissLoadingDialog();
            refreshLayout.onRefreshComplete();
            // o must be an Integer for this cast; the value is widened into the long field.
            pageNo = (int) o;
            List<Dynamic> baseBeans = obj == null ? null : (List<Dynamic>) obj;
            // When isRefresh is set, the list is replaced; otherwise the new posts are appended
            // after the existing ones.
            if (isRefresh) {
                adapter.setData(toBaseBeans(baseBeans));
            } else {
                adapter.addData(toBaseBeans(baseBeans));
            }
            adapter.notifyDataSetChanged();
            // Only an empty page ends paging. Example: a page of 4 posts still allows another
            // pull-up, and only a following page of 0 sets no-more.
            int size = baseBeans == null ? 0 : baseBeans.size();
            refreshLayout.setNoMoreData(size == 0);
            updateEmptyView(true);
        }
    }

    @Override
    public void onAction(ActionTypes actionTypes, int code, String msg, Object o) {
        if (getActivity() != null) {
            dismissLoadingDialog();
            refreshLayout.onRefreshComplete();
            // Code 9000 counts as no network, which makes an empty panel clickable for a retry.
            updateEmptyView(code != 9000);
        }
    }

    private void updateEmptyView(boolean hasNetwork) {
        // With posts, the panel is hidden and only pull-up is allowed. Without posts, the panel
        // shows the no-result or no-network tip and pulling is disabled.
        if (adapter != null && adapter.getItemCount() > 0) {
            noDataLayout.setVisibility(View.GONE);
            refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            if (!hasNetwork) {
                showToast(getResString(R.string.no_network_to_remind));
            }
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setClickable(!hasNetwork);
            noDataText.setText(hasNetwork ? getResString(R.string.no_search_tab_tip) : getResString(R.string.no_net_tip));
            refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * Copies into a new list because a List of Dynamic cannot be passed where a List of BaseBean
     * is expected; null stays null, so the adapter receives null for a missing page.
     */
    private List<BaseBean> toBaseBeans(List<Dynamic> dynamics) {
        List<BaseBean> baseBeans;
        if (dynamics == null) {
            baseBeans = null;
        } else {
            baseBeans = new ArrayList();
            baseBeans.addAll(dynamics);
        }
        return baseBeans;
    }
}
