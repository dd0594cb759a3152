/*
 * Part of the tab layout replacement (see CommonTabLayout): told when a tab is clicked.
 */
package com.framework.common.view.tablayout;

public interface TabSelectListener {

    /** Another tab was clicked and is now the current one. */
    void onTabSelect(int position);

    /** The current tab was clicked again. */
    void onTabReselect(int position);
}
