/*
 * Lists search results for the host activity's keyword in a pull-to-refresh RecyclerView. Results
 * come ten at a time from the search service, and later pages are appended when the user pulls up
 * from the end. The first request is lazy: loadIfReady requests only once the view is built, the
 * page is visible and needLoad is still set, so whichever of initData, setUserVisibleHint or
 * onHiddenChanged completes that condition starts the load. Hiding the fragment clears the list
 * and re-arms needLoad. Both onAction results end the refresh and choose between the list and a
 * no-data panel, which becomes a retry button only after a failure with code 9000.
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
import com.caltetia.yaya.common.bean.SearchInfo;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.recreation.adapter.CommAdapter;

import app.image.ImageLoader;
import java.util.List;

public class SearchInfoFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, ServiceListener {

    private static final String TAG = "SearchInfoFragment";

    private PullToRefreshRecyclerView refreshLayout;
    private RecyclerView recyclerView;
    private CommAdapter adapter;
    private View noDataLayout;
    private TextView noDataText;
    /**
     * Holds the most recent page response; its pageNo gives the next page for pull-up, and with
     * totalPage it decides whether more data exists.
     */
    private SearchInfo searchInfo;
    /**
     * Stays true until a request starts; onDestroyView and hiding set it back so the next visible
     * load searches again.
     */
    private boolean needLoad = true;

    @Override
    public void initLayout() {
        setContentView(R.layout.fragment_search_result_layout);
        Logger.d(TAG, "onCreateView()...");
    }

    @Override
    public void onDestroyView() {
        Logger.d(TAG, "onDestroyView()...");
        needLoad = true;
        // Cleared so a visibility hint that arrives before the view is rebuilt cannot start a
        // request against views that no longer exist.
        viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void initViews() {
        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.listview);
        // Starts with both pull directions enabled; updateEmptyView later narrows this to
        // PULL_FROM_END or DISABLED.
        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = refreshLayout.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new ListDividerDecoration());
        adapter = new CommAdapter(context, false);
        // The wrapped adapter is what the RecyclerView shows, which is why changes are announced
        // with notifyWrappedChanged.
        recyclerView.setAdapter(adapter.getWrappedAdapter());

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

        // Set last, so that loadIfReady only ever sees fully initialised views.
        viewCreated = true;
    }

    private boolean viewCreated;
    private boolean visibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d(TAG, "setUserVisibleHint() isVisibleToUser:" + isVisibleToUser);
        // Becoming visible tries to load; becoming invisible only clears the flag and keeps the
        // loaded items.
        if (getUserVisibleHint()) {
            visibleToUser = true;
            loadIfReady();
        } else {
            visibleToUser = false;
        }
    }

    private void loadIfReady() {
        // Example: a hint of true that arrives before initViews leaves viewCreated false, so
        // nothing happens. Once initData runs, all three flags are set and one request starts.
        // Because needLoad is then false, later hint toggles do not request again.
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
        // When hidden, the list is emptied and needLoad is re-armed. When shown while still added,
        // initData retries, which still requires visibleToUser.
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
        // Requests page 1 with a page size of 10; the loading dialog is dismissed by whichever
        // onAction result arrives.
        String keyword = ((ISearchListener) getActivity()).getKeyword();
        ServiceManager.getDataService().getSearchService().search(keyword, 0, 1, 10, this);
    }

    public void clearData() {
        // Skips the clear when the adapter is not built yet or has no item list.
        if (adapter != null && adapter.getItems() != null) {
            adapter.getItems().clear();
            adapter.notifyWrappedChanged();
        }
    }

    private void updateNoMoreState(List<BaseBean> data) {
        boolean noMore = false;
        // Example: pageNo 3 with totalPage 3 means no more data. With pageNo 2 of 5, a page of 7
        // items still counts as the last page, because anything under 10 does, while 10 items
        // allow another pull-up.
        if (searchInfo != null && searchInfo.pageNo == searchInfo.totalPage) {
            noMore = true;
        } else {
            int size = data == null ? 0 : data.size();
            if (size < 10) noMore = true;
        }
        refreshLayout.setNoMoreData(noMore);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_data_layout:
                // Retry hides the panel and asks for page 1 again.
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
        // Throws a RuntimeException when the host does not implement ISearchListener.
        if (!(getActivity() instanceof ISearchListener)) {
            throw new RuntimeException("\u8981\u4f7f\u7528'getHotWord'\u65b9\u6cd5\uff0cfragment\u4f9d\u9644\u7684activity\u5fc5\u987b\u5b9e\u73b0\u63a5\u53e3'ISearchListener'");
        }
        String keyword = ((ISearchListener) getActivity()).getKeyword();
        // Until a first response has arrived, pull-up sends nothing. Otherwise the next page is
        // pageNo + 1: after page 2, page 3 is requested.
        if (searchInfo != null) {
            long pageIndex = searchInfo.pageNo + 1;
            ServiceManager.getDataService().getSearchService().search(keyword, 0, pageIndex, 10, this);
        }
    }

    @Override
    public void onAction(ActionTypes actionTypes, Object o) {

    }

    @Override
    public void onAction(ActionTypes actionTypes, Object o, Object obj) {
        if (getActivity() != null) {
            dismissLoadingDialog();
            refreshLayout.onRefreshComplete();
            // Items are always appended, never replaced; after a hide has cleared the list, the
            // first page goes into an empty adapter.
            searchInfo = (SearchInfo) obj;
            List<BaseBean> data = null;
            if (searchInfo.list != null) {
                data = (List<BaseBean>) searchInfo.list;
                adapter.appendItems(data);
                adapter.notifyWrappedChanged();
            }
            // A response without a list passes null, which counts as zero items for the no-more
            // check.
            updateNoMoreState(data);
            // A success counts as having network, so an empty result shows the no-result tip and
            // the panel is not clickable.
            updateEmptyView(true);
        }
    }

    @Override
    public void onAction(ActionTypes actionTypes, int code, String msg, Object o) {
        if (getActivity() != null) {
            dismissLoadingDialog();
            refreshLayout.onRefreshComplete();
            // Code 9000 is treated as no network: the no_net_tip text is shown and the panel
            // becomes clickable for a retry.
            updateEmptyView(code != 9000);
        }
    }

    private void updateEmptyView(boolean hasNetwork) {
        // With items, the panel is hidden, only pull-up stays enabled, and a toast reports a lost
        // network. Without items, the panel shows its tip and pulling is disabled.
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
}
