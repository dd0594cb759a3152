/*
 * Shows one star's fan ranking for a given year and month, read from the fragment arguments.
 * Nothing loads on its own: a caller invokes loadRankList, and the service replies through the
 * three-argument onAction on success or the four-argument one on failure. Both reply paths hide
 * the progress view and then let showEmptyState decide whether the placeholder shows. Pulling is
 * disabled, so the refresh callbacks stay empty, and a tap on the placeholder repeats the same
 * request.
 */
package com.caltetia.yaya.module.star.fragment;

import app.image.ScrollPauseListener;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseFragment;
import com.caltetia.yaya.common.bean.FansRankBean;
import com.caltetia.yaya.common.bean.parser.FansRankResponse;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.ProgressLayout;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.star.adapter.FansRankAdapter;

import app.image.ImageLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史月榜
 */
public class HistoryRankFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, ServiceListener {
    private PullToRefreshRecyclerView refreshLayout;
    private RecyclerView recyclerView;
    private ProgressLayout progressLayout;
    private View noDataLayout;
    private TextView noDataText;
    private FansRankAdapter rankAdapter;
    /**
     * Filled from the arguments in initContent; Bundle getters return 0 for absent keys, and all
     * three stay 0 when there are no arguments.
     */
    private int year;
    private int month;
    private long starId = 0;

    /**
     * 是否已发起过请求
     */
    private boolean loading = false;

    @Override
    public void initContent() {
        setContentView(R.layout.fragment_recyclerview_nodata_center);
        Bundle bundle = getArguments();
        if (bundle != null) {
            year = bundle.getInt("year");
            month = bundle.getInt("month");
            starId = bundle.getLong("starId");
        }
    }

    @Override
    public void initViews() {
        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recyclerview);
        // With pulling disabled, the list changes only through loadRankList, the placeholder retry
        // and updateStarItem.
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = refreshLayout.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnScrollListener(new ScrollPauseListener());

        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        // Hidden until a request is sent; every reply hides it again.
        progressLayout.setVisibility(View.GONE);

        noDataLayout = findViewById(R.id.no_data_layout);
        noDataText = (TextView) findViewById(R.id.no_data_txt);
        noDataLayout.setOnClickListener(this);
        noDataLayout.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // Starts with an empty list, so getItemCount is 0 until a non-empty response arrives, and
        // until then showEmptyState shows the placeholder.
        rankAdapter = new FansRankAdapter(context, 1);
        rankAdapter.setData(new ArrayList<FansRankBean>());
        recyclerView.setAdapter(rankAdapter);
    }

    /**
     * Only the first call sends a request, because loading is set here and not cleared in this
     * class; a retry from onClick goes around this guard.
     */
    public void loadRankList() {
        if (loading) {
            return;
        }
        loading = true;
        progressLayout.setVisibility(View.VISIBLE);
        appContext.getSettingManager().getServiceStore().loadStarMonthListDefault(starId, year, month, 50, this);
    }

    /**
     * The null check covers calls made before initData has built the adapter.
     */
    public void updateStarItem(long id) {
        if (rankAdapter != null) {
            rankAdapter.updateStar(id);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onAction(ActionTypes type, Object data) {

    }

    @Override
    public void onAction(ActionTypes type, Object extra, Object data) {
        // Replies can arrive after the fragment is detached, when views and resources must not be
        // touched.
        if (getActivity() == null) {
            return;
        }
        switch (type) {
            case TYPE_FANS_MONTH_LIST:
                if (data != null) {
                    FansRankResponse response = (FansRankResponse) data;
                    List<FansRankBean> rankList = response.fansRankList;
                    if (rankAdapter != null) {
                        rankAdapter.setRegAddressUrl(response.toRegaddressUrl);
                        // A null or empty list leaves whatever the adapter already shows.
                        if (rankList != null && rankList.size() > 0) {
                            int count = rankList.size();
                            // Ranks follow the server order and are 1-based: for three entries the
                            // beans get rankNum 1, 2 and 3.
                            for (int i = 0; i < count && i < count; i++) {
                                rankList.get(i).rankNum = i + 1;
                            }
                            rankAdapter.setData(rankList);
                            rankAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Runs even when data is null, so an adapter that is still empty then shows the
                // no-content text.
                progressLayout.setVisibility(View.GONE);
                showEmptyState(0);
                break;
        }
    }

    @Override
    public void onAction(ActionTypes type, int error, String message, Object extra) {
        if (getActivity() == null) {
            return;
        }
        switch (type) {
            case TYPE_FANS_MONTH_LIST:
                progressLayout.setVisibility(View.GONE);
                // The error code chooses the placeholder text, but only while the adapter is
                // empty.
                showEmptyState(error);
                break;
        }
    }

    /**
     * The placeholder shows only for an empty adapter. Its text is no_net_tip for code 9000,
     * no_content_tip for 0 and no_server_tip for anything else, so a failure with code 500 and no
     * rows gives no_server_tip.
     */
    private void showEmptyState(int errorCode) {
        if (rankAdapter != null && rankAdapter.getItemCount() > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            if (noDataText != null) {
                if (errorCode == 9000) {
                    noDataText.setText(getResources().getString(R.string.no_net_tip));
                } else if (errorCode == 0) {
                    noDataText.setText(getResources().getString(R.string.no_content_tip));
                } else {
                    noDataText.setText(getResources().getString(R.string.no_server_tip));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.no_data_layout:
                noDataLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                // Repeats loadRankList's request without checking or setting loading, so each tap
                // sends a new request.
                appContext.getSettingManager().getServiceStore().loadStarMonthListDefault(starId, year, month, 50, this);
                break;
        }
    }
}
