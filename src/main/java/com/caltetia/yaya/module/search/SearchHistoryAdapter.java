package com.caltetia.yaya.module.search;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.SearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved search keywords shown while typing: the filter keeps the entries whose keyword contains
 * the typed text (all of them for empty text). getList gives the entries shown, in the order of
 * the saved list. Once a filter has run, notifying runs it again over the changed saved list.
 */
public class SearchHistoryAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    /** All saved entries; the screen may change this list and notify. */
    private final List<SearchHistory> histories;
    private List<SearchHistory> shown;
    private Filter filter;
    /** The text of the last filter, filtered by again when the screen notifies. */
    private CharSequence constraint;

    public SearchHistoryAdapter(Context context, List<SearchHistory> histories) {
        this.context = context;
        this.histories = histories;
        this.shown = histories;
    }

    public List<SearchHistory> getList() {
        return shown;
    }

    @Override
    public void notifyDataSetChanged() {
        if (shown != histories) {
            getFilter().filter(constraint);
        } else {
            super.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return shown == null ? 0 : shown.size();
    }

    @Override
    public SearchHistory getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(Color.DKGRAY);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        textView.setText(getItem(position).keyword);
        return textView;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<SearchHistory> matches = new ArrayList<>();
                    String text = constraint == null ? "" : constraint.toString().trim();
                    if (histories != null) {
                        for (SearchHistory history : new ArrayList<>(histories)) {
                            if (text.isEmpty() || (history.keyword != null && history.keyword.contains(text))) {
                                matches.add(history);
                            }
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = matches;
                    results.count = matches.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    SearchHistoryAdapter.this.constraint = constraint;
                    shown = (List<SearchHistory>) results.values;
                    SearchHistoryAdapter.super.notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}
