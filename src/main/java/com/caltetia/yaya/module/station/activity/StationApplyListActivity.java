/*
 * Lists the requests to join a station, with paged loading via pull-to-refresh, swipe-revealed
 * accept and refuse actions, and a detail screen for each request. A load runs from the refresh
 * callbacks through getStartIndex and requestList to the service store. The list result comes back
 * in onAction, which chooses set, prepend or append from the pullDown flag and the start index
 * saved when the request was made. Accept and refuse store the tapped row in clickedPosition, and
 * the reply then updates or removes that row. Changes made on the detail screen come back through
 * onActivityResult and are merged by matching id and member id.
 */
package com.caltetia.yaya.module.station.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.framework.common.utils.ClickUtils;
import com.framework.common.utils.Logger;
import com.framework.common.utils.NetworkUtils;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.bean.Station;
import com.caltetia.yaya.common.bean.StationApplyListBean;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;

import animator.BaseItemAnimator;
import animator.SwipeItemAnimator;

import swipe.SwipeManager;

import adapters.StationApplyListAdapter;

import guard.TouchActionGuard;

import java.util.List;

/**
 * 站点申请列表
 */
public class StationApplyListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<RecyclerView>,
		ServiceListener {
	/**
	 * Shared with the detail screen, which starts itself for a result with this code.
	 */
	public static final int REQUEST_CODE_APPLY = 2;
	private static final String EXTRA_STATION = "station";
	private PullToRefreshRecyclerView refreshLayout;
	private RecyclerView recyclerView;
	private RecyclerView.LayoutManager layoutManager;
	private Station station;
	private StationApplyListAdapter adapter;
	private TouchActionGuard helper;
	private SwipeManager wrapper;
	private RecyclerView.Adapter wrappedAdapter;
	private View noDataLayout;
	private TextView noDataTxt;
	/**
	 * Row index of the last accept or refuse tap; the reply handler looks up the bean by this
	 * position rather than by id.
	 */
	private int clickedPosition;
	/** 当前请求是否为下拉刷新 */
	private boolean pullDown;

	public static void start(Context context,Station station){
		Intent intent=new Intent(context,StationApplyListActivity.class);
		intent.putExtra(EXTRA_STATION, station);
		context.startActivity(intent);
	}


	@Override
	public void initContentView() {
		setContentView(R.layout.activity_common_recyclerview);
		if(getIntent()!=null){
			station = getIntent().getParcelableExtra(EXTRA_STATION);
		}
	}



	@Override
	public void initViews() {
		Button backButton=(Button) findViewById(R.id.left_btn);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		((TextView)findViewById(R.id.title_txt)).setText(R.string.station_apply);
		findViewById(R.id.right_txt).setVisibility(View.GONE);

		refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recyclerview);
		refreshLayout.setOnRefreshListener(this);
		// Starts with only pull-down enabled; pull-up for more pages is switched on once the list
		// holds at least 10 items.
		refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		recyclerView = refreshLayout.getRefreshableView();
		layoutManager = new LinearLayoutManager(this);
		helper = new TouchActionGuard();
		helper.setInterceptVerticalScrolling(true);
		helper.setEnabled(true);
		wrapper = new SwipeManager();
		wrapper.setOnSwipeListener(new SwipeManager.OnSwipeListener() {
			@Override
			public void onSwipeStarted(int state) {
				// Starting a swipe on any row clears the pinned flag on every item, so rows pinned
				// open earlier close before the new swipe.
				resetPinned();
			}

			@Override
			public void onSwipeFinished(int fromState, int toState, int result) {

			}
		});
		adapter = new StationApplyListAdapter(this);
		adapter.setOnItemActionListener(new StationApplyListAdapter.OnItemActionListener() {
			@Override
			public void onItemPinned(int position) {

			}

			@Override
			public void onItemClick(View v) {
				// Fast double taps are ignored so that one tap opens only one detail screen.
				if (!ClickUtils.isFastDoubleClick()) {
					int index = recyclerView.getChildAdapterPosition(v);
					if (index != RecyclerView.NO_POSITION) {
						StationApplyListBean applyListBean = (StationApplyListBean) adapter.getItem(index);
						StationApplayDetailActivity.start(mActivity, station,applyListBean);
					}
				}
			}

			@Override
			public void onRefuseClick(View v, View actionView) {
				// The position is taken from actionView, not v; a NO_POSITION result leaves
				// clickedPosition unchanged and sends nothing.
				int index = recyclerView.getChildAdapterPosition(actionView);
				if (index != RecyclerView.NO_POSITION) {
					clickedPosition = index;
					StationApplyListBean applyListBean = (StationApplyListBean) adapter.getItem(index);
					refuseApply(applyListBean);
				}
			}

			@Override
			public void onAcceptClick(View v, int index) {
				if (index != RecyclerView.NO_POSITION) {
					clickedPosition = index;
					StationApplyListBean applyListBean = (StationApplyListBean) adapter.getItem(index);
					acceptApply(applyListBean);
				}
			}

			@Override
			public void onItemDetailClick(int index) {
				if(index!=RecyclerView.NO_POSITION && !ClickUtils.isFastDoubleClick()){
					final StationApplyListBean applyListBean = (StationApplyListBean) adapter.getItem(index);
				}

			}
		});
		// The swipe manager wraps the adapter, and the RecyclerView gets the wrapped one; item
		// data is still read and changed through the inner adapter.
		wrappedAdapter = wrapper.createWrappedAdapter(adapter);
		BaseItemAnimator itemAnimator = new SwipeItemAnimator();
		// Change animations are off, so rebinding a changed row after notifyDataSetChanged does
		// not cross-fade it.
		itemAnimator.setSupportsChangeAnimations(false);
		recyclerView.setLayoutManager(layoutManager);
		// set adapter
		recyclerView.setAdapter(wrappedAdapter);
		recyclerView.setItemAnimator(itemAnimator);

		helper.attachRecyclerView(recyclerView);
		wrapper.attachRecyclerView(recyclerView);

		noDataLayout= findViewById(R.id.no_data_layout);
		noDataLayout.setOnClickListener(this);
		noDataTxt=(TextView)findViewById(R.id.no_data_txt);
	}

	@Override
	public void initData() {
		// The first load goes through the refresh widget rather than through a direct call to
		// requestList.
		refreshLayout.autoRefresh(300);
	}

	private void resetPinned() {
		List<StationApplyListBean> dataList = adapter.getData();
		for (StationApplyListBean dto : dataList) {
			if (dto.isPinned()) {
				dto.setPinned(false);
			}
		}
		// Redraws every row once after clearing, even when no item was pinned.
		adapter.notifyDataSetChanged();
	}

	private void refuseApply(StationApplyListBean bean) {
		if (appContext.getUserManager().getLoginUser() != null) {
			showLoadingDialog();
			// Status 2 is the refuse reply and 1 is the accept reply; both use the station from
			// the start intent, and the reply handler tells them apart by the returned value.
			appContext.getSettingManager().getServiceStore().replyStationApply(station.starId, appContext.getUserManager().getLoginUser().uid, station.id, station.stationName, bean.memberId, 2, this);
		}
	}

	private void acceptApply(StationApplyListBean bean) {
		if (appContext.getUserManager().getLoginUser() != null) {
			showLoadingDialog();
			appContext.getSettingManager().getServiceStore().replyStationApply(station.starId, appContext.getUserManager().getLoginUser().uid, station.id, station.stationName, bean.memberId, 1, this);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.no_data_layout:
				// The empty view is clickable only after a network error; with no network the tap
				// just shows a toast and the empty view stays visible.
				if(!NetworkUtils.getInstance().isNetworkAvailable()){
					showToastRes(R.string.no_network_to_remind);
					return;
				}
				noDataLayout.setVisibility(View.GONE);
				// Starts a refresh only when none is already running, which avoids sending a
				// second request.
				if(!refreshLayout.isRefreshing())refreshLayout.setRefreshing();
				break;
			case R.id.left_btn:
				finish();
				break;

			default:
				break;
		}
	}


	private void requestList(boolean pullDown,long startIndex) {
		// The mode and the start index are kept in fields because the reply handler needs them to
		// decide how to merge the page.
		this.pullDown=pullDown;
		this.startIndex=startIndex;
		if (station != null) {
			// The direction is sent as 1 for pull-down and 2 for pull-up; with no station nothing
			// is requested.
			appContext.getSettingManager().getServiceStore().loadStationApplyList(station.id, startIndex, pullDown?1:2, this);
		}
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		final long startIndex = getStartIndex(true);
		requestList(true,startIndex);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		final long startIndex = getStartIndex(false);
		requestList(false,startIndex);
	}


	private long getStartIndex(boolean isRefresh) {
		long startIndex = 0;
		if (adapter != null && adapter.getData().size() > 0) {
			List<StationApplyListBean> data = adapter.getData();
			// Pull-down uses the first item's startIndex and pull-up uses the last item's; an
			// empty list gives 0. Example: items with startIndex 30, 20, 10 give 30 on refresh and
			// 10 when loading more.
			startIndex = isRefresh ? data.get(0).startIndex : data.get(data.size() - 1).startIndex;
		}
		return startIndex;
	}

	@Override
	public void onAction(ActionTypes actionType, Object request) {

	}

	@Override
	public void onAction(ActionTypes actionType, Object request, Object response) {
		switch (actionType){
			case TYPE_STATION_APPLY_LIST:
				refreshLayout.onRefreshComplete();
				if(response!=null){
					List<StationApplyListBean> beans= (List<StationApplyListBean>) response;
					int beanSize=0;
					// A pull-down with start index 0, meaning the list was empty, replaces the
					// data and turns loading more back on; a pull-down from a non-empty list
					// prepends the new items.
					if(pullDown){
						if(startIndex==0){
							adapter.setData(beans);
							refreshLayout.setNoMoreData(false);
						}else{
							adapter.prependData(beans);
						}
					}else{
						adapter.appendData(beans);
						beanSize=beans==null?0:beans.size();
						// Pages are treated as 10 items: a page of 7 means there is no more data,
						// while a full 10 leaves loading more on.
						refreshLayout.setNoMoreData(beanSize < 10);
					}
					adapter.notifyDataSetChanged();
				}
				// Once the mode is set to BOTH it is not reverted here, even if rows are removed
				// later.
				if (adapter.getItemCount() >= 10) {
					refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
				}
				// Passing 0 shows the no-content text when the list is still empty, and hides the
				// empty view otherwise.
				showEmptyState(0);
				break;
			case TYPE_STATION_APPLY_OPT:
				dismissLoadingDialog();
				// The row is found by the saved position. The request argument carries the Integer
				// result: 1 marks the row accepted, and any other value removes it.
				final StationApplyListBean bean = adapter.getData().get
						(clickedPosition);
				if(((Integer)request).intValue()==1){
					bean.auditStatus=1;
				}else{
					adapter.getData().remove(bean);
				}
				adapter.notifyDataSetChanged();
				showToast("操作成功");
				// Removing the last row starts a fresh load, so the screen does not sit empty.
				checkEmptyAndRefresh();
				break;

			default:
				break;
		}
	}

	@Override
	public void onAction(ActionTypes actionType, int errCode, String errMsg, Object request) {
		switch (actionType){
			case TYPE_STATION_APPLY_LIST:
				refreshLayout.onRefreshComplete();
				// If rows are already shown, a failed load keeps them and shows a toast only for
				// code 9000; with no rows, the empty view shows the text that matches the error.
				showEmptyState(errCode);
				break;
			case TYPE_STATION_APPLY_OPT:
				dismissLoadingDialog();
				if(errCode==9000){
					showToastRes(R.string.no_network_to_remind);
				}else{
					showToast(TextUtils.isEmpty(errMsg) ? getString(R.string.server_err):errMsg);
				}
				break;
			default:
				break;
		}
	}

	private void checkEmptyAndRefresh() {
		if (adapter != null && adapter.getData().size() == 0) {
			refreshLayout.setRefreshing();
		}
	}

	private void showEmptyState(int errCode) {
		if(adapter!=null && adapter.getData().size()>0){
			noDataLayout.setVisibility(View.GONE);
			if(errCode== 9000){
				showToast(getString(R.string.no_network_to_remind));
			}
		}else{
			noDataLayout.setVisibility(View.VISIBLE);
			// Tap-to-retry is enabled only for the no-network code 9000; other errors and an empty
			// result leave the view unclickable.
			noDataLayout.setClickable(errCode== 9000);
			if(errCode== 9000){
				noDataTxt.setText(R.string.no_net_tip);
			}else if(errCode==0){
				noDataTxt.setText(R.string.no_content_tip);
			}else{
				noDataTxt.setText(R.string.no_server_tip);
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.i(TAG, "--=  resultCode=" + resultCode + "-requestCode=" + requestCode);

		// Only a RESULT_OK from the detail screen carries a bean; a back press without accepting
		// sets no result, so nothing changes.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_APPLY && data != null) {
			StationApplyListBean applyListBean = (StationApplyListBean) data.getSerializableExtra
					(StationApplayDetailActivity.EXTRA_STATION_APPLY_LIST);
			if (applyListBean != null) {
				updateAuditStatus(applyListBean);
			}
		}
	}

	private void updateAuditStatus(StationApplyListBean applyBean) {
		List<StationApplyListBean> dataList = adapter.getData();
		for (StationApplyListBean bean:dataList) {
			// Rows match on both id and memberId; every matching row gets the new status, and each
			// match triggers a redraw.
			if (bean.id == applyBean.id && bean.memberId == applyBean.memberId) {
				bean.auditStatus = applyBean.auditStatus;
				adapter.notifyDataSetChanged();
			}
		}
	}
}
