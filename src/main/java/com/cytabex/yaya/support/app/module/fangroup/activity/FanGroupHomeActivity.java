/*
 * Shows a fan group's home screen, with a header row of group info above a paged list of dynamic
 * posts that a swipe refreshes and load-more extends. onCreate wires the title bar, refresh
 * layout, adapter and a presenter that reports back through onFansInfo and onDynamicList. Paging
 * state lives in page and lastStartIndex: onRefresh resets both, each full page advances them, and
 * onLoadMore and onRetry reuse them. Scrolling past a threshold puts the group name in the title,
 * and praise or comment change events adjust counts in the list. The data listener registered in
 * onCreate is removed in onDestroy.
 */
package com.cytabex.yaya.support.app.module.fangroup.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.annotation.FieldBinding;
import app.reinforce.callback.FansInfoCallback;
import app.binding.ActivityFanGroupHomeBinding;
import app.ui.fangroup.SimpleFanGroupAdapter;
import app.reinforce.FansInfoListener;
import app.image.ScrollPauseListener;
import app.AppManager;
import app.page.PageFactory;
import app.datetime.ResourceUtils;

import com.cytabex.util.ScreenUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.AnalyticsConstants;
import com.cytabex.yaya.support.app.model.Empty;
import com.cytabex.yaya.support.app.model.FanGroup;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.core.base.BaseActivity;
import com.caltetia.yaya.common.bean.WeiboDynamic;
import com.caltetia.yaya.common.listener.ActionChangedListener;
import com.caltetia.yaya.common.view.PraiseArea;

import java.util.List;

/**
 * 粉丝团详情主页
 * 
 */
public class FanGroupHomeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AnalyticsConstants.StringResolver,
        RefreshLoadLayout.RetryListener, RefreshLoadLayout.LoadMoreListener,
        TitleBar.TitleBarListener, ActionChangedListener, FansInfoCallback {

    private ActivityFanGroupHomeBinding binding;

    private FansInfoListener presenter;

    /**
     * Next page number to request; starts at 1 and grows by one only after a full page arrives.
     */
    private int page = 1;

    /**
     * Start index of the last item received, sent with the next load-more request and reset to 0
     * on refresh.
     */
    private long lastStartIndex;

    @FieldBinding
    long fanGroupId;
    @FieldBinding
    String groupName;

    private SimpleFanGroupAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Intent extras, or null when there is no intent, are unpacked into this activity before
        // the layout is built.
        PageFactory.newFanGroupPage().unpack(this, getIntent() != null ? getIntent().getExtras() : null);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_fan_group_home);
        binding.titleBar.setListener(this);
        binding.refreshLoadLayout.setOnRefreshListener(this);
        // The refresh layout is bound to the list with this activity as the load-more callback.
        binding.refreshLoadLayout.bindRecyclerView(binding.recyclerView, this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new SimpleFanGroupAdapter(this, this);
        binding.recyclerView.setAdapter(adapter);
        adapter.setFanGroupName("3");
        binding.recyclerView.addOnScrollListener(new ScrollPauseListener());
        binding.recyclerView.setItemAnimator(null);
        initScrollListener();
        // Registered here and removed in onDestroy, so the user manager does not keep this
        // activity after it is destroyed.
        AppManager.getInstance().getUserManager().addDataListener(this);
        presenter = new FansInfoListener(this);
        binding.refreshLoadLayout.setRefreshing(true);
    }

    private int scrollY;
    private int titleScrollThreshold;

    private void initScrollListener() {
        // 30 dp in pixels; at density 3.0 this is 90 px.
        titleScrollThreshold = ScreenUtil.dpToPx(getApplicationContext(), 30);
        // 滚动超过阈值后在标题栏显示粉丝团名称
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Read from the list each time, so a jump to the top also brings it back to 0.
                scrollY = recyclerView.computeVerticalScrollOffset();
                // With a 90 px threshold, an offset of 89 shows a blank title, and 90 or more
                // shows groupName.
                binding.titleBar.setTitleTxt(scrollY >= titleScrollThreshold ? groupName : "");
            }
        });
    }

    @Override
    public void onFansInfo(int status, String dialogMsg, FanGroup fanGroup) {
        if (status == 0) {
            // Position of the view type 1 row; -1 means there is no header yet, so the first
            // result adds it and later ones update it in place.
            int pos = adapter.findItemPositionByViewType(1);
            if (pos == -1) {
                adapter.addHeader(fanGroup);
            } else {
                adapter.updateHeader(pos, fanGroup);
            }

            binding.recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onDynamicList(boolean isRefresh, int status, String dialogMsg, List<WeiboDynamic> list) {
        if (status == 0) {
            // A null list counts as empty.
            int length = list == null ? 0 : list.size();
            if (length > 0) {
                // The last item's start index becomes the cursor for the next request.
                lastStartIndex = list.get(length - 1).getStartIndex();
                if (isRefresh) {
                    // Old rows are cleared only when a refresh brings at least one item.
                    adapter.removeAllChildren();
                }

                adapter.appendChildren(list);
            }

            // Fewer than 10 items ends paging, and 10 or more advance it: a refresh returning 10
            // rows moves page from 1 to 2, so the next load-more asks for page 2 after the last
            // row's start index. The flag passed here is true only for load-more.
            if (length < 10) {
                binding.refreshLoadLayout.setStatusNoMoreData(!isRefresh);
            } else {
                page++;
                binding.refreshLoadLayout.setStatusLoading(true);
            }

            if (isRefresh) {
                binding.recyclerView.scrollToPosition(0);
            }
        } else {
            // A failed refresh sets no footer status; only a failed load-more shows the failed
            // state, from which onRetry repeats the same request.
            if (!isRefresh) {
                binding.refreshLoadLayout.setStatusFailed(true);
            }
        }

        // Runs after both success and failure, passing the status into the empty row when no
        // children remain.
        if (adapter.getChildCount() <= 0) {
            // 空数据
            adapter.showEmpty(new Empty(status, 0, ResourceUtils.getDimensionPixels(R.dimen.fangroup_home_empty_height)));
        } else {
            adapter.removeEmpty();
        }

        binding.refreshLoadLayout.setRefreshingWithDelay(isRefresh, 800);
    }

    @Override
    public void onRefresh() {
        // Resets paging, then reloads the header info and the first page; results arrive in
        // onFansInfo and onDynamicList.
        page = 1;
        lastStartIndex = 0;
        presenter.loadFansInfo(fanGroupId);
        presenter.loadDynamicList(true, fanGroupId, page, lastStartIndex);
    }

    @Override
    public void onLoadMore() {
        // Uses the page and cursor left by the last full page.
        presenter.loadDynamicList(false, fanGroupId, page, lastStartIndex);
    }

    @Override
    public void onRetry() {
        onLoadMore();
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        // Empty
    }

    @Override
    public void onActionChanged(String action, Object arg1, Object arg2) {
        if ("ACTION_WEIBO_DYNAMIC_PRAISE_CHANGED".equals(action)) {
            if (arg1 != null && arg1 instanceof PraiseArea.PraiseParam) {
                PraiseArea.PraiseParam param = (PraiseArea.PraiseParam)arg1;
                // Adjusts the counts of the item with this businessId by (1, 0) for a praise
                // change and by (0, 1) for a comment change; other actions are ignored.
                adapter.updateDynamicCounts(binding.recyclerView, param.businessId, 1, 0);
            }
        } else if ("ACTION_DYNAMIC_COMMENT_CHANGED".equals(action)) {
            if (arg1 != null && arg1 instanceof PraiseArea.PraiseParam) {
                PraiseArea.PraiseParam param = (PraiseArea.PraiseParam)arg1;
                adapter.updateDynamicCounts(binding.recyclerView, param.businessId, 0, 1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().getUserManager().removeDataListener(this);
        super.onDestroy();
    }

    @Override
    public String resolve(String tag) {
        // Only this tag maps to a value; any other tag yields an empty result.
        if ("f_weibo_detail".equals(tag)) {
            return "1";
        }
        return "";
    }
}
