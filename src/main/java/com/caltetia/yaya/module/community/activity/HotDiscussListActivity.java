/*
 * Lists hot discussions ten at a time through StarLogic.requestHotDiscussList, with pull-down
 * refresh and pull-up load-more. Results arrive in onAction as TYPE_HOT_DISCUSS_LIST_MORE.
 * requestType, set by each pull, decides whether the results replace or extend the adapter data,
 * and pageNo holds the next page to request. updateEmptyView switches between the list and an
 * empty layout, choosing the tip by error code, and tapping the empty layout loads again.
 */
package com.caltetia.yaya.module.community.activity;

import app.image.ScrollPauseListener;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.framework.common.utils.ClickUtils;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;

import app.image.ImageLoader;
import discuss.HotDiscussAdapter;

import java.util.List;

/**
 * 文件名：HotDiscussListActivity.java
 * 描述：全部话题列表页面
 */
public class HotDiscussListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener, ServiceListener {
    // Views
    private PullToRefreshRecyclerView refreshLayout;
    private RecyclerView recyclerView;
    private View noDataLayout;
    private TextView noDataText;

    // Adapter
    private HotDiscussAdapter adapter;
    /**
     * This is the next page for pull-up. A refresh asks for page 0 and then sets it to 1, and each
     * load-more adds one. Example: after a refresh, pull-up requests page 1 and pageNo becomes 2.
     */
    private int pageNo = 0;
    /**
     * 1 下拉刷新 2 上拉加载更多
     */
    private int requestType = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, HotDiscussListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_common_recyclerview);
    }

    @Override
    public void initViews() {
        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recyclerview);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.content_bg));
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) refreshLayout.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addOnScrollListener(new ScrollPauseListener());
        adapter = new HotDiscussAdapter(context);
        recyclerView.setAdapter(adapter);
        final int dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.divider_height);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Only the first item gets a top gap of dividerHeight.
                if (position == 0) {
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.top = dividerHeight;
                    outRect.bottom = 0;
                }

            }
        });

        Button leftBtn = (Button)findViewById(R.id.left_btn);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);

        TextView centerTitle= (TextView)findViewById(R.id.title_txt);
        centerTitle.setText(getString(R.string.hot_discuss_list));
        noDataLayout = findViewById(R.id.no_data_layout);
        noDataText = (TextView)findViewById(R.id.no_data_txt);
        // Tapping the empty layout hides it and calls loadData again.
        noDataLayout.setOnClickListener(this);

    }

    @Override
    public void loadData() {
        // Loading goes through the refresh layout instead of calling requestHotDiscussList
        // directly. The empty-view tap reuses this path.
        refreshLayout.refreshDelayed(300);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.no_data_layout:
                noDataLayout.setVisibility(View.GONE);
                loadData();
                break;
            case R.id.left_btn:
                finish();
                break;
            default:
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        requestType = 1;
        // A refresh always asks for page 0 with a size of 10.
        appContext.getStarLogic().requestHotDiscussList(0, 10, requestType, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        requestType = 2;
        appContext.getStarLogic().requestHotDiscussList(pageNo, 10, requestType, this);
    }

    @Override
    public void onAction(ServiceListener.ActionTypes actionType, Object data) {

    }

    @Override
    public void onAction(ServiceListener.ActionTypes actiontype, Object obj, Object msg) {
        if (!isFinishing()) {
            switch (actiontype) {
                case TYPE_HOT_DISCUSS_LIST_MORE:
                    // A null msg leaves the adapter and pageNo unchanged, but the empty view and
                    // the refresh end still run below.
                    if (msg != null) {
                        List hotDiscussInfoList = (List) msg;
                        if(requestType==1){
                            pageNo=1;
                            adapter.setData(hotDiscussInfoList);
                        }else{
                            pageNo++;
                            adapter.addData(hotDiscussInfoList);
                        }
                        // A page of fewer than 10 items marks the end. For example, 4 items stop
                        // further pull-ups.
                        refreshLayout.setNoMoreData(hotDiscussInfoList.size() < 10);
                    }
                    // Code 0 means that, if the list is empty, the no-content tip is shown.
                    updateEmptyView(0);
                    refreshLayout.onRefreshComplete();
                    break;

            }
        }
    }

    @Override
    public void onAction(ServiceListener.ActionTypes actiontype, int code, String msg, Object obj) {
        if (!isFinishing()) {
            switch (actiontype) {
                case TYPE_HOT_DISCUSS_LIST_MORE:
                    updateEmptyView(code);
                    refreshLayout.onRefreshComplete();
                    break;
            }
        }
    }

    public void updateEmptyView(int code) {
        if (noDataLayout == null || noDataText == null)
            return;

        // A non-empty list enables both pull directions and only shows a toast for code 9000. An
        // empty list allows pull-down only and shows no_net_tip for 9000, no_content_tip for 0,
        // and no_server_tip for any other code.
        if (adapter.getItemCount() > 0) {
            refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
            noDataLayout.setVisibility(View.GONE);
            if (code == 9000) {
                showToast(getString(R.string.no_network_to_remind));
            }
        } else {
            refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            noDataLayout.setVisibility(View.VISIBLE);
            if (code == 9000) {
                noDataText.setText(getResources().getString(R.string.no_net_tip));
            } else if (code == 0) {
                noDataText.setText(getResources().getString(R.string.no_content_tip));
            } else {
                noDataText.setText(getResources().getString(R.string.no_server_tip));
            }
        }
    }
}
