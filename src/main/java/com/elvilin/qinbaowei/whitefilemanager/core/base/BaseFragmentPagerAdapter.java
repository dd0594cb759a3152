package com.elvilin.qinbaowei.whitefilemanager.core.base;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Base FragmentPagerAdapter backed by a list of items
 *
 * @param <T> item type
 */
public abstract class BaseFragmentPagerAdapter<T> extends FragmentPagerAdapter {

    protected List<T> mTs;

    public BaseFragmentPagerAdapter(FragmentManager fm, List ts) {
        super(fm);
        // The list is kept by reference, not copied.
        this.mTs = ts;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mTs == null ? 0 : mTs.size();
    }
}
