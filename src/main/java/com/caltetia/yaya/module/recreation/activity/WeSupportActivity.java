/*
 * Shows a paged, pull-to-refresh list of WeSupport items, requesting pages of 10 from the settings
 * storage and getting the results back through the onAction callbacks. A pull down sets loadMode
 * to 1 and asks with lastId 0, while a pull up sets loadMode to 2 and passes pageNo. On success,
 * each page is checked by id against supportIds before it replaces or extends the adapter. Both
 * the success and failure paths end in refreshComplete and updateNoDataView, which shows or hides
 * the empty view and decides whether pull-up is allowed. The activity also updates rows on
 * support-state events and reloads after a login.
 */
package com.caltetia.yaya.module.recreation.activity;

import app.image.ScrollPauseListener;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.framework.common.utils.ClickUtils;
import com.framework.common.utils.Logger;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.WeSupport;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.LoginStateListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.recreation.adapter.SupportListAdapter;

import app.image.ImageLoader;
import com.framework.common.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class WeSupportActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, ServiceListener, ActionListener, LoginStateListener {
    /**
     * Read by onAction to decide whether a successful page replaces the list (1) or is appended
     * (any other value), so it is set just before each request.
     */
    private int loadMode = 1;//1: refresh from start, 2: load more
    /**
     * Counts the pages loaded since the last non-empty refresh and is sent as lastId for the next
     * load-more, e.g. after the first page and one more page it is 2.
     */
    private int pageNo = 0;
    /**
     * Ids of every item shown since the last non-empty refresh, used by filterNewSupports to drop
     * repeats; being a list, each contains check scans it linearly.
     */
    private List<Long> supportIds = new ArrayList<>();
    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    private SupportListAdapter adapter;
    private View noDataLayout;
    private TextView noDataTxt;

    public static void start(Context context) {
        Intent intent = new Intent(context, WeSupportActivity.class);
        // Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because Android
        // requires that flag to start an activity from such a context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_common_recyclerview);
        // Registered here and unregistered in onDestroy, so support-state and login events reach
        // this screen for its whole life.
        appContext.getEventBus().register((ActionListener) this);
        appContext.getEventBus().register((LoginStateListener) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.getEventBus().unregister((ActionListener) this);
        appContext.getEventBus().unregister((LoginStateListener) this);
    }

    @Override
    public void initViews() {
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recyclerview);
        // Starts with pull-down only; updateNoDataView switches to BOTH once the adapter has
        // items, so load-more is offered only for a non-empty list.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshView.setBackgroundColor(getResources().getColor(R.color.content_bg));
        refreshView.setOnRefreshListener(this);
        recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new ScrollPauseListener());
        adapter = new SupportListAdapter(context);
        recyclerView.setAdapter(adapter);
        final int dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.divider_height);
        // Shifts only adapter position 0 down by dividerHeight; this decoration sets no offset for
        // any other row.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    //only the first item gets a top gap
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.top = dividerHeight;
                    outRect.bottom = 0;
                }
            }
        });
        noDataLayout = findViewById(R.id.no_data_layout);
        noDataTxt = (TextView) findViewById(R.id.no_data_txt);
        noDataLayout.setOnClickListener(this);
        Button leftBtn = (Button) findViewById(R.id.left_btn);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);
        TextView tittleTxt = (TextView) findViewById(R.id.title_txt);
        tittleTxt.setText(getString(R.string.wesupport));
    }

    @Override
    public void loadData() {
        appContext.getCacheManager().ensureAdEntry(10);
        // The first page is requested through the refresh view after 300 ms instead of calling
        // requestSupportList here, and a retry from the empty view reuses this same path.
        refreshView.refreshDelayed(300);
    }

    /**
     * Asks for 10 items; the result arrives later in an onAction callback with TYPE_SUPPORT_LIST
     * that reads loadMode, so loadMode must be set before this call.
     */
    private void requestSupportList(int lastId) {
        appContext.getSettingManager().getStorage().requestSupportList(lastId, 10, loadMode, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadMode = 1;
        requestSupportList(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadMode = 2;
        // Passes pageNo as lastId, e.g. 1 right after a refresh.
        requestSupportList(pageNo);
    }

    @Override
    public void onAction(ActionTypes actionType, Object object) {

    }

    @Override
    public void onAction(ActionTypes actionType, Object object, Object data) {
        switch (actionType) {
            case TYPE_SUPPORT_LIST:
                // A null data object changes no items but still ends the refresh and updates the
                // empty view.
                if (data != null) {
                    final List<WeSupport> list = (List<WeSupport>) data;
                    int pageSize = list.size();
                    if (loadMode == 1) {
                        // An empty refresh result leaves the current items, ids, pageNo and
                        // no-more-data flag as they were.
                        if (pageSize > 0) {
                            // Clearing before filtering lets a refresh show ids that were already
                            // on screen, while repeats inside the new page are still dropped.
                            supportIds.clear();
                            List<BaseBean> newList = filterNewSupports(list);
                            appContext.getCacheManager().putAds(newList, 10);
                            adapter.setItems(newList);
                            // Fewer than 10 raw items marks the end, e.g. a page of 7 turns off
                            // further load-more.
                            refreshView.setNoMoreData(pageSize < 10);
                            pageNo = 1;
                        }
                    } else {
                        if (pageSize > 0) {
                            List<BaseBean> newList = filterNewSupports(list);
                            appContext.getCacheManager().putAds(newList, 10);
                            adapter.addItems(newList);
                            // Counts pages received even when filtering left none of their items,
                            // because pageSize comes from the raw list.
                            pageNo++;
                        }
                        // Runs even for an empty page, where 0 < 10 stops further load-more.
                        refreshView.setNoMoreData(pageSize < 10);
                    }
                }
                refreshComplete();
                // Code 0 stands for success here, so an empty adapter gets the no-content tip
                // rather than an error tip.
                updateNoDataView(0);
                break;
        }
    }

    // keeps only the supports whose id has not been shown yet
    protected List<BaseBean> filterNewSupports(List<WeSupport> supportList) {
        List<BaseBean> newSupports = new ArrayList<>();
        // Null or empty input gives an empty list.
        if (supportList != null && !supportList.isEmpty()) {
            for (int index = 0; index < supportList.size(); index++) {
                WeSupport weSupport = (WeSupport) supportList.get(index);
                Long supportId = weSupport.id;
                // Each id is recorded as soon as its item is kept, so repeats inside one page are
                // dropped too, e.g. ids 5, 6, 5 yield two items.
                if (!supportIds.contains(supportId)) {
                    supportIds.add(supportId);
                    newSupports.add(weSupport);
                }
            }
        }
        return newSupports;
    }

    @Override
    public void onAction(ActionTypes actionType, int taskStatusCode, String reason, Object object) {
        // On failure the list is left as it is, and the status code picks the empty-view tip or
        // the toast.
        switch (actionType) {
            case TYPE_SUPPORT_LIST:
                refreshComplete();
                updateNoDataView(taskStatusCode);
                break;
        }
    }

    public void refreshComplete() {
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
    }

    /**
     * Shows the list or the empty view with a hint matching the error code.
     */
    public void updateNoDataView(int errorCode) {
        Logger.i(TAG, "---checkIsNoData()");
        if (noDataLayout != null && noDataTxt != null) {
            // When items are on screen, an error never hides them, and only code 9000 adds a
            // toast.
            if (adapter.getItemCount() > 0) {
                refreshView.setMode(PullToRefreshBase.Mode.BOTH);
                noDataLayout.setVisibility(View.GONE);
                if (errorCode == 9000) {
                    showToast(getString(R.string.no_network_to_remind));
                }
            } else {
                refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                noDataLayout.setVisibility(View.VISIBLE);
                // 9000 gives the network tip, 0 the no-content tip, and any other code the server
                // tip.
                if (errorCode == 9000) {
                    noDataTxt.setText(getResources().getString(R.string.no_net_tip));
                } else if (errorCode == 0) {
                    noDataTxt.setText(getResources().getString(R.string.no_content_tip));
                } else {
                    noDataTxt.setText(getResources().getString(R.string.no_server_tip));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick reports as too quick are ignored.
        if (!ClickUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.no_data_layout:
                    // Retries only when a network is available; otherwise a toast is shown and the
                    // empty view stays.
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        noDataLayout.setVisibility(View.GONE);
                        loadData();
                    } else {
                        showToastRes(R.string.no_network_to_remind);
                    }
                    break;
                case R.id.left_btn:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onAction(String action, Object extra1, Object extra2) {
        // Acts only while the activity is not finishing, and only for ACTION_SUPPORT_STATE_CHANGED
        // with a Long id and an Integer count; any other payload is ignored.
        if (!isFinishing() && "ACTION_SUPPORT_STATE_CHANGED".equals(action)
                && extra1 instanceof Long && extra2 instanceof Integer) {
            long id = (Long) extra1;
            int count = (Integer) extra2;
            if (adapter != null) {
                adapter.updateSupportState(id, count);
            }
        }
    }

    @Override
    public void onLogin(LoginUser user) {
        // Runs the same delayed refresh as loadData when the user object reports isLogin, unless
        // the activity is finishing.
        if (user != null && user.isLogin && !isFinishing()) {
            if (refreshView != null) {
                refreshView.refreshDelayed(300);
            }
        }
    }

    @Override
    public void onLogout(LoginUser user) {

    }
}
