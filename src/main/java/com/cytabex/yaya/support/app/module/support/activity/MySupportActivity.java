/*
 * Shows a paged, pull-to-refresh list of support entries. A pull resets pageIndex to 0 and
 * reloads. Reaching the end loads pageIndex, and a failed load-more can be retried.
 * SupportListTask hands each page back through onSupportList, which replaces or appends adapter
 * children and advances pageIndex only after a full page. It then switches between the empty view
 * and the list. onCreate makes no request itself; it only turns on the refresh indicator.
 */
package com.cytabex.yaya.support.app.module.support.activity;

import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Empty;
import com.cytabex.yaya.support.app.model.Support;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.core.base.BaseActivity;

import app.support.adapter.SupportUmsLabel2Adapter;
import app.annotation.FieldBinding;
import app.support.callback.SupportListCallback;
import app.binding.MySupportBinding;
import app.image.ScrollPauseListener;
import app.datetime.ResourceUtils;
import app.reinforce.view.SupportListTask;

public class MySupportActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLoadLayout.LoadMoreListener,
        RefreshLoadLayout.RetryListener,
        TitleBar.TitleBarListener,
        SupportListCallback {

    private MySupportBinding binding;
    private SupportListTask supportPresenter;
    private SupportUmsLabel2Adapter supportAdapter;
    /**
     * Zero-based page that the next load-more asks for. Reset to 0 on refresh, and raised by one
     * only when a page returns at least 10 items.
     */
    private int pageIndex;
    /**
     * Written to and read from the launch bundle by MySupportActivityBuilder under its own key.
     */
    @FieldBinding
    char flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_support);

        binding.titleBar.setListener(this);

        supportAdapter = new SupportUmsLabel2Adapter(this, this);

        binding.swipeRefresh.setOnRefreshListener(this);
        binding.swipeRefresh.bindRecyclerView(binding.recyclerView, this);

        final RecyclerView recyclerView = binding.recyclerView;
        // With no item animator, removing or appending many children at once redraws without
        // animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(supportAdapter);
        recyclerView.addItemDecoration(new MySupportItemDecoration());
        recyclerView.addOnScrollListener(new ScrollPauseListener());

        supportPresenter = new SupportListTask(this);

        // Only turns the indicator on; no list request is made here.
        binding.swipeRefresh.setRefreshing(true);
    }

    @Override
    public void onSupportList(int tag, String msg, Support.Response result, boolean refresh) {
        // A tag of 0 means success. Any other tag is a failure, and the tag is still passed to
        // Empty below.
        if (tag == 0) {
            // 获取数据成功
            {
                // A refresh drops existing children and footers before the new page is appended,
                // so page 0 replaces the list.
                if (refresh) {
                    supportAdapter.removeAllChildren();
                    supportAdapter.removeAllFooters();
                }

                if (!result.isEmpty()) {
                    supportAdapter.appendChildren(result.getTs());
                }

                // A page under 10 items is treated as the last one. For example, 7 items leave
                // pageIndex unchanged and mark no more data (false on refresh, true on load-more).
                // 10 items keep loading on and move pageIndex from 0 to 1.
                if (result.size() < 10) {
                    binding.swipeRefresh.setStatusNoMoreData(refresh ? false : true);
                } else {
                    binding.swipeRefresh.setStatusLoading(true);
                    pageIndex += 1;
                }
            }
        } else {
            // 获取数据失败
            {
                // Only a failed load-more shows the failed footer. A failed refresh keeps the
                // current items and relies on the empty check below.
                if (!refresh) {
                    binding.swipeRefresh.setStatusFailed(true);
                }
            }
        }
        // Runs after success and failure alike, so an empty result or a failed first load shows
        // Empty with this tag and type 2.
        if (supportAdapter.getChildCount() <= 0) {
            supportAdapter.showEmpty(new Empty(tag, 2));
        } else {
            supportAdapter.removeEmpty();
        }
        // Resets the indicator, telling it whether this response came from a refresh.
        binding.swipeRefresh.setRefreshingDefault(refresh);
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        supportPresenter.loadList(true, pageIndex);
    }

    @Override
    public void onLoadMore() {
        supportPresenter.loadList(false, pageIndex);
    }

    @Override
    public void onRetry() {
        // Retrying asks for the same page again, because pageIndex is not advanced on failure.
        onLoadMore();
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Gives every item, the first one included, an 8dp top gap.
     */
    private class MySupportItemDecoration extends RecyclerView.ItemDecoration {
        private int topOffset;

        {
            topOffset = ResourceUtils.getDimensionPixels(R.dimen.dp_8);
        }

        public MySupportItemDecoration() {
            super();
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.top = topOffset;
        }

    }

}
