/*
 * Lists content items for one category (c_id) in a pull-to-refresh RecyclerView. initLayout reads
 * arguments, restores the category's saved start index and builds the first list; initData later
 * hands it to the adapter and may call init to request the first page. Pull down requests with
 * loadMode 1, pull up with loadMode 2 using the last item's id. Responses in onAction are
 * deduplicated by id through loadedIds, then replace, prepend or append items, update the saved
 * start index and show a tip or the empty view. loadedIds and hasLoaded are shared across these
 * calls and reset in onDestroyView.
 */
package com.caltetia.yaya.module.recreation.fragment;

import app.image.ScrollPauseListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.framework.common.utils.Logger;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.ContentBean;
import com.caltetia.yaya.common.bean.parser.RecreationCommList;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.recreation.adapter.CommAdapter;

import app.AppManager;

import app.image.ImageLoader;
import com.framework.common.utils.NetworkUtils;

import event.InfoStateChange;
import support.state.MaxStartIndexManager;

import com.caltetia.yaya.module.recreation.fragment.BaseSortFragment.ScrollListener;

import java.util.ArrayList;
import java.util.List;

public class EntCommFragment extends BaseSortFragment implements PullToRefreshBase.OnRefreshListener, ServiceListener {

	protected PullToRefreshRecyclerView pullRefreshView;
	protected RecyclerView recyclerView;
	protected CommAdapter adapter;
	protected TextView noDataText;
	protected View noDataLayout;
	/**
	 * Per-category cursor stored in MaxStartIndexManager; sent with pull-down requests and the
	 * fallback for pull-up.
	 */
	protected long startIndex;
	
	protected TextView notifyTip;
	/**
	 * Ids of ContentBean items already taken into the list; dedupContents both reads and extends
	 * it.
	 */
	protected List<Long> loadedIds = new ArrayList<Long>();
	/**
	 * False until the first response arrives; decides whether a pull-down replaces the list or
	 * prepends with a tip.
	 */
	protected boolean hasLoaded = false;
	/**
	 * 1 while pulling down, 2 while pulling up; onAction branches on it.
	 */
	protected int loadMode = 1;
	protected List<BaseBean> contentList;

	protected boolean isIndexMode = false;
	/**
	 * When false, initData fills the list without requesting data.
	 */
	protected boolean autoRefresh = true;
	protected int newItemCount = 0;

	@Override
	public void initLayout() {
		setContentView(R.layout.fragment_info_recyclerview);
		readArguments();
		// Cleared so items restored below are not dropped as already loaded.
		loadedIds.clear();
		List<ContentBean> list = loadLocalContents();
		startIndex = MaxStartIndexManager.getInstance().getChannelMax(c_id);
		contentList = dedupContents(list);
	}

	/**
	 * Hook run before the local list is built, letting subclasses set flags first.
	 */
	protected void readArguments() { }

	/**
	 * Returns null in this class, which dedupContents turns into an empty list.
	 */
	protected List<ContentBean> loadLocalContents() {
		if (appContext != null) {
		}
		return null;
	}

	protected void cacheContents() {
		if (appContext != null) {
		}
	}

	@Override
	public void findViews() {
		notifyTip = (TextView) findViewById(R.id.notify_tip);
		pullRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.listview);
		// BOTH lets the list be pulled down for newer items and up for older ones.
		pullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		pullRefreshView.setOnRefreshListener(this);
		recyclerView = pullRefreshView.getRefreshableView();
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.addOnScrollListener(new ScrollPauseListener());
		adapter = new CommAdapter(context, false, isIndexMode);
		recyclerView.setAdapter(adapter.getWrappedAdapter());

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Forwards each vertical scroll delta to the listener from BaseSortFragment, when
				// one is set.
				ScrollListener listener = getScrollListener();
				if (listener != null)
					listener.onScroll(dy);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				ScrollListener listener = getScrollListener();
				if (newState == RecyclerView.SCROLL_STATE_IDLE && listener != null)
					listener.onScrollStopped();
			}
		});

		noDataLayout = findViewById(R.id.no_data_layout);
		noDataText = (TextView) findViewById(R.id.no_data_txt);
		noDataLayout.setOnClickListener(this);
		setRecyclerView(
				true,
				recyclerView,
				context.getResources().getDimensionPixelSize(
						R.dimen.title_height), 0);
	}

	@Override
	public void initData() {
		// The 80 ms delay and the getActivity check keep a detached fragment from touching views.
		AppManager.mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getActivity() != null) {
					adapter.setItems(contentList);
					if (autoRefresh)
						init();
				}
			}
		}, 80);
		
	}

	public void init() {
		if (adapter != null && pullRefreshView != null) {
			// Only the first visit of a category requests fresh data
			if (!RecreationFragment.visitedIds.contains(c_id))
				RecreationFragment.visitedIds.add(c_id);
			else if (adapter.getItemCount() > 0) {
				hasLoaded = true;
				return;
			}
			// After 200 ms the spinner is shown and the first page is requested with this fragment
			// as the callback.
			AppManager.mainHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (getActivity() != null) {
						pullRefreshView.showRefreshing();
						appContext.getSettingManager().getStorage().requestCommList(0, 10, c_id, startIndex, loadMode, 1, EntCommFragment.this);
					}
				}
			}, 200);
		}
	}

	@Override
	public void onAction(ActionTypes action, Object obj) { }

	@Override
	public void onAction(ActionTypes action, Object obj, Object response) {
		if (getActivity() != null && adapter != null && pullRefreshView != null) {
			RecreationCommList rList = response == null ? null
					: (RecreationCommList) response;
			if (rList != null) {
				List<ContentBean> list = rList.list;
				int newSize = list == null ? 0 : list.size();
				List<BaseBean> filteredList = null;
				if (list != null) {
					// The first non-empty response clears loadedIds so the list is rebuilt from
					// the server's data.
					if (!hasLoaded && newSize > 0)
						loadedIds.clear();
					filteredList = dedupContents(list);
					// A short first page of 1 to 4 items keeps the existing items whose ids it did
					// not bring, placed after the new ones.
					if (!hasLoaded && newSize > 0 && newSize < 5)
						filteredList.addAll(dedupContents(adapter.getItems()));
				}
				if (filteredList != null && filteredList.size() > 0) {
					newItemCount = filteredList.size();
					// Captured before the thread starts; only the first pull-down caches contents,
					// off the main thread.
					final boolean firstPullDown = loadMode == 1 && !hasLoaded;
					new Thread() {
						@Override
						public void run() {
							if (firstPullDown)
								cacheContents();
						}
					}.start();
					AppManager.getInstance().getCacheManager().putAds(filteredList, Integer.valueOf(3));

					if (loadMode == 1) {
						// The cursor changes only when the server returns a positive new value,
						// and it is then persisted for this category.
						if (rList.currentMaxStartIndex > 0 && startIndex != rList.currentMaxStartIndex) {
							startIndex = rList.currentMaxStartIndex;
							MaxStartIndexManager.getInstance().setChannelMax(c_id, startIndex);
						}
						// The first load replaces the list and reopens loading more; later
						// pull-downs prepend and show the count.
						if (!hasLoaded) {
							adapter.setItems(filteredList);
							adapter.notifyWrappedChanged();
							pullRefreshView.setNoMoreData(false);
						} else {
							adapter.prependItems(filteredList);
							adapter.notifyWrappedChanged();
							if (hasLoaded)
								showUpdateTip(newItemCount);
						}
					} else {
						adapter.appendItems(filteredList);
						adapter.notifyWrappedChanged();
						// newSize counts raw items before deduplication, so a page of fewer than
						// 10 ends pull-up loading.
						pullRefreshView.setNoMoreData(newSize < 10);
					}
				} else if (loadMode == 2) {
					pullRefreshView.setNoMoreData(newSize < 10);
				} else if (hasLoaded)
					showUpdateTip(0);
				// Set after any non-null response, even an empty one.
				hasLoaded = true;
			}
			// Status 0 selects the no-content text if the list is still empty.
			updateEmptyView(0);
			finishPullRefresh();
		}
	}

	@Override
	public void onAction(ActionTypes action, int statusCode, String statusReason, Object extData) {
		if (getActivity() != null && pullRefreshView != null) {
			if (loadMode == 1)
				showUpdateTip(0);
			updateEmptyView(statusCode);
			finishPullRefresh();
		}
	}

	/**
	 * Returns early on an empty list, skipping the tip and finishPullRefresh; otherwise the tip
	 * appears after 600 ms and hides at 2100 ms, about 1.5 s on screen.
	 */
	public void showUpdateTip(int count) {
		if (notifyTip != null && adapter != null) {
			if (adapter.getItemCount() == 0)
				return;
			String text = count > 0 ? getResString(R.string.updatedata)
					+ count + getResString(R.string.updatenumber) : getResString(R.string.updatenone);
			AppManager.mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (getActivity() != null) {
						notifyTip.setVisibility(View.VISIBLE);
						notifyTip.setText(text);
					}
				}
			}, 600);
				
			AppManager.mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (getActivity() != null) {
						notifyTip.setText("");
						notifyTip.setVisibility(View.GONE);
						newItemCount = 0;
					}
				}
			}, 2100);
		}
		finishPullRefresh();
	}

	public void finishPullRefresh() {
		if (pullRefreshView != null)
			pullRefreshView.finishRefresh();
	}

	/**
	 * An empty list allows only pull-from-start; 9000 selects the no-network text, 0 no content,
	 * any other code the server text, while a non-empty list only toasts on 9000.
	 */
	public void updateEmptyView(int statusCode) {
		if (getActivity() != null && noDataLayout != null && noDataText != null) {
			if (adapter == null || adapter.getItemCount() <= 0) {
				pullRefreshView
						.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				noDataLayout.setVisibility(View.VISIBLE);
				if (statusCode == 9000)
					noDataText.setText(getResString(R.string.no_net_tip));
				else if (statusCode == 0)
					noDataText.setText(getResString(R.string.no_content_tip));
				else
					noDataText.setText(getResString(R.string.no_server_tip));
			} else {
				pullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
				noDataLayout.setVisibility(View.GONE);
				if (statusCode == 9000)
					showToast(getResString(R.string.no_network_to_remind));
			}
		}
	}
	
	/**
	 * Items that are not ContentBean are kept without checks and placed before all ContentBeans; a
	 * ContentBean whose id is in loadedIds is dropped, and each kept id is added.
	 */
	protected List<BaseBean> dedupContents(List<? extends BaseBean> dataList) {
		List<BaseBean> filters = new ArrayList<BaseBean>();
		List<ContentBean> filters1 = new ArrayList<ContentBean>();
		if (dataList != null) {
			for (int i = 0; i < dataList.size(); i++) {
				BaseBean bean = dataList.get(i);
				if (bean instanceof ContentBean) {
					ContentBean cBean = (ContentBean) bean;
					long cid = cBean.id;
					if (!loadedIds.contains(cid)) {
						loadedIds.add(cid);
						filters1.add(cBean);
					}
				} else
					filters.add(bean);
			}
			// Hide the bottom line of the item placed before certain content types
			if (!filters1.isEmpty())
				for (int i = 0; i < filters1.size(); i++)
					if (i - 1 >= 0 && (filters1.get(i).contentType == 1
							|| filters1.get(i).infoType == 4 
							|| filters1.get(i).infoType == 3))
						filters1.get(i - 1).showBottomLine = false;
			filters.addAll(filters1);
		}
		return filters;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the empty view retries only when a network is available.
		case R.id.no_data_layout:
			if (NetworkUtils.isNetworkAvailable(context)) {
				noDataLayout.setVisibility(View.GONE);
				if (pullRefreshView != null)
					pullRefreshView.refreshDelayed(100);
			} else
				showToastById(R.string.no_network_to_remind);
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		loadMode = 1;
		if (notifyTip != null && notifyTip.getVisibility() == View.VISIBLE)
			notifyTip.setVisibility(View.GONE);
		// The last flag is 1 only before the first load.
		appContext.getSettingManager().getStorage().requestCommList(0, 10, c_id, startIndex, loadMode, hasLoaded ? 0 : 1, EntCommFragment.this);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		loadMode = 2;
		// Pull-up pages from the adapter's last id, falling back to startIndex when that id is 0.
		long minId = adapter == null ? 0 : adapter.getLastId();
		minId = minId == 0 ? startIndex : minId;
		appContext.getSettingManager().getStorage().requestCommList(0, 10, c_id, minId, loadMode, 0, this);
	}

	/**
	 * Pushes praise, collect and comment-count changes to the item with this id.
	 */
	public void refreshItem(long cid, InfoStateChange item) {
		if (adapter != null)
			adapter.updateItemState(cid, item.praised, item.collected, item.commentCount);
	}

	@Override
	public void onDestroyView() {
		// Resetting the state and nulling pullRefreshView and adapter makes late responses fail
		// the null checks in onAction.
		super.onDestroyView();
		loadedIds.clear();
		hasLoaded = false;
		adapter.release();
		recyclerView.setAdapter(null);
		pullRefreshView = null;
		adapter = null;
		Logger.i(TAG, "---EntCommFragment onDestroyView");
	}

	@Override
	public void refresh() {
		super.refresh();
		if (pullRefreshView != null && adapter != null
				&& adapter.getItemCount() > 0) {
			pullRefreshView.getRefreshableView().getLayoutManager().scrollToPosition(0);
			pullRefreshView.refreshFromTop();
		}
	}

}
