/*
 * Shows the community hot feed: a pull-to-refresh list that merges a hot-discussion block, a
 * talent recommendation block and a paged list of dynamics. A pull-down, or the first moment the
 * view exists and is visible, starts three requests together, and each one is flagged with
 * setRequesting. Each success or failure callback clears its flag and merges what has arrived.
 * When no flag remains, the last callback hides the progress, ends the refresh and updates the
 * empty view. Cached JSON from preferences is replayed through the same success callbacks before
 * the network load. Event-bus actions bump praise and comment counts and remove deleted posts.
 */
package com.caltetia.yaya.module.community.fragment;

import app.image.ScrollPauseListener;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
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
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.HotRingDiscuss;
import com.caltetia.yaya.common.bean.parser.BeanListParser;
import com.caltetia.yaya.common.bean.parser.TalentResponse;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PraiseArea;
import com.caltetia.yaya.common.view.ProgressLayout;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.logic.manager.AppPreferences;

import progress.HallProgressListener;

import app.image.ImageLoader;
import adapter.HotAdapter;

import java.util.List;

/**
 * Function: 社区 -> 热门
 */
public class CommunityHotFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView>, ServiceListener, ActionListener, HallProgressListener {
	
    /**
     * Request keys for setRequesting/isRequesting, one per parallel request, so isAllRequestsDone
     * can tell when a whole refresh has ended.
     */
    private static final String HOT_RING_DISCUSS_KEY = "hot_ring_discuss";
    private static final String TALENT_COMMEND_KEY = "talent_commend";
    private static final String DYNAMIC_KEY = "dynamic";

    private RecyclerView recyclerView;
    private PullToRefreshRecyclerView refreshView;
    private HotAdapter adapter;
    private View noDataLayout;
    private TextView noDataText;
    private ProgressLayout progressLayout;

    /**
     * Dynamics from the latest refresh; while null, refreshDataList pushes nothing to the adapter,
     * and each pull-down sets it back to null.
     */
    private List<BaseBean> dataList;
	/**
	 * Talent block waiting to be inserted into dataList; it is cleared before each request so an
	 * old block is never merged into new data.
	 */
	private TalentResponse talentResponse;

	/**
	 * The first automatic load runs only when all three flags allow it; onDestroyView resets
	 * needLoad and viewCreated so a recreated view loads again.
	 */
	private boolean needLoad = true, visibleToUser, viewCreated;


	@Override
	public void initContentView() {
		setContentView(R.layout.fragment_recyclerview_nodata_center);
        // Paired with the unregister in onDestroyView, so bus actions reach onAction(String, ...)
        // only between these two calls.
        appContext.getEventBus().register(this);
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        appContext.getEventBus().unregister(this);
        // Lets the next created and visible view trigger a fresh load through loadIfReady.
        needLoad = true;
        viewCreated = false;
    }

    @Override
	public void initView() {
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recyclerview);
        // Pull-up starts disabled; the dynamic callback switches to BOTH once a refresh returns at
        // least one item, which enables paging.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshView.setOnRefreshListener(this);

        recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new HotAdapter(context);
        recyclerView.setAdapter(adapter.getRecyclerAdapter());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the item at adapter position 0 gets a 1-pixel top offset; every other item
                // keeps a zero rect.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(0, 1, 0, 0);
                }
            }
        });
        recyclerView.addOnScrollListener(new ScrollPauseListener());

        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        noDataLayout = findViewById(R.id.no_data_layout);
        // Taps on the empty layout go to onClick, which retries the load.
        noDataLayout.setOnClickListener(this);
        noDataText = (TextView) findViewById(R.id.no_data_txt);

        // Set only after every view field is assigned, because loadIfReady calls onPullDownToRefresh(null), which
        // uses refreshView and adapter.
        this.viewCreated = true;

        int titleHeight = context.getResources().getDimensionPixelSize(R.dimen.title_height);
        int tabHeight = context.getResources().getDimensionPixelSize(R.dimen.main_tab_height);
        setRecyclerView(true, recyclerView, titleHeight, tabHeight);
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
        // 获取本地数据
        try {
            // Cached responses are read first; the empty default means nothing is cached and that
            // block is skipped.
            AppPreferences actionManager = appContext.getCacheManager().getPrefs();
            String hallJson = actionManager.getString("KEY_TALENT_COMMEND", "");
            if (!StringUtils.isEmpty(hallJson)) {
                TalentResponse hall = new TalentResponse();
                hall.parse(JsonUtils.toJsonObject(hallJson));
                // A cached talent block goes through the success path with a null sender, exactly
                // as a network result would.
                onAction(ActionTypes.TYPE_TALENT_COMMEND, null, hall);
            }

            String postsJson = actionManager.getString("KEY_STAR_CHANNEL_FANS_POSTS", "");
            if (!StringUtils.isEmpty(postsJson)) {
                // 返回字段为recommendPostsList
                List list = new BeanListParser<Dynamic>().parseList(Dynamic.class,
                        JsonUtils.getValue("recommendPostsList", JsonUtils.toJsonObject(postsJson)), 6, 1);
                // isRefresh is set so the cached list replaces dataList instead of being appended
                // to the adapter. Parsing talent first means a cached block is already in
                // talentResponse when this list arrives.
                isRefresh = true;
                onAction(ActionTypes.TYPE_STAR_CHANNEL_FANS_DYNAMIC, null, list);
            }

        } catch (Exception e) {
            // A bad cached value is only printed; the network load below still runs.
            e.printStackTrace();
        }

		// Loads now only if the view exists and the page is already visible; otherwise
		// setUserVisibleHint triggers it later.
		this.loadIfReady();
	}

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads back the hint just set by super, so visibleToUser follows the fragment's current
        // state.
        if (getUserVisibleHint()) {
            this.visibleToUser = true;
            this.loadIfReady();
        } else {
            this.visibleToUser = false;
        }
    }

    /**
     * needLoad is cleared after the call, so only one automatic load happens per view lifetime;
     * pull-down and retry do not depend on it.
     */
    private void loadIfReady() {
		if(viewCreated && visibleToUser && needLoad) {
            this.showProgress();
			// The argument is null because onPullDownToRefresh never reads it.
			onPullDownToRefresh(null);
			needLoad = false;
		}
	}

	/**
     * 请求热门评论
     */
    private void requestHotRingDiscuss() {
        this.setRequesting(HOT_RING_DISCUSS_KEY, true);
        appContext.getStarLogic().requestHotRingDiscuss(this);
    }

    /**
     * 请求红人精选
     */
    private void requestTalentCommend() {
        // Cleared together with the flag so refreshDataList cannot insert the previous block while
        // the new request is pending.
        talentResponse = null;
        this.setRequesting(TALENT_COMMEND_KEY, true);
        appContext.getStarLogic().requestTalentCommend(this);
    }

    /**
     * 拉取社区动态
     *
     * @param lastId 	最后一条动态ID
     * @param syncType 	加载方式
     */
    private void requestDynamic(long lastId, int syncType) {
        this.setRequesting(DYNAMIC_KEY, true);
        // syncType 1 is used with lastId 0 for a refresh and 2 with the adapter's last id for
        // load-more; isRefresh tells the callback to replace or to append. Each page asks for 10
        // items.
        isRefresh = syncType == 1;
        appContext.getStarLogic().requestDynamicList(lastId, 10, syncType, this);
    }

    /**
     * 请求是否都结束
     */
    private synchronized boolean isAllRequestsDone() {
		// True only when none of the three flags is set.
		return !isRequesting(HOT_RING_DISCUSS_KEY)
				&& !isRequesting(DYNAMIC_KEY)
				&& !isRequesting(TALENT_COMMEND_KEY);
	}

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Both merge inputs are reset so refreshDataList waits for the new dynamic list before
        // touching the adapter.
        talentResponse = null;
        dataList = null;
        this.requestHotRingDiscuss();
        this.requestTalentCommend();
        this.requestDynamic(0, 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The last loaded dynamic id is the cursor for the next page.
        this.requestDynamic(adapter.getLastDynamicId(), 2);
    }

    @Override
    public void onAction(ActionTypes type, Object who) {


    }

    @Override
    public void onAction(ActionTypes actionTypes, Object who, final Object obj) {
        switch (actionTypes){
            case TYPE_TALENT_COMMEND:
                this.setRequesting(TALENT_COMMEND_KEY, false);
                talentResponse = (TalentResponse)obj;

                // The merge runs only if the dynamic request is already done, so whichever of the
                // talent and dynamic results arrives last builds the list.
                this.refreshDataList();
                this.onRequestFinished(0);
                break;
            case TYPE_STAR_CHANNEL_FANS_DYNAMIC:
                this.setRequesting(DYNAMIC_KEY, false);

                // A null result stays null and counts as zero items below.
                List<BaseBean> beans = (null == obj ? null : (List<BaseBean>) obj);
                appContext.getCacheManager().putAds(beans, 17);
                int listSize = beans == null ? 0 : beans.size();

                // A refresh replaces the whole list and enables pull-up only when the page had
                // items; load-more appends to what the adapter already holds.
                if(isRefresh){
                    dataList = beans;
                    refreshDataList();
                    refreshView.setMode(listSize>0?PullToRefreshBase.Mode.BOTH:PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    adapter.addDynamics(beans);
                }

                // 设置上拉加载更多（每次请求十条，到100时设置为没有更多）
                if (adapter.getDynamicCount() >= 100) {
                    refreshView.setNoMoreData(true);
                } else {
                    refreshView.setNoMoreData(listSize == 0);
                }
                this.onRequestFinished(0);
                break;
            case TYPE_HOT_RING_DISCUSS:
                this.setRequesting(HOT_RING_DISCUSS_KEY, false);
                // Any other result type is ignored, but the flag is still cleared so completion is
                // reached.
                if(obj instanceof HotRingDiscuss){
                    HotRingDiscuss hotRingDiscuss = (HotRingDiscuss) obj;
                    adapter.setHotDiscuss(hotRingDiscuss.hotDiscuss);
                }
                this.onRequestFinished(0);
                break;
        }
    }

    @Override
    public void onAction(ActionTypes actionTypes, int actionId, String message, Object who) {
        switch (actionTypes){
            case TYPE_TALENT_COMMEND:
                this.setRequesting(TALENT_COMMEND_KEY, false);
                // The merge is still tried so a result that already arrived is shown. Example: the
                // dynamics succeed, then the talent request fails, so talentResponse is still null
                // and the list is shown without the block.
                if(isRefresh){
                    this.refreshDataList();
                }
                this.onRequestFinished(actionId);
                break;
            case TYPE_STAR_CHANNEL_FANS_DYNAMIC:
                this.setRequesting(DYNAMIC_KEY, false);
                if(isRefresh){
                    this.refreshDataList();
                }
                this.onRequestFinished(actionId);
                break;
            case TYPE_HOT_RING_DISCUSS:
                this.setRequesting(HOT_RING_DISCUSS_KEY, false);
                this.onRequestFinished(actionId);
                break;
        }
	}

    /**
     * 请求结束
     */
    private void onRequestFinished(int actionId) {
		// Only the callback that clears the last flag gets past this check, and its actionId
		// decides the empty-view text.
		if(this.isAllRequestsDone()) {
            this.hideProgress();
            refreshView.onRefreshComplete();

            this.updateEmptyView(actionId);
		}
	}

    /**
     * 刷新数据
     */
    private synchronized void refreshDataList(){
        // Both flags are logged at error level on every merge attempt.
        Logger.e(TAG, "KEY_DYNAMIC:" + isRequesting(DYNAMIC_KEY));
        Logger.e(TAG, "KEY_TALENT_COMMEND:" + isRequesting(TALENT_COMMEND_KEY));

        //只有在动态和红人精选请求都结束的时候才刷新数据
        if(!isRequesting(DYNAMIC_KEY)
                && !isRequesting(TALENT_COMMEND_KEY)
                && dataList != null) {

            //加入精彩推荐
            if(talentResponse != null) {
                // Example: with 10 dynamics the block becomes the sixth item (index 5); with 3
                // dynamics it is appended at index 3.
                if(dataList.size() > 5){
                    dataList.add(5, talentResponse);
                } else {
                    dataList.add(talentResponse);
                }
            }

            // The adapter receives the list instance itself, with the block already inserted.
            adapter.setDataList(dataList);
        }
    }

    @Override
    public void onClick(View v) {
		switch(v.getId()) {
            case R.id.no_data_layout:
                // Without a connection only a toast is shown and the empty layout stays visible.
                if(!NetworkUtils.getInstance().isConnected()) {
                    showToast(R.string.no_network_to_remind);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    // Starts the refresh indicator only if no refresh is already running, so the
                    // requests are not doubled.
                    if (!refreshView.isRefreshing()) {
                        refreshView.setRefreshing();
                    }
                }
                break;
		}
	}

    /**
     * 更新列表暂无数据的view
     */
    private void updateEmptyView(int actionId) {
		// An adapter with 3 or fewer items counts as empty. Code 9000 selects no_net_tip, 0
		// selects no_content_tip, and any other code selects no_server_tip.
		if(adapter == null || adapter.getItemCount() <= 3) {
			noDataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setClickable(true);
			if(actionId == 9000) {
                noDataText.setText(getResString(R.string.no_net_tip));
			} else if(actionId == 0) {
                noDataText.setText(getResString(R.string.no_content_tip));
			} else {
                noDataText.setText(getResString(R.string.no_server_tip));
			}
		} else {
			noDataLayout.setVisibility(View.GONE);
			// When the list has content, only code 9000 shows a toast; other failures stay silent.
			if(actionId == 9000) {
				showToastMessage(getResString(R.string.no_network_to_remind));
			}
		}
	}


    @Override
    public void onAction(String type, Object who, Object obj) {
        // Events are dropped while the fragment is detached or before initView has built the
        // adapter.
        if(getActivity() != null && adapter != null){
            if("ACTION_DYNAMIC_PRAISE_CHANGED".equals(type)){
                if(who instanceof PraiseArea.PraiseInfo){
                    PraiseArea.PraiseInfo praiseInfo = (PraiseArea.PraiseInfo) who;
                    Logger.printf("moudleId = %d, dynamicId = %d, praise++", praiseInfo.moudleId, praiseInfo.dynamicId);
                    // The last two arguments add 1 to the praise count and 0 to the comment count;
                    // the comment branch below passes them the other way round.
                    adapter.updateDynamicCount(praiseInfo.moudleId, praiseInfo.dynamicId, 1, 0);
                } else {
                    Logger.e("invalid who");
                }
            } else if("ACTION_DYNAMIC_COMMENT_CHANGED".equals(type)){
                if(who instanceof PraiseArea.PraiseInfo){
                    PraiseArea.PraiseInfo praiseInfo = (PraiseArea.PraiseInfo) who;
                    Logger.printf("moudleId = %d, dynamicId = %d, comment++", praiseInfo.moudleId, praiseInfo.dynamicId);
                    adapter.updateDynamicCount(praiseInfo.moudleId, praiseInfo.dynamicId, 0, 1);
                } else {
                    Logger.e("invalid who");
                }
            } else if ("ACTION_POSTS_DELETE_CHANGED".equals(type)) {
                // Events whose sender is not a Dynamic are ignored.
                if(who == null || !(who instanceof Dynamic)) return;
                Dynamic dynamicData = (Dynamic) who;

                adapter.removeDynamic(dynamicData);
            }
        }
    }
}
