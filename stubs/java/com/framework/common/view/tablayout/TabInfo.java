/*
 * Part of the tab layout replacement (see CommonTabLayout): what one tab shows. The in-tree
 * app.ui.tab.TabItem is the entity the screens hand over.
 */
package com.framework.common.view.tablayout;

public interface TabInfo {

    String getTitle();

    /** Icon resource shown while the tab is selected; 0 for none. */
    int getSelectedIcon();

    /** Icon resource shown while the tab is not selected; 0 for none. */
    int getNormalIcon();
}
