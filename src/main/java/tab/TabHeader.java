/*
 * Builds a horizontal row of three centred, equally wide TextView tabs in code and binds them from
 * a ViewType whose payload is a PictureCount. selectTab stores the chosen index and bolds that tab
 * through markSelected. When mContext implements OnTabSelectedListener, it also calls the method
 * matching the index. bindItem rewrites the three labels and then reapplies the bold mark from
 * selected, so the chosen tab survives a rebind.
 */
package tab;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.datetime.ResourceUtils;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.PictureCount;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.core.base.BaseViewHolder;

/**
 * Header of the user's picture list: three tabs, uploaded, favourites and liked, each with its
 * count. A tap selects the tab and tells the context when it is an OnTabSelectedListener.
 */
public class TabHeader extends BaseViewHolder<ViewType, android.databinding.ViewDataBinding> {

    /**
     * selected indexes tabs: 0 is uploaded, 1 favourites and 2 liked. It starts at 0, so the first
     * tab shows bold from the first bind.
     */
    private TextView[] tabs = new TextView[3];
    private int selected;

    public TabHeader(Context context) {
        super(context, new LinearLayout(context));
        LinearLayout layout = (LinearLayout) itemView;
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        int padding = ResourceUtils.getDimensionPixels(R.dimen.dp_10);
        for (int i = 0; i < tabs.length; i++) {
            // The loop index is copied into a final local so that each click listener keeps its
            // own tab number; the third tab's listener always calls selectTab(2).
            final int index = i;
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            // A width of 0 with weight 1 splits the row into three equal parts whatever the length
            // of each label.
            layout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            tabs[i] = tab;
        }
    }

    @Override
    public void bindItem(int pos, ViewType item) {
        // A null item and a payload that is not a PictureCount both leave count null.
        Object t = item == null ? null : item.getT();
        PictureCount count = t instanceof PictureCount ? (PictureCount) t : null;
        // Before the counts arrive every tab shows 0.
        tabs[0].setText(mContext.getString(R.string.picture_tab_upload, count == null ? 0 : count.getUploadCount()));
        tabs[1].setText(mContext.getString(R.string.picture_tab_collect, count == null ? 0 : count.getCollectCount()));
        tabs[2].setText(mContext.getString(R.string.picture_tab_like, count == null ? 0 : count.getLikeCount()));
        markSelected();
    }

    /**
     * Reselecting the shown tab tells the listener again, which redraws that tab's list.
     */
    private void selectTab(int index) {
        selected = index;
        markSelected();
        // The context is checked on every tap; if it is not a listener, the tap only moves the
        // bold mark.
        if (mContext instanceof OnTabSelectedListener) {
            OnTabSelectedListener listener = (OnTabSelectedListener) mContext;
            switch (index) {
                case 0:
                    listener.onFirstTabSelected();
                    break;
                case 1:
                    listener.onSecondTabSelected();
                    break;
                case 2:
                    listener.onThirdTabSelected();
                    break;
            }
        }
    }

    private void markSelected() {
        for (int i = 0; i < tabs.length; i++) {
            // Passing a null typeface keeps the view's default font family and changes only the
            // style between bold and normal.
            tabs[i].setTypeface(null, i == selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public interface OnTabSelectedListener {
        void onFirstTabSelected();

        void onSecondTabSelected();

        void onThirdTabSelected();
    }
}
