/*
 * Feeds the hot-word grid from a list of SearchHotBean that the caller passes to setData, one cell
 * per bean showing its name. Each cell is a single-line, centred, dark-grey TextView built in
 * code. The list is held by reference, so the grid sees a change only after the caller notifies
 * the adapter.
 */
package com.caltetia.yaya.module.search;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.SearchHotBean;

import java.util.List;

/**
 * Hot search words of the hot-search grid, one cell with the word's name per item.
 */
public class HotAdapter extends BaseAdapter {

    private final Context context;
    private List<SearchHotBean> data;

    public HotAdapter(Context context) {
        this.context = context;
    }

    public List<SearchHotBean> getData() {
        return data;
    }

    /** The caller notifies the grid after setting. */
    public void setData(List<SearchHotBean> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A list not yet set counts as an empty grid, so the grid can be attached before the data
        // arrives.
        return data == null ? 0 : data.size();
    }

    @Override
    public SearchHotBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        // A recycled cell is already styled, so only a new cell gets padding, gravity and layout
        // params. The text is set on both kinds.
        if (textView == null) {
            textView = new TextView(context);
            // Converts 8 dp to pixels: at density 2.0 the padding is 16 px on each side.
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            textView.setTextColor(Color.DKGRAY);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        textView.setText(getItem(position).name);
        return textView;
    }
}
