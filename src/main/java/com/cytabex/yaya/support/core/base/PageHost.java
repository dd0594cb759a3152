package com.cytabex.yaya.support.core.base;

import android.support.v7.widget.RecyclerView;

import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;

/**
 * A screen hosting one paged list. The code that loads the pages reaches the screen's views and
 * list type through PageCallback.
 */
public class PageHost {

    public interface PageCallback {
        RefreshLoadLayout getRefreshLayout();

        RecyclerView getRecyclerView();

        /**
         * The kind of list shown, for the loader to pick its request.
         */
        int getViewType();
    }
}
