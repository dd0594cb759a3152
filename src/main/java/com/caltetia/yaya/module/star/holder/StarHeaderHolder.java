/*
 * Builds a row of tappable star names from a list held in a ViewTypeBean. Each bind empties the
 * container and adds one TextView per Star in the list, each with its own click listener that
 * opens that star's page. Because the views are rebuilt every time, a reused holder never keeps
 * names from an earlier item.
 */
package com.caltetia.yaya.module.star.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseViewHolder2;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.module.common.ViewTypeBean;
import com.caltetia.yaya.module.star.activity.StarActivity;

import java.util.List;

/**
 * Header of the followed-stars list (view type 18): one row with the name of each followed star.
 * A tap on a name opens that star's page.
 */
public class StarHeaderHolder extends BaseViewHolder2<ViewTypeBean> {

    private LinearLayout container;

    public StarHeaderHolder(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.holder_star_header, parent, false));
        container = (LinearLayout) itemView.findViewById(R.id.container);
    }

    /** Views are looked up in the constructor. */
    @Override
    public void initViews() {
    }

    @Override
    public void bindItem(ViewTypeBean bean, int position) {
        // The container is cleared first, so data that is not a List leaves an empty row rather
        // than the old names.
        container.removeAllViews();
        if (!(bean.data instanceof List)) return;
        // This is 8 dp in pixels: density times 8, for example 16 px at density 2.0. The cast
        // drops any fraction, so 8 × 1.5 gives 12.
        final int padding = (int) (mContext.getResources().getDisplayMetrics().density * 8);
        for (Object o : (List<?>) bean.data) {
            // Entries that are not a Star are skipped, so the row has one name per Star in the
            // list.
            if (!(o instanceof Star)) continue;
            // The final local lets the anonymous listener capture this pass's star, so each name
            // opens its own page.
            final Star star = (Star) o;
            TextView name = new TextView(mContext);
            name.setPadding(padding, padding, padding, padding);
            name.setText(star.starName);
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StarActivity.start(mContext, star);
                }
            });
            container.addView(name);
        }
    }
}
