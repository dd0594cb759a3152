/*
 * Displays a paged list in a RecyclerView that is filled by DynamicPresenter and DynamicAdapter.
 * Pull-to-refresh and load-more are wired through RefreshLoadLayout: onRefresh calls
 * loadData(true), and onLoadMore and onRetry call loadData(false). The presenter reaches this
 * activity as a PageHost.PageCallback, which hands it the refresh layout, the RecyclerView and a
 * view type of 1. The activity also receives praise and comment change events and patches the
 * matching row in place. The presenter's onCreate and onDestroy calls, and the event bus register
 * and unregister calls, are paired between onCreate and onDestroy.
 */
package com.cytabex.yaya.support.app.module.mine;

import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.datetime.ResourceUtils;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.core.base.BaseActivity;
import com.cytabex.yaya.support.core.base.PageHost;
import com.caltetia.yaya.common.listener.EventListener;
import com.caltetia.yaya.common.view.PraiseArea;

import app.annotation.FieldBinding;
import bindings.ActivityMyCollectDynamicBinding;
import dynamic.DynamicPresenter;
import event.EventBusHelper;
import eventhub.EventHub;
import listadapter.DynamicAdapter;

public class MyCollectDynamicActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, RefreshLoadLayout.OnRefreshListener,
        RefreshLoadLayout.LoadMoreListener, TitleBar.TitleBarListener, PageHost.PageCallback, EventListener, EventHub.Receiver {

    private DynamicPresenter presenter;
    private DynamicAdapter adapter;
    private ActivityMyCollectDynamicBinding binding;
    @FieldBinding
    char pageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_collect_dynamic);
        binding.titleBar.setListener(this);

        presenter = new DynamicPresenter(this);
        presenter.onCreate();

        // Item animations are off, so the in-place row updates from updatePraiseState redraw
        // without change animations.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.addItemDecoration(new TopSpacingDecoration());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DynamicAdapter(this, this);
        binding.recyclerView.setAdapter(adapter);

        binding.refreshLayout.setOnRefreshListener(this);
        // The layout gets the RecyclerView and this activity as its load-more listener, which
        // routes onLoadMore back to the presenter.
        binding.refreshLayout.bindRecyclerView(binding.recyclerView, this);
        binding.refreshLayout.setRefreshing(true);

        // Undone in onDestroy; without that, the bus would keep a reference to a destroyed
        // activity and deliver events to it.
        EventBusHelper.getInstance().getBus().register(this);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onRefresh() {
        presenter.loadData(true);
    }

    @Override
    public void onLoadMore() {
        presenter.loadData(false);
    }

    /**
     * A retry repeats the load-more request (loadData(false)), not a full refresh.
     */
    @Override
    public void onRetry() {
        onLoadMore();
    }

    @Override
    public RefreshLoadLayout getRefreshLayout() {
        return binding.refreshLayout;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return binding.recyclerView;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    /**
     * Both handled actions carry a PraiseInfo and update the row with its itemId. A praise change
     * passes 1, 0 as the last two arguments, and a comment change passes 0, 1. Any other action,
     * or a param of another type (including null), is ignored.
     */
    @Override
    public void onEventReceived(String action, Object param, Object extra) {
        if ("ACTION_WEIBO_DYNAMIC_PRAISE_CHANGED".equals(action)) {
            if (param != null && param instanceof PraiseArea.PraiseInfo) {
                PraiseArea.PraiseInfo praiseInfo = (PraiseArea.PraiseInfo) param;
                adapter.updatePraiseState(binding.recyclerView, praiseInfo.itemId, 1, 0);
            }
        } else if ("ACTION_DYNAMIC_COMMENT_CHANGED".equals(action)) {
            if (param != null && param instanceof PraiseArea.PraiseInfo) {
                PraiseArea.PraiseInfo praiseInfo = (PraiseArea.PraiseInfo) param;
                adapter.updatePraiseState(binding.recyclerView, praiseInfo.itemId, 0, 1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter and the bus are released before super.onDestroy, while the activity's
        // fields are still set.
        presenter.onDestroy();
        EventBusHelper.getInstance().getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Adds a top gap of R.dimen.dp_12 above rows whose adapter view type is 5. The size is read
     * once, in the constructor. Every other row keeps zero offsets.
     */
    public static class TopSpacingDecoration extends RecyclerView.ItemDecoration {

        private int topSpacing;

        public TopSpacingDecoration() {
            this.topSpacing = ResourceUtils.getDimensionPixels(R.dimen.dp_12);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildLayoutPosition(view);
            // getChildLayoutPosition returns -1 (RecyclerView.NO_POSITION) for a view with no
            // layout position, so no view type can be looked up for it.
            if (position == -1) {
                return;
            }
            int viewType = parent.getAdapter().getItemViewType(position);
            switch (viewType) {
                // only items of view type 5 get a top spacing
                case 5:
                    outRect.top = topSpacing;
                    break;
            }
        }
    }
}
