/*
 * Lists messages of request type 103, requested through MessageManager's loader, with results
 * arriving as events on a global event bus. Pull-to-refresh asks from start index 0, while
 * load-more and retry ask from the adapter's last start index. onEvent handles only successes and
 * errors for the message-list method. Successes append, after clearing on a refresh, and errors
 * show an empty-state row or a failed footer; either way the spinner and the loading overlay are
 * settled. The bus registration made in onCreate is undone in onDestroy.
 */
package com.cytabex.yaya.support.app.module.message.activity;

import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.http.okhttp.HttpEvent.ErrorEvent;
import com.cytabex.yaya.http.okhttp.HttpEvent.HttpSuccessEvent;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Empty;
import com.cytabex.yaya.support.app.model.Message;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.core.base.BaseActivity;
import com.wbtech.ums.UmsAgent;

import manager.MessageManager;

import message.adapter.MessageAdapter;

import databinding.ReplyMeBinding;

import app.annotation.FieldBinding;

public class ReplyMeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLoadLayout.OnRefreshListener
        , RefreshLoadLayout.LoadMoreListener, TitleBar.TitleBarListener, com.jaltato.util.xlistener.EventBus.EventListener {

    private ReplyMeBinding binding;

    private MessageAdapter adapter;

    private final int replyRequestType = 103;

    @FieldBinding
    char marker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmsAgent.b(getApplicationContext(), "p_message", "4", 0L);
        binding = (ReplyMeBinding) DataBindingUtil.setContentView(this, R.layout.activity_reply_me);
        binding.titleBar.setListener(this);
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.bindRecyclerView(binding.recyclerView, this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.addItemDecoration(new ReplyItemDecoration());
        binding.recyclerView.setAdapter(adapter = new MessageAdapter(this, this));

        com.jaltato.util.xlistener.EventBus.getInstance().register(this);

        // Both the spinner and the full loading overlay stay up until the first list response or
        // error hides them.
        binding.refreshLayout.setRefreshing(true);
        binding.loadingLayout.setLoadingVisible(true);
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
        MessageManager.getInstance().getMessageLoader()
                .loadMessages(replyRequestType, true, 0L, null);
    }

    @Override
    public void onLoadMore() {
        MessageManager.getInstance().getMessageLoader()
                .loadMessages(replyRequestType, false, adapter.getLastStartIndex(), null);
    }

    @Override
    public void onRetry() {
        onLoadMore();
    }

    /**
     * Returns false for every event. Anything other than a success or error for the message-list
     * method is ignored.
     */
    @Override
    public boolean onEvent(Object event) {
        if (event instanceof HttpSuccessEvent) {
            HttpTask httpTask = ((HttpSuccessEvent) event).getTask();
            if (httpTask.getMethod().equals("jz.planet.mine.message.list")) {
                Message.Response response = (Message.Response) ((HttpSuccessEvent) event).getT();
                // Fewer than 10 items marks the last page: for example, 4 items set no-more-data,
                // while 10 set the loading status.
                boolean hasNoMore = response.size() < 10;
                if (httpTask.isRefresh()) {
                    // A refresh clears the adapter before appending, so the new page replaces the
                    // old one.
                    adapter.clear();
                }

                if (hasNoMore) {
                    // The flag passed is false on a refresh and true on a load-more.
                    binding.refreshLayout.setStatusNoMoreData(!httpTask.isRefresh());
                } else {
                    binding.refreshLayout.setStatusLoading(true);
                }

                adapter.appendChildren(response.getTs());
                binding.refreshLayout.setRefreshingDefault(httpTask.isRefresh());
                binding.loadingLayout.setLoadingVisible(false);

                // If nothing is left after appending, for example when a refresh returns 0 items,
                // an Empty row with code 0 stands in for the list.
                if (adapter.getChildCount() <= 0) {
                    adapter.appendChild(new Empty(0, 7));
                }
            }
        } else if (event instanceof ErrorEvent) {
            HttpTask httpTask = ((ErrorEvent) event).getTask();
            if (httpTask.getMethod().equals("jz.planet.mine.message.list")) {
                // A failed refresh shows an Empty row carrying the error code only when the list
                // is empty, so existing rows stay. A failed load-more sets the failed status, and
                // retry repeats onLoadMore from the same start index.
                if (httpTask.isRefresh()) {
                    if (adapter.getChildCount() <= 0) {
                        adapter.appendChild(new Empty(((ErrorEvent) event).getCode(), 7));
                    }
                } else {
                    binding.refreshLayout.setStatusFailed(true);
                }
                binding.refreshLayout.setRefreshingDefault(httpTask.isRefresh());
                binding.loadingLayout.setLoadingVisible(false);
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        com.jaltato.util.xlistener.EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Puts a 1-pixel gap above each row except position 0 and rows of view type 6.
     */
    private static class ReplyItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing = 1;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
                state) {
            int position = parent.getChildLayoutPosition(view);
            if (position == 0) return;
            int type = parent.getAdapter().getItemViewType(position);
            switch (type) {
                case 6:
                    break;
                default:
                    outRect.top = spacing;
                    break;
            }
        }
    }
}
