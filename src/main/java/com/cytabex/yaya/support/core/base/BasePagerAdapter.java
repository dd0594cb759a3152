/*
 * View pager base over a list of items. Subclass instantiateItem must return the page view itself,
 * because isViewFromObject compares by identity and destroyItem removes that object as a View.
 */
package com.cytabex.yaya.support.core.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BasePagerAdapter<T> extends PagerAdapter {

    private List<T> mTs;

    public BasePagerAdapter(List<T> ts) {
        mTs = ts;
    }

    @Override
    public int getCount() {
        return mTs == null ? 0 : mTs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public T getItem(int position) {
        // Out-of-range positions give null; for example, with 3 items, position 3 or -1 returns
        // null.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return mTs.get(position);
    }

    public void setData(List<T> ts) {
        mTs = ts;
    }
}
