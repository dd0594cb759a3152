/*
 * Hosts two pages in a ViewPager with a tab bar, StarHallFragment first and StarWatchTopFragment
 * second, and both share this activity's title bar through the host interfaces. The right
 * title-bar action depends on the page: page 0 opens the create dialog, page 1 opens the rule page
 * once a fragment has supplied ruleUrl. updateTitleBar redraws that action on page changes and,
 * for page 0, when setRefreshing changes. Back presses go to the current page first.
 */
package com.cytabex.yaya.support.app.module.star.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.datetime.ResourceUtils;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.app.module.star.fragment.StarHallFragment;
import com.cytabex.yaya.support.app.module.star.fragment.StarWatchTopFragment;
import com.cytabex.yaya.support.core.base.BaseFragmentActivity;
import com.cytabex.yaya.support.core.base.BaseFragmentPagerAdapter;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;

import binding.ActivityStarSquareBinding;

import dialog.CreateStarDialog;

import app.annotation.FieldBinding;

import java.util.ArrayList;
import java.util.List;

public class StarSquareActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
        TitleBar.TitleBarListener, StarHallFragment.HostActivity, StarWatchTopFragment.HostCallback {

    private ActivityStarSquareBinding binding;
    private StarSquarePagerAdapter adapter;
    private CreateStarDialog.Helper dialogHelper;
    /**
     * Supplied through setRuleUrl; it stays null until then, and the rule page opens only when it
     * is non-empty.
     */
    private String ruleUrl;
    /**
     * Set through setRefreshing; on page 0 it decides whether the right title-bar action is
     * visible.
     */
    private boolean refreshing;
    @FieldBinding
    char character;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivityStarSquareBinding) DataBindingUtil.setContentView(this, R.layout.activity_star_square);
        binding.titleBar.setListener(this);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(StarHallFragment.newInstance());
        fragments.add(StarWatchTopFragment.newInstance());
        binding.viewPager.setAdapter(adapter = new StarSquarePagerAdapter(getSupportFragmentManager(), fragments));
        // Titles follow the order of the fragments list, so tab i names page i.
        binding.tabBar.setViewPager(binding.viewPager, new String[] {
                ResourceUtils.getString(R.string.star_square),
                ResourceUtils.getString(R.string.star_watch_top)
        });

        // updateTitleBar is not run during creation, so the right action keeps the layout's
        // initial state until a page change or a setRefreshing call.
        binding.viewPager.addOnPageChangeListener(this);

        dialogHelper = new CreateStarDialog.Helper(this);

    }

    /**
     * The title-bar back goes through onBackPressed, so the current page can intercept it too.
     */
    @Override
    public void onLeftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {
        // Any other position does nothing; only two pages are added.
        switch (binding.viewPager.getCurrentItem()) {
            case 0:
                dialogHelper.showDialog();
                break;
            case 1:
                if (!TextUtils.isEmpty(ruleUrl)) {
                    InteractWebActivity.start(this, "", ruleUrl);
                }
                break;
        }
    }

    @Override
    public TitleBar getTitleBar() {
        return binding.titleBar;
    }

    /**
     * The title bar changes only when page 0 is current; otherwise the flag is stored and applied
     * on the next switch to page 0.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (binding.viewPager.getCurrentItem() == 0) {
            updateTitleBar(0);
        }
    }

    @Override
    public void onBackPressed() {
        // The current page must implement BackHandler and return true to keep the activity from
        // going back; before the pager sets a primary item, current is null and back goes straight
        // to the activity.
        Fragment current = adapter.getCurrentFragment();
        if (current != null && current instanceof BaseFragmentActivity.BackHandler
                && ((BaseFragmentActivity.BackHandler) current).handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void setTitle(String title) {
        binding.titleBar.setTitleTxt(title);
    }

    @Override
    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateTitleBar(position);
    }

    /**
     * Page 0 shows the create image with empty text, visible only while refreshing is true; page 1
     * always shows the rule text with the image hidden.
     */
    private void updateTitleBar(int position) {
        switch (position) {
            case 0:
                binding.titleBar.setRightVisible(refreshing);
                binding.titleBar.setRightTxt("");
                binding.titleBar.setRightImageVisible(true);
                binding.titleBar.setRightImageRes(R.drawable.create_a_star);
                break;
            case 1:
                binding.titleBar.setRightVisible(true);
                binding.titleBar.setRightImageVisible(false);
                binding.titleBar.setRightTxt(ResourceUtils.getString(R.string.rule));
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        // Destroys the dialog helper before the base teardown.
        dialogHelper.destroy(true);
        super.onDestroy();
    }

    private static class StarSquarePagerAdapter extends BaseFragmentPagerAdapter<Fragment> {

        /**
         * Null until the pager first calls setPrimaryItem.
         */
        private Fragment currentFragment;

        public StarSquarePagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm, list);
        }

        @Override
        public Fragment getItem(int position) {
            return mTs.get(position);
        }

        /**
         * ViewPager calls this with the page being shown, so currentFragment follows the visible
         * page.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }
    }
}
