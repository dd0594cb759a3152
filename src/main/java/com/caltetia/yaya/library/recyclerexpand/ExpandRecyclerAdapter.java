/*
 * Flattens groups, each with its own list of children, into one RecyclerView row sequence that
 * sits after any header views and before any footer views. groups and children are parallel lists
 * indexed by group position, and getGroupAdapterPosition and getPositions convert between
 * group/child positions and adapter positions by walking them in order. getItemViewType gives
 * header and footer rows negative types that encode their index, and it records each group row's
 * type so onCreateViewHolder can pick the group or child factory. RecyclerView asks for a row's
 * type before it creates that row's holder, so the record is filled in time. Each mutating method
 * changes the lists first and then notifies the adapter.
 */
package com.caltetia.yaya.library.recyclerexpand;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltetia.yaya.common.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter of groups, each a group bean followed by its children, between optional
 * header views and footer views. Rows are laid out as: headers, then for every group its own row
 * and its children, then footers. Subclasses create and bind the group and child rows and map a
 * bean to its view type.
 */
public abstract class ExpandRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FooterAdapter {

    /** Header and footer rows use view types below this value, one per view. */
    private static final int TYPE_HEADER = -10000;
    /**
     * A footer row's type is TYPE_FOOTER minus its footer index, so footer 2 gets -20002; header
     * indices must stay below 10000 so header types never reach this range.
     */
    private static final int TYPE_FOOTER = -20000;

    protected Context mContext;
    protected LayoutInflater mInflater;

    /**
     * children.get(i) is the child list of groups.get(i); addGroup is the only method that adds to
     * either list, which keeps their sizes equal.
     */
    private final List<BaseBean> groups = new ArrayList<>();
    private final List<List<BaseBean>> children = new ArrayList<>();
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();

    public ExpandRecyclerAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public abstract RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType);

    /**
     * gPosition and cPosition are indices into the group and child lists, not adapter positions.
     */
    public abstract void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int gPosition, int viewType);

    public abstract void onBindChildViewHolder(RecyclerView.ViewHolder holder, int gPosition, int cPosition, int viewType);

    /**
     * Returned types must be above TYPE_HEADER, or onCreateViewHolder treats them as header or
     * footer rows.
     */
    public abstract int getViewType(BaseBean bean);

    /**
     * The adapter to set on the RecyclerView; headers and footers are rows of this adapter itself.
     */
    public RecyclerView.Adapter getAdapter() {
        return this;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // A full refresh is used because every content and footer position shifts by one.
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        notifyDataSetChanged();
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    @Override
    public int getFootersCount() {
        return footerViews.size();
    }

    // ---------------------------------------------------------------- groups and children

    public void addGroup(BaseBean group, List<? extends BaseBean> childList) {
        groups.add(group);
        // The children are copied into a list the adapter owns, and a null childList gives a group
        // with no children.
        List<BaseBean> list = new ArrayList<>();
        if (childList != null) {
            list.addAll(childList);
        }
        children.add(list);
        notifyDataSetChanged();
    }

    public BaseBean getGroup(int gPosition) {
        // An out-of-range index gives null instead of throwing.
        return (gPosition >= 0 && gPosition < groups.size()) ? groups.get(gPosition) : null;
    }

    public int getGroupCount() {
        return groups.size();
    }

    public BaseBean getChild(int gPosition, int cPosition) {
        if (gPosition < 0 || gPosition >= children.size()) {
            return null;
        }
        List<BaseBean> list = children.get(gPosition);
        return (cPosition >= 0 && cPosition < list.size()) ? list.get(cPosition) : null;
    }

    public int getChildCount(int gPosition) {
        return (gPosition >= 0 && gPosition < children.size()) ? children.get(gPosition).size() : 0;
    }

    public void clearChildren(int gPosition) {
        if (gPosition >= 0 && gPosition < children.size()) {
            children.get(gPosition).clear();
            notifyDataSetChanged();
        }
    }

    public void addChildren(int gPosition, List<? extends BaseBean> list) {
        if (list != null && gPosition >= 0 && gPosition < children.size()) {
            children.get(gPosition).addAll(list);
            notifyDataSetChanged();
        }
    }

    public void insertChild(int gPosition, int cPosition, BaseBean child) {
        if (gPosition >= 0 && gPosition < children.size()) {
            List<BaseBean> list = children.get(gPosition);
            // The index is clamped into 0..size, so with 3 children a cPosition of 7 inserts at 3
            // (the end) and -1 inserts at 0.
            list.add(Math.max(0, Math.min(cPosition, list.size())), child);
            // A child's row follows its group's row, so the row is the group row + 1 + child
            // index.
            notifyItemInserted(getGroupAdapterPosition(gPosition) + 1 + cPosition);
        }
    }

    public void notifyGroupChanged(int gPosition) {
        if (gPosition >= 0 && gPosition < groups.size()) {
            notifyItemChanged(getGroupAdapterPosition(gPosition));
        }
    }

    public void notifyChildChanged(int gPosition, int cPosition) {
        // getChildCount returns 0 for an invalid group, so this one test also rejects a bad
        // gPosition.
        if (cPosition >= 0 && cPosition < getChildCount(gPosition)) {
            notifyItemChanged(getGroupAdapterPosition(gPosition) + 1 + cPosition);
        }
    }

    /** Adapter position of the group's own row. */
    public int getGroupAdapterPosition(int gPosition) {
        int position = headerViews.size();
        // Each earlier group adds its own row plus its children. With 1 header and groups holding
        // 2 and 0 children, group 0 is at 1, group 1 at 4 and group 2 at 5. A gPosition past the
        // last group gives the row after all content.
        for (int i = 0; i < gPosition && i < groups.size(); i++) {
            position += 1 + children.get(i).size();
        }
        return position;
    }

    /**
     * Group and child position of an adapter position: {group, child}, child -1 for the group row,
     * null for headers and footers.
     */
    public int[] getPositions(int position) {
        // p is the offset into the content rows; a negative value means a header row.
        int p = position - headerViews.size();
        if (p < 0) {
            return null;
        }
        // Each step skips one group's block. With groups of 2 and 1 children and p = 4: group 0
        // fails both tests, so p becomes 4 - 3 = 1; group 1 then matches p <= 1 and gives {1, 0}.
        for (int g = 0; g < groups.size(); g++) {
            int size = children.get(g).size();
            if (p == 0) {
                return new int[]{g, -1};
            }
            if (p <= size) {
                return new int[]{g, p - 1};
            }
            p -= 1 + size;
        }
        // p ran past all groups, so the position is a footer.
        return null;
    }

    private int getContentCount() {
        // Each group counts one row even when it has no children.
        int count = groups.size();
        for (List<BaseBean> list : children) {
            count += list.size();
        }
        return count;
    }

    // ---------------------------------------------------------------- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        return headerViews.size() + getContentCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            // Header 0 gets -10000, header 1 gets -10001, and so on.
            return TYPE_HEADER - position;
        }
        int contentEnd = headerViews.size() + getContentCount();
        if (position >= contentEnd) {
            return TYPE_FOOTER - (position - contentEnd);
        }
        // The position lies inside the content rows here, so gc is non-null.
        int[] gc = getPositions(position);
        if (gc[1] < 0) {
            int viewType = getViewType(getGroup(gc[0]));
            // The group's type is recorded so onCreateViewHolder sends it to the group factory.
            groupViewTypes.add(viewType);
            return viewType;
        }
        return getViewType(getChild(gc[0], gc[1]));
    }

    /** View types met on group rows; their holders come from the group factory. */
    private final java.util.Set<Integer> groupViewTypes = new java.util.HashSet<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer types are checked first because they are also <= TYPE_HEADER.
        if (viewType <= TYPE_FOOTER) {
            // The index is recovered from the type: -20002 gives footer 2.
            return new FixedViewHolder(footerViews.get(TYPE_FOOTER - viewType));
        }
        if (viewType <= TYPE_HEADER) {
            return new FixedViewHolder(headerViews.get(TYPE_HEADER - viewType));
        }
        // Any type never seen on a group row goes to the child factory.
        return groupViewTypes.contains(viewType) ? onCreateGroupViewHolder(parent, viewType) : onCreateChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are shown as they were added, so there is nothing to bind.
        if (holder instanceof FixedViewHolder) {
            return;
        }
        int[] gc = getPositions(position);
        if (gc == null) {
            return;
        }
        // The positions are stored on the holder so its click handlers can read which group and
        // child it shows.
        if (holder instanceof ExpandableViewHolder) {
            ((ExpandableViewHolder) holder).groupPosition = gc[0];
            ((ExpandableViewHolder) holder).childPosition = gc[1];
        }
        // The type is recomputed for the bind calls; it matches the type the holder was created
        // for.
        int viewType = getItemViewType(position);
        if (gc[1] < 0) {
            onBindGroupViewHolder(holder, gc[0], viewType);
        } else {
            onBindChildViewHolder(holder, gc[0], gc[1], viewType);
        }
    }

    /**
     * Holds a header or footer view unchanged.
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
