/*
 * Hosts a two-page ViewPager under a tab strip that takes its titles from tabTitles and its normal
 * and pressed icons from the adapter. Each page selection calls UmsAgent.b with page code "1" or
 * "2" and then posts "ACTION_PAGE_CHANGED" on the app event bus. The search image opens
 * InteractStarSearchActivity with argument 4, and repeat taps are filtered by
 * ClickUtils.isFastClick. hide() is forwarded to whichever child fragment is on the current page.
 */
package com.caltetia.yaya.module.community;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.AppManager;

import com.framework.common.base.IFragmentPagerAdapter;
import com.framework.common.utils.ClickUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseFragment;
import com.caltetia.yaya.common.view.PagerSlidingTabStrip;
import com.caltetia.yaya.module.community.fragment.CommunityHotFragment;
import com.caltetia.yaya.module.community.fragment.CommunityRingFragment;
import com.caltetia.yaya.module.discover.activity.InteractStarSearchActivity;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragment extends BaseFragment {

    private String[] tabTitles;
    private PagerSlidingTabStrip indicator;
    private ViewPager viewPager;
    private View searchImg;

    @Override
    public void initLayout() {
        setContentView(R.layout.fragment_community);
    }

    @Override
    public void initViews() {
        // This must be set before the adapter is used, because getCount and getPageTitle read it.
        // Its length of 2 sets the page count, so it has to match the two fragments and the two
        // icon arrays.
        tabTitles = new String[]{"热门", "圈子"};

        indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        searchImg = findViewById(R.id.search_img);
        searchImg.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The child fragment manager nests the two pages inside this fragment's lifecycle.
        viewPager.setAdapter(new CommunityPagerAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 sends code "1" and position 1 sends "2". Any other position sends no
                // code but still posts the event below.
                switch (position) {
                    case 0:
                        //热门
                        UmsAgent.b(context, "c_community", "1", 0L);
                        break;
                    case 1:
                        //圈子
                        UmsAgent.b(context, "c_community", "2", 0L);
                        break;
                }
                AppManager.getInstance().getEventBus().post("ACTION_PAGE_CHANGED", null, null);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The strip is bound only after the pager has its adapter and listener attached.
        indicator.setViewPager(viewPager);
    }

    @Override
    public void loadData() {
        // ViewPager does not call onPageSelected for the page shown at start, so the code for page
        // 0 is sent here instead.
        UmsAgent.b(context, "c_community", "1", 0L);
    }

    @Override
    public void hide() {
        // Any exception from the cast or the fragment lookup is caught and printed, so hide never
        // throws to its caller.
        try {
            if (viewPager != null) {
                ((CommunityPagerAdapter) viewPager.getAdapter()).getFragment(viewPager.getCurrentItem()).hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.search_img:
                InteractStarSearchActivity.start(context, 4);
                break;
            default:
        }
    }

    /**
     * Supplies the two child fragments and, for each position, a normal and a pressed icon id.
     * Position indexes the fragment list, both icon arrays and tabTitles in the same order.
     */
    class CommunityPagerAdapter extends IFragmentPagerAdapter implements PagerSlidingTabStrip.OnTabIconProvider {

        private final int[] tabIconNormal = {R.drawable.icon_community_hot, R.drawable.icon_community_ring};
        private final int[] tabIconPressed = {R.drawable.icon_community_hot_press, R.drawable.icon_community_ring_press};

        public CommunityPagerAdapter(FragmentManager fm) {
            super(fm);
            List<BaseFragment> fragments = new ArrayList<>();
            fragments.add(new CommunityHotFragment());
            fragments.add(new CommunityRingFragment());
            setFragments(fragments);
        }

        @Override
        public int getNormalIcon(int position) {
            // Positions other than 0 or 1 throw ArrayIndexOutOfBoundsException.
            return tabIconNormal[position];
        }

        @Override
        public int getPressedIcon(int position) {
            return tabIconPressed[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
