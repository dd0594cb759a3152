/*
 * Builds the whole header view tree in code, with no layout file: a vertical column holding the
 * portrait, the name and a row of two equal tabs. bindItem ignores its item and reads the portrait
 * URL and name from the two ObservableValue fields, so a new value appears only when the row is
 * bound again. On a tap, onClick turns the tapped view into a tab position and compares it with
 * the selected field. It then moves the views' selected flag, which recolours the tabs through
 * their colour selector, and only then calls the listener.
 */
package circleholder;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.image.ImageLoader;
import com.cytabex.util.ScreenUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import observable.ObservableValue;

/**
 * Header of the circle sister home list: the portrait and name handed to the screen, and the two
 * tabs, 1 dynamics (selected at first) and 2 activities. Tapping the tab that is not selected
 * selects it and tells the listener.
 */
public class TabHolder extends BaseViewHolder<Object, ViewDataBinding> implements View.OnClickListener {

    /**
     * Receives 1 for dynamics or 2 for activities, and only when the selection changes.
     */
    public interface OnTabSelectListener {
        void onTabSelect(int position);
    }

    private final OnTabSelectListener listener;
    private final ObservableValue headUrl;
    private final ObservableValue headName;
    private final SimpleDraweeView headImage;
    private final TextView nameText;
    private final TextView dynamicTab;
    private final TextView activityTab;
    /**
     * Mirrors which tab view carries setSelected(true); it starts at 1 to match dynamicTab being
     * selected in the constructor, so changing the initial tab means changing both.
     */
    private int selected = 1;

    public TabHolder(Context context, OnTabSelectListener listener, ObservableValue headUrl, ObservableValue headName) {
        super(context, new LinearLayout(context));
        this.listener = listener;
        this.headUrl = headUrl;
        this.headName = headName;

        LinearLayout root = (LinearLayout) itemView;
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        // 60dp in pixels, used for both the width and the height so the portrait is square.
        int size = ScreenUtil.dpToPx(context, 60);
        headImage = new SimpleDraweeView(context);
        headImage.setId(R.id.head_img);
        root.addView(headImage, new LinearLayout.LayoutParams(size, size));
        nameText = new TextView(context);
        nameText.setId(R.id.name_txt);
        nameText.setGravity(Gravity.CENTER);
        root.addView(nameText);

        LinearLayout tabs = new LinearLayout(context);
        tabs.setId(R.id.tab_layout);
        root.addView(tabs, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Each newTab call appends to the tab row, so the call order sets the left-to-right order.
        dynamicTab = newTab(context, tabs, R.id.tab_left, R.string.tab_dynamic);
        activityTab = newTab(context, tabs, R.id.tab_right, R.string.tab_activity);
        dynamicTab.setSelected(true);
    }

    private TextView newTab(Context context, LinearLayout tabs, int id, int text) {
        TextView tab = new TextView(context);
        tab.setId(id);
        tab.setGravity(Gravity.CENTER);
        tab.setText(text);
        // Colours come from a colour state list, so flipping setSelected in onClick recolours the
        // tab with no further code.
        tab.setTextColor(context.getResources().getColorStateList(R.color.pick_tab_textcolor_selector));
        int pad = ScreenUtil.dpToPx(context, 12);
        tab.setPadding(0, pad, 0, pad);
        tab.setOnClickListener(this);
        // Width 0 with weight 1 gives each tab an equal share of the row's width.
        tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return tab;
    }

    @Override
    public void bindItem(int pos, Object item) {
        // The values are read at bind time, not watched.
        ImageLoader.loadImage(headImage, headUrl.getValue());
        nameText.setText(headName.getValue());
    }

    @Override
    public void onClick(View v) {
        // Only the two tabs register this listener (in newTab), so any view other than activityTab
        // is the dynamics tab.
        int position = v == activityTab ? 2 : 1;
        // A repeated tap on the selected tab returns here, so the listener never gets the same
        // position twice in a row.
        if (position == selected) {
            return;
        }
        selected = position;
        dynamicTab.setSelected(position == 1);
        activityTab.setSelected(position == 2);
        // With no listener, the selection and colours still change.
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }
}
