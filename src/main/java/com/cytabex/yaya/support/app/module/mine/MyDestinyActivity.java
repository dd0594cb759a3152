/*
 * Shows a paged four-column grid of stars loaded by StarPresenter. Pull-to-refresh starts again at
 * page 0, and load-more or retry asks for the current pageIndex. onStarList clears or appends
 * items, marks the current user's star as selected and advances the page only after a full page of
 * 40. Going back notifies SyncNotifier before finishing.
 */
package com.cytabex.yaya.support.app.module.mine;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import app.binding.MineDestinyBinding;

import app.image.ScrollPauseListener;

import app.ui.fangroup.StarListAdapter;

import app.notify.SessionManager;
import app.notify.SyncNotifier;

import com.cytabex.util.StringUtil;
import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Empty;
import com.cytabex.yaya.support.app.model.Model;
import com.cytabex.yaya.support.app.model.ResultModel;
import com.cytabex.yaya.support.app.model.Star;
import com.cytabex.yaya.support.app.module.common.activity.CommonDialogActivity;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;

import holder.DestinyStarHolder;

import listener.StarListener;

import presenter.StarPresenter;

import java.util.Arrays;

@Deprecated
public class MyDestinyActivity extends CommonDialogActivity implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLoadLayout.RetryListener, RefreshLoadLayout.LoadMoreListener, DestinyStarHolder.StarSelectionProvider,
        StarListener {

    private MineDestinyBinding binding;
    private GridLayoutManager layoutManager;
    private StarListAdapter adapter;
    private StarPresenter presenter;
    /**
     * Index of the next page to request; reset to 0 by onRefresh and advanced by onStarList only
     * when a full page arrives.
     */
    private int pageIndex;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyDestinyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mine_destiny);
        binding.titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        binding.swipeRefresh.setOnRefreshListener(this);
        binding.swipeRefresh.bindRecyclerView(binding.recyclerView, this);
        // With four spans, four type-1 items fit in one row, and every other view type takes a
        // whole row.
        layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 视图类型 1 占一格，其余占满整行
                return adapter.getItemViewType(position) != 1 ? 4 : 1;
            }
        });
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new StarListAdapter(this, this);
        adapter.setStarListener(this);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.addOnScrollListener(new ScrollPauseListener());
        presenter = new StarPresenter(this);
        binding.swipeRefresh.setRefreshing(true);
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        presenter.loadStars(true, pageIndex);
    }

    @Override
    public void onLoadMore() {
        // Retry goes through this method too, so a failed page is requested again with the same
        // pageIndex.
        presenter.loadStars(false, pageIndex);
    }

    @Override
    public void onRetry() {
        onLoadMore();
    }

    @Override
    public void onStarList(int code, String message, boolean isRefresh, Star.Response response) {
        if (code == 0) {
            int size = response.size();
            // A page shorter than 40 is taken as the last one. Example: a refresh returns 40, so
            // pageIndex goes from 0 to 1 and loading stays enabled; a later load returns 12, so
            // the status becomes no-more-data.
            boolean noMore = size < 40;
            if (isRefresh) {
                adapter.removeAllChildren();
            }
            if (!response.isEmpty()) {
                // A star id of 0 skips the marking, so nothing shows as selected when the user has
                // no star.
                long starId = SessionManager.getInstance().getCurrentUser().getStarId();
                if (starId != 0) {
                    for (Star star : response.getTs()) {
                        if (star.getStarId() == starId) {
                            star.setSelected(true);
                        }
                    }
                }
                // Copies the typed star list into a Model array so it can be passed to the
                // adapter's general append.
                adapter.appendChildren(Arrays.asList(response.getTs().toArray(new Model[size])));
            }
            if (isRefresh) {
                if (noMore) {
                    binding.swipeRefresh.setStatusLoading(false);
                    binding.swipeRefresh.setStatusNoMoreData(false);
                } else {
                    binding.swipeRefresh.setStatusLoading(true);
                    pageIndex++;
                }
            }
            if (!isRefresh) {
                if (!noMore) {
                    pageIndex++;
                    binding.swipeRefresh.setStatusLoading(true);
                } else {
                    binding.swipeRefresh.setStatusNoMoreData(true);
                }
            }
        } else {
            // A failed refresh only ends the spinner; a failed load-more sets the failed status so
            // the user can retry.
            if (!isRefresh) {
                binding.swipeRefresh.setStatusFailed(true);
            }
        }
        // Items beyond the adapter's extra rows decide the empty state, and the result code goes
        // into Empty, so a failed first load also shows an empty view.
        if (adapter.getItemCount() - adapter.getExtraItemCount() <= 0) {
            adapter.showEmpty(new Empty(code));
        } else {
            adapter.removeEmpty();
        }
        binding.swipeRefresh.setRefreshingWithDelay(isRefresh, 800L);
    }

    @Override
    public void onStarSearch(int i, String s, boolean b, Star.Response response) {

    }

    @Override
    public DestinyStarHolder.StarSelectionState getSelectionState() {
        return null;
    }

    @Override
    public int getSelectionMode() {
        return 0;
    }

    private int selectedItem;
    private Star selectedStar;
    private int mPosition;

    @Override
    public void onLoveBeansSet(int type, int result, String message, ResultModel response) {
        onHide();
        if (result == 0) {
            // Applies the selection saved in mPosition and selectedItem, then stores selectedStar
            // as the user's star in the session.
            adapter.setStarSelected(mPosition, selectedItem);
            // 更新用户选中的明星
            SessionManager.getInstance().updateStarInfo(selectedStar);
        } else {
            ToastUtil.showShortToast(this, StringUtil.nullToEmpty(message));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // PersonalCenterActivity registers with this notifier and re-reads the star name in
        // onSync.
        SyncNotifier.getInstance().notifySync();
        finish();
    }
}
