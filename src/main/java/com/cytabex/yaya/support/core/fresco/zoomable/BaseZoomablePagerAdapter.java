/*
 * Base pager where each page object is its own View: isViewFromObject compares by identity, and
 * destroyItem detaches that view from the container. Subclasses create and add the views; getItem
 * returns null for positions out of range.
 */
package com.cytabex.yaya.support.core.fresco.zoomable;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseZoomablePagerAdapter<T> extends PagerAdapter{

    private List<T> items;

    public BaseZoomablePagerAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return items == null ? 0 : items.size();
    }



    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    public T getItem(int position){
        // Any index below 0 or at or past getCount() gives null instead of throwing.
        return position >= 0 && position < getCount() ? items.get(position) : null;
    }

    public void setTs(List<T> items){
        // Swaps the list without calling notifyDataSetChanged, so the caller has to notify the
        // pager afterwards.
        this.items = items;
    }
}
