/*
 * Shows the paged message list for category 102, with refresh, load-more and retry driven by a
 * RefreshLoadLayout and replies handled in onMessageList. The wiring and paging rules match
 * CircleSisterMessageActivity, but this screen uses a MessageGridAdapter laid out with a
 * LinearLayoutManager. It also acts as an AnalyticsConstants.StringResolver: it answers "3" for
 * the "f_weibo_detail" key and an empty string for anything else. "3" is also the value this
 * screen reports in its onCreate UmsAgent call.
 */
package com.cytabex.yaya.support.app.module.message.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import message.adapter.MessageGridAdapter;
import app.annotation.FieldBinding;
import app.binding.FansGroupMessageBinding2;
import app.image.ScrollPauseListener;
import app.message.MineMessageHandler;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.AnalyticsConstants;
import com.cytabex.yaya.support.app.model.Empty;
import com.cytabex.yaya.support.app.model.Message;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.core.base.BaseActivity;
import com.wbtech.ums.UmsAgent;

public class FansgroupMessageActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, AnalyticsConstants.StringResolver,
        RefreshLoadLayout.LoadMoreListener, RefreshLoadLayout.RetryListener,
        TitleBar.TitleBarListener, MineMessageHandler.MessageListListener {

    private FansGroupMessageBinding2 binding;
    private MineMessageHandler presenter;
    private MessageGridAdapter adapter;

    /**
     * Saved and restored by FansgroupMessageActivityBuilder.
     */
    @FieldBinding
    char flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_fansgroup_message);

        binding.titleBar.setListener(this);

        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.bindRecyclerView(binding.recyclerView, this);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageGridAdapter(this, this);
        binding.recyclerView.setAdapter(adapter);
        // Turning off the item animator makes a full replacement after a refresh redraw without
        // change animations.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.addOnScrollListener(new ScrollPauseListener());

        presenter = new MineMessageHandler(this);
        binding.refreshLayout.setRefreshing(true);

        UmsAgent.b(getApplicationContext(), "p_message", "3", 0L);

    }

    @Override
    public void onRefresh() {
        // Offset 0L together with the refresh flag makes onMessageList clear the list before
        // adding the first page.
        presenter.loadMessages(true, 102, 0L);
    }

    @Override
    public void onLoadMore() {
        // The adapter's last start index is the offset for the next page of category 102.
        presenter.loadMessages(false, 102, adapter.getLastStartIndex());
    }

    @Override
    public void onRetry() {
        // Retry reissues load-more; the offset is unchanged because a failed reply appends
        // nothing.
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
     * Example: a load-more that returns 3 items appends them and, since 3 < 10, calls
     * setStatusNoMoreData(true). A refresh that returns 12 items clears the list, appends 12 and
     * calls setStatusLoading(true).
     */
    @Override
    public void onMessageList(boolean isRefresh, int retCode, String reason, Message.Response response) {
        if (retCode == 0) {
            if (isRefresh) {
                adapter.removeAllChildren();
            }
            if (!response.isEmpty()) {
                adapter.appendChildren(response.getTs());
            }
            // A page shorter than 10 items ends paging. The flag is false after a refresh and true
            // after a load-more.
            if (response.size() < 10) {
                binding.refreshLayout.setStatusNoMoreData(!isRefresh);
            } else {
                binding.refreshLayout.setStatusLoading(true);
            }
        } else {
            // A failed refresh keeps the current rows and shows no failed footer.
            if (!isRefresh) {
                binding.refreshLayout.setStatusFailed(true);
            }
        }
        // Both branches reach this call, so the refresh indicator is reset whatever the result.
        binding.refreshLayout.setRefreshingDefault(isRefresh);
        updateEmptyState(retCode);
    }

    /**
     * The empty view carries the result code and is shown only while the adapter has no rows.
     */
    private void updateEmptyState(int retCode) {
        if (adapter.getChildCount() <= 0) {
            adapter.showEmpty(new Empty(retCode, 7));
        } else {
            adapter.removeEmpty();
        }
    }

    /**
     * A null key also falls through to "", since "f_weibo_detail".equals(null) is false.
     */
    @Override
    public String resolve(String key) {
        if ("f_weibo_detail".equals(key))
            return "3";
        return "";
    }

}
