/*
 * Shows one pull-to-refresh list of welfare items, chosen by listType and loaded page by page from
 * the welfare service. The first load waits until the view exists and the page is visible, then
 * starts a delayed refresh. Pull-down requests the first page, and pull-up the page after the last
 * item's startIndex. Responses come back through the onAction callbacks, which fill the wrapper
 * adapter and update the empty state. For the ongoing list, an AdInserter loads ads on each
 * pull-down and inserts them into a fresh first page.
 */
package com.caltetia.yaya.module.recreation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ad.insert.AdInserter;

import com.framework.common.utils.NetworkUtils;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseFragment;
import com.caltetia.yaya.common.base.HeaderFooterWrapperAdapter;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Interact;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.recreation.adapter.BenefitsAdapter;

import java.util.List;

/**
 * Welfare benefits fragment.
 */
public class WelfareBenefitsFragment extends BaseFragment
implements PullToRefreshBase.OnRefreshListener<RecyclerView>, ServiceListener {

	/**
	 * One of the Type constants, passed to the service to pick the list; OUTDATED also adds a
	 * footer.
	 */
	private int listType = Type.OUTDATED;
	private PullToRefreshRecyclerView refreshView;
	private RecyclerView recyclerView;
	private BenefitsAdapter adapter;
	private HeaderFooterWrapperAdapter wrapperAdapter;
	private AdInserter cacheManager;
	private TextView outdateFooter;
	private View noDataLayout;
	private TextView noDataText;
	/**
	 * Cleared once the first delayed refresh starts, and set again in onDestroyView so a recreated
	 * view loads again.
	 */
	private boolean needsRefresh = true; 
	private boolean isViewReady, isUserVisible;
	
	/**
	 * Construct a welfare activity fragment for the given tab index.
	 * @see #listType
	 */
	public static WelfareBenefitsFragment newInstance(int type){
		// Maps the tab index to a list type: 0 gives OUTDATED, 1 ONGOING, 2 UPCOMING; any other
		// index keeps the default OUTDATED.
		WelfareBenefitsFragment fragment = new WelfareBenefitsFragment();
		if(type == 0){
			fragment.listType = 2;
		}else if(type == 1){
			fragment.listType = 0;
		}else if(type == 2){
			fragment.listType = 1;
		}
		return fragment;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		needsRefresh = true;
		isViewReady = false;
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.fragment_recyclerview_nodata_center);
		cacheManager = new AdInserter();
	}

	@Override
	public void findViews() {
		refreshView = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recyclerview);
		refreshView.setOnRefreshListener(this);
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		recyclerView = refreshView.getRefreshableView();
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		adapter = new BenefitsAdapter(context);
		wrapperAdapter = new HeaderFooterWrapperAdapter(adapter);
		recyclerView.setAdapter(wrapperAdapter);
		noDataLayout = findViewById(R.id.no_data_layout);
		noDataLayout.setOnClickListener(this);
		noDataText = (TextView) findViewById(R.id.no_data_txt);
		// The footer stays hidden until the first successful response arrives.
		if(listType == Type.OUTDATED){
			addOutdateFooter();
			outdateFooter.setVisibility(View.GONE); // initially hide it.
		}
		// Marks the views as built, so loadIfVisible may now use refreshView.
		isViewReady = true;
	}
	
	private void addOutdateFooter(){
		// setPadding takes pixels and setTextSize(float) takes scaled pixels, so the padding does
		// not scale with screen density.
		outdateFooter = new TextView(context);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		outdateFooter.setLayoutParams(layoutParams);
		outdateFooter.setText(R.string.outdate_foot_tips);
		outdateFooter.setTextSize(12);
		outdateFooter.setTextColor(getColor(R.color.color_666666));
		outdateFooter.setPadding(0, 12, 0, 24);
		outdateFooter.setGravity(Gravity.CENTER);
		wrapperAdapter.addFooterView(outdateFooter);
	}

	@Override
	public void initData() {
		loadIfVisible();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data_layout:
			// Without a connection only a toast is shown; otherwise the empty view is hidden and a
			// refresh starts unless one is already running.
			if (!NetworkUtils.getInstance().isConnected()) {
				showToast(R.string.no_network_to_remind);
			} else {
				noDataLayout.setVisibility(View.GONE);
				if (!refreshView.isRefreshing()) {
					refreshView.setRefreshing();
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(getUserVisibleHint()){
			isUserVisible = true;
			loadIfVisible();
		}else{
			isUserVisible = false;
		}
	}
	
	private void loadIfVisible(){
		// Needs all three conditions: the views from findViews, the visibility hint and
		// needsRefresh. initData and setUserVisibleHint both call it because either may come last.
		if(isViewReady && isUserVisible && needsRefresh){
			refreshView.refreshDelayed(300);
			needsRefresh = false;
		}
	}
	
	private void requestPage(boolean isRefresh, long startIndex){
		// Stored so the response handler knows whether to replace, prepend or append. The service
		// gets 1 for a refresh and 2 for a page after startIndex.
		this.isRefresh = isRefresh;
		this.startIndex = startIndex;
		appContext.getSettingManager().getWelfareService()
		.requestWelfareBenefits(listType, startIndex, isRefresh?1:2, this);
	}
	
	/**
	 * Returns the startIndex of the first or last loaded item, or 0 when the list is empty or the
	 * adapter is missing.
	 */
	private long getStartIndex(boolean first){
		long index = 0;
		if(wrapperAdapter != null){
			List<Interact> mList = wrapperAdapter.getDataList();
			if(mList.size() > 0){
				index =  first ? 
						mList.get(0).startIndex : 
							mList.get(mList.size() - 1).startIndex;
			}
		}
		return index;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		// Ads are loaded only for the ongoing list, before the first page they are inserted into.
		if(listType == Type.ONGOING){
			cacheManager.loadAds(10);
		}
		requestPage(true, 0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		requestPage(false, getStartIndex(false));
	}

	@Override
	public void onAction(ActionTypes actionType, Object obj) {}

	@SuppressWarnings("unchecked")
	@Override
	public void onAction(ActionTypes actionType,
			Object obj, Object paramObject) {
		switch (actionType) {
		case TYPE_WALFARE_BENEFITS:
			refreshView.onRefreshComplete();
			// A fresh first page (a refresh from 0) gets ads inserted, replaces the list and turns
			// loading-more back on. A refresh from any other index is prepended. A further page is
			// appended, and fewer than 10 items, for example 7, marks the end. A null list changes
			// no data, but the steps after it still run.
			List<BaseBean> mList = (List<BaseBean>) paramObject;
			if (mList != null) {
				if (isRefresh) {
					if(startIndex == 0){
						cacheFirstPage(mList);
						wrapperAdapter.setData(mList);
						refreshView.setNoMoreData(false);
					} else {
						wrapperAdapter.prependData(mList);
					}
				} else {
					wrapperAdapter.appendData(mList);
					refreshView.setNoMoreData(mList.size() < 10);
				}
				wrapperAdapter.notifyDataSetChanged();
			}
			refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			if(listType == Type.OUTDATED && 
					outdateFooter != null){
				outdateFooter.setVisibility(View.VISIBLE);
			}
			// Error code 0 here, so an empty list shows the no-activity text.
			updateEmptyState(0);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onAction(ActionTypes actionType, int errorCode, String errorMessage,
			Object objOrig) {
		switch (actionType) {
		case TYPE_WALFARE_BENEFITS:
			refreshView.onRefreshComplete();
			updateEmptyState(errorCode);
			break;
		default:
			break;
		}
	}
	
	private void cacheFirstPage(List<BaseBean> list){
		if(listType == Type.ONGOING){
			cacheManager.insertAds(list);
		}
	}
	
	// 更新空状态
	private void updateEmptyState(int err) {
		// With items on screen, an error only raises a toast, and only for code 9000. With no
		// items, the empty view is clickable for a retry only on 9000, and the code picks its
		// text: 9000 no-network, 0 no-activity, any other code server-error.
		if ((wrapperAdapter != null) && wrapperAdapter.getDataList().size() > 0) {
			noDataLayout.setVisibility(View.GONE);
			if(err == 9000){
				showToastText(getString(R.string.no_network_to_remind));
			}
		} else {
			noDataLayout.setVisibility(View.VISIBLE);
			noDataLayout.setClickable(err == 9000);
			if (err == 9000) {
				noDataText.setText(getResString(R.string.no_net_tip));
			} else if (err == 0) {
				noDataText.setText(getResString(R.string.no_active_tip));
			} else {
				noDataText.setText(getResString(R.string.no_server_tip));
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// For request code 10002, the extras update the item at the adapter's current index.
		// operateNum only ever increases, a zero startStatus is ignored, and hasDone can be set
		// but never cleared. Any exception, such as a bad index or an item that is not an
		// Interact, is printed and the update skipped.
		if(resultCode == Activity.RESULT_OK &&
				requestCode == 10002){
			if(intent != null){
				try{
					int operateNum = intent.getIntExtra("operate_num", 0);
					int startStatus = intent.getIntExtra("startStatus", 0);
					boolean isOperateSuccess = intent.getBooleanExtra("isOperateSuccess", false);
					if(wrapperAdapter != null && adapter != null){
						int position = adapter.getCurrentIndex();
						Interact mActive = (Interact) adapter.getDataList().get(position);
						if(operateNum != 0 && operateNum > mActive.operateNum){
							mActive.operateNum = operateNum;
						}
						if(startStatus != 0){
							mActive.startStatus = startStatus;
						}
						if(isOperateSuccess){
							mActive.hasDone = true;
						}
						wrapperAdapter.notifyDataSetChanged();
					}
				} catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Values of listType; newInstance assigns them to tabs in a different order from these
	 * numbers.
	 */
	public static class Type{
		public static final int ONGOING = 0, UPCOMING = 1, OUTDATED = 2;
	}
}
