package com.cytabex.yaya.support.core.base;

import android.support.v7.widget.RecyclerView;

import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;

/**
 * Base for list fragments. A list screen hands its refresh layout and recycler view to the code
 * that loads it through Callbacks.
 */
public abstract class RecyclerFragment extends BaseFragment {

    public interface Callbacks {
        /**
         * The refresh layout wrapping the list, or null when the screen has none.
         */
        RefreshLoadLayout getRefreshLayout();

        RecyclerView getRecyclerView();

        /**
         * Whether loading starts by itself when the list is shown.
         */
        boolean isAutoLoadEnabled();
    }
}
