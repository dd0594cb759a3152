/*
 * Fragment pager base whose page count is the size of the list given to the constructor, or 0 when
 * that list is null; subclasses supply each position's fragment.
 */
package com.cytabex.yaya.support.core.base;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 说明：基础PagerAdapter，实现了类型定义。
 */
public abstract class BaseFragmentPagerAdapter<T> extends FragmentPagerAdapter {

    protected List<T> mTs;

    public BaseFragmentPagerAdapter(FragmentManager fm, List ts) {
        super(fm);
        mTs = ts;
    }

    @Override
    public int getCount() {
        return (mTs == null) ? 0 : mTs.size();
    }
}
