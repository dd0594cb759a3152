/*
 * Shows two tabs, the star hall and the followed stars, each backed by a fragment in a ViewPager,
 * with an ad slot above them. Tab selection moves the pager and page changes move the tab, so
 * either control keeps the other in step. The starting tab comes from the launch intent. An ad
 * request is sent to the cache store, and its response either records the first ad as shown or
 * hides the slot.
 */
package com.caltetia.yaya.module.star.activity;

import app.ui.tab.TabItem;
import com.framework.common.view.tablayout.TabSelectListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.framework.common.view.tablayout.CommonTabLayout;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseFragmentActivity;
import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.bean.AdSystem;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.module.discover.activity.InteractStarSearchActivity;
import com.caltetia.yaya.module.star.adapter.StarTabPagerAdapter;
import com.caltetia.yaya.module.star.fragment.StarAddFocusFragment;
import com.caltetia.yaya.module.star.fragment.StarAddHall2Fragment;

import ad.view.AdCloseItem;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 明星广场Activity
 */
public class StarHallActivity extends BaseFragmentActivity implements ServiceListener {

    /**
     * Read once in initContent; the expected values are TYPE_HALL and TYPE_FOCUS.
     */
    private static final String EXTRA_SWITCH_TYPE = "SWITCH_TYPE";

    /**
     * These values equal the positions of the tabs and fragments built in initViews, so they are
     * used directly as indices.
     */
    public static final int TYPE_HALL = 0;
    public static final int TYPE_FOCUS = 1;

    private int switchType = TYPE_HALL;

    private LinearLayout adLayout;

    private Fragment[] fragments;

    private CommonTabLayout tabLayout;

    private ViewPager viewPager;

    private AdCloseItem adHelper;

    /**
     * 启动（跳转）方法
     * @param context  Context实例
     * @param type     界面类型，Hall/Focus
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, StarHallActivity.class);
        intent.putExtra(EXTRA_SWITCH_TYPE, type);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startDefault(Context context) {
        // Sends no switch type, so initContent falls back to TYPE_HALL.
        context.startActivity(new Intent(context, StarHallActivity.class));
    }

    @Override
    public void initContent() {
        setContentView(R.layout.activity_star_hall);
        // A missing or unknown value keeps the hall tab, because initData switches only when the
        // value equals TYPE_FOCUS.
        switchType = getIntent().getIntExtra(EXTRA_SWITCH_TYPE, TYPE_HALL);
    }

    @Override
    public void initViews() {
        findViewById(R.id.left_btn).setOnClickListener(this);
        findViewById(R.id.search_img).setOnClickListener(this);
        tabLayout = (CommonTabLayout)findViewById(R.id.tab_layout);

        // Tab order must match the fragment array below: index 0 is the hall, index 1 the focus
        // list.
        ArrayList<TabItem> models = new ArrayList<TabItem>();
        models.add(new TabItem(getString(R.string.star_hall), 0, 0));
        models.add(new TabItem(getString(R.string.my_focus), 0, 0));

        tabLayout.setTabData(models);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        fragments = new Fragment[2];
        fragments[0] = new StarAddHall2Fragment();
        fragments[1] = new StarAddFocusFragment();
        viewPager.setAdapter(new StarTabPagerAdapter(getSupportFragmentManager(), Arrays.asList(fragments)));

        adLayout = (LinearLayout) findViewById(R.id.ad_layout);

        // The ad view is attached now and is only filled or hidden once the ad response arrives.
        adHelper = new AdCloseItem(this, mInflater, adLayout);
        adHelper.setCloseListener(new AdCloseItem.CloseListener() {
            @Override
            public void onClose() {

            }
        });
        adLayout.addView(adHelper.itemView);
    }

    @Override
    public void initData() {
        tabLayout.setOnTabSelectListener(new TabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                // Scrolls smoothly to the page; the page listener then sets the same tab, which is
                // already current.
                viewPager.setCurrentItem(position, true);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Both the tab strip and the pager are moved, so they agree on the starting position.
        if(switchType == TYPE_FOCUS) {
            tabLayout.setCurrentTab(TYPE_FOCUS);
            viewPager.setCurrentItem(TYPE_FOCUS);
        }

        // Request 23 on the cache store; its result comes back as TYPE_AD_COMMON in the onAction
        // methods below.
        appContext.getSettingManager().getCacheStore().request(23, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.search_img:
                InteractStarSearchActivity.start(context, 2);
            default:
        }
    }

    @Override
    public void onAction(ActionTypes actionTypes, Object o) {

    }

    @Override
    public void onAction(ActionTypes actionTypes, Object in, Object out) {

        switch (actionTypes) {
            case TYPE_AD_COMMON:
                // Only the first ad of a non-empty list is recorded; a null result, another type
                // or an empty list hides the slot.
                if (out != null && out instanceof AdSystem) {
                    AdSystem system = (AdSystem)out;
                    if(system.mAdList != null && system.mAdList.size() > 0) {
                        Ad ad = system.mAdList.get(0);
                        adHelper.recordShow(ad);
                    } else {
                        adHelper.hide();
                    }
                } else {
                    adHelper.hide();
                }
                break;
            default:
        }
    }

    @Override
    public void onAction(ActionTypes actionTypes, int errorCode, String errorString, Object in) {

        switch (actionTypes) {
            case TYPE_AD_COMMON:
                // A failed ad request hides the slot the same way an empty result does.
                adHelper.hide();
                break;
            default:
                break;
        }
    }
}
