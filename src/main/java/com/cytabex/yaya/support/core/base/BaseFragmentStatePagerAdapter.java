/*
 * Base for pagers that build one fragment per item of a list, with subclasses supplying the
 * fragments. The list passed in is kept as is, not copied, so add() and addAll() change the
 * caller's list and then notify the pager.
 */
package com.cytabex.yaya.support.core.base;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cytabex.yaya.support.app.model.Picture;

import java.util.List;

public abstract class BaseFragmentStatePagerAdapter<T> extends FragmentStatePagerAdapter {

    protected List<T> mTs;

    public BaseFragmentStatePagerAdapter(FragmentManager fm,List items) {
        super(fm);
        this.mTs = items;
    }


    @Override
    public int getCount() {
        // A null list counts as zero pages rather than failing.
        return mTs == null ? 0 : mTs.size();
    }

    public void add(T bean){
        mTs.add(bean);
        notifyDataSetChanged();
    }

    public void addAll(List<T> list){
        mTs.addAll(list);
        notifyDataSetChanged();
    }

    public T getData(int position){
        return mTs.get(position);
    }

    /**
     * Walks from the end and returns the start index of the last Picture; items of other types are
     * skipped. Example: with Picture(5), a non-Picture, Picture(9) it returns 9; with no Picture
     * at all it returns 0.
     */
    public long getLastStartIndex(){
        for (int i = getCount() - 1;i>= 0;i--){
            T item = getData(i);
            if (item instanceof Picture){
                return ((Picture) item).getStartIndex();
            }
        }
        return 0;
    }
}
