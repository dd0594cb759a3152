/*
 * Shows a paged list of supports with a header of top ads and one inline ad. A refresh resets the
 * page index, clears the stored ad state, requests two ad types and the logic ad, and loads page
 * 0; load more and retry request the current pageIndex. onSupportListExt replaces or appends
 * items, advances pageIndex only after a full page of 10, and updates the footer status and the
 * empty view. The header is built only after both the type 2 ads and the logic ad have returned.
 * The type 7 ad is inserted at position 3 by whichever of the list or the ad arrives last.
 */
package com.cytabex.yaya.support.app.module.support.fragment;

import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ad.AdListMerger;
import app.support.adapter.SupportUmsLabel1Adapter;
import app.binding.FragmentSupportBinding;
import app.support.callback.SupportListExtCallback;
import app.datetime.ResourceUtils;
import app.image.ScrollPauseListener;
import loader.AdLoader;
import logic.LogicAdCallback;
import app.notify.SessionManager;
import app.notify.TickNotifier;
import app.page.PageFactory;
import app.reinforce.view.SupportInfoTask;
import app.titlebar.TitleModelProvider;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Empty;
import com.cytabex.yaya.support.app.model.LogicAd;
import com.cytabex.yaya.support.app.model.Support;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.cytabex.yaya.support.core.base.BaseFragment;
import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.bean.AdSystem;
import com.jaltato.log.AppLog;

import java.util.List;

public class SupportFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AdLoader.AdCallback, LogicAdCallback, TickNotifier.TickListener, RefreshLoadLayout.LoadMoreListener,
		RefreshLoadLayout.RetryListener, TitleBar.TitleBarListener, SupportListExtCallback {

	private FragmentSupportBinding binding;
	private SupportUmsLabel1Adapter adapter;

	private SupportInfoTask dataPresenter;

	// 广告处理
	private AdLoader adLoader;
	/**
	 * Stays null until the logic ad call returns, which holds back the header update in
	 * refreshAdItems.
	 */
	private LogicAd.Response logicAd;
	private AdSystem firstAdSystem;
	private AdSystem adSystem;

	/**
	 * The page to request next; reset to 0 on refresh and incremented only after a full page.
	 */
	private int pageIndex = 0;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_support, container, false);
		binding.titleBar.setListener(this);
		
		if (getActivity() instanceof TitleModelProvider) {
			binding.titleBar.setTitleModel(((TitleModelProvider) getActivity()).getTitleModel());
		}

		adapter = new SupportUmsLabel1Adapter(getActivity(), this);

		binding.refreshLoadLayout.setOnRefreshListener(this);
		binding.refreshLoadLayout.bindRecyclerView(binding.recyclerView, this);

		RecyclerView recyclerView = binding.recyclerView;
		// With no item animator, header updates and ad insertions do not animate.
		recyclerView.setItemAnimator(null);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new SpaceItemDecoration());
		recyclerView.addOnScrollListener(new ScrollPauseListener());

		dataPresenter = new SupportInfoTask(this);

		adLoader = new AdLoader(this);

		// Registers for participation ticks; the matching removal is in onDestroyView.
		TickNotifier.getInstance().addItem(this);

		binding.refreshLoadLayout.setRefreshing(true);
		return binding.getRoot();
	}
	
	// 除第一项外，非类型 3、5 的条目顶部留出间距
	private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
		
		/**
		 * The 8dp dimension converted to pixels once per decoration.
		 */
		private int topSpacing = ResourceUtils.getDimensionPixels(R.dimen.dp_8);
		
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// Example: position 0 never gets spacing, type 3 and type 5 items get none, and every
			// other item gets topSpacing at its top.
			int position = parent.getChildAdapterPosition(view);
			if (position != 0) {
				int viewType = parent.getAdapter().getItemViewType(position);
				if (viewType != 3 && viewType != 5) {
					outRect.top = topSpacing;
				}
			}
		}
	}

	@Override
	public void onSupportListExt(int errorCode, String errorMessage, Support.Response response, boolean isRefresh, boolean isCachedResponse) {
		AppLog.debug("isRefresh=%b, isCachedResponse=%b", isRefresh, isCachedResponse);
		
		// showLoading is true only for a network refresh; showFailed is true only for a network
		// load-more.
		boolean showLoading = isRefresh && !isCachedResponse;
		boolean showFailed = !isRefresh && !isCachedResponse;
		
		if (errorCode == 0) {
			// Fewer than 10 items marks the last page: 7 items set the no-more status and leave
			// pageIndex unchanged, while 10 items advance pageIndex.
			boolean isLastPage = response.size() < 10;

			// A refresh or a cached response replaces the list; a network load-more appends to it.
			if (isRefresh || isCachedResponse) {
				adapter.removeAllChildren();
				adapter.removeAllFooters();
			}

			if (!response.isEmpty()) {
				adapter.appendChildren(response.getTs());
			}

			if (isLastPage) {
				// The argument is false only for a network refresh.
				binding.refreshLoadLayout.setStatusNoMoreData(!showLoading);
			} else {
				pageIndex++;
				binding.refreshLoadLayout.setStatusLoading(true);
			}
			
			// 添加广告
			if (adapter.getChildCount() >= 3 && adapter.findFirstAdPosition() == -1) {
				Ad ad = null == firstAdSystem || firstAdSystem.getAdSize() <= 0 ? null : firstAdSystem.getFirstAd();
				if (null != ad) {
					adapter.addAd(3, ad);
				}
			}
		} else {
			//UI 错误处理
			if (showFailed) {
				binding.refreshLoadLayout.setStatusFailed(true);
			}
		}

		//如果没数据，则显示错误页面, 如果有，则取消错误页面
		if (adapter.getItemCount() - adapter.getHeaderCount() <= 0) {
			adapter.showEmpty(new Empty(errorCode));
		} else {
			adapter.removeEmpty();
		}

		//刷新完成
		binding.refreshLoadLayout.setRefreshingDefault(isRefresh);
	}

	@Override
	public void onRefresh() {
		// Reset before the request so that the refresh asks for page 0.
		pageIndex = 0;

		// 广告清空
		firstAdSystem = null;
		adSystem = null;
		logicAd = null;
		adLoader.loadAd(2);
		adLoader.loadAd(7);

		// 刷新数据
		dataPresenter.loadReinforceList(true, pageIndex);

		adLoader.loadLogicAd();
	}

	@Override
	public void onLoadMore() {
		// Uses the pageIndex already advanced by the last full page.
		dataPresenter.loadReinforceList(false, pageIndex);
	}

	@Override
	public void onRetry() {
		// Retry asks for the same page again, because pageIndex changes only on a successful full
		// page.
		onLoadMore();
	}

	@Override
	public void onAdLoaded(int errorCode, String errorMessage, int adType, AdSystem system) {
		if (errorCode == 0) {
			if (adType == 2) {
				adSystem = system;
				refreshAdItems();
			} else if (adType == 7) {
				firstAdSystem = system;
				// An ad that arrives after the list joins it here.
				if (adapter.getChildCount() >= 3 && adapter.findFirstAdPosition() == -1 && system.getAdSize() > 0) {
					adapter.addAd(3, system.getFirstAd());
				}
			}
		} else {
			if (adType == 2) {
				// A failed type 2 load is stored as an empty AdSystem, so the header can still be
				// built from the logic ad alone. A failed type 7 load leaves firstAdSystem null,
				// so no inline ad is added.
				adSystem = new AdSystem();
				refreshAdItems();
			}
		}
	}
	
	// 逻辑广告和广告都返回后，才更新列表中的广告项
	private void refreshAdItems() {
		// Both results must be present; failures are stored as empty objects, so one failed source
		// does not block the header.
		if (null != logicAd && null != adSystem) {
			List<Ad> adItems = AdListMerger.merge(logicAd.getTs(), adSystem.mAdList);
			int index = adapter.findItemPositionByViewType(1);
			// An empty merge removes an existing header. A non-empty merge updates the type 1
			// header at its position, or adds one if none exists.
			if (index != -1 && adItems.size() <= 0) {
				adapter.removeHeader(index);
			}
			if (adItems.size() > 0) {
				ViewType<List<Ad>> topAds = new ViewType<>(1, adItems);
				if (index == -1) {
					adapter.addHeader(topAds);
				} else {
					adapter.updateHeader(index, topAds);
				}
			}
		}
	}

	@Override
	public void onTick(long id) {
		if (AppLog.isEnabled()) {
			AppLog.info("更新应援%d已经参与了", id);
		}
		// Marks the item with this support id as participated.
		adapter.markSupportParticipated(id);
	}

	@Override
	public void onDestroyView() {
		// Unregisters before the view is torn down, so later ticks no longer reach this adapter.
		TickNotifier.getInstance().removeItem(this);
		super.onDestroyView();
	}

	@Override
	public void onLeftClick() {
		// The message list opens only for a logged-in session; otherwise the login page opens.
		if (SessionManager.getInstance().isLogin()) {
			PageFactory.newMessageListPage()
					.from(getActivity())
					.start();
		} else {
			LoginActivity.start(getActivity());
		}
	}

	@Override
	public void onRightClick() {

	}

	@Override
	public void onLogicAdLoaded(int errorCode, String errorMessage, LogicAd.Response response) {
		if (errorCode == 0) {
			logicAd = response;
			refreshAdItems();
		} else {
			// On failure an empty response is stored, so the header can still be built from the
			// type 2 ads alone.
			logicAd = new LogicAd.Response();
			refreshAdItems();
		}
	}
}
