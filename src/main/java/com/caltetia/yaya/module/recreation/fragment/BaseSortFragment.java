package com.caltetia.yaya.module.recreation.fragment;

import com.caltetia.yaya.common.base.BaseFragment;

/**
 * Base for the sort pages held by the pager adapter. Every load, refresh and category hook is a
 * no-op here, so subclasses override only what they need.
 */
public class BaseSortFragment extends BaseFragment {
    /**
     * Told by the page's list how far it scrolled and when it stopped, so the host can hide or
     * show its category bar.
     */
    public interface ScrollListener {
        void onScroll(int dy);

        void onScrollStopped();
    }

    private ScrollListener scrollListener;
    public long c_id;

    public int position;

    public ScrollListener getScrollListener() {
        return scrollListener;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void onCategoryIdChanged(long categoryId) {
    }

    public void onStartLoad() {
    }

    public void onStopLoad() {

    }

    public void refresh() {
    }

    public void scrollToTop() {
    }

    public void onVideoPlayed(long id) {
    }

    public void reload() {

    }
}
