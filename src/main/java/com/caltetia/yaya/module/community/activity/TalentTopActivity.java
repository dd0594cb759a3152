/*
 * Shows the hot rings as tabs, with one TalentTopFragment page for each ring. onCreate wires up
 * the title bar and the error-tip retry model, then asks TalentTopPresenter for the ring list; the
 * presenter answers through onHotRingsLoaded or onLoadFailed. Success hides the loading view and
 * the tip and builds the pager. A failure shows a tip with the error code, and the tip's retry
 * calls onRefresh, which repeats the load. onDestroy detaches the title listener, the retry
 * listener and the presenter callback.
 */
package com.caltetia.yaya.module.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import databinding.ActivityTalentTopBinding;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseFragmentActivity;
import com.caltetia.yaya.common.bean.ErrorTipBean;
import com.caltetia.yaya.common.bean.HotRing;
import com.caltetia.yaya.common.view.CommonTitle;
import com.caltetia.yaya.module.common.holder.HolderHelper;
import list.item.ErrorTipItem;
import com.caltetia.yaya.module.common.view.CommonErrorTipLayout;
import com.caltetia.yaya.module.community.fragment.TalentTopFragment;

import presenter.TalentTopPresenter;

import java.util.List;

public class TalentTopActivity extends BaseFragmentActivity implements CommonTitle.TitleActionListener, ErrorTipItem.ErrorRetryListener, TalentTopPresenter.Callback {
    private ActivityTalentTopBinding binding;
    private TalentTopPresenter presenter;
    private CommonErrorTipLayout.Model errorTipModel = new CommonErrorTipLayout.Model();

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the caller is not an Activity, which Android requires when
     * starting an activity from such a context.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, TalentTopActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivityTalentTopBinding) DataBindingUtil.setContentView(this, R.layout.activity_talent_top);

        binding.titleView.addListener(this);
        errorTipModel.setListener(this);
        binding.setErrorModel(errorTipModel);

        // Keeps up to 4 pages on each side of the current one alive, so moving between nearby ring
        // tabs does not recreate their fragments.
        binding.viewPager.setOffscreenPageLimit(4);

        presenter = new TalentTopPresenter(this);
        presenter.loadHotRings();
    }

    @Override
    protected void onDestroy() {
        binding.titleView.removeListener(this);
        errorTipModel.setListener(null);
        // Detaches this activity from the presenter before its views are torn down.
        presenter.setCallback(null);
        super.onDestroy();
    }

    // callback

    @Override
    public void onHotRingsLoaded(List<HotRing.HotRingInfo> list) {
        binding.loadingView.setVisible(false);
        // A tip with a count of 1 hides itself; a null tip is not bound and leaves the old one shown.
        errorTipModel.setTip(new ErrorTipBean(0, 1, false, 0));
        binding.tabStrip.setVisibility(View.VISIBLE);
        // The adapter is set before the strip is bound, so the strip can read the page count and
        // titles when setViewPager runs.
        binding.viewPager.setAdapter(new HotRingPagerAdapter(list, getSupportFragmentManager()));
        binding.tabStrip.setViewPager(binding.viewPager);
    }

    @Override
    public void onLoadFailed(int code, String reason) {
        binding.loadingView.setVisible(false);
        // A count of 0, unlike the success tip, keeps the tip visible and carries the failure
        // code.
        errorTipModel.setTip(new ErrorTipBean(code, 0, false, 0));
    }

    // action listener

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onTitleAreaClick() {
    }

    @Override
    public void onTitleClick() {
    }

    public void onSearchClick() {

    }

    public void onSortClick() {

    }

    @Override
    public void onClick(View v) {

    }

    public void onTabOneClick() {
    }

    public void onTabTwoClick() {

    }

    public void onTabThreeClick() {

    }

    @Override
    public void onRefresh() {
        errorTipModel.setTip(HolderHelper.getLoadingTip());
        binding.loadingView.setVisible(true);
        presenter.loadHotRings();
    }

    /**
     * Builds one TalentTopFragment per ring, in list order; FragmentPagerAdapter calls getItem
     * only for a position whose fragment is not already held by the FragmentManager.
     */
    private static class HotRingPagerAdapter extends FragmentPagerAdapter {
        private List<HotRing.HotRingInfo> hotRings;

        public HotRingPagerAdapter(List<HotRing.HotRingInfo> hotRings, FragmentManager fm) {
            super(fm);
            this.hotRings = hotRings;
        }

        @Override
        public Fragment getItem(int i) {
            return TalentTopFragment.newInstance(hotRings.get(i));
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager, so getItem and getPageTitle are never called.
            return hotRings == null ? 0 : hotRings.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return hotRings.get(position).ringName;
        }
    }
}
