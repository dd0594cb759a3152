package com.caltetia.yaya.library.recyclerexpand;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ViewHolder of an ExpandRecyclerAdapter row. The adapter records the group and child position
 * of the row on each bind; a group header has child position -1.
 */
public class ExpandableViewHolder extends RecyclerView.ViewHolder {

    public int groupPosition = -1;
    public int childPosition = -1;

    public ExpandableViewHolder(View itemView) {
        super(itemView);
    }
}
