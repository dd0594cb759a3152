/*
 * Shows a tab strip of content channels above a container that holds one child page per channel.
 * The channel list comes first from a JSON list cached in preferences. When that cache is empty,
 * the list is requested from the storage service once the page is visible, and the result comes
 * back through the onAction callbacks. A tab tap swaps the child page and makes the usage-tracking
 * calls. Scroll events from the child pages slide the tab strip out of view or back in. Event-bus
 * registration in initLayout is paired with unregistration in onDestroyView.
 */
package com.caltetia.yaya.module.recreation.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.v4.app.Fragment;

import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseFragment;
import com.caltetia.yaya.common.bean.ChannelItem;
import com.caltetia.yaya.common.bean.parser.BeanListParser;
import com.caltetia.yaya.common.bean.parser.CategoryListResult;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.TitleTabBar;
import com.caltetia.yaya.module.recreation.adapter.IFragmentStatePagerAdapter;
import com.wbtech.ums.UmsAgent;

import event.InfoStateChange;
import com.framework.common.utils.NetworkUtils;
import com.caltetia.yaya.module.recreation.fragment.BaseSortFragment.ScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 娱乐界面
 */
public class RecreationFragment extends BaseFragment 
implements ServiceListener, ActionListener {
	/**
	 * Static, so every instance shares it; it is cleared whenever any instance's view is
	 * destroyed.
	 */
	public static ArrayList<Long> visitedIds = new ArrayList<Long>();
	/**
	 * Passed to requestByType to ask for this screen's channel list.
	 */
	public static final int contentType = 0;

	private TitleTabBar categoryTabBar;
	private LinearLayout categoryLayout;
	private IFragmentStatePagerAdapter pagerAdapter;

	/**
	 * Replaced as a whole, never merged, by the cache, a network result or a sort result; its
	 * order sets each tab's index and child page.
	 */
	private List<ChannelItem> channelItems = new ArrayList<ChannelItem>();// 频道列表
	/**
	 * Set when the cache yields no channels. In that case loadIfVisible requests the list from the
	 * network instead of starting the first page, and the loading view replaces the tab strip.
	 */
	private boolean loadingPending = false;
	/**
	 * The channel whose id last went to UmsAgent.p; its id goes to UmsAgent.q before another
	 * channel replaces it and when the view is destroyed.
	 */
	public ChannelItem currentChannel = null;
	/**
	 * Lets loadIfVisible do its work once per view; it is set again by onDestroyView and by a
	 * retry tap.
	 */
	private boolean firstLoad = true;
	/**
	 * Set once initData has read the channel cache; reset in onDestroyView.
	 */
	private boolean dataReady = false;

	private View loadingView, noDataLayout;
	private TextView noDataText;

	/**
	 * Index of the child page last requested through selectPage; refresh and item-state events act
	 * on the page at this index.
	 */
	private int currentIndex = 0;
	/**
	 * Height of the tab strip in pixels, which is the full distance it slides when hidden.
	 */
	private float tabHeight;
	// 0: initial, 1: hidden, -1: shown
	private int tabBarState = 0;

	/**
	 * Holds the latest user-visible hint, because initData and the hint can arrive in either
	 * order.
	 */
	private boolean isUserVisible;

	@Override
	public void initLayout() {
		setContentView(R.layout.fragment_recreation_layout);
		appContext.getEventBus().register(this);
	}

	@Override
	public void findViews() {
		noDataLayout = findViewById(R.id.no_data_layout);
		noDataText = (TextView) findViewById(R.id.no_data_txt);
		noDataLayout.setOnClickListener(this);
		loadingView = findViewById(R.id.recreation_loading);
		loadingView.setVisibility(View.GONE);
		
		categoryTabBar = (TitleTabBar) findViewById(R.id.category_strip);
		categoryLayout = (LinearLayout) findViewById(R.id.category_layout);
	}

	@Override
	public void initData() {
		noDataLayout.setVisibility(View.GONE);
		tabHeight = context.getResources().getDimensionPixelOffset(R.dimen.title_tab_height);

		// 加载频道
		loadChannels();
		// 初始化出加载标识
		if (loadingPending) {
			categoryLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
		}
		dataReady = true;
		// The visibility hint may have arrived before the views existed, so the load is tried here
		// as well as in setUserVisibleHint.
		loadIfVisible();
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
	
	/**
	 * Runs only when the page is visible, initData has finished and firstLoad is still set. With
	 * no cached channels it asks the storage service for the list, which answers through onAction.
	 * Otherwise the first child page is started 80 ms later on the main handler, after
	 * selectPage(0) has already queued that page's transaction.
	 */
	private void loadIfVisible(){
		if(isUserVisible && firstLoad && dataReady){
			firstLoad = false;
			// 无频道缓存时请求频道列表
			if (loadingPending) {
				appContext.getSettingManager().getStorage().requestByType(contentType, this);
			} else {
				app.AppManager.mainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						initFirstEntFragment();
					}
				}, 80L);
			}
		}
	}

	public void refresh() {
		if(null != pagerAdapter){
			// Only the page at currentIndex is refreshed. A hidden tab strip is first snapped back
			// into view, and the page's refresh then runs 50 ms later on the main handler.
			final BaseSortFragment fragment = (BaseSortFragment) pagerAdapter.getFragment(currentIndex);
			if(null != fragment){
				resetTabBarOffset();
				app.AppManager.mainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(null != fragment){
							fragment.refresh();
						}
					}
				}, 50L);
			}
		}
	}

	/**
	 * Shared by every child page built in createFragments. Each onScroll overwrites scrollY with
	 * the latest value, and when scrolling stops its sign decides the action: positive hides the
	 * strip, negative shows it, zero does nothing. tabBarState stops a repeated stop in the same
	 * direction from restarting the animation.
	 */
	private ScrollListener scrollListener =new ScrollListener() {

		@Override
		public void onScroll(int i) {
			Logger.w(TAG, "---scroll ="+i);
			scrollY = i;
		}

		@Override
		public void onScrollStopped() {
			if(scrollY > 0){
				if(tabBarState != 1){
					hideTabBar();
				}
			}else if(scrollY < 0){
				if(tabBarState != -1){
					showTabBar();
				}
			}
		}
	};

	/** Hide tab bar with animation */
	private void hideTabBar(){
		// Besides translationY, each frame sets the top margin to the same negative offset, so the
		// layout below the strip moves up with it. For example, with tabHeight 120, a frame at -60
		// gives ratio 0.5 and a margin of -60. The animating flag is cleared on the frame where
		// ratio reaches 1, which is the animator's end value.
		tabBarState = 1;
		ObjectAnimator anim = ObjectAnimator.ofFloat(
				categoryLayout, "translationY", new float[]{0.0F, -tabHeight});
		final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) categoryLayout.getLayoutParams();
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float curAnimVal = (Float) animation.getAnimatedValue();
				float ratio = Math.abs(curAnimVal) / tabHeight;
				params.setMargins(0, -(int)(ratio * tabHeight), 0, 0);
				categoryLayout.setLayoutParams(params);
				if(ratio == 1){
					categoryTabBar.setAnimating(false);
				}
			}
		});
		anim.setDuration(300L);
		anim.start();
		categoryTabBar.setAnimating(true);
	}

	/** Show tab bar with animation */
	private void showTabBar(){
		// Reverse of hideTabBar: the offset runs from -tabHeight back to 0, and the animating flag
		// is cleared on the frame where ratio is 0.
		tabBarState = -1;
		ObjectAnimator anim = ObjectAnimator.ofFloat(
				categoryLayout, "translationY", new float[]{-tabHeight, 0.0F});
		final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) categoryLayout.getLayoutParams();
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = (Float) animation.getAnimatedValue();
				float ratio = Math.abs(fraction) / tabHeight;
				params.setMargins(0, -(int)(ratio * tabHeight), 0, 0);
				categoryLayout.setLayoutParams(params);
				if(ratio == 0){
					categoryTabBar.setAnimating(false);
				}
			}
		});
		anim.setDuration(300L);
		anim.start();
		categoryTabBar.setAnimating(true);
	}

	/**
	 * Moves a hidden strip straight back without animation: the margin is zeroed on the existing
	 * params object, and a zero-length animator sets translationY to 0. Does nothing when the
	 * strip is shown or has never moved.
	 */
	private void resetTabBarOffset(){
		if(tabBarState == 1){
			tabBarState = -1;
			((LinearLayout.LayoutParams) categoryLayout.getLayoutParams())
			.setMargins(0, 0, 0, 0);
			ObjectAnimator anim = ObjectAnimator.ofFloat(categoryLayout, "translationY", new float[]{-tabHeight, 0.0F});
			anim.setDuration(0L);
			anim.start();
		}
	}

	/**
	 * Acts only when page 0 is an EntCommFragment, and does nothing before the adapter exists.
	 */
	private void initFirstEntFragment() {
		if (null == pagerAdapter) {
			return;
		}
		BaseSortFragment fragment = (BaseSortFragment) pagerAdapter.getFragment(0);
		if (null != fragment && (fragment instanceof EntCommFragment)) {
			((EntCommFragment) fragment).init();
		}
	}

	/** Load local category cache */
	private void loadChannels() {
		// If the cache is empty or fails to parse, channelItems keeps its previous contents. When
		// those are empty the network load is marked pending; otherwise the tabs are built at once
		// with showrefresh false.
		loadChannelCache();
		if (channelItems.size() == 0) {
			loadingPending = true;
		} else {
			setupChannels(false);
		}
	}

	// 获取本地缓存频道数据
	private void loadChannelCache() {
		String channelCache = appContext.getCacheManager().getPrefs()
				.getString("CHANNELITEM", "");
		// The parsed list replaces channelItems only after the whole string parses, and a null
		// result from the parser becomes an empty list.
		if (!TextUtils.isEmpty(channelCache)) {
			BeanListParser<ChannelItem> mParser = new BeanListParser<ChannelItem>();
			try {
				JSONArray ja = new JSONArray(channelCache.toString());
				channelItems = mParser.parseList(ChannelItem.class, ja);
				if (channelItems == null) {
					channelItems = new ArrayList<ChannelItem>();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 选择位置
	 */
	private void selectPage(int position) {
		// currentIndex is updated even for an out-of-range position, in which case the page on
		// screen stays as it is.
		this.currentIndex = position;
		if (null != pagerAdapter && position < pagerAdapter.getCount()) {
			replaceFragment(R.id.add_fragment_layout,
					pagerAdapter.getFragment(position));
		}
	}

	/** Shows the channel page in the container, in place of the one there. */
	private void replaceFragment(int containerId, Fragment fragment) {
		// commitAllowingStateLoss lets the swap go through even after the host's state has been
		// saved, where commit would throw.
		getChildFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
	}

	/** Get current fragment index */
	private int getCurrentIndex(){
		return currentIndex;
	}

	/**
	 * Rebuilds every child page from channelItems, rebinds the tab strip and shows page 0.
	 * isCursorDisplay becomes the first page's showrefresh argument: false when built from the
	 * cache, true after a network or sort result.
	 */
	private void setupChannels(boolean isCursorDisplay) {
		if (categoryLayout.getVisibility() == View.GONE) {
			categoryLayout.setVisibility(View.VISIBLE);
		}
		categoryTabBar.setHorizontalFadingEdgeEnabled(false);
		categoryTabBar.setFadingEdgeLength(0);

		bindPagerFragments(createFragments(isCursorDisplay));
		selectPage(0);
	}

	/**
	 * 新建Fragments
	 */
	public List<BaseSortFragment> createFragments(boolean isCursorDisplay) {
		// Page 0 is an IndexFragment and every later page an EntCommFragment; each receives its
		// index, its channel's id and the shared scrollListener.
		List<BaseSortFragment> fragments = new ArrayList<BaseSortFragment>();
		BaseSortFragment fragment;
		Bundle args;
		for (int index = 0; index < channelItems.size(); index++) {
			ChannelItem channel = channelItems.get(index);
			if (index == 0) {
				fragment = new IndexFragment();
				fragment.position = index;
				fragment.c_id = channel.id;
				fragment.setScrollListener(scrollListener);
				args = new Bundle();
				args.putBoolean("showrefresh", isCursorDisplay);
				fragment.setArguments(args);
				fragments.add(fragment);
			} else {
				fragment = new EntCommFragment();
				fragment.position = index;
				fragment.c_id = channel.id;
				fragment.setScrollListener(scrollListener);
				args = new Bundle();
				fragment.setArguments(args);
				fragments.add(fragment);
			}
		}
		return fragments;
	}

	/**
	 * 绑定适配器
	 */
	private void bindPagerFragments(List<BaseSortFragment> publicFragments) {
		if (null == getActivity()) {
			return;
		}
		// The adapter is created once and reused, with its page list replaced on each rebuild.
		if (null == pagerAdapter) {
			pagerAdapter = new IFragmentStatePagerAdapter(
					getChildFragmentManager());
		}
		pagerAdapter.setFragments(publicFragments);
		categoryTabBar.setChannelTitls(channelItems);
		categoryTabBar
				.setICategoryTabStripAdapter(new TitleTabBar.OnTabSelectedListener() {
					@Override
					public void onPageSelected(int position) {
						// For a tapped tab, the old current channel's id goes to UmsAgent.q; the
						// tapped channel then becomes currentChannel, and its id goes to
						// UmsAgent.p and UmsAgent.a.
						if (null != pagerAdapter && position < pagerAdapter.getCount()) {
							// 设置要显示的位置
							selectPage(position);
							//统计处理
							app.AppManager.getInstance().statistics().onChannelChanged();
							if (null != currentChannel) {
								UmsAgent.q(context, "Fragment_"+currentChannel.id);
							}
							currentChannel = channelItems.get(position);
							if (null != currentChannel) {
								UmsAgent.p(context, "Fragment_"+currentChannel.id);
								UmsAgent.a(context, "recreate_sub", currentChannel.id);
							}
						}
					}
				});
		// A rebuild sets the current channel to the first one, matching selectPage(0) in
		// setupChannels, and makes the same tracking calls as a tap.
		if (null != channelItems && !channelItems.isEmpty()) {
			if (null != currentChannel) {
				UmsAgent.q(context, "Fragment_"+currentChannel.id);
			}
			currentChannel = channelItems.get(0);
			UmsAgent.p(context, "Fragment_"+currentChannel.id);
			UmsAgent.a(context, "recreate_sub", currentChannel.id);
		}
	}

	@Override
	public void onClick(View v) {
		if (null == getActivity())
			return;
		switch (v.getId()) {
		case R.id.no_data_layout:
			// A retry re-runs initData with firstLoad set again, so the cache is read once more
			// and loadIfVisible can request the channel list again.
			if(NetworkUtils.isNetworkAvailable(context)){
				firstLoad = true;
				initData();
			} else {
				showToast(R.string.no_network_to_remind);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onAction(ActionTypes actionType,
			Object obj) {
		
	}

	@Override
	public void onAction(ActionTypes actionType,
			Object obj, Object paramObject) {
		if (null == getActivity()) {
			return;
		}
		switch (actionType) {
		case TYPE_CATEGORY_LIST:
			if(paramObject != null){
				CategoryListResult mCategoryListResult = (CategoryListResult) paramObject;
				if ((mCategoryListResult.channels != null)
						&& (mCategoryListResult.channels.size() > 0)) {
					// Only a non-empty result replaces the channels; an empty or missing result
					// keeps the current list. showEmptyState then hides the loading view and shows
					// the no-content text if there are still no channels.
					channelItems = mCategoryListResult.channels;
					setupChannels(true);
				}
			}
			showEmptyState(0);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onAction(ActionTypes actionType, int errorCode,
			String errorMessage, Object paramObject) {
		if (null == getActivity()) {
			return;
		}
		
		switch (actionType) {
		case TYPE_CATEGORY_LIST:
			// On failure the error code selects the empty-state text, and any channels already
			// loaded stay on screen.
			showEmptyState(errorCode);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Resetting these makes the next view run its first load again. visitedIds is static, so
		// clearing it affects every instance.
		firstLoad = true;
		dataReady = false;
		visitedIds.clear();
		appContext.getEventBus().unregister(this);
		if (null != currentChannel) {
			UmsAgent.q(context, "Fragment_"+currentChannel.id);
			currentChannel = null;
		}
	}
	
	// 显示空状态
	private void showEmptyState(int errCode){
		// The loading view is hidden in every case. The empty layout appears only while
		// channelItems is empty: code 9000 selects the no-network text, 0 the no-content text, and
		// any other code the server-error text.
		if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.GONE);
		}
		if (channelItems.size() == 0) {
			noDataLayout.setVisibility(View.VISIBLE);
			if (errCode == 9000) {
				noDataText.setText(getResString(R.string.no_net_tip));
			} else if (errCode == 0) {
				noDataText.setText(getResString(R.string.no_content_tip));
			} else {
				noDataText.setText(getResString(R.string.no_server_tip));
			}
		} else {
			noDataLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void onAction(String action, Object obj, Object paramObject) {
		if (null == getActivity()) {
			return;
		}
		// A state change is passed only to the page at currentIndex, and only when that page is an
		// EntCommFragment.
		if ("ACTION_INFO_STATE_CHANGE".equals(action) && (obj instanceof Long) && (paramObject instanceof InfoStateChange)) {
			long oldObjId = ((Long) obj).longValue();
			InfoStateChange stateChange = (InfoStateChange) paramObject;
			int curIndex = getCurrentIndex();
			if (null != pagerAdapter) {
				BaseSortFragment fragment = (BaseSortFragment) pagerAdapter.getFragment(curIndex);
				if (null != fragment && (fragment instanceof EntCommFragment)) {
					((EntCommFragment) fragment).refreshItem(oldObjId, stateChange);
				}
			}
		} else if ("ACTION_INFO_SORT_CHANGED".equals(action)) {
			changeSort((Integer) obj, (List<ChannelItem>) paramObject);
		}
	}

	/**
	 * The sort page's result: a new order (null when unchanged) is kept as the channel cache, which
	 * the next start reads, and the tabs are rebuilt in it; a tapped channel (-1 for none) is then
	 * selected.
	 */
	private void changeSort(int position, List<ChannelItem> sorted) {
		if (sorted != null) {
			channelItems = sorted;
			appContext.getCacheManager().getPrefs().putString("CHANNELITEM", ChannelItem.changeListToJsonString(sorted));
			setupChannels(true);
		}
		if (position >= 0) {
			categoryTabBar.setCurrentItem(position);
		}
	}

	/**
	 * Last value reported by onScroll; onScrollStopped reads only its sign.
	 */
	int scrollY;
}
