/*
 * Hosts three tabs over a NoScrollViewPager and keeps the tab strip, the pager and the children's
 * shown or hidden state in step. A tab tap moves the pager and a swipe moves the strip; both paths
 * end in switchFragment, which refreshes the recommend tab, checks the video tab's live state,
 * asks MainActivity to refresh home data, and hides the old child before showing the new one. It
 * also takes the home live id loaded through the service store and puts a dot on the video tab
 * when that id is new, clearing it when the id is 0. In landscape, swiping is turned off and the
 * tab bar hidden.
 */
package com.caltetia.yaya.module.recreation;

import support.state.MaxStartIndexManager;


import app.ui.tab.TabItem;
import com.framework.common.view.tablayout.TabSelectListener;

import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.framework.common.base.IFragmentPagerAdapter;
import com.framework.common.utils.Logger;
import com.framework.common.view.tablayout.CommonTabLayout;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseFragment;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.NoScrollViewPager;
import com.caltetia.yaya.module.MainActivity;
import com.caltetia.yaya.module.recreation.fragment.RecreationFragment;
import com.caltetia.yaya.module.search.SearchActivity;
import com.caltetia.yaya.module.video.fragment.VideoMainFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.caltetia.yaya.module.recreation
 * @Description: 首页
 */
public class HomeFragment extends BaseFragment
        implements TabSelectListener, ServiceListener {

    // 顶部样式
    private ViewGroup topTabLayout;
    private CommonTabLayout tabLayout; // 顶部tab
    public NoScrollViewPager viewPager;

    // Fragment成员
    private BaseFragment[] fragments;
    /**
     * Whether the video tab's dot is showing; showTabTip and hideTabTip act only when it changes.
     */
    private boolean tipShown = false;

    /**
     * The child shown now; switchFragment hides it before showing the next one, and show() brings
     * it back.
     */
    private int currentTab = TAB_RECOMMEND;

    public static final int TAB_RECOMMEND = 0;
    public static final int TAB_VIDEO = 1;
    public static final int TAB_RECREATION = 2;

    private boolean recommendRefreshPending = false;

    @Override
    public void initLayout() {
        setContentView(R.layout.fragment_home);
    }

    @Override
    public void initViews() {
        topTabLayout = (ViewGroup) findViewById(R.id.top_tab_layout);
        tabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);

        tabLayout.setOnTabSelectListener(this);
        ArrayList<TabItem> mTabEntities = new ArrayList<>();
        // The tab order has to match the TAB_ constants and the order of frags, since positions
        // index both.
        mTabEntities.add(new TabItem("推荐", 0, 0));
        mTabEntities.add(new TabItem("视频", 0, 0));
        mTabEntities.add(new TabItem("资讯", 0, 0));
        tabLayout.setTabData(mTabEntities);

        findViewById(R.id.first_search).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Indexed by the TAB_ constants, which is what the casts in switchFragment and
        // refreshCurrent rely on.
        fragments = new BaseFragment[3];
        fragments[TAB_RECOMMEND] = new RecommendFragment();
        fragments[TAB_VIDEO] = new VideoMainFragment();
        fragments[TAB_RECREATION] = new RecreationFragment();

        List<BaseFragment> frags = new ArrayList<>();
        frags.add(fragments[TAB_RECOMMEND]);
        frags.add(fragments[TAB_VIDEO]);
        frags.add(fragments[TAB_RECREATION]);

        viewPager.setOffscreenPageLimit(3);
        IFragmentPagerAdapter adapter = new IFragmentPagerAdapter(getChildFragmentManager());
        adapter.setFragments(frags);
        viewPager.setAdapter(adapter);
        // frags.size() is 3, so all three pages stay in memory instead of being destroyed when off
        // screen.
        viewPager.setOffscreenPageLimit(frags.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // After a tap the strip already shows i, so this runs only for a swipe and
                // switchFragment is not called twice.
                if (i != tabLayout.getCurrentTab()) {
                    tabLayout.setCurrentTab(i);
                    switchFragment(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_search: // 搜索
                // The search screen opens on type 1 from the video tab and on type 0 otherwise.
                int defaultSelect = 0;
                if (tabLayout.getCurrentTab() == TAB_VIDEO) {
                    defaultSelect = 1;
                }
                SearchActivity.startSearchWithType(activity, defaultSelect);
                break;
        }
    }

    @Override
    public void onTabSelect(int position) {
        // switchFragment runs even when the pager is already on this page.
        if (position != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(position, true);
        }
        switchFragment(position);
    }

    private void switchFragment(int index) {
        boolean atLive = false;

        Logger.w(TAG, "---onTabFocusChange");

        if (index == TAB_RECOMMEND) {
            // 点击推荐时刷新
            ((RecommendFragment) fragments[index]).refreshIfExpired();
        }

        if (index == TAB_VIDEO) {
            // On the video tab's live index the home-data refresh below is skipped.
            atLive = ((VideoMainFragment) fragments[index]).isAtLiveIndex();
            // Going to the video tab while live is selected counts as seeing the tip, so the dot
            // is cleared.
            if (((VideoMainFragment) fragments[index]).isLiveSelected()) {
                hideTabTip();
            }
        }

        if (!atLive && activity instanceof MainActivity) {
            ((MainActivity) activity).refreshHomeData();
        }

        // When index equals currentTab, the same child is hidden and then shown again.
        fragments[currentTab].hide();
        fragments[index].show();
        currentTab = index;
    }

    @Override
    public void onTabReselect(int position) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The children's onDestroyView is called here directly, as well as by the framework.
        fragments[TAB_RECOMMEND].onDestroyView();
        fragments[TAB_VIDEO].onDestroyView();
        fragments[TAB_RECREATION].onDestroyView();
    }

    /**
     * 当前在推荐页时刷新推荐
     */
    public void refreshRecommend() {
        // Has an effect only while the pager is on the recommend tab.
        if (viewPager.getCurrentItem() == TAB_RECOMMEND) {
            ((RecommendFragment) fragments[TAB_RECOMMEND]).refreshIfExpired();
            recommendRefreshPending = false;
        }
    }

    public void refreshCurrent() {
        // Recommend scrolls to the top, while the other two tabs refresh their content.
        if (currentTab == TAB_RECOMMEND) {
            ((RecommendFragment) fragments[currentTab]).scrollToTop();
        } else if (currentTab == TAB_VIDEO) {
            ((VideoMainFragment) fragments[currentTab]).refreshCurrent();
        } else if (currentTab == TAB_RECREATION) {
            ((RecreationFragment) fragments[currentTab]).refresh();
        }
    }

    public void registerEvents() {
        // The result arrives later in onAction with TYPE_HOME_LIVE_ID.
        appContext.getSettingManager().getServiceStore().loadHomeLiveId(this);
    }

    public void showTabTip() {
        if (!tipShown) {
            // The dot goes with a scroll of the video tab to its live page.
            tabLayout.showDot(TAB_VIDEO);
            ((VideoMainFragment) fragments[TAB_VIDEO]).scrollToLive();
            tipShown = true;
        }
    }

    public void hideTabTip() {
        if (tipShown) {
            tabLayout.hideMsg(TAB_VIDEO);
            ((VideoMainFragment) fragments[TAB_VIDEO]).resetLiveTab();
            tipShown = false;
        }
    }

    @Override
    public void hide() {
        super.hide();

        // Every child is hidden, but show() brings back only currentTab's.
        fragments[TAB_RECOMMEND].hide();
        fragments[TAB_VIDEO].hide();
        fragments[TAB_RECREATION].hide();
    }

    @Override
    public void show() {
        super.show();

        fragments[currentTab].show();
    }

    @Override
    public void onAction(ActionTypes action, Object obj) {

    }

    @Override
    public void onAction(ActionTypes action, Object param1, Object param2) {
        switch (action) {
            case TYPE_HOME_LIVE_ID:
                if (param2 != null) {
                    // param2 holds a Long; the previous id is read before the new one is stored in
                    // cachedStartIndex.
                    long currentLiveId = (Long) param2;
                    long previousLiveId = MaxStartIndexManager.getInstance().getHomeLiveId();

                    MaxStartIndexManager.getInstance().cachedStartIndex = currentLiveId;

                    // With a previous id of 0, a new id of 5 shows the dot, 5 again changes
                    // nothing, and 0 clears the dot.
                    if (currentLiveId == 0) {
                        hideTabTip();
                    } else if (currentLiveId != previousLiveId) {
                        showTabTip();
                    }
                }
                break;
        }
    }

    @Override
    public void onAction(ActionTypes action, int action2, String msg, Object obj) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        boolean isNowLandscape = (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation);
        // The views may not exist yet when the configuration changes, so nothing is done until
        // initViews has set them.
        if (viewPager != null && topTabLayout != null) {
            viewPager.setNoScroll(isNowLandscape);
            topTabLayout.setVisibility(isNowLandscape ? View.GONE : View.VISIBLE);
        }
    }
}
