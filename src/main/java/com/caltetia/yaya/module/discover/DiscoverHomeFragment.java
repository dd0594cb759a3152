/*
 * Shows a pull-to-refresh list of discover modules under an auto-scrolling banner of ads. initData
 * first replays cached JSON from preferences through the same onAction path that a live response
 * takes, and then loadDiscoverData fires two requests: the ad cache request 14 and getMainInfo.
 * Both requests report to the success and error callbacks, which share setRequesting/isRequesting
 * flags. refreshHeader rebuilds the banner only when neither request is still marked as in flight,
 * merging the home-module banner ads with the common ad list. Banner auto-scroll is stopped and
 * resumed with the fragment's pause/resume and hide/show calls.
 */
package com.caltetia.yaya.module.discover;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.common.base.IBasePagerAdapter;
import com.framework.common.utils.ClickUtils;
import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.NetworkUtils;
import com.framework.common.utils.StringUtils;
import com.framework.common.view.autoscrollviewpager.AutoScrollViewPager;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.framework.common.view.pulltorefresh.PullToRefreshListView;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseFragment;
import com.caltetia.yaya.common.base.BaseFragmentActivity;
import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.bean.AdSystem;
import com.caltetia.yaya.common.bean.InteractIndexModule;
import com.caltetia.yaya.common.bean.parser.DiscoverIndexParser;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.ProgressLayout;
import com.caltetia.yaya.logic.manager.AppPreferences;
import com.caltetia.yaya.module.common.holder.EmptyStateHolder;
import com.caltetia.yaya.module.discover.adapter.DiscoverAdapter;

import ad.AdListMerger;
import app.image.ImageLoader;

import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class DiscoverHomeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, ServiceListener {
	private PullToRefreshListView refreshListView;
	private DiscoverAdapter discoverAdapter;
	private AutoScrollViewPager bannerPager;
	private View headerLayout;
	private LinearLayout headIndicatorLayout;
	private EmptyStateHolder emptyHolder;
	private ProgressLayout progressLayout;
	/**
	 * Becomes true once loadDiscoverData has issued its requests and is never set back to false
	 * here, so every later resumeLoad call reloads.
	 */
	private boolean pendingRefresh = false;
	
	/**
	 * Banner ads taken from the view-type-1 module of the home response; refreshHeader merges them
	 * with adList through AdListMerger.
	 */
	private List<Ad> gameAdList;
	/**
	 * Ads from the common ad response, or parsed from the KEY_AD_SYSTEM_14 cache in initData.
	 */
	private List<Ad> adList;
	
	@Override
	public void initContentView() {
		setContentView(R.layout.fragment_discover_home_layout);
	}

	@Override
	public void initViews() {
		TextView titleTxt = ((TextView) findViewById(R.id.title_txt));
		titleTxt.setText(R.string.discover);
		
		refreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshListView.setOnRefreshListener(this);
		
		View headView = mInflater.inflate(R.layout.fragment_discover_home_banner_layout, null);
		headerLayout = headView.findViewById(R.id.header_layout);
		// Header height is two fifths of the screen width, divided before multiplying: a 1080 px
		// width gives 1080 / 5 = 216, then 216 * 2 = 432 px.
		headerLayout.getLayoutParams().height = (ScreenUtil.getScreenWidth(mContext) / 5) * 2;
		bannerPager = (AutoScrollViewPager) headView.findViewById(R.id.viewpager);
		bannerPager.setScrollFactgor(5);
		bannerPager.setOffscreenPageLimit(4);
		headIndicatorLayout = (LinearLayout) headView.findViewById(R.id.point_layout);
		// Stays hidden until setHeadPagerAdapter receives a non-empty list.
		headerLayout.setVisibility(View.GONE);
		((ListView) refreshListView.getRefreshableView()).addHeaderView(headView);

        // The empty state is a second list header rather than a separate view, so it scrolls and
        // pulls with the list; it is sized to the screen height minus 160dp.
        LinearLayout emptyLayout = new LinearLayout(mContext);
        emptyHolder = new EmptyStateHolder(mContext, mInflater, emptyLayout);
        emptyHolder.setHeight(ScreenUtil.getScreenHeight(mContext) - ScreenUtil.dpToPx(mContext, 160));
        emptyHolder.setFullScreen(true);
        emptyHolder.setOnClickListener(this);
        emptyHolder.setVisibility(View.GONE);
        emptyLayout.addView(emptyHolder.rootView);
		((ListView) refreshListView.getRefreshableView()).addHeaderView(emptyLayout);
		
		// The footer is a blank view one divider tall, leaving a gap after the last row.
		LinearLayout footerLayout = new LinearLayout(mContext);
        footerLayout.addView(new TextView(mContext), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.divider_height)));
        ((ListView) refreshListView.getRefreshableView()).addFooterView(footerLayout);
		
		progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);

        discoverAdapter = new DiscoverAdapter(mContext);
		// The adapter starts empty, so initData sees a count of 0 unless the cache replay filled
		// it.
		discoverAdapter.setData(null);
		refreshListView.setAdapter(discoverAdapter);
	}

	@Override
	public void initData() {
		// The cached index is passed to onAction as if it were a response, so rows render before
		// the network answers. Cached ads are parsed only when a cached index exists. Any parse
		// exception is printed and swallowed, which leaves the list empty.
		try {
			AppPreferences actionManager = appContext.getCacheManager().getPrefs();
			String discover = actionManager.getString("DISCOVER_INDEX", "");
            String json = actionManager.getString("KEY_AD_SYSTEM_14", "");
			if (!StringUtils.isEmpty(discover)) {
                AdSystem adSystem = new AdSystem();
                adSystem.parse(JsonUtils.toJsonObject(json));
                adList = adSystem.mAdList;

				DiscoverIndexParser parser = new DiscoverIndexParser();
				parser.parse(JsonUtils.toJsonObject(discover));
				onAction(ActionTypes.TYPE_GAME_DISCOVERY_HOME, null, parser);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// With cached rows the list only shows its pull indicator; with none, the full-screen
		// progress is shown and the load starts directly.
		if (discoverAdapter == null || discoverAdapter.getCount() <= 0) {
			showProgress();
			onPullDownToRefresh(refreshListView);
		} else {
			refreshListView.setRefreshing();
		}
	}

	private void showProgress() {
		progressLayout.setVisibility(View.VISIBLE);
	}
	
	private void hideProgress() {
		progressLayout.setVisibility(View.GONE);
	}
	
	private void updateEmptyState(int code) {
		int count = discoverAdapter == null ? 0 : discoverAdapter.getCount();
		// The holder receives both the row count and the result code, and decides from them which
		// state to show.
		emptyHolder.showState(count, code);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data_layout:
			// A retry without network only shows a toast and leaves the empty state visible.
			if (!NetworkUtils.getInstance().isNetworkAvailable()) {
				showToast(R.string.no_network_to_remind);
				return;
			}
			emptyHolder.setVisibility(View.GONE);
			showProgress();
			onPullDownToRefresh(refreshListView);
			break;
		}
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		// Resumes only a banner that can scroll and is not already scrolling, so a running timer
		// is not restarted.
		if (bannerPager != null && bannerPager.canAutoScroll() && !bannerPager.isAutoScrolling()) {
			bannerPager.resumeAutoScroll();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (bannerPager != null) {
			bannerPager.stopAutoScroll();
		}
	}
	
	@Override
	public void hide() {
		if (bannerPager != null) {
			bannerPager.stopAutoScroll();
		}
	}
	
	@Override
	public void show() {
		if (bannerPager != null && bannerPager.canAutoScroll() && !bannerPager.isAutoScrolling()) {
			bannerPager.resumeAutoScroll();
		}
	}
	
	public void resumeLoad() {
		if (pendingRefresh) {
			loadDiscoverData();
		}
	}
	
	// The banner is unchanged when the list matches the header tag and every image is already cached
	private boolean isSameAdList(List<Ad> adList) {
		// The tag holds data.toString() from the last build, so the comparison relies on Ad's
		// string form.
		Object object = headerLayout.getTag();
		if (object == null || adList == null || !adList.toString().equals(object.toString())) {
			return false;
		}
		for (Ad item : adList) {
			// An image URL with no cached file forces a rebuild, which reloads the images.
			if (!TextUtils.isEmpty(item.imgUrl) && com.framework.library.imageloader.core.ImageLoader.getInstance().getCachedFile(item.imgUrl) == null) {
				return false;
			}
		}
		return true;
	}
	
	private void setHeadPagerAdapter(List<Ad> data) {
		// An unchanged list keeps the current pager, page and scroll timer untouched.
		if (isSameAdList(data)) {
			return;
		}
		// Dots are cleared before the empty check, so an empty list also leaves no indicators.
		headIndicatorLayout.removeAllViews();
		if (data == null || data.isEmpty()) {
			headerLayout.setVisibility(View.GONE);
			headerLayout.setTag(null);
			return;
		}
		headerLayout.setVisibility(View.VISIBLE);
		headerLayout.setTag(data.toString());
		
		final int count = data.size();
		// A single banner hides its indicator row.
		headIndicatorLayout.setVisibility(count == 1 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each dot's tag is its index, which onPageSelected uses to find it again through
            // findViewWithTag.
            imageView.setTag(i);
            int size = ScreenUtil.dpToPx(mContext, 4);
            int Margin = ScreenUtil.dpToPx(mContext, 4);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(Margin, 0, Margin, 0);
            imageView.setLayoutParams(params);
            // The first dot starts as line_bar2, matching page 0 being shown.
            imageView.setBackgroundResource(i == 0 ? R.drawable.line_bar2 : R.drawable.line_bar1);
            headIndicatorLayout.addView(imageView);
        }

		
		bannerPager.resetScroll();
		// One adapter instance is reused across rebuilds, and only its data is replaced.
		if (pagerAdapter == null) {
			pagerAdapter = new AdPagerAdapter(mContext);
		}
		pagerAdapter.setData(data);
		bannerPager.setAdapter(pagerAdapter);
		bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
            	// count is captured from this build, so the listener updates exactly the dots
            	// created above.
            	for (int i=0; i<count; i++) {
                    ImageView imageView = (ImageView) headIndicatorLayout.findViewWithTag(i);
                    if (imageView != null) {
                		imageView.setBackgroundResource(position == i ? R.drawable.line_bar2 : R.drawable.line_bar1);
                    }
            	}

            	// Each selected page is reported to reportAdShow, which applies its own checks
            	// before counting.
            	pagerAdapter.reportAdShow(position);
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            	
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0) {
            	
            }
        });
		bannerPager.startAutoScroll(5000);
	}
	
	private void loadDiscoverData() {
        if (appContext != null) {
            // Both requests share this fragment as listener, and their replies arrive in either
            // order; refreshHeader waits for both flags to clear.
            appContext.getSettingManager().getCacheStore().request(14, this);

            appContext.getSettingManager().getServiceStore().getMainInfo(this);
			pendingRefresh = true;
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadDiscoverData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}

	@Override
	public void onAction(ActionTypes actionType, Object object) {
		// Marks the action as in flight; the two result callbacks clear the flag before
		// refreshHeader checks it.
		setRequesting(actionType.toString(), true);
		
	}

	@Override
	public void onAction(ActionTypes actionType, Object object, Object data) {
		// A fragment detached from its activity ignores late replies.
		if (getActivity() == null) {
			return;
		}
		setRequesting(actionType.toString(), false);
		switch (actionType) {
            case TYPE_AD_COMMON:
                // A null result clears the common ads, so the merged banner then carries only the
                // game ads.
                adList = data == null ? null : ((AdSystem) data).mAdList;

                refreshHeader();
                break;
		case TYPE_GAME_DISCOVERY_HOME:
			// Cleared first so a response without a view-type-1 module drops stale banner ads.
			gameAdList = null;
			refreshListView.onRefreshComplete();
			hideProgress();
			
			DiscoverIndexParser parser = (DiscoverIndexParser) data;
			List<InteractIndexModule> interactModules = parser.moduleList;
			// An empty or null module list leaves the adapter's previous rows in place.
			if (interactModules != null && !interactModules.isEmpty()) {
				// Ordered by InteractIndexModule's natural ordering before filtering.
				Collections.sort(interactModules);
				
				// View type 1 carries the banner ads; view type 6 is dropped when it has no market
				ListIterator<InteractIndexModule> iterator = interactModules.listIterator();
				while(iterator.hasNext()) {
					InteractIndexModule item = iterator.next();
					// If several view-type-1 modules exist, the last one's ads are the ones kept.
					if (item.getViewType() == 1) {
						gameAdList = item.mAdList;
						iterator.remove();
					} else if (item.getViewType() == 6
							&& item.mMarket == null) {
						iterator.remove();
					}
				}
				
				// Style and option are set before setData so the rows are bound with them.
				discoverAdapter.indexStyle = parser.indexStyle;
                discoverAdapter.indexOption = parser.indexOption;
				discoverAdapter.setData(interactModules);
				discoverAdapter.notifyDataSetChanged();
			}
			
			refreshHeader();
			// Code 0 is passed, so the holder shows its no-content state only when the list is
			// empty.
			updateEmptyState(0);
			break;
		}
	}

	@Override
	public void onAction(ActionTypes actionType, int retCode, String message, Object token) {
		if (getActivity() == null) {
			return;
		}
		setRequesting(actionType.toString(), false);
		switch (actionType) {
		case TYPE_AD_COMMON:
			refreshHeader();
			break;
		case TYPE_GAME_DISCOVERY_HOME:
			refreshListView.onRefreshComplete();
			hideProgress();
			// The error code lets the empty holder pick its message when no rows exist.
			updateEmptyState(retCode);
			refreshHeader();
			break;
		}
	}
	
	private void refreshHeader() {
		if (!isRequesting(ActionTypes.TYPE_AD_COMMON.toString())
				&& !isRequesting(ActionTypes.TYPE_GAME_DISCOVERY_HOME.toString())) {
			// A banner built from only one of the two lists would otherwise be rebuilt again
			// moments later.
			setHeadPagerAdapter(AdListMerger.merge(gameAdList, adList));
		}
	}
	
	private AdPagerAdapter pagerAdapter;
    private class AdPagerAdapter extends IBasePagerAdapter<Ad> {

        public AdPagerAdapter(Context context) {
            super(context);
        }

        public void reportAdShow(int position) {
        	// mList holds the data given in setHeadPagerAdapter; position comes from
        	// onPageSelected.
        	Ad ad = mList.get(position);
        	
    		// Counts a view only while the page is still current and the host activity's resumed
    		// flag is set.
    		if (bannerPager != null && bannerPager.getCurrentItem() == position && DiscoverHomeFragment.this.mContext instanceof BaseFragmentActivity) {
    			if (((BaseFragmentActivity) DiscoverHomeFragment.this.mContext).resumed) {
                    ad.showStatis();
    			}
    		}
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mInflater.inflate(R.layout.ad_imageview, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.ad_img);
            TextView adTxt = (TextView) view.findViewById(R.id.ad_txt);
            
            final Ad ad = mList.get(position);
            // The ad label shows only for entries flagged isAd.
            adTxt.setVisibility(ad.isAd ? View.VISIBLE : View.GONE);
            // The Ad is stored on the view so the click handler reads it back without capturing
            // the position.
            view.setTag(ad);
            ImageLoader.loadImage(imageView, ad.imgUrl);

			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Rapid repeat taps and untagged views are ignored.
					if (ClickUtils.isFastClick() || view.getTag() == null) {
						return;
					}
                    Ad ad = (Ad) view.getTag(); 
                    if (ad != null && !StringUtils.isEmpty(ad.linkUrl)) {
                        // "1" is passed for real ads and "2" for other banner entries; ads without
                        // a link do nothing.
                        ad.open(DiscoverHomeFragment.this.getContext(), ad.isAd ? "1" : "2");
                    }
				}
			});
            ((ViewPager) container).addView(view, 0);
            return view;
        }
    }
}
