/*
 * Shows the star page header: the star, bound through data binding, and a three-tab layout for fan
 * groups, dynamics and supports. Each bind sets the tab data again. When the bound item carries
 * TabData, the bind also sets the star and applies a one-time tab selection.
 */
package app.solnovan.header;

import android.content.Context;
import android.view.ViewGroup;

import app.binding.SolnoVanHeaderBinding;
import app.datetime.ResourceUtils;
import app.ui.tab.TabItem;

import com.framework.common.view.tablayout.TabInfo;
import com.framework.common.view.tablayout.TabSelectListener;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Star;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.core.base.BaseViewHolder;

import java.util.ArrayList;

public class StarHeaderHolder extends BaseViewHolder {

    /**
     * Labels are read each time a holder is created. Their order must match the TabItem list built
     * in the constructor.
     */
    private String[] tabNames = {ResourceUtils.getString(R.string.tab_fans), ResourceUtils.getString(R.string.tab_dynamic), ResourceUtils.getString(R.string.tab_support)};

    private ArrayList<TabInfo> tabs;
    private TabSelectListener tabListener;

    @Override
    public void bindItem(int position, Object data) {
        // The item must be a ViewType; any other object makes this cast throw.
        bindData(position, (ViewType) data);
    }

    public StarHeaderHolder(Context context, ViewGroup parent) {
        super(context, R.layout.holder_solnovan_header, parent);
        tabs = new ArrayList<>();
        tabs.add(new TabItem(tabNames[0], R.drawable.star_tab_fangroup_checked, R.drawable.star_tab_fangroup));
        tabs.add(new TabItem(tabNames[1], R.drawable.star_tab_dynamic_checked, R.drawable.star_tab_dynamic));
        tabs.add(new TabItem(tabNames[2], R.drawable.star_tab_support_checked, R.drawable.star_tab_support));
    }

    public void bindData(int position, ViewType data) {
        ((SolnoVanHeaderBinding) binding).tabLayout.setTabData(tabs);
        Object t = data.getT();
        // A payload that is not TabData still gets the tab strip, but no star.
        if (t != null && t instanceof TabData) {
            TabData tabData = (TabData) t;
            ((SolnoVanHeaderBinding) binding).setStar(tabData.getStar());
            ((SolnoVanHeaderBinding) binding).executePendingBindings();
            // selectedTab is applied once and then set to -1. Rebinding the same TabData, for
            // example after scrolling, therefore does not jump the tabs back. A value below 0
            // means no switch.
            if (tabData.getSelectedTab() >= 0) {
                ((SolnoVanHeaderBinding) binding).tabLayout.setCurrentTab(tabData.getSelectedTab());
                tabData.selectedTab = -1;
            }
        }
    }

    /**
     * Keeps the listener and registers it on the tab layout, so tab changes made by the user reach
     * the caller.
     */
    public void setTabSelectListener(TabSelectListener tabSelectListener) {
        tabListener = tabSelectListener;
        ((SolnoVanHeaderBinding) binding).tabLayout.setOnTabSelectListener(tabListener);
    }


    public static class TabData {
        private Star star;
        private int selectedTab;

        public TabData(Star star, int selectedTab) {
            this.star = star;
            this.selectedTab = selectedTab;
        }

        public Star getStar() {
            return star;
        }

        public int getSelectedTab() {
            return selectedTab;
        }
    }

}
