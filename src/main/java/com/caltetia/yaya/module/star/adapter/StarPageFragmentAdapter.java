/*
 * Pages star fragments in a ViewPager that loops. With two or more stars it reports 1000 pages and
 * maps each position back onto the star list by remainder, so swiping keeps cycling through the
 * stars. One star gives a single page and no stars give none. toLoopPosition(0) gives a start
 * position with room on both sides, toRealPosition recovers the star index from a pager position,
 * and setPrimaryItem keeps the visible fragment for getCurrentFragment.
 */
package com.caltetia.yaya.module.star.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.framework.common.utils.Logger;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.module.star.StarFragment;
import com.caltetia.yaya.module.star.fragment.StarPageFragment;

import java.util.List;

public class StarPageFragmentAdapter extends FragmentStatePagerAdapter {
    private Fragment currentFragment;

    private final int LOOP_COUNT = 1000;
    private List<Star> mStars;
    private boolean mShowHeader;

    public StarPageFragmentAdapter(FragmentManager fm, List<Star> stars, boolean showHeader) {
        super(fm);
        mStars = stars;
        mShowHeader = showHeader;
    }

    @Override
    public Fragment getItem(int position) {
        // Pager positions map onto stars by remainder: with 3 stars, position 502 becomes index
        // 502 % 3 = 1.
        int pos = position % getRealCount();
        Logger.info("[sp][loop]%s convert %d -> %d", mStars.get(pos).realName, position, pos);
        Fragment fragment = StarPageFragment.newInstance(mStars.get(pos), mShowHeader);
        // With a single page, the fragment is told its star's id straight away.
        if (1 == getCount() && fragment instanceof StarFragment.UpdateListener) {
            StarFragment.UpdateListener f = (StarFragment.UpdateListener) fragment;
            f.onStarChanged(mStars.get(0).id);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        int realCount = getRealCount();
        // No stars give 0 pages, one star gives 1, and any larger count gives LOOP_COUNT.
        return (realCount == 0) ? 0 : ((1 == realCount) ? realCount : LOOP_COUNT);
    }

    public int getRealCount() {
        return mStars == null ? 0 : mStars.size();
    }

    /**
     * <p>
     * 通过偏移计算出开始位置
     * 具体参照{@link #computeStartOffset()}
     * </p>
     *
     * @return the offset position to use
     */
    public int toLoopPosition(int position) {
        return computeStartOffset() + position;
    }

    /**
     * 获得Fragment 在adapter 中的实际位置（通过对{@link #getRealCount()}取模）
     *
     * @return the position to use
     */
    public int toRealPosition(int position) {
        int realCount = getRealCount();
        // Guards the remainder against division by zero when no stars are loaded.
        if (realCount <= 0) {
            return 0;
        }
        return position % realCount;
    }

    /**
     * 计算第一个位置的偏移
     *
     * @return 偏移
     */
    private int computeStartOffset() {
        int offset = 0;
        int realCount = getRealCount();
        // Takes the first multiple of the star count from 500 upwards, so the start maps to star 0
        // with room to swipe both ways: for 3 stars, 500 % 3 is 2, so the offset is 501.
        if (realCount > 1) {
            offset = LOOP_COUNT;
            for (int i = LOOP_COUNT / 2; i < LOOP_COUNT; i++) {
                if ((i % realCount) == 0) {
                    offset = i;
                    break;
                }
            }
        } else if (1 == realCount){
            offset = 0;
        } else {
            Logger.warn("star real count is 0");
        }
        return offset;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        Fragment fragment = (Fragment)object;
        // Updated on every primary-item change, so getCurrentFragment returns the page the pager
        // last set as primary.
        if(fragment != currentFragment){
            currentFragment = fragment;
        }

    }

    public Fragment getCurrentFragment(){
        return currentFragment;
    }
}
