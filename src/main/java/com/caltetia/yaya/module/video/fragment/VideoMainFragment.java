/*
 * Shows video channels as a tab bar over a single container, and swaps the selected channel's list
 * page into that container. Channels come from a JSON list cached in preferences. If that cache is
 * empty, they come from a category request whose callback builds the tabs. Either way,
 * buildFragments inserts a live tab that has no page, so tab positions are mapped to page
 * positions through toFragmentIndex. Loading waits until the fragment is visible to the user and,
 * guarded by needLoad, runs once per view. Pages report scroll offsets through scrollListener,
 * which slides the tab bar out or back in, and each tab selection goes to listeners on
 * channelSelector.
 */
package com.caltetia.yaya.module.video.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.v4.app.Fragment;

import app.AppManager;
import support.state.MaxStartIndexManager;

import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseFragment;
import com.caltetia.yaya.common.bean.ChannelItem;
import com.caltetia.yaya.common.bean.parser.BeanListParser;
import com.caltetia.yaya.common.bean.parser.CategoryResult;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.TitleTabBar;
import com.caltetia.yaya.module.MainActivity;
import com.caltetia.yaya.module.recreation.adapter.IFragmentStatePagerAdapter;
import com.caltetia.yaya.module.recreation.fragment.BaseSortFragment;
import com.caltetia.yaya.module.video.activity.VideoMainActiviy;
import com.wbtech.ums.UmsAgent;

import com.framework.common.utils.NetworkUtils;

import com.caltetia.yaya.module.recreation.fragment.BaseSortFragment.ScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class VideoMainFragment extends BaseFragment implements ServiceListener
        , ActionListener, VideoMainActiviy.ChannelListenerProvider {
    /**
     * Content type passed to requestByType when no channel list is cached.
     */
    public static final int contentType = 1;
    private IFragmentStatePagerAdapter pagerAdapter;
    private TitleTabBar titleTabBar;
    /**
     * After buildFragments this list includes the live channel, so its indices are tab positions,
     * not page positions. It is replaced whole by the cache, by a request result and by
     * changeSort.
     */
    private List<ChannelItem> channelItems = new ArrayList<ChannelItem>();
    /**
     * Set by initChannels when the cache held no channels; loadDataIfVisible then requests the
     * list instead of initializing the first page.
     */
    private boolean channelsEmpty = false;
    private LinearLayout categoryLayout;
    private ChannelItem currentChannel;
    /**
     * Static, so one list is shared by every instance of this fragment; onDestroyView clears it.
     */
    public static ArrayList<Long> videoIds = new ArrayList<Long>();
    /**
     * Listeners get the chosen channel on each tab selection, and null when the fragment is
     * hidden.
     */
    private VideoMainActiviy.OnChannelSelectListener.Dispatcher channelSelector = new VideoMainActiviy.OnChannelSelectListener.Dispatcher();
    /**
     * One-shot guard for loadDataIfVisible. It is set back to true in onDestroyView and on a retry
     * from the no-data view, so a new view or a retry loads again.
     */
    private boolean needLoad = true;
    private boolean userVisible;
    /**
     * Tab position with the live tab counted; toFragmentIndex turns it into a page position.
     */
    private int currentIndex = 0;
    private View noDataLayout;
    private TextView noDataText;
    private View loadingView;
    /**
     * Pixel distance the tab bar slides by, read in initData before any animation can run.
     */
    private float tabHeight;
    /**
     * 1 after hideCategoryBar, -1 after showCategoryBar or resetCategoryBar, 0 before either has
     * run; scrollListener uses it to skip an animation toward the state already reached.
     */
    private int slideState = 0;
    /**
     * Set when scrollToLive runs before tabs exist; setupTabs replays scrollToLive once the tabs
     * are built.
     */
    private boolean pendingLiveScroll = false;
    /**
     * Set by scrollToLive, and cleared by resetLiveTab and by every setupTabs.
     */
    private boolean liveSelected = false;

    @Override
    public void initLayout() {
        setContentView(R.layout.fragment_recreation_layout);
        // register the event bus
        appContext.getEventBus().register(this);
    }

    @Override
    public void initViews() {
        categoryLayout = (LinearLayout) findViewById(R.id.category_layout);
        noDataLayout = findViewById(R.id.no_data_layout);
        noDataText = (TextView) findViewById(R.id.no_data_txt);
        // The no-data view doubles as a retry button, handled in onClick.
        noDataLayout.setOnClickListener(this);
        noDataLayout.setVisibility(View.GONE);
        loadingView = findViewById(R.id.recreation_loading);
        loadingView.setVisibility(View.GONE);
        titleTabBar = (TitleTabBar) findViewById(R.id.category_strip);
    }

    @Override
    public void initData() {
        tabHeight = activity.getResources().getDimensionPixelOffset(R.dimen.title_tab_height);
        // A non-empty cache builds the tabs right away. An empty one shows the loading view until
        // the category request answers.
        initChannels();
        if (channelsEmpty) {
            categoryLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
        // Does nothing until setUserVisibleHint has reported the fragment visible; both paths call
        // loadDataIfVisible.
        loadDataIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            loadDataIfVisible();
        } else {
            userVisible = false;
        }
    }

    /**
     * Clears needLoad before doing the work, so later visibility changes do not start a second
     * load. With no cached channels it asks storage for the category list, which is answered in
     * onAction. Otherwise it initializes the first page after 80 ms on the main handler.
     */
    private void loadDataIfVisible() {
        if (userVisible && needLoad) {
            needLoad = false;
            if (channelsEmpty) {
                appContext.getSettingManager().getStorage().requestByType(contentType, this);
            } else {
                AppManager.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initFirstList();
                    }
                }, 80);
            }
        }
    }

    /**
     * Puts a slid-away tab bar back, then refreshes the current page after 50 ms. On the live tab
     * currentFragment returns null and nothing happens.
     */
    public void refreshCurrent() {
        if (pagerAdapter != null) {
            final BaseSortFragment fragment = currentFragment();
            if (fragment != null) {
                resetCategoryBar();
                AppManager.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (fragment != null) {
                            fragment.refresh();
                        }
                    }
                }, 50);
            }
        }
    }

    /**
     * Last y reported by a page's onScroll; its sign chooses hide or show when scrolling stops.
     */
    int scrollOffset;

    /**
     * Slides the tab bar up by tabHeight over 300 ms. Each frame also sets a matching negative top
     * margin, so the space the bar takes shrinks with it: at value -tabHeight/2, amount is 0.5 and
     * the margin is -tabHeight/2. The bar stays flagged as animating until amount reaches 1.
     */
    private void hideCategoryBar() {
        slideState = 1;
        ObjectAnimator animator = ObjectAnimator.ofFloat(categoryLayout, "translationY", new float[]{0, -tabHeight});
        final android.widget.LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) categoryLayout.getLayoutParams();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float floatValue = ((Float) animation.getAnimatedValue()).floatValue();
                float amount = Math.abs(floatValue) / tabHeight;
                params.setMargins(0, -(int) (tabHeight * amount), 0, 0);
                categoryLayout.setLayoutParams(params);
                if (amount == 1) {
                    titleTabBar.setAnimating(false);
                }
            }
        });
        animator.setDuration(300);
        animator.start();
        titleTabBar.setAnimating(true);
    }

    /**
     * Reverse of hideCategoryBar. The value runs from -tabHeight to 0, so amount falls from 1 to
     * 0, the top margin returns to 0 and the animating flag is cleared at the end.
     */
    private void showCategoryBar() {
        slideState = -1;
        ObjectAnimator animator = ObjectAnimator.ofFloat(categoryLayout, "translationY", new float[]{-tabHeight, 0});
        final android.widget.LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) categoryLayout.getLayoutParams();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float floatValue = ((Float) animation.getAnimatedValue()).floatValue();
                float amount = Math.abs(floatValue) / tabHeight;
                params.setMargins(0, -(int) (tabHeight * amount), 0, 0);
                categoryLayout.setLayoutParams(params);
                if (amount == 0) {
                    titleTabBar.setAnimating(false);
                }
            }
        });
        animator.setDuration(300);
        animator.start();
        titleTabBar.setAnimating(true);
    }

    /**
     * Brings a hidden bar back at once: the margin is zeroed and a zero-length animation sets
     * translation to 0. It does nothing unless slideState is 1.
     */
    private void resetCategoryBar() {
        if (slideState == 1) {
            slideState = -1;
            ((LinearLayout.LayoutParams) categoryLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
            ObjectAnimator animator = ObjectAnimator.ofFloat(categoryLayout, "translationY", new float[]{-tabHeight, 0});
            animator.setDuration(0);
            animator.start();
        }
    }

    /**
     * Page 0 is initialized only if it is a VideoListFragment. Before any tabs are built there is
     * no adapter, and nothing happens.
     */
    private void initFirstList() {
        if (pagerAdapter != null) {
            BaseSortFragment bfrg = pagerAdapter.getFragment(0);
            if (bfrg != null && bfrg instanceof VideoListFragment) {
                ((VideoListFragment) bfrg).init();
            }
        }
    }

    /**
     * With no tabs yet, the request is remembered for setupTabs. Otherwise the first live tab is
     * marked selected and gets a red dot. If no channel is live, nothing changes.
     */
    public void scrollToLive() {
        if (titleTabBar == null || channelItems == null || channelItems.isEmpty()) {
            pendingLiveScroll = true;
            return;
        }
        for (int i = 0; i < channelItems.size(); i++) {
            if (channelItems.get(i).isLive) {
                pendingLiveScroll = false;
                liveSelected = true;
                titleTabBar.showRedDot(i);
                return;
            }
        }
    }

    /**
     * Clears a remembered live request even when the tabs do not exist yet.
     */
    public void resetLiveTab() {
        pendingLiveScroll = false;
        if (titleTabBar == null || (channelItems == null || channelItems.isEmpty())) {
            return;
        }
        for (int i = 0; i < channelItems.size(); i++) {
            if (channelItems.get(i).isLive) {
                liveSelected = false;
                titleTabBar.hideRedDot(i);
                return;
            }
        }
    }

    /**
     * True only while the live tab is both marked by scrollToLive and the current tab.
     */
    public boolean isLiveSelected() {
        return liveSelected && isAtLiveIndex();
    }

    public boolean isAtLiveIndex() {
        // Matches the slot where buildFragments placed the live channel.
        return currentIndex == liveIndex();
    }

    /**
     * Position of the first live channel, or -1 when there is none.
     */
    private int liveIndex() {
        for (int i = 0; i < channelItems.size(); i++) {
            if (channelItems.get(i).isLive) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Tabs after the live one shift down by one, because the live tab has no page. With live at 2:
     * tab 1 maps to page 1, tab 2 to -1, and tab 3 to page 2. Without a live channel, positions
     * pass through unchanged.
     */
    private int toFragmentIndex(int tab) {
        int live = liveIndex();
        if (live < 0 || tab < live) {
            return tab;
        }
        return tab == live ? -1 : tab - 1;
    }

    /** The page shown for the current tab; null on the live tab, which has no page. */
    private BaseSortFragment currentFragment() {
        int index = toFragmentIndex(currentIndex);
        return index < 0 ? null : pagerAdapter.getFragment(index);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.log("[vp]");
        // Hides the tab bar in landscape and shows it in any other orientation.
        boolean isLandscape = Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation;
        categoryLayout.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
    }

    private void initChannels() {
        loadCachedChannels();
        if (channelItems.size() == 0) {
            channelsEmpty = true;
        } else {
            setupTabs(false);
        }
    }

    /**
     * A parse failure is logged and leaves channelItems as it was; a null parse result becomes an
     * empty list.
     */
    private void loadCachedChannels() {
        String channelString = appContext.getCacheManager().getPrefs().getString("CHANNELITEM_VIDEO", "");
        if (!TextUtils.isEmpty(channelString)) {
            BeanListParser<ChannelItem> parser = new BeanListParser<ChannelItem>();
            try {
                channelItems = parser.parseList(ChannelItem.class, new JSONArray(channelString));
                if (channelItems == null) {
                    channelItems = new ArrayList<ChannelItem>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The tab index is stored even when no page is shown. On the live tab the container keeps its
     * previous page.
     */
    private void selectPage(int index) {
        currentIndex = index;
        if (pagerAdapter != null) {
            int fragmentIndex = toFragmentIndex(index);
            if (fragmentIndex >= 0 && fragmentIndex < pagerAdapter.getCount()) {
                replaceFragment(R.id.add_fragment_layout, pagerAdapter.getFragment(fragmentIndex));
            }
        }
    }

    /** Shows the channel page in the container, in place of the one there. */
    private void replaceFragment(int containerId, Fragment fragment) {
        // commitAllowingStateLoss lets the swap happen after state is saved, at the cost of it
        // possibly being lost on restore.
        getChildFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * isUpdate becomes the first page's "showrefresh" argument: false for cached channels, true
     * for fetched or re-sorted ones. Tab 0 is always shown first with the live mark cleared, then
     * any live request held from earlier is applied.
     */
    private void setupTabs(boolean isUpdate) {
        if (categoryLayout.getVisibility() == View.GONE) {
            categoryLayout.setVisibility(View.VISIBLE);
        }
        this.titleTabBar.setHorizontalFadingEdgeEnabled(false);
        this.titleTabBar.setFadingEdgeLength(0);
        List<BaseSortFragment> sfs = buildFragments(isUpdate);
        applyFragments(sfs);
        selectPage(0);
        liveSelected = false;
        if (pendingLiveScroll) {
            scrollToLive();
        }
    }

    /**
     * Adds the live channel into channelItems itself, in the third slot when there are more than
     * two channels and at the end otherwise. For example, [A,B,C,D] becomes [A,B,Live,C,D] with
     * pages A (VideoListFirstFragment), B, C and D, while [A,B] becomes [A,B,Live]. Expects a list
     * with no live entry, since each call adds one.
     */
    public List<BaseSortFragment> buildFragments(boolean isUpdate) {
        ChannelItem channelItem =  new ChannelItem(-1L, "直播", true);
        if (channelItems.size() <= 2) {
            channelItems.add(channelItem);
        } else {
            channelItems.add(2, channelItem);
        }
        List<BaseSortFragment> list = new ArrayList<BaseSortFragment>();
        for (int i = 0; i < channelItems.size(); i++) {
            ChannelItem ci = channelItems.get(i);
            if (i == 0) {
                // Page 0 always gets the first-page type and the showrefresh flag; the other pages
                // take no arguments.
                VideoListFirstFragment videoListFragment = new VideoListFirstFragment();
                videoListFragment.position = i;
                videoListFragment.c_id = ci.id;
                videoListFragment.setScrollListener(scrollListener);
                Bundle bundle = new Bundle();
                bundle.putBoolean("showrefresh", isUpdate);
                videoListFragment.setArguments(bundle);
                list.add(videoListFragment);
            } else if (!ci.isLive) {
                VideoListFragment videoListFragment = new VideoListFragment();
                videoListFragment.position = i;
                videoListFragment.c_id = ci.id;
                videoListFragment.setScrollListener(scrollListener);
                list.add(videoListFragment);
            }
        }
        return list;
    }

    /**
     * Returns early when detached. The adapter is created once and reused, with its page list
     * replaced each time. Tab titles come from channelItems, live tab included, while the adapter
     * holds pages only.
     */
    private void applyFragments(List<BaseSortFragment> list) {
        if (getActivity() == null) {
            return;
        }
        if (pagerAdapter == null) {
            this.pagerAdapter = new IFragmentStatePagerAdapter(getChildFragmentManager());
        }
        this.pagerAdapter.setFragments(list);
        this.titleTabBar.setChannelTitls(channelItems);
        this.titleTabBar.setICategoryTabStripAdapter(new TitleTabBar.OnTabSelectedListener() {

            @Override
            public void onPageSelected(int position) {
                if (pagerAdapter != null) {
                    if (position < channelItems.size()) {
                        selectPage(position);
                        AppManager.getInstance().statistics().onChannelChanged();
                        currentChannel = channelItems.get(position);
                        if (currentChannel != null) {
                            if (currentChannel.isLive) {
                                long lastSelectedLiveId = MaxStartIndexManager.getInstance().getHomeLiveId();
                                if (MaxStartIndexManager.getInstance().cachedStartIndex != 0 && MaxStartIndexManager.getInstance().cachedStartIndex != lastSelectedLiveId) {
                                    MaxStartIndexManager.getInstance().setHomeLiveId(MaxStartIndexManager.getInstance().cachedStartIndex);
                                    if (activity instanceof MainActivity) {
                                        ((MainActivity) activity).refreshHome();
                                    }
                                }
                            } else {
                                if (activity instanceof MainActivity) {
                                    ((MainActivity) activity).refreshHomeData();
                                }
                            }
                            UmsAgent.a(activity, "video_sub", currentChannel.id.longValue());
                        }
                        channelSelector.notifyChannelSelected(currentChannel);
                    }
                }
            }
        });
        // The first tab becomes current without a selection callback, so its event is logged here.
        if (channelItems != null && !channelItems.isEmpty()) {
            currentChannel = channelItems.get(0);
            UmsAgent.a(activity, "video_sub", currentChannel.id.longValue());
        }
    }

    @Override
    public void onClick(View v) {
        if (getActivity() == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.no_data_layout:
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    showToast(R.string.no_network_to_remind);
                    return;
                }
                needLoad = true;
                initData();
                break;
        }
    }

    @Override
    public void onAction(ServiceListener.ActionTypes actionType, Object actionData) {

    }

    @Override
    public void onAction(ServiceListener.ActionTypes actionType, Object actionData, Object result) {
        if (getActivity() == null) {
            return;
        }
        switch (actionType) {
            case TYPE_CATEGORY_LIST:
                if (result != null) {
                    CategoryResult categoryResult = (CategoryResult) result;
                    if (categoryResult.channels != null && categoryResult.channels.size() > 0) {
                        this.channelItems = categoryResult.channels;
                        setupTabs(true);
                    }
                }
                showEmptyState(0);
                break;
        }
    }

    @Override
    public void onAction(ServiceListener.ActionTypes actionType, int errCode, String msg, Object actionData) {
        if (getActivity() == null) {
            return;
        }
        switch (actionType) {
            case TYPE_CATEGORY_LIST:
                showEmptyState(errCode);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.needLoad = true;
        this.videoIds.clear();
        appContext.getEventBus().unregister(this);
    }

    /**
     * Pages report scroll offsets. When scrolling stops, a positive last y hides the bar, a
     * negative one shows it, and zero leaves it alone.
     */
    private ScrollListener scrollListener = new ScrollListener() {

        @Override
        public void onScrollStopped() {
            if (scrollOffset > 0) {
                if (slideState != 1) {
                    hideCategoryBar();
                }
            } else if (scrollOffset < 0){
                if (slideState != -1) {
                    showCategoryBar();
                }
            }
        }

        @Override
        public void onScroll(int y) {
            Logger.w(TAG, "---scroll =" + y);
            scrollOffset = y;
        }

    };

    /**
     * Hides the loading view, then shows the no-data view only when there are no channels. Code 0
     * means the request succeeded but was empty, and codes other than 0 and 9000 show the server
     * tip.
     */
    private void showEmptyState(int errCode) {
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
        if (channelItems.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            // 9000: no network
            if (errCode == 9000) {
                noDataText.setText(getResString(R.string.no_net_tip));
            } else if(errCode == 0) {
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
        if (channelSelector != null) {
            channelSelector.notifyChannelSelected(null);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onAction(String action, Object data1, Object data2) {
        if (getActivity() == null) {
            return;
        }
        if (pagerAdapter != null) {
            if ("ACTION_VIDEO_LIST_COMMENT".equals(action)) {
                if (data1 instanceof Long) {
                    long videoId = (Long) data1;
                    BaseSortFragment fragment = currentFragment();
                    if (fragment != null) {
                        fragment.onVideoPlayed(videoId);
                    }
                }
            } else if ("ACTION_VIDEO_PLAY_COUNT_CHANGED".equals(action)) {
                if (data1 instanceof Long && data2 != null && data2 instanceof Integer) {
                    long videoId = (Long) data1;
                    int count = (Integer) data2;
                    BaseSortFragment fragment = currentFragment();
                    if (fragment != null && fragment instanceof VideoListFragment) {
                        ((VideoListFragment) fragment).updateVideoItem(videoId, count);
                    }
                }
            } else if ("ACTION_VIDEO_SORT_CHANGED".equals(action)) {
                // data1 is the tapped position and data2 the new order, or null when unchanged.
                changeSort((Integer) data1, (List<ChannelItem>) data2);
            } else if ("ACTION_CLICK_ADVIDEO_IN_LIST".equals(action)) {
                BaseSortFragment fragment = currentFragment();
                if (fragment != null && fragment instanceof VideoListFragment) {
                    VideoListFragment videoListFragment = (VideoListFragment) fragment;
                    videoListFragment.stopPlayer();
                }
            }
        }
    }

    /**
     * The sort page's result: a new order (null when unchanged) is kept as the channel cache, which
     * the next start reads, without the live channel that the tabs add themselves; the tabs are
     * rebuilt in it and a tapped channel (-1 for none) is then selected.
     */
    private void changeSort(int position, List<ChannelItem> sorted) {
        if (sorted != null) {
            channelItems = new ArrayList<ChannelItem>();
            for (ChannelItem item : sorted) {
                if (!item.isLive) {
                    channelItems.add(item);
                }
            }
            appContext.getCacheManager().getPrefs().putString("CHANNELITEM_VIDEO", ChannelItem.changeListToJsonString(channelItems));
            setupTabs(true);
        }
        // Selected through the tab bar after the rebuild, so the position counts the tabs of the
        // new order, live tab included.
        if (position >= 0) {
            titleTabBar.setCurrentItem(position);
        }
    }

    @Override
    public VideoMainActiviy.OnChannelSelectListener.Dispatcher getChannelListeners() {
        return channelSelector;
    }
}
