/*
 * Shows a paged fan-group list loaded through FanUserListListener, using the same refresh,
 * load-more and ten-item page rule as the fan-group list screen, but with no search and no header.
 * Connection-state events are queued rather than applied at once. A disconnected user id goes into
 * selectedIds, and a later connected event for that id takes it out. onResume then removes the
 * queued fan groups from the adapter and empties the queue.
 */
package com.cytabex.yaya.support.app.module.fangroup.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.reinforce.callback.FanUserListCallback;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Empty;
import com.cytabex.yaya.support.app.model.FanGroup;
import com.cytabex.yaya.support.app.model.Model;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.core.base.BaseActivity;
import com.jaltato.log.AppLog;

import app.binding.MineFanGroupBinding;

import app.image.ScrollPauseListener;

import app.reinforce.FanUserListListener;

import app.notify.ConnectionStateNotifier;

import app.datetime.ResourceUtils;

import app.ui.fangroup.FanGroupListAdapter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class MyFansGroupActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, ConnectionStateNotifier.ConnectionStateListener,
        RefreshLoadLayout.RetryListener, RefreshLoadLayout.LoadMoreListener, FanUserListCallback {

    private FanGroupListAdapter adapter;
    private MineFanGroupBinding binding;
    /// 分页数
    private int page;
    private FanUserListListener presenter;

    /**
     * Ids queued by onStateChanged; as a set, repeated disconnect events for one id queue it only
     * once.
     */
    private Set<Long> selectedIds = new HashSet<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, MyFansGroupActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_mine_fangroup);

        binding.titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.swipeRefresh.setOnRefreshListener(this);
        binding.swipeRefresh.bindRecyclerView(binding.recyclerView, this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 初始化主体列表
        adapter = new FanGroupListAdapter(this, true);
        adapter.setSubtitle("3");
        binding.recyclerView.setAdapter(adapter);
        // 初始化分割线
        binding.recyclerView.addItemDecoration(new DividerDecoration());
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.addOnScrollListener(new ScrollPauseListener());

        presenter = new FanUserListListener(MyFansGroupActivity.this);
        // 进入刷新状态
        binding.swipeRefresh.setRefreshing(true);

        // 监听事件
        ConnectionStateNotifier.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        ConnectionStateNotifier.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        page = 0;
        presenter.loadFanUsers(true, page);

    }

    /**
     * page is not advanced here; onFanUserList increments it after a full network page, so onRetry
     * asks for the same page again.
     */
    @Override
    public void onLoadMore() {
        presenter.loadFanUsers(false, page);
    }

    @Override
    public void onRetry() {
        onLoadMore();
    }




    @Override
    public void onFanUserList(int resultCode, String errorDesc, FanGroup.Response responses, boolean isRefresh, boolean isCache) {
        //判断是否来自网络
        boolean realRefresh = (isRefresh && !isCache), realLoad = (!isRefresh && !isCache);
        if (AppLog.isEnabled()) {
            AppLog.debug("isRefresh=%b, isCachedResponse=%b,realRefresh=%b, realLoad=%b", isRefresh, isCache, realRefresh, realLoad);
        }

        // Only non-cached responses change paging. A network refresh of ten items moves page from
        // 0 to 1, and a short network load-more shows the no-more footer.
        if (resultCode == 0) {
            //正常模式
            int num = responses.size();
            boolean noMore = num < 10;
            // Cached responses clear the rows too, so they replace the list rather than extend it.
            if (isRefresh || isCache) {
                /// 如果刷新了，先要清空
                adapter.removeAllChildren();
                adapter.removeAllFooters();
            }
            if (!responses.isEmpty()) {
                adapter.appendChildren(Arrays.asList(responses.getTs().toArray(new Model[num])));
            }

            if (realRefresh) {
                if (noMore) {
                    binding.swipeRefresh.setStatusLoading(false);
                    binding.swipeRefresh.setStatusNoMoreData(false);
                } else {
                    binding.swipeRefresh.setStatusLoading(true);
                    page++;
                }
            }

            if (realLoad) {
                if (noMore) {
                    //数据完全加载完
                    binding.swipeRefresh.setStatusNoMoreData(true);
                } else {
                    page++;
                    binding.swipeRefresh.setStatusLoading(true);
                }
            }
        } else if (realLoad) {
            // Only a failed network load-more marks the footer failed; other failures leave it
            // unchanged.
            binding.swipeRefresh.setStatusFailed(true);
        }
        // 子项数量 - 头部数量 = 0
        if (adapter.getItemCount() - adapter.getHeaderCount() <= 0) {
            adapter.showEmpty(new Empty(resultCode, 1));
        } else {
            adapter.removeEmpty();
        }
        binding.swipeRefresh.setRefreshingWithDelay(isRefresh, 800);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the removals queued since the last resume, then clears the queue so the next
        // resume does not repeat them.
        for (long id : selectedIds) {
            adapter.removeFanGroup(id);
        }
        selectedIds.clear();
    }

    @Override
    public void onStateChanged(boolean connected, long userId) {
        // A reconnect before the next onResume cancels the queued removal for that user id.
        if (connected) {
            selectedIds.remove(userId);
        } else {
            selectedIds.add(userId);
        }
    }

    private class DividerDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight = ResourceUtils.getDimensionPixels(R.dimen.dp_1);
        private int dividerInset = ResourceUtils.getDimensionPixels(R.dimen.dp_12);
        private Paint dividerPaint;

        public DividerDecoration() {
            dividerPaint = new Paint();
            dividerPaint.setColor(getResources().getColor(R.color.line_color));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            AppLog.debug("position" + pos);
            // pos >= 0 includes the first row, since this list has no header, while -1 (no adapter
            // position) is skipped. With four items, positions 0 to 2 get a bottom gap and the
            // last gets none.
            if (pos >= 0 && pos < state.getItemCount() - 1) {
                //每个item的下方
                outRect.bottom = dividerHeight;
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            /// 内间距
            int childCount = parent.getChildCount();
            int left = parent.getPaddingLeft() + dividerInset;
            int right = parent.getWidth() - parent.getPaddingRight() - dividerInset;
            // Draws under every attached child except the last, by attached-child index, at the
            // child's bottom edge with the same side insets.
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);
                // 位置紧跟 child
                int top = child.getBottom();
                int bottom = top + dividerHeight;
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }
}
