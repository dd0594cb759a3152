/*
 * Shows related articles from the ContentBean list given to setData, which refreshes the list.
 * getView builds each row in code as a vertical layout with a title and a source line, reuses
 * recycled rows by their child order, and binds a tap that opens the article by its id.
 */
package com.caltetia.yaya.module.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.ContentBean;
import com.caltetia.yaya.module.common.webview.LocalInfoWebActivity;

import java.util.List;

/**
 * Related articles below an information page: one row per article with its title and source;
 * a tap opens that article.
 */
public class InfoRelatedAdapter extends BaseAdapter {

    private final Context context;
    private List<ContentBean> data;

    public InfoRelatedAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ContentBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No rows until setData gives a list.
        return data == null ? 0 : data.size();
    }

    @Override
    public ContentBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The article's id serves as the row id.
        return getItem(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        TextView titleText;
        TextView sourceText;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            // 12 dp in whole pixels; at density 2.0 that is 24 px on each side.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            titleText = new TextView(context);
            titleText.setTextColor(Color.BLACK);
            titleText.setMaxLines(2);
            row.addView(titleText);
            sourceText = new TextView(context);
            sourceText.setTextColor(Color.GRAY);
            row.addView(sourceText);
        } else {
            // A recycled row was built by the branch above, so child 0 is the title and child 1
            // the source; adding a view ahead of them would break these casts.
            titleText = (TextView) row.getChildAt(0);
            sourceText = (TextView) row.getChildAt(1);
        }
        final ContentBean bean = getItem(position);
        titleText.setText(bean.title);
        sourceText.setText(bean.source);
        // An empty or null source collapses its line; set both ways because a recycled row keeps
        // its last state.
        sourceText.setVisibility(TextUtils.isEmpty(bean.source) ? View.GONE : View.VISIBLE);
        // Set on every bind so a recycled row opens its current article.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalInfoWebActivity.launch(context, bean.id);
            }
        });
        return row;
    }
}
