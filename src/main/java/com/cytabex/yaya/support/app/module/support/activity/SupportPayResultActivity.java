/*
 * Shows a list of result items for one support after paying. supportId is read from the launch
 * extras, and one SupportInfoTask request is sent in onCreate. onResult fills the list with simple
 * items when data arrives. There is no refresh or paging, and a failed or empty response leaves
 * the list as it was.
 */
package com.cytabex.yaya.support.app.module.support.activity;

import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.SupportResult;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.core.base.BaseActivity;
import com.wbtech.ums.UmsAgent;

import app.support.adapter.SupportSimpleAdapter;
import app.annotation.FieldBinding;
import app.binding.SupportPayResultActivityBinding;
import app.page.PageFactory;
import app.datetime.ResourceUtils;
import app.reinforce.view.SupportInfoTask;

public class SupportPayResultActivity extends BaseActivity
        implements TitleBar.TitleBarListener, SupportInfoTask.ResultCallback {
    private SupportPayResultActivityBinding binding;

    @FieldBinding
    long supportId;

    private SupportSimpleAdapter resultAdapter;
    private SupportInfoTask presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // supportId must be restored before the request below sends it.
        PageFactory.newSupportListPage().restoreSupportId(this, getIntent() != null ? getIntent().getExtras() : null);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_support_pay_result);

        binding.titleBar.setListener(this);

        // Without an item animator, clearing and appending items redraws without animation.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.addItemDecoration(new ResultItemDecoration());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(resultAdapter = new SupportSimpleAdapter(this));

        presenter = new SupportInfoTask(this);
        // The only load on this screen; nothing here asks again.
        presenter.loadMyRank(supportId);

        // 页面展现
        UmsAgent.c(getApplicationContext(), "s_result", supportId);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onResult(int tag, String msg, SupportResult.Response result) {
        if (tag == 0) {
            // 获取数据成功
            {
                // An empty response keeps the previous items instead of clearing them.
                if (!result.isEmpty()) {
                    resultAdapter.clear();
                    resultAdapter.appendChildren(result.getTs());
                }
            }
        }
    }

    /**
     * Gives every item 12dp left and right margins, a 12dp top margin on the first and a 12dp
     * bottom margin on the last. A single item gets all four.
     */
    private static class ResultItemDecoration extends RecyclerView.ItemDecoration {
        private int edgeSpacing;

        {
            edgeSpacing = ResourceUtils.getDimensionPixels(R.dimen.dp_12);
        }

        public ResultItemDecoration() {
            super();
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            // A view with no adapter position, such as one being removed, gets no offsets.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            outRect.left = edgeSpacing;
            outRect.right = edgeSpacing;
            if (pos == 0) {
                outRect.top = edgeSpacing;
            }
            if (pos == parent.getAdapter().getItemCount()-1) {
                outRect.bottom = edgeSpacing;
            }
        }
    }

}
