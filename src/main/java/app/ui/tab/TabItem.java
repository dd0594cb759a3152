/*
 * Plain holder for a tab's title and its selected and normal icon values, returned unchanged
 * through the TabInfo getters. The fields are public and mutable, so later assignments show up in
 * the getters' results.
 */
package app.ui.tab;

import com.framework.common.view.tablayout.TabInfo;

public class TabItem implements TabInfo {
    public String title;
    public int selectedIcon;
    public int normalIcon;
    public TabItem(String title, int selectedIcon, int normalIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.normalIcon = normalIcon;
    }
    @Override
    public String getTitle() {
        return title;
    }
    @Override
    public int getSelectedIcon() {
        return selectedIcon;
    }
    @Override
    public int getNormalIcon() {
        return normalIcon;
    }
}
