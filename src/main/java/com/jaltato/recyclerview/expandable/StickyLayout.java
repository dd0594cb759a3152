/*
 * Searches its children for the first RecyclerView and, while sticky mode is on, listens to its
 * scrolls; after each scroll it finds the group owning the first visible row, creates one holder
 * of that group row's view type through the adapter, adds it over the list and binds it to that
 * group. The holder is reused while the view type stays the same and rebound only when the group
 * changes; a first visible row outside any group removes it.
 */
package com.jaltato.recyclerview.expandable;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps a RecyclerView whose adapter is an ExpandableAdapter and, once sticky headers are turned
 * on, keeps the row of the group being scrolled through pinned at the top.
 */
public class StickyLayout extends FrameLayout {
    private RecyclerView recyclerView;
    private RecyclerView.ViewHolder stickyHolder;
    /**
     * With stickyGroup, -1 means nothing is pinned; the two record what the pinned holder was
     * created for and bound to.
     */
    private int stickyViewType = -1;
    private int stickyGroup = -1;
    private boolean sticky;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            updateSticky();
        }
    };

    public StickyLayout(Context context) {
        super(context);
    }

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Turns the pinned group row on or off for the RecyclerView inside this layout.
     */
    public void init(boolean enable) {
        sticky = enable;
        recyclerView = findRecyclerView(this);
        if (recyclerView == null) {
            return;
        }
        // Removed first so calling init(true) again does not register the listener twice.
        recyclerView.removeOnScrollListener(scrollListener);
        if (enable) {
            recyclerView.addOnScrollListener(scrollListener);
            updateSticky();
        } else {
            removeSticky();
        }
    }

    private static RecyclerView findRecyclerView(ViewGroup parent) {
        // Depth-first: the first RecyclerView met in child order wins.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                RecyclerView found = findRecyclerView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void updateSticky() {
        if (!sticky || recyclerView == null || !(recyclerView.getAdapter() instanceof ExpandableAdapter)
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        ExpandableAdapter adapter = (ExpandableAdapter) recyclerView.getAdapter();
        int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // A group row and each of its visible children map to that group; header, plain child and
        // footer rows give -1.
        int group = first == RecyclerView.NO_POSITION ? -1 : adapter.getExpandablePosition(first)[0];
        if (group == -1) {
            removeSticky();
            return;
        }
        int groupPosition = adapter.getGroupAdapterPosition(group);
        // The type comes from the group row itself, not the first visible row, so the pinned view
        // matches the group layout.
        int viewType = adapter.getItemViewType(groupPosition);
        if (stickyHolder == null || stickyViewType != viewType) {
            removeSticky();
            stickyHolder = adapter.createViewHolder(this, viewType);
            stickyViewType = viewType;
            // Added as the last child, it is drawn over the list at the top of this layout.
            addView(stickyHolder.itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Forces a bind of the new holder below even for the same group.
            stickyGroup = -1;
        }
        if (stickyGroup != group) {
            adapter.bindViewHolder(stickyHolder, groupPosition);
            stickyGroup = group;
        }
    }

    private void removeSticky() {
        if (stickyHolder != null) {
            removeView(stickyHolder.itemView);
            stickyHolder = null;
        }
        stickyViewType = -1;
        stickyGroup = -1;
    }
}
