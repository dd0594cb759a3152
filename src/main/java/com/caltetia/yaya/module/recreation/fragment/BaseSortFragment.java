package com.caltetia.yaya.module.recreation.fragment;

import com.caltetia.yaya.common.base.BaseFragment;

import support.listener.SupportActionListener;

/**
 * Base for the sort pages held by the pager adapter. Every load, refresh and category hook is a
 * no-op here, so subclasses override only what they need.
 */
public class BaseSortFragment extends BaseFragment {
    private SupportActionListener sortCallback;
    public long categoryId;

    public int position;

    public SupportActionListener getSortCallback() {
        return sortCallback;
    }

    public void setSortCallback(SupportActionListener sortCallback) {
        this.sortCallback = sortCallback;
    }

    public void onCategoryIdChanged(long categoryId) {
    }

    @Override
    public void onStartLoad() {
    }

    @Override
    public void onStopLoad() {

    }

    @Override
    public void onRefreshData() {
    }

    public void reload() {

    }
}
