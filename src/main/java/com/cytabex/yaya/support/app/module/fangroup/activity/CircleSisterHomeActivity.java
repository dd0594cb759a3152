/*
 * Shows a fan group's feed in one RecyclerView with two tabs, 1 for dynamics and 2 for activities.
 * Each tab keeps its own item cache and page counter, so switching tabs can redraw from memory.
 * Tab changes and pull-to-refresh go through loadData, while load-more and retry go through
 * onLoadMore; both ask CircleSisterLoader, whose results come back through the two onCircleSister
 * callbacks. Those callbacks store successful pages in their tab's cache whichever tab is shown,
 * but touch the adapter only when that tab is selected, and both drive the one shared
 * RefreshLoadLayout status. Praise and comment events patch counts in place, and the event-bus
 * registration made in onCreate is dropped in onDestroy.
 */
package com.cytabex.yaya.support.app.module.fangroup.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.datetime.ResourceUtils;
import com.cytabex.util.ScreenUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.CircleSisterActive;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.core.base.BaseActivity;
import com.caltetia.yaya.common.bean.WeiboDynamic;
import com.caltetia.yaya.common.view.PraiseArea;
import com.framework.common.utils.Logger;
import com.wbtech.ums.UmsAgent;

import circleadapter.CircleSisterAdapter;

import circleloader.CircleSisterLoader;

import observable.ObservableValue;

import event.EventBusHelper;

import databinding.CircleSisterHomeBinding;

import java.util.ArrayList;
import java.util.List;

public class CircleSisterHomeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
        , com.caltetia.yaya.common.listener.ActionListener, RefreshLoadLayout.OnRefreshListener, RefreshLoadLayout.LoadMoreListener
        , TitleBar.TitleBarListener, com.caltetia.yaya.common.listener.SourceProvider, circleholder.TabHolder.OnTabSelectListener
        , circlecallback.CircleSisterCallback {

    private CircleSisterHomeBinding binding;
    private CircleSisterLoader activeLoader;
    private CircleSisterAdapter adapter;

    private int selectedTab = 1;// 当前分类 1: 动态(默认) 2: 活动

    /**
     * Activity pages start at 0 and dynamic pages at 1. loadData resets each counter to these
     * values, and the callbacks advance them only after a full page.
     */
    private int activePage = 0;
    private List<CircleSisterActive> activeList = new ArrayList<>();

    private int dynamicPage = 1;
    private List<WeiboDynamic> dynamicList = new ArrayList<>();

    /**
     * Hold the fan group's portrait URL and name from the launching intent. They are filled before
     * the adapter is built, so it sees the values from the start.
     */
    private ObservableValue headUrlHolder = new ObservableValue();
    private ObservableValue headNameHolder = new ObservableValue();


    public static void start(Context context, String headUrl, String headName) {
        Intent intent = new Intent(context, CircleSisterHomeActivity.class);
        intent.putExtra("headUrl", headUrl);
        intent.putExtra("headName", headName);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        headUrlHolder.setValue(getIntent().getStringExtra("headUrl"));
        headNameHolder.setValue(getIntent().getStringExtra("headName"));

        binding = (CircleSisterHomeBinding) DataBindingUtil.setContentView(this, R.layout.activity_circlesister_home);
        binding.titleBar.setListener(this);

        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.bindRecyclerView(binding.recyclerView, this);
        // Moves the refresh spinner's end position 115 dp down.
        binding.refreshLayout.setProgressViewOffset(false, 0, ScreenUtil.dpToPx(getApplicationContext(), 115.0F));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With no item animator, replacing all children on a tab switch redraws at once instead of
        // animating.
        binding.recyclerView.setItemAnimator(null);

        adapter = new CircleSisterAdapter(this, this, this, headUrlHolder, headNameHolder);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addItemDecoration(new SpacingItemDecoration());
        binding.recyclerView.addOnScrollListener(new app.image.ScrollPauseListener());

        activeLoader = new CircleSisterLoader(this);

        // The spinner shows from the start and is ended by setRefreshingDefault in a loader
        // callback.
        binding.refreshLayout.setRefreshing(true);
        // The view-type 5 header sits at position 0, which SpacingItemDecoration leaves without an
        // offset.
        adapter.addHeader(new ViewType<>(5));

        EventBusHelper.getInstance().getDispatcher().register(this);
        UmsAgent.b(this, "s_ball", "1", 0L);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onTabSelect(int position) {
        Logger.debug("onTabSelect selectType---" + selectedTab + " ,position---" + position);
        // selectedTab must change before loadData, which branches on it. reset is false, so a tab
        // with cached items is redrawn without a request; for example, going back to tab 2 with 20
        // stored activities shows those 20.
        selectedTab = position;
        loadData(false);
        switch (selectedTab) {
            case 1:
                UmsAgent.b(this, "s_ball", "2", 0L);
                break;
            case 2:
                UmsAgent.b(this, "s_ball", "3", 0L);
                break;
        }
    }

    @Override
    public void onRetry() {
        onLoadMore();
    }

    /**
     * reset clears only the selected tab's cache; the other tab's items survive a refresh. An
     * empty cache clears the list, starts a first-page request and puts a single footer back. A
     * non-empty cache replaces the adapter children with it. Tab values other than 1 and 2 do nothing.
     */
    private void loadData(boolean reset) {
        if (selectedTab == 1) {
            if (reset) dynamicList.clear();
            if (dynamicList.isEmpty()) {
                adapter.clearChildren();
                adapter.removeFooter();
                dynamicPage = 1;
                // A first-page dynamics request sends 0L as the last-item id, where load-more
                // sends the adapter's last item id.
                activeLoader.loadDynamics(true, dynamicPage, 0L);
                // The type-8 footer stays until a non-empty response for this tab removes it.
                adapter.addFooter(new ViewType(8));
            } else {
                adapter.clearChildren();
                adapter.addChildren(dynamicList);
            }
        } else if (selectedTab == 2) {
            if (reset) activeList.clear();
            if (activeList.isEmpty()) {
                adapter.clearChildren();
                adapter.removeFooter();
                activePage = 0;
                activeLoader.loadActivities(true, activePage);
                adapter.addFooter(new ViewType(8));
            } else {
                adapter.clearChildren();
                adapter.addChildren(activeList);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Only the selected tab's cache is cleared, so the other tab keeps its items and page
        // counter.
        loadData(true);
    }

    /**
     * Results are kept in activeList even while tab 1 is showing, so they appear on switching
     * back. A failure sets the failed status, which retry turns into onLoadMore.
     */
    @Override
    public void onCircleSisterActivity(boolean isRefresh, int code, String message, List<CircleSisterActive> modelList) {
        Logger.debug("onCircleSisterActivity----code: " + code + " , message: " + message + " list size: " + (modelList == null ? 0 : modelList.size()));
        if (code == 0) {
            int size = modelList == null ? 0 : modelList.size();
            // An empty successful page only marks the end; the cache and the list stay as they
            // were, even on a refresh.
            if (size > 0) {
                // On a refresh the old items go first, then the footer is removed so new rows are
                // not placed after it.
                if (isRefresh) {
                    activeList.clear();
                    if (selectedTab == 2) adapter.clearChildren();
                }
                if (selectedTab == 2) adapter.removeFooter();
                activeList.addAll(modelList);

                if (selectedTab == 2) adapter.addChildren(modelList);
                //最后一页
                boolean hasNoMore = size < 10;
                // A page with fewer than 10 items is the last. For example, 10 items set the
                // loading status and move activePage from 0 to 1, while 7 items set no-more-data
                // and leave the page as it is.
                if (hasNoMore) {
                    binding.refreshLayout.setStatusNoMoreData(true);
                } else {
                    binding.refreshLayout.setStatusLoading(true);
                    activePage++;
                }
            } else {
                binding.refreshLayout.setStatusNoMoreData(true);
            }
        } else {
            binding.refreshLayout.setStatusFailed(true);
        }

        // Runs for every outcome, so a failed or empty refresh settles the spinner the same way a
        // successful one does.
        binding.refreshLayout.setRefreshingDefault(isRefresh);
    }


    @Override
    public void onCircleSisterDynamic(boolean isRefresh, int code, String message, List<WeiboDynamic> modelList) {
        Logger.debug("onCircleSisterDynamic----code: " + code + " , message: " + message + " list size: " + (modelList == null ? 0 : modelList.size()));
        if (code == 0) {
            int size = modelList == null ? 0 : modelList.size();
            if (size > 0) {
                // Each dynamic is stamped with the fan group's name and portrait before it is
                // cached or shown.
                for (WeiboDynamic item : modelList) {
                    item.setFansClubName(headNameHolder.getValue());
                    item.setFansClubPortrait(headUrlHolder.getValue());
                }

                if (isRefresh) {
                    dynamicList.clear();
                    if (selectedTab == 1) adapter.clearChildren();
                }
                if (selectedTab == 1) adapter.removeFooter();
                dynamicList.addAll(modelList);

                if (selectedTab == 1) adapter.addChildren(modelList);
                //最后一页
                boolean hasNoMore = size < 10;
                // Dynamics follow the same paging rule: a full page of 10 or more advances
                // dynamicPage, for example from 1 to 2.
                if (hasNoMore) {
                    binding.refreshLayout.setStatusNoMoreData(true);
                } else {
                    binding.refreshLayout.setStatusLoading(true);
                    dynamicPage++;
                }
            } else {
                binding.refreshLayout.setStatusNoMoreData(true);
            }
        } else {
            binding.refreshLayout.setStatusFailed(true);
        }

        binding.refreshLayout.setRefreshingDefault(isRefresh);
    }

    @Override
    public void onLoadMore() {
        if (selectedTab == 1) {
            // Dynamics use the page number plus the adapter's last item id as a cursor; activities
            // use only the page number. Other tab values send nothing.
            activeLoader.loadDynamics(false, dynamicPage, adapter.getLastItemId());
        } else if (selectedTab == 2) {
            activeLoader.loadActivities(false, activePage);
        }
    }

    @Override
    public void onAction(String eventKey, Object paramData, Object paramData2) {
        // Both events are expected to carry a PraiseParam, and the item is located by businessId.
        // A praise change passes 1 as the third argument and a comment change passes 1 as the
        // fourth. Other keys and payloads are ignored.
        if ("ACTION_WEIBO_DYNAMIC_PRAISE_CHANGED".equals(eventKey)) {
            if (paramData != null && paramData instanceof PraiseArea.PraiseParam) {
                PraiseArea.PraiseParam praiseEvent = (PraiseArea.PraiseParam) paramData;
                adapter.updateCounts(binding.recyclerView, praiseEvent.businessId, 1, 0);
            }
        } else if ("ACTION_DYNAMIC_COMMENT_CHANGED".equals(eventKey)) {
            if (paramData != null && paramData instanceof PraiseArea.PraiseParam) {
                PraiseArea.PraiseParam praiseEvent = (PraiseArea.PraiseParam) paramData;
                adapter.updateCounts(binding.recyclerView, praiseEvent.businessId, 0, 1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Mirrors the register call in onCreate, so the dispatcher drops this activity once it is
        // destroyed.
        EventBusHelper.getInstance().getDispatcher().unregister(this);
        super.onDestroy();
    }

    /**
     * Adds a dp_8 top gap above list rows. Position 0 and view types 3 and 5 get none, and
     * position 1 gets 0, so, for example, a row at position 2 gets dp_8.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Resolved once, when the decoration is created.
         */
        private int spacing = ResourceUtils.getDimensionPixels(R.dimen.dp_8);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
                state) {
            int position = parent.getChildLayoutPosition(view);
            if (position == 0) return;
            int type = parent.getAdapter().getItemViewType(position);
            switch (type) {
                case 3:
                case 5:
                    break;
                default:
                    if (position == 1) {
                        outRect.top = 0;
                    } else {
                        outRect.top = spacing;
                    }
                    break;
            }
        }
    }

    @Override
    public String getSourceType(String page) {
        // page must be non-null. Only f_weibo_detail maps to "4"; every other page maps to an
        // empty string.
        return page.equals("f_weibo_detail") ? "4" : "";
    }
}
