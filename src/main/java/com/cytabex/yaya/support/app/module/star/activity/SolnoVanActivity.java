/*
 * Shows one star's page as a single RecyclerView: a header for the star, then the list for the
 * selected tab, which is fan groups (0), dynamics (1) or supports (2). onCreate reads the launch
 * extras into the @FieldBinding fields, builds the list and header, and gives itself to
 * StarDataPresenter as listener. Every list result passes through handleResult, which changes the
 * adapter only when the result's tab is the selected one. Pull-to-refresh reloads all three tabs,
 * load-more loads only the selected tab, and switching tabs refills the adapter from the
 * presenter's stored items. The title text follows the scroll position, and the listeners
 * registered in onCreate are removed in onDestroy.
 */
package com.cytabex.yaya.support.app.module.star.activity;

import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import app.solnovan.SolnoVanListenerAdapter;
import app.annotation.FieldBinding;
import app.binding.SolnoVanActivityBinding;
import app.ui.divider.ItemDivider;
import app.solnovan.header.StarHeaderHolder;
import app.image.ScrollPauseListener;
import app.recycler.RecyclerViewUtils;
import app.AppManager;
import app.page.PageFactory;
import app.notify.ConnectionStateNotifier;
import app.solnovan.data.StarDataPresenter;
import app.datetime.ResourceUtils;
import com.framework.common.view.tablayout.TabSelectListener;

import com.cytabex.util.ScreenUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.AnalyticsConstants;
import com.cytabex.yaya.support.app.SupportApplication;
import com.cytabex.yaya.support.app.model.Empty;
import com.cytabex.yaya.support.app.model.FanGroup;
import com.cytabex.yaya.support.app.model.Star;
import com.cytabex.yaya.support.app.model.Support;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.core.base.BaseFragmentActivity;
import com.caltetia.yaya.common.bean.WeiboDynamic;
import com.caltetia.yaya.common.listener.ActionChangedListener;
import com.caltetia.yaya.common.view.PraiseArea;
import com.wbtech.ums.UmsAgent;

import java.util.List;

/**
 * The activity is itself the listener for the components it wires up in onCreate, so all callbacks
 * below share its adapter, binding and presenter.
 */
public class SolnoVanActivity extends BaseFragmentActivity
                     implements SwipeRefreshLayout.OnRefreshListener,
                               TabSelectListener, 
                               ConnectionStateNotifier.ConnectionStateListener,
                               AnalyticsConstants.StringResolver,
                               RefreshLoadLayout.RetryListener,
                               RefreshLoadLayout.LoadMoreListener,
                               TitleBar.TitleBarListener,
                               ActionChangedListener,
                               StarDataPresenter.StarInfoListener,
                               StarDataPresenter.StarListListener {
    
    /**
     * Filled from the intent extras by SolnoVanActivityBuilder.extractAll in onCreate.
     */
    @FieldBinding
    long starId;
    
    /**
     * If this or starPortrait is empty, onRefresh also requests the star's info. This name is the
     * title text once the header scrolls away.
     */
    @FieldBinding
    String starName;
    
    @FieldBinding
    String starPortrait;
    
    /**
     * Sets the presenter's starting tab and goes into the first header. Only 0 to 2 match the
     * cases in onLoadMore and onTabSelect.
     */
    @FieldBinding
    int tabInitPos;
    
    /**
     * Created in onCreate before addHeaderItem, which needs it. It holds the header at index 0
     * followed by the selected tab's children.
     */
    private SolnoVanListenerAdapter adapter;
    private SolnoVanActivityBinding binding;
    /**
     * Holds the selected tab and each tab's page, items and code. TopSpacingDecoration also reads
     * it during layout.
     */
    private StarDataPresenter dataPresenter;
    /**
     * Scroll distance in pixels the header must move up before the title shows; loaded in
     * setupScrollListener.
     */
    private int titleDistance;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything reads starId, starName, starPortrait or tabInitPos. With no
        // intent the bundle is null, so extractAll logs and returns and the fields keep 0 and
        // null.
        PageFactory.newStarPage()
                   .extractAll(this, getIntent()!=null?getIntent().getExtras():null);
        
        binding = DataBindingUtil.setContentView(this, R.layout.activity_solnovan);
        binding.titleBar.setListener(this);

        binding.refreshLoadLayout.setOnRefreshListener(this);
        binding.refreshLoadLayout.bindRecyclerView(binding.recyclerView, this);
        // Sets the refresh spinner's resting offset to 52dp from the top.
        binding.refreshLoadLayout.setProgressViewOffset(false, 0, ScreenUtil.dpToPx(getApplicationContext(), 52.0F));

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        binding.recyclerView.addItemDecoration(new TopSpacingDecoration());
        binding.recyclerView.addOnScrollListener(new ScrollPauseListener());
        binding.recyclerView.setAdapter(adapter = new SolnoVanListenerAdapter(this, this, this));

        setupScrollListener();
        // The first header uses the values from the extras and the initial tab. onStarInfo may
        // replace it later.
        addHeaderItem(new Star(starId, starName, starPortrait), tabInitPos);

        // Assigned after the decoration is added. That still works because the decoration reads
        // dataPresenter only while the list is laid out, after onCreate has run.
        dataPresenter = new StarDataPresenter(this);
        dataPresenter.setCurrentTab(tabInitPos);
        binding.refreshLoadLayout.setRefreshing(true);
        
        // These two registrations are undone in onDestroy, so a new one here needs a matching
        // removal there.
        ConnectionStateNotifier.getInstance().addListener(this);
        AppManager.getInstance().getUserManager().addDataListener(this);
        
        UmsAgent.c(SupportApplication.getInstance(), "f_star_info", starId);
    }
   
    private void setupScrollListener() {
        titleDistance = ResourceUtils.getDimensionPixels(R.dimen.solnovan_showtitle_distance);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                updateTitleVisibility();
            }
        });
    }

    /**
     * Decides whether the star name shows in the title bar. When position 0 (the header) is the
     * first visible item, the title shows only once the header's top has moved up by at least
     * titleDistance: with titleDistance 120, a top of -80 keeps it hidden and -150 shows it. A
     * later first position shows it, and a null or empty position array keeps it hidden.
     */
    private void updateTitleVisibility() {
        boolean show = false;
        int[] firstPos = RecyclerViewUtils.getVisiblePositions(binding.recyclerView, false, true);
        if (firstPos != null && firstPos.length >= 1) {
            if (firstPos[0] == 0) {
                // Child 0 is the first laid-out view, which is the header because position 0 is
                // the first visible one.
                View firstView = binding.recyclerView.getChildAt(0);
                int top = firstView.getTop();
                if (top < 0) {
                    show = Math.abs(top) < titleDistance ? false : true;
                }
            } else if (firstPos[0] > 0) {
                show = true;
            }
        }
        
        binding.titleBar.setTitleTxt(show ? starName : " ");
    }
    
    private boolean hasMissingInfo() {
        return TextUtils.isEmpty(starName) 
                || TextUtils.isEmpty(starPortrait);
    }

    /**
     * Refreshes all three tabs at once, each with its own page from the presenter. handleResult
     * then ignores the results for tabs other than the selected one, and getTabs() must hold at
     * least three entries.
     */
    @Override
    public void onRefresh() {
        dataPresenter.onRefresh();
        // The star info is fetched only when the extras lacked a name or portrait.
        if (hasMissingInfo()) {
            dataPresenter.loadStarInfo(starId);
        }
        dataPresenter.loadSupports(true, starId, dataPresenter.getTabs().get(2).getPage());
        // A refresh passes 0L as the last argument, where load-more passes the adapter's last
        // start index.
        dataPresenter.loadDynamics(true, starId, dataPresenter.getTabs().get(1).getPage(), 0L);
        dataPresenter.loadFanGroups(true, starId, dataPresenter.getTabs().get(0).getPage());
    }

    /**
     * Loads the next page for the selected tab only; a tab value outside 0 to 2 requests nothing.
     */
    @Override
    public void onLoadMore() {
        com.jaltato.log.AppLog.i("当前tab坐标为%d", dataPresenter.getCurrentTab());
        switch (dataPresenter.getCurrentTab()) {
            case 0:
                dataPresenter.loadFanGroups(false, starId, dataPresenter.getTabs().get(0).getPage());
                break;
                
            case 1:
                dataPresenter.loadDynamics(false, starId, dataPresenter.getTabs().get(1).getPage(), adapter.getLastStartIndex());
                break;
                
            case 2:
                dataPresenter.loadSupports(false, starId, dataPresenter.getTabs().get(2).getPage());
                break;
        }
    }

    /**
     * Retrying repeats load-more, the only request whose failure handleResult marks on the layout.
     */
    @Override
    public void onRetry() {
        onLoadMore();
    }
    
    @Override
    public void onStarInfo(int code, String msg, Star star) {
        if (code == 0) {
            addHeaderItem(star, -1);
        }
    }
    
    /**
     * Each list callback calls this with its own tab index. A page of fewer than 10 items counts
     * as the last one. For example, a load-more returning 7 items appends them and sets
     * no-more-data with true, while a refresh returning 10 replaces the list and keeps loading on.
     * A successful refresh with no items keeps the old children rather than clearing them.
     */
    private void handleResult(int targetTabPos, boolean isRefresh, int code, String msg, List data) {
        com.jaltato.log.AppLog.i("targetTabPos=%d, currentTabPos=%d", targetTabPos, dataPresenter.getCurrentTab());
        
        if (targetTabPos != dataPresenter.getCurrentTab()) //把可能出现的乱序请求结果忽略掉
            return;
        
        // A null list counts as zero items.
        int count = data == null ? 0 : data.size();
        if (code == 0) {
            // The same threshold of 10 appears in onTabSelect, so the two must change together.
            final boolean end = count < 10;
            if (isRefresh) {
                if (count > 0) { 
                    adapter.removeAllChildren();
                    adapter.appendChildren(data);
                }
            } else {
                adapter.appendChildren(data);
            }

            if (end) {
                binding.refreshLoadLayout.setStatusNoMoreData(isRefresh? false : true);
            } else {
                binding.refreshLoadLayout.setStatusLoading(true);
            }
        } else {
            // A failed refresh sets no failure status; only a failed load-more does.
            if (!isRefresh)
                binding.refreshLoadLayout.setStatusFailed(true);
        }

        // Runs on success and on failure, so a failed first refresh with no children shows the
        // empty view with the error code.
        updateEmptyState(code);
        binding.refreshLoadLayout.setRefreshingDefault(isRefresh);
    }
    
    @Override
    public void onFanGroups(boolean isRefresh, int code, String msg, List<FanGroup> data) {
        handleResult(0, isRefresh, code, msg, data);
    }

    @Override
    public void onDynamics(boolean isRefresh, int code, String msg, List<WeiboDynamic> data) {
        handleResult(1, isRefresh, code, msg, data);
    }

    @Override
    public void onSupports(boolean isRefresh, int code, String msg, List<Support> data) {
        handleResult(2, isRefresh, code, msg, data);
    }
    
    /**
     * Header view type 2 wraps the star and the tab. When a header already exists it is replaced
     * at index 0, so calls from onStarInfo swap the header instead of adding another.
     */
    private void addHeaderItem(Star star, int tab) {
        ViewType hd = new ViewType<>(2,
                new StarHeaderHolder.TabData(star, tab));

        if (adapter.getHeaderCount() > 0) {
            adapter.setHeader(0, hd);
        } else {
            adapter.addHeader(hd);
        }
    }
    
    /**
     * The empty view shows only when the adapter has no children. It gets the result code, 4 on
     * tab 2 and 0 on the others, and the empty-height dimension; any existing children remove it.
     */
    private void updateEmptyState(int code) {
        if (adapter.getChildCount() <= 0) {
            adapter.showEmpty(new Empty(code, dataPresenter.getCurrentTab()==2?4:0, ResourceUtils.getDimensionPixels(R.dimen.solnovan_empty_height)));
        } else {
            adapter.removeEmpty();
        }
    }
    
    /**
     * Switching tabs requests nothing new. It refills the list from the presenter's stored items
     * for that tab, and the stored code drives the empty view. With 10 or more restored items
     * load-more stays on: 20 fan groups keep loading enabled, while 6 set no-more-data.
     */
    @Override
    public void onTabSelect(final int tabPos) {
        dataPresenter.setCurrentTab(tabPos);
        adapter.removeAllChildren();
        adapter.clearFooters();
        // Results still pending for the previous tab are now ignored by handleResult, so they will
        // not reset the refreshing state themselves.
        binding.refreshLoadLayout.setRefreshingDefault(false);
        switch (tabPos) {
            case 0:
                adapter.appendChildren(dataPresenter.getTabs().get(0).getItems());
                updateEmptyState(dataPresenter.getTabs().get(0).getCode());
                break;

            case 1:
                adapter.appendChildren(dataPresenter.getTabs().get(1).getItems());
                updateEmptyState(dataPresenter.getTabs().get(1).getCode());
                break;

            case 2:
                adapter.appendChildren(dataPresenter.getTabs().get(2).getItems());
                updateEmptyState(dataPresenter.getTabs().get(2).getCode());
                break;
        }
        
        if (adapter.getChildCount() >= 10) {
            binding.refreshLoadLayout.setStatusLoading(true);
        } else {
            binding.refreshLoadLayout.setStatusNoMoreData(false);
        }

        // re-evaluate the title once the new tab's items are laid out
        binding.recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTitleVisibility();
            }
        }, 16);
    }
    
    @Override
    public void onTabReselect(int tabPos) {
        //nothing to do
    }

    @Override
    public void onStateChanged(boolean connected, long timestamp) {
        // Forwards each connection change, with its timestamp, to the adapter's items.
        adapter.updateFocusState(connected,timestamp);
    }
    
    /**
     * Removes the two listeners added in onCreate before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        ConnectionStateNotifier.getInstance().removeListener(this);
        AppManager.getInstance().getUserManager().removeDataListener(this);
        super.onDestroy();
    }
    
    /**
     * Both actions expect a PraiseArea.PraiseParam in param1 and ignore anything else. The item is
     * found by businessId, with counts 1,0 passed for a praise change and 0,1 for a comment
     * change.
     */
    @Override
    public void onActionChanged(String type, Object param1, Object param2) {
        if ("ACTION_WEIBO_DYNAMIC_PRAISE_CHANGED".equals(type)) {
            if (param1 != null && param1 instanceof PraiseArea.PraiseParam) {
                PraiseArea.PraiseParam p = (PraiseArea.PraiseParam) param1;
                adapter.updateDynamicCounts(binding.recyclerView, p.businessId, 1, 0);
            }
        } else if ("ACTION_DYNAMIC_COMMENT_CHANGED".equals(type)) {
            if (param1 != null && param1 instanceof PraiseArea.PraiseParam) {
                PraiseArea.PraiseParam p = (PraiseArea.PraiseParam) param1;
                adapter.updateDynamicCounts(binding.recyclerView, p.businessId, 0, 1);
            }
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        
    }
    
    /**
     * Maps only "f_weibo_detail" to "2"; any other id yields an empty string.
     */
    @Override
    public String resolve(String id) {
        return "f_weibo_detail".equals(id)?"2":"";
    }
    
    /**
     * Draws dividers only on tab 0. It skips the header at position 0, every item on tabs 1 and 2,
     * and items of view type 6; tab 2 gets dp_8 top spacing instead.
     */
    private class TopSpacingDecoration extends ItemDivider {
        private int topSpacing = ResourceUtils.getDimensionPixels(R.dimen.dp_8);
        
        @Override
        protected boolean shouldSkipDivider(int position) {
            return position == 0
                    || dataPresenter.getCurrentTab() == 1
                    || dataPresenter.getCurrentTab() == 2
                    || (position >= 0 && 6 == adapter.getItemViewType(position));
        }
        
        /**
         * The ItemDivider version of this method is not called, so on tabs 0 and 1 this override
         * leaves outRect as it was passed in.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // only the third tab gets top spacing, the first two positions excluded
            if (dataPresenter.getCurrentTab() == 2) {
               if (parent.getChildAdapterPosition(view) <= 1) {
                   outRect.top = 0;
               } else {
                   outRect.top = topSpacing;
               }
            }
        }
    }

    /**
     * Posted on the EventBus about one picture of a picture list: type is the list type
     * (PictureDetailActivity.ListType) and pos the picture's index in that list.
     */
    public static class StarPhotoEvent {
        private int type;
        private int pos;

        /**
         * Both values are set only here; the class has no setters.
         */
        public StarPhotoEvent(int type, int pos) {
            this.type = type;
            this.pos = pos;
        }

        public int getType() {
            return type;
        }

        public int getPos() {
            return pos;
        }
    }
}
