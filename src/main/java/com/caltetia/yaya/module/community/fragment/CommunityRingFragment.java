/*
 * Shows the community ring screen: a sticky-header grid holding followed rings, plate index data
 * and a paged ring list. A refresh requests the focus list and the plate index, and the plate
 * index also brings the first ring page. Pull-up fetches the next ring page. Paging state, scroll
 * offset and first visible position are kept per tab in maps keyed by currentTab, so switching
 * tabs restores position and pull mode. Cached JSON is replayed through the success callbacks at
 * startup, and login, logout and focus-change events re-request the focus list.
 */
package com.caltetia.yaya.module.community.fragment;

import app.image.ScrollPauseListener;
import com.framework.common.view.tablayout.TabSelectListener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.Logger;
import com.framework.common.utils.NetworkUtils;
import com.framework.common.utils.StringUtils;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseFragment;
import com.caltetia.yaya.common.bean.BBSRingPage;
import com.caltetia.yaya.common.bean.HotRing;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.PlateIndex;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.LoginStateListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.ProgressLayout;
import com.caltetia.yaya.logic.manager.AppPreferences;
import com.caltetia.yaya.module.community.view.PullToRefreshCommRingView;
import com.jaltato.recyclerview.expandable.StickyLayout;

import progress.HallProgressListener;

import app.image.ImageLoader;
import adapter.RingAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Function: 社区 -> 圈子
 */
public class CommunityRingFragment extends BaseFragment implements TabSelectListener, PullToRefreshBase.OnRefreshListener2<View>, ServiceListener, ActionListener, LoginStateListener, HallProgressListener {
	
    /**
     * Keys for setRequesting/isRequesting; isAllRequestsDone requires all three to be clear before
     * progress hides.
     */
    private static final String MY_FOCUS_KEY = "my_focus";
    private static final String PLATE_INDEX_KEY = "plate_index";
    private static final String RING_KEY = "ring";

	private PullToRefreshCommRingView pullRefreshView;
    private RecyclerView recyclerView;
	private RingAdapter adapter;
    private View noDataLayout;
    private TextView noDataText;
    private ProgressLayout progressLayout;
    private StickyLayout stickyLayout;
    /**
     * Load gate: the first automatic load needs a created view, visibility and needLoad;
     * onDestroyView resets needLoad and viewCreated.
     */
    private boolean needLoad = true, visibleToUser, viewCreated;
    /**
     * Last ring page received for each tab position; getNextPage and onTabSelect read it.
     */
    private Map<Integer, BBSRingPage> pageMap;
    private int currentTab;
    /**
     * For each tab, the top offset and adapter position of the first visible child, saved when the
     * scroll state changes.
     */
    private Map<Integer, Integer> offsetMap;
    private Map<Integer, Integer> positionMap;

	@Override
	public void initContentView() {
		setContentView(R.layout.fragment_community_ring);
        // The casts choose the listener type of each register call; the fragment implements both
        // and is registered as each, then removed the same way in onDestroyView.
        appContext.getEventBus().register((ActionListener) this);
        appContext.getEventBus().register((LoginStateListener) this);

        // Created only when null, so per-tab state kept in fields stays when the view is rebuilt.
        if (pageMap == null) pageMap = new HashMap<Integer, BBSRingPage>();
        if (offsetMap == null) offsetMap = new HashMap<Integer, Integer>();
        if (positionMap == null) positionMap = new HashMap<Integer, Integer>();
	}

	@Override
	public void onDestroyView() {
        appContext.getEventBus().unregister((ActionListener) this);
        appContext.getEventBus().unregister((LoginStateListener) this);
		super.onDestroyView();
        needLoad = true;
        viewCreated = false;
	}

    @Override
	public void initView() {
		pullRefreshView = (PullToRefreshCommRingView) findViewById(R.id.comm_ring_view);
		// Only pull-up is offered here; refreshes come from loadIfReady and the empty-view retry.
		pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullRefreshView.setOnRefreshListener(this);
		recyclerView = pullRefreshView.getRecyclerViewView();
        recyclerView.setBackgroundResource(R.color.white);
		stickyLayout = pullRefreshView.getStickyLayout();
		GridLayoutManager manager = new GridLayoutManager(context, 5);
		manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Example with 5 spans: items of view type 2 take 1 span each, so five share a
				// row, and every other type fills a whole row.
				return recyclerView.getAdapter().getItemViewType(position) == 2 ? 1 : 5;
			}
		});
		recyclerView.setLayoutManager(manager);
		adapter = new RingAdapter(context, this);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new ScrollPauseListener());
		
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// When the scroll state changes, the first attached child's top and position are
				// stored for the current tab; with no child the save is skipped.
				View view = recyclerView.getLayoutManager().getChildAt(0);
				if (view == null) return;
				int offset = view.getTop();
				int position = recyclerView.getLayoutManager().getPosition(view);
				Logger.d(TAG, "ScrollListener->lastOffset:" + offset);
                Logger.d(TAG, "ScrollListener->lastPosition:" + position);
                offsetMap.put(currentTab, offset);
                positionMap.put(currentTab, position);
			}

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {}
        });
		stickyLayout.init(true);

        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        noDataLayout = findViewById(R.id.no_data_layout);
        noDataLayout.setBackgroundColor(getColor(R.color.content_bg));
        // Taps on the empty layout go to onClick, which retries the refresh.
        noDataLayout.setOnClickListener(this);
        noDataText = (TextView) findViewById(R.id.no_data_txt);

        this.viewCreated = true;
	}

    @Override
    public void showProgress() {
        if(progressLayout != null) {
            progressLayout.show();
        }
    }

    @Override
    public void hideProgress() {
        if(progressLayout != null) {
            progressLayout.hide();
        }
    }

    @Override
    public void initData() {
        try {
            // Both cached responses are read up front; an empty value skips that replay.
            AppPreferences actionManager = appContext.getCacheManager().getPrefs();
            String myFocusJson = actionManager.getString("KEY_COMMUNITY_MY_FOCUS", "");
            String indexJson = actionManager.getString("KEY_COMMUNITY_PLATE_INDEX", "");

            if (!StringUtils.isEmpty(myFocusJson)) {
                HotRing myFocus = new HotRing();
                myFocus.parse(JsonUtils.toJsonObject(myFocusJson));
                // Replayed as a network success with a null sender, so the adapter is filled
                // before the network load.
                onAction(ActionTypes.TYPE_FOCUS_RING_LIST, null, myFocus);
            }

            if (!StringUtils.isEmpty(indexJson)) {
                PlateIndex index = new PlateIndex();
                index.parse(JsonUtils.toJsonObject(indexJson));
                onAction(ActionTypes.TYPE_PLATE_INDEX, null, index);
            }

        } catch (Exception e) {
            // A bad cached value is only printed; loadIfReady still runs.
            e.printStackTrace();
        }

        this.loadIfReady();
	}

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            this.visibleToUser = true;
            this.loadIfReady();
        } else {
            this.visibleToUser = false;
        }
    }

    private void loadIfReady() {
        // needLoad is cleared after the call, so this runs once per view lifetime.
        if(viewCreated && visibleToUser && needLoad) {
            this.showProgress();
            onPullDownToRefresh(null);
            needLoad = false;
        }
	}

    /**
     * 请求我的关注
     */
    private void requestMyFocus() {
        this.setRequesting(MY_FOCUS_KEY, true);
        appContext.getStarLogic().requestFocusRingList(this);
    }

    /**
     * 请求板块索引信息
     */
    private void requestPlateIndex() {
        this.setRequesting(PLATE_INDEX_KEY, true);
        appContext.getSettingManager().getServiceStore().loadTagList(this);
    }

    /**
     * Uses the adapter's first ring id and the current tab's next page; isShow is true only from
     * onTabSelect, which shows a loading dialog, while pull-up relies on the pull indicator.
     */
    private void requestRingList(boolean isShow) {
        long firstRingId = 0;
        if(adapter != null) {
            firstRingId = adapter.getFirstRingId();
        }
        long page_no = getNextPage();

        if(isShow) showLoadingDialog();

        // Both long values are narrowed to int for the call.
        appContext.getSettingManager().getNetworkStore().getUserStarList((int)page_no, (int)firstRingId, this);
    }

    /**
     * 下一页数值
     */
    private long getNextPage(){
        // Defaults to page 1 when no page has been stored for the current tab.
        if(pageMap != null && pageMap.get(currentTab) != null) {
            return pageMap.get(currentTab).nextPage;
        }
        return 1;
    }

    private boolean isAllRequestsDone() {
        return !isRequesting(MY_FOCUS_KEY)
                && !isRequesting(PLATE_INDEX_KEY)
                && !isRequesting(RING_KEY);
    }

    @Override
    public void onTabSelect(int position) {
        // A tab whose last page is loaded disables pulling; the other tabs get pull-up back.
        currentTab = position;
        if(pageMap != null) {
            BBSRingPage page = pageMap.get(currentTab);
            if(page != null && page.isLastPage) {
                pullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        }

        if(adapter != null) {
            // An empty list fetches a page with the dialog; otherwise the saved position for this
            // tab is restored, and it defaults to position 0 and offset 0.
            if(adapter.isRingListEmpty()){
                this.requestRingList(true);
            } else {
                // 恢复上次记录位置
                int lastOffset = 0, lastPosition = 0;
                if(offsetMap.get(currentTab) != null) lastOffset = offsetMap.get(currentTab);
                if(positionMap.get(currentTab) != null) lastPosition = positionMap.get(currentTab);
                Logger.d(TAG, "onTabSelect->lastOffset:" + lastOffset);
                Logger.d(TAG, "onTabSelect->lastPosition:" + lastPosition);
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                // Example: saved position 12 with offset -40 puts item 12's top 40 px above the
                // list top, then the list scrolls smoothly to position 12.
                layoutManager.scrollToPositionWithOffset(lastPosition, lastOffset);
                recyclerView.smoothScrollToPosition(lastPosition);
            }
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
        // The first ring page comes inside the plate index result, so a refresh does not call
        // requestRingList.
        this.requestMyFocus();
        this.requestPlateIndex();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
        this.requestRingList(false);
    }

    @Override
    public void onAction(ActionTypes type, Object who) {

    }

    @Override
    public void onAction(ActionTypes actionTypes, Object who, Object obj) {
        // Callbacks arriving after detach are dropped.
        if(null == getActivity()) return;

        switch (actionTypes){
            case TYPE_FOCUS_RING_LIST:
                this.setRequesting(MY_FOCUS_KEY, false);
                if(obj != null && obj instanceof HotRing) {
                    HotRing myFocus = (HotRing) obj;
                    adapter.setFocusRings(myFocus.ringInfoList);
                }
                this.onRequestFinished(0);
                break;
            case TYPE_PLATE_INDEX:
                this.setRequesting(PLATE_INDEX_KEY, false);
                if(obj != null && obj instanceof PlateIndex){
                    PlateIndex indexInfo = (PlateIndex) obj;
                    // The plate index page becomes the current tab's paging state, and
                    // setRingList(false, ...) fills the list with its rings.
                    if(pageMap != null) pageMap.put(currentTab, indexInfo.bbsRingPage);
                    adapter.setPlateIndex(indexInfo);
                    adapter.setRingList(false, indexInfo.bbsRingPage.ringInfoList);
                }
                this.onRequestFinished(0);
                break;
            case TYPE_PLATE_RING_LIST:
                // A ring-page result closes the dialog and the pull indicator; the page is stored
                // so getNextPage advances, and the last page disables pull-up.
                this.dismissLoadingDialog();
                pullRefreshView.onRefreshComplete();
                if(obj != null && obj instanceof BBSRingPage) {
                    BBSRingPage ringPage = (BBSRingPage) obj;
                    if(pageMap != null) pageMap.put(currentTab, ringPage);
                    adapter.addRingList(ringPage.ringInfoList);
                    if(ringPage.isLastPage) {
                        pullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }
                break;
        }
    }

    @Override
    public void onAction(ActionTypes actionTypes, int actionId, String message, Object who) {
        if(null == getActivity()) return;

        switch (actionTypes){
            case TYPE_FOCUS_RING_LIST:
                this.setRequesting(MY_FOCUS_KEY, false);
                this.onRequestFinished(actionId);
                break;
            case TYPE_PLATE_INDEX:
                this.setRequesting(PLATE_INDEX_KEY, false);
                this.onRequestFinished(actionId);
                break;
            // A failed ring page only closes the dialog here; the empty view updates once no flags
            // remain.
            case TYPE_PLATE_RING_LIST:
                this.dismissLoadingDialog();
                this.onRequestFinished(actionId);
                break;
        }
    }

    /**
     * 请求结束
     */
    private void onRequestFinished(int actionId) {
        // Only the callback that finds no flag set hides progress, ends the refresh and updates
        // the empty view.
        if(this.isAllRequestsDone()) {
            this.hideProgress();
            if(pullRefreshView != null) pullRefreshView.onRefreshComplete();

            this.updateEmptyView(actionId);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.no_data_layout:
                if(!NetworkUtils.getInstance().isConnected()) {
                    showToast(R.string.no_network_to_remind);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    // The retry shows progress and calls the refresh directly.
                    this.showProgress();
                    onPullDownToRefresh(null);
                }
                break;
        }
    }

    /**
     * 更新列表暂无数据的view
     * @param actionId
     */
    private void updateEmptyView(int actionId) {
        // An adapter with 1 item or none counts as empty. The layout is clickable only for code
        // 9000, so a retry tap works only after that failure.
        if(adapter == null || adapter.getItemCount() <= 1) {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setClickable((actionId == 9000));
            if(actionId == 9000) {
                noDataText.setText(getResString(R.string.no_net_tip));
            } else if(actionId == 0) {
                noDataText.setText(getResString(R.string.no_content_tip));
            } else {
                noDataText.setText(getResString(R.string.no_server_tip));
            }
        } else {
            noDataLayout.setVisibility(View.GONE);
            if(actionId == 9000) {
                showToastMessage(getResString(R.string.no_network_to_remind));
            }
        }
    }

    @Override
    public void onAction(String type, Object who, Object obj) {
        if (null == getActivity()) return;

        // A ring-focus change reloads the focus list only when its sender is a HotRingInfo; a
        // star-focus change always reloads it.
        if("ACTION_RING_FOCUS_CHANGED".equals(type)){
            if (who != null && who instanceof HotRing.HotRingInfo) {
                requestMyFocus();
            }
        } else if ("ACTION_STAR_FOCUS_CHANGED".equals(type)) {
            requestMyFocus();
        }
    }

    @Override
    public void onLogin(LoginUser loginUser) {
        // Login is handled as logout, so both reload the focus list.
        onLogout(loginUser);
    }

    @Override
    public void onLogout(LoginUser loginUser) {
        if(null == getActivity()) return;
        // 重新获取关注列表
        this.requestMyFocus();
    }
}
