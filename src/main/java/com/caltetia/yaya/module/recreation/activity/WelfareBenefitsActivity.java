/*
 * Hosts three welfare-benefit tabs, one WelfareBenefitsFragment per tab index 0 to 2, in a
 * ViewPager kept in step with a CommonTabLayout. Tapping a tab moves the pager and reports an
 * analytics event. Swiping a page moves the tab indicator, with a check that avoids selecting the
 * current tab again. Fragments made by the pager adapter are collected in fragments, so
 * onActivityResult can pass results on to one of them. The screen opens on the middle tab and
 * reports its page view with the same code that tab uses.
 */
package com.caltetia.yaya.module.recreation.activity;

import com.framework.common.view.tablayout.TabInfo;
import com.framework.common.view.tablayout.TabSelectListener;
import app.ui.tab.TabItem;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.framework.common.utils.Logger;
import com.framework.common.view.tablayout.CommonTabLayout;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseFragment;
import com.caltetia.yaya.common.base.BaseFragmentActivity;
import com.caltetia.yaya.common.view.CommonTitle;
import com.caltetia.yaya.module.recreation.fragment.WelfareBenefitsFragment;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;
import java.util.List;

public class WelfareBenefitsActivity extends BaseFragmentActivity implements TabSelectListener, CommonTitle.LegacyTitleListener {
    private CommonTitle titleBar;
    private ArrayList<TabInfo> tabEntities;
    private List<BaseFragment> fragments;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WelfareBenefitsActivity.class));
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_welfare_benefits);
    }

    @Override
    public void initViews() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        titleBar = (CommonTitle) findViewById(R.id.title);
        titleBar.setListener(this);
        tabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabEntities = new ArrayList<>();
        tabEntities.add(new TabItem(getString(R.string.welfare_benefits_outdate), 0, 0));
        tabEntities.add(new TabItem(getString(R.string.welfare_benefits_underway), 0, 0));
        tabEntities.add(new TabItem(getString(R.string.welfare_benefits_nostart), 0, 0));
        // The offscreen limit equals the tab count, so all three pages and their fragments are
        // kept once created.
        viewPager.setOffscreenPageLimit(tabEntities.size());
        // The adapter reads tabEntities for its count and titles, so they are filled before it is
        // set.
        viewPager.setAdapter(new BenefitsPagerAdapter(getSupportFragmentManager()));
        tabLayout.setOnTabSelectListener(this);
        tabLayout.setTabData(tabEntities);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.e(TAG, "onPageSelected:" + position);
                // Skips setCurrentTab when the tab already matches, e.g. after onTabSelect has
                // moved the pager.
                if (position != tabLayout.getCurrentTab()) {
                    tabLayout.setCurrentTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Logger.e(TAG, "onPageScrollStateChanged:" + state);
            }
        });
        // Opens on tab 1; reportPageView sends code 3, the same code onTabSelect sends for tab 1.
        viewPager.setCurrentItem(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the fragment list that the adapter filled during this activity's life.
        fragments.clear();
    }

    @Override
    public void reportPageView() {
        UmsAgent.b(context, "m_well", "3", 0);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on only after at least one fragment has been created; the chosen index
        // must still lie within the list's size.
        if (fragments != null && !fragments.isEmpty()) {
            int index = viewPager.getCurrentItem();
            // Maps the pager position to an index in fragments, whose order follows getItem calls
            // rather than page numbers: 0 and 1 are swapped and 2 or anything else maps to 2, e.g.
            // visible page 1 uses fragments.get(0).
            switch (index) {
                case 0:
                    index = 1;
                    break;
                case 1:
                    index = 0;
                    break;
                case 2:
                default:
                    index = 2;
                    break;
            }
            BaseFragment fragment = fragments.get(index);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onTabSelect(int position) {
        // Moves the pager, whose page listener then finds this tab already current and leaves it.
        viewPager.setCurrentItem(position);
        //2 已结束，3 进行中，4 未开始
        switch (position) {
            case 0:
                UmsAgent.b(context, "m_well", "2", 0);
                break;
            case 1:
                UmsAgent.b(context, "m_well", "3", 0);
                break;
            case 2:
                UmsAgent.b(context, "m_well", "4", 0);
                break;
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    class BenefitsPagerAdapter extends FragmentPagerAdapter {

        public BenefitsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call appends to fragments, so the list order is the order in which the pager
            // asked for pages.
            WelfareBenefitsFragment fragment = WelfareBenefitsFragment.newInstance(position);
            fragments.add(fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabEntities.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabEntities.get(position).getTitle();
        }
    }
}
