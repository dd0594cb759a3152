/*
 * Hosts the search results as four tabs (information, video, posts and star), with a
 * CommonTabLayout kept in step with a ViewPager. initViews builds the tab labels and the four
 * child fragments and hands the children to a StarTabPagerAdapter on the child fragment manager.
 * initData links tab taps to page changes and page swipes back to the tab strip. Hide and show
 * events are passed to every child so each can clear or reload its results, and a host search type
 * of 1 opens on the video tab.
 */
package com.caltetia.yaya.module.search;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.framework.common.utils.Logger;
import com.framework.common.view.tablayout.CommonTabLayout;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseFragment;
import com.caltetia.yaya.module.star.adapter.StarTabPagerAdapter;

import com.framework.common.view.tablayout.TabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchResultFragment extends BaseFragment {

    private static final String TAG = "SearchResultFragment";

    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Null until initViews runs, which is why onHiddenChanged checks it; its order matches the tab
     * labels.
     */
    private Fragment[] fragments;

    @Override
    public void initLayout() {
        setContentView(R.layout.fragment_search_result);
        Logger.d(TAG, "onCreate()...");
    }

    @Override
    public void onDestroyView() {
        Logger.d(TAG, "onDestroyView()...");
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d(TAG, "setUserVisibleHint() isVisibleToUser:" + isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.d(TAG, "onHiddenChanged() hidden:" + hidden);
        if (fragments != null && fragments.length > 0) {
            for (int i = 0; i < fragments.length; i++) {
                // The pages are not hidden by a transaction of their own, so each child learns of
                // the change only through this direct call.
                fragments[i].onHiddenChanged(hidden);
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void initViews() {
        tabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        ArrayList<app.ui.tab.TabItem> tabEntities = new ArrayList<>();
        tabEntities.add(new app.ui.tab.TabItem(getString(R.string.infomation), 0, 0));
        tabEntities.add(new app.ui.tab.TabItem(getString(R.string.video), 0, 0));
        tabEntities.add(new app.ui.tab.TabItem(getString(R.string.posts), 0, 0));
        tabEntities.add(new app.ui.tab.TabItem(getString(R.string.star), 0, 0));
        tabLayout.setTabData(tabEntities);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // ViewPager keeps this many pages alive on each side of the current one; with four tabs
        // this keeps every child, so switching tabs does not destroy their views.
        viewPager.setOffscreenPageLimit(tabEntities.size());
        // The indexes must match the tab order above, because tab position and page position are
        // used interchangeably.
        fragments = new Fragment[4];
        fragments[0] = new SearchInfoFragment();
        fragments[1] = new SearchVideoFragment();
        fragments[2] = new SearchPostsFragment();
        fragments[3] = new SearchStarFragment();
        // Uses the child fragment manager because the pages are nested inside this fragment.
        viewPager.setAdapter(
                new StarTabPagerAdapter(getChildFragmentManager(), Arrays.asList(fragments)));
    }

    @Override
    public void initData() {
        tabLayout.setOnTabSelectListener(new TabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab tap scrolls the pager smoothly, and a swipe updates the tab strip in
                // onPageSelected, keeping the two in step.
                viewPager.setCurrentItem(position, true);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        if (getActivity() != null) {
            // The cast assumes the host implements ISearchListener. Type 1 selects both tab 1 and
            // page 1, which holds SearchVideoFragment.
            if (((ISearchListener) getActivity()).getSearchType() == 1) {
                tabLayout.setCurrentTab(1); // 切换到视频tab
                viewPager.setCurrentItem(1);
            }
        }
    }
}
