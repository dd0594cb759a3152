/*
 * Shows a pull-to-refresh ranking of users for one support, with no paging. supportId comes from
 * the launch extras, and each refresh calls loadTip with it. The ranking arrives through onDetail,
 * which replaces the rows only when data came back, then shows or hides the empty view. onMyRank
 * does nothing, so rank data sent there is ignored.
 */
package com.cytabex.yaya.support.app.module.support.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Empty;
import com.cytabex.yaya.support.app.model.MyRank;
import com.cytabex.yaya.support.app.model.SupportUserRank;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.core.base.BaseActivity;
import com.wbtech.ums.UmsAgent;

import app.support.adapter.SupportContextAdapter;
import app.annotation.FieldBinding;
import app.binding.SupportUserRankBinding2;
import app.ui.divider.ItemDivider;
import app.image.ScrollPauseListener;
import app.page.PageFactory;
import app.datetime.ResourceUtils;
import app.reinforce.view.SupportInfoTask;

public class UserRankActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        TitleBar.TitleBarListener, SupportInfoTask.RankCallback {
    private SupportUserRankBinding2 binding;
    private SupportContextAdapter rankAdapter;

    private SupportInfoTask presenter;

    @FieldBinding
    long supportId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // supportId must be set before the first refresh sends it.
        PageFactory.newSupportRankPage().restoreSupportId(this, getIntent() != null ? getIntent().getExtras() : null);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_support_user_rank);

        binding.titleBar.setListener(this);
        binding.refreshLayout.setOnRefreshListener(this);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(rankAdapter = new SupportContextAdapter(this));
        binding.recyclerView.setItemAnimator(null);
        // Each divider is inset 14dp from the left.
        binding.recyclerView.addItemDecoration(
                new ItemDivider().setLeftOffset(ResourceUtils.getDimensionPixels(R.dimen.dp_14)));
        binding.recyclerView.addOnScrollListener(new ScrollPauseListener());

        presenter = new SupportInfoTask(this);

        // Only turns the indicator on; no request is made here.
        binding.refreshLayout.setRefreshing(true);

        // 页面展现
        UmsAgent.c(getApplicationContext(), "s_toplist", supportId);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onMyRank(int tag, String msg, MyRank myRank) {

    }

    @Override
    public void onDetail(int tag, String msg, SupportUserRank.Response result) {
        if (tag == 0) {
            // 获取数据成功
            {
                // An empty result keeps the previous rows. The empty view, with this tag and type
                // 8, appears only when no rows remain.
                if (!result.isEmpty()) {
                    rankAdapter.removeAllChildren();
                    rankAdapter.appendChildren(result.getTs());
                }
            }
        }
        if (rankAdapter.getChildCount() <= 0) {
            rankAdapter.showEmpty(new Empty(tag, 8));
        } else {
            rankAdapter.removeEmpty();
        }
        // Passes true after success and failure alike.
        binding.refreshLayout.setRefreshingDefault(true);

    }

    @Override
    public void onRefresh() {
        // Each pull reloads the whole ranking for this supportId; there is no page index.
        presenter.loadTip(supportId);
    }

}
