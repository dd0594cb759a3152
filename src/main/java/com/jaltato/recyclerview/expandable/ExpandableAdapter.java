/*
 * Flattens four sections into one run of adapter positions: header items, then groups, each group
 * row followed by its children only while expanded, then plain child items, then footer items.
 * Every position lookup walks the sections in that order, subtracting each section's size, so
 * getItemCount, getItem, getExpandablePosition and getGroupAdapterPosition must agree on that
 * layout. Each mutator changes one list and then calls notifyDataSetChanged, so the whole list
 * rebinds.
 */
package com.jaltato.recyclerview.expandable;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over four sections laid out one after another: header items, groups
 * (each group row followed by its children while the group is expanded), plain child items and
 * footer items. Subclasses create and bind the holders; every change here refreshes the list.
 */
public abstract class ExpandableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One group row's data with its own children list; collapsing only hides the children from the
     * position count, they stay stored.
     */
    private static class Group {
        Object data;
        final List<Object> children = new ArrayList<>();
        /**
         * New groups start expanded, so their children count as rows straight away.
         */
        boolean expanded = true;

        Group(Object data) {
            this.data = data;
        }
    }

    /**
     * Section lists in display order; plain children are separate from the children kept inside
     * each Group.
     */
    private final List<Object> headers = new ArrayList<>();
    private final List<Group> groups = new ArrayList<>();
    private final List<Object> children = new ArrayList<>();
    private final List<Object> footers = new ArrayList<>();

    @Override
    public int getItemCount() {
        // Example: 1 header, group A expanded with 2 children, group B collapsed with 3, 1 plain
        // child and 1 footer give 1 + 1 + 1 + (1 + 2) + (1 + 0) = 7 rows.
        int count = headers.size() + children.size() + footers.size();
        for (Group group : groups) {
            count += 1 + (group.expanded ? group.children.size() : 0);
        }
        return count;
    }

    /**
     * The header item, group, child or footer item at the adapter position, or null outside the
     * list.
     */
    public Object getItem(int position) {
        if (position < 0) {
            return null;
        }
        if (position < headers.size()) {
            return headers.get(position);
        }
        // p is the offset past the headers; each group uses up its row and then its visible
        // children. In the example, position 5 leaves p = 4, A takes 1 + 2 (p = 1), B takes 1 + 0
        // (p = 0), so the first plain child is returned.
        int p = position - headers.size();
        for (Group group : groups) {
            if (p == 0) {
                return group.data;
            }
            p--;
            int size = group.expanded ? group.children.size() : 0;
            if (p < size) {
                return group.children.get(p);
            }
            p -= size;
        }
        if (p < children.size()) {
            return children.get(p);
        }
        p -= children.size();
        // Positions at or past getItemCount give null instead of throwing.
        return p < footers.size() ? footers.get(p) : null;
    }

    /**
     * {groupPosition, childPosition} of an adapter position: childPosition is -1 on a group row,
     * and both are -1 on a header, plain child or footer item.
     */
    public int[] getExpandablePosition(int position) {
        int p = position - headers.size();
        // A negative position or one inside the headers skips the walk; positions after the last
        // group fall out of the loop and also give {-1, -1}.
        if (position >= 0 && p >= 0) {
            for (int i = 0; i < groups.size(); i++) {
                Group group = groups.get(i);
                if (p == 0) {
                    return new int[]{i, -1};
                }
                p--;
                // Children of a collapsed group take no positions, so no childPosition is ever
                // returned for them.
                int size = group.expanded ? group.children.size() : 0;
                if (p < size) {
                    return new int[]{i, p};
                }
                p -= size;
            }
        }
        return new int[]{-1, -1};
    }

    /**
     * Adapter position of a group row.
     */
    public int getGroupAdapterPosition(int groupPosition) {
        int position = headers.size();
        // Adds the row plus visible children of every earlier group; in the example group B sits
        // at 1 + (1 + 2) = 4. A groupPosition past the last group gives the position just after
        // all groups.
        for (int i = 0; i < groupPosition && i < groups.size(); i++) {
            Group group = groups.get(i);
            position += 1 + (group.expanded ? group.children.size() : 0);
        }
        return position;
    }

    // ---- headers

    public int getHeaderCount() {
        return headers.size();
    }

    public Object getHeader(int index) {
        // null when there is no such header: callers test getHeader(0) instanceof ... before one is added
        return index < headers.size() ? headers.get(index) : null;
    }

    public void addHeader(Object header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public void insertHeader(int index, Object header) {
        // The index must be in 0..size, as for List.add, or IndexOutOfBoundsException is thrown.
        headers.add(index, header);
        notifyDataSetChanged();
    }

    public void updateHeader(int index, Object header) {
        headers.set(index, header);
        notifyDataSetChanged();
    }

    public void removeHeader(int index) {
        headers.remove(index);
        notifyDataSetChanged();
    }

    public void appendHeader(Object header) {
        addHeader(header);
    }

    public void setHeader(int index, Object header) {
        updateHeader(index, header);
    }

    /**
     * Redraws the header item at the index.
     */
    public void notifyHeaderChanged(int index) {
        // Header indexes equal adapter positions because headers come first, so only this row is
        // rebound.
        notifyItemChanged(index);
    }

    public void clearHeaders() {
        headers.clear();
        notifyDataSetChanged();
    }

    // ---- groups

    public int getGroupCount() {
        return groups.size();
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition).data;
    }

    public void addGroup(Object group) {
        groups.add(new Group(group));
        notifyDataSetChanged();
    }

    public void addGroup(Object group, Collection<?> children) {
        Group g = new Group(group);
        if (children != null) {
            g.children.addAll(children);
        }
        groups.add(g);
        notifyDataSetChanged();
    }

    public void insertGroup(int groupPosition, Object group) {
        // Unlike addGroup(int, Object), this does not clamp: an index outside 0..size throws
        // IndexOutOfBoundsException.
        groups.add(groupPosition, new Group(group));
        notifyDataSetChanged();
    }

    /**
     * Inserts the group at the index, or at the end when the index is past the last group.
     *
     * @return the group position it got
     */
    public int addGroup(int groupPosition, Object group) {
        // Clamps into 0..size: with 4 groups, -3 becomes 0 and 10 becomes 4, so an out-of-range
        // index never throws.
        int position = Math.max(0, Math.min(groupPosition, groups.size()));
        groups.add(position, new Group(group));
        notifyDataSetChanged();
        return position;
    }

    public void setGroupHeader(int groupPosition, Object group) {
        updateGroup(groupPosition, group);
    }

    /**
     * Replaces the children of the group.
     */
    public void setGroupItems(int groupPosition, Collection<?> items) {
        // The group's own list is refilled in place, so its expanded state is kept.
        List<Object> list = groups.get(groupPosition).children;
        list.clear();
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void updateGroup(int groupPosition, Object group) {
        groups.get(groupPosition).data = group;
        notifyDataSetChanged();
    }

    public void removeGroup(int groupPosition) {
        groups.remove(groupPosition);
        notifyDataSetChanged();
    }

    public void clearGroups() {
        groups.clear();
        notifyDataSetChanged();
    }

    public boolean isGroupExpanded(int groupPosition) {
        return groups.get(groupPosition).expanded;
    }

    public void expandGroup(int groupPosition) {
        groups.get(groupPosition).expanded = true;
        notifyDataSetChanged();
    }

    public void collapseGroup(int groupPosition) {
        // Children are kept; they only stop taking positions until expandGroup.
        groups.get(groupPosition).expanded = false;
        notifyDataSetChanged();
    }

    // ---- children

    public int getChildCount(int groupPosition) {
        // Counts stored children whether or not the group is expanded, so it can differ from the
        // rows the group takes.
        return groups.get(groupPosition).children.size();
    }

    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    public void addChild(int groupPosition, Object child) {
        groups.get(groupPosition).children.add(child);
        notifyDataSetChanged();
    }

    public void addChildren(int groupPosition, Collection<?> children) {
        if (children != null) {
            groups.get(groupPosition).children.addAll(children);
        }
        notifyDataSetChanged();
    }

    public void insertChild(int groupPosition, int childPosition, Object child) {
        groups.get(groupPosition).children.add(childPosition, child);
        notifyDataSetChanged();
    }

    public void updateChild(int groupPosition, int childPosition, Object child) {
        groups.get(groupPosition).children.set(childPosition, child);
        notifyDataSetChanged();
    }

    public void removeChild(int groupPosition, int childPosition) {
        groups.get(groupPosition).children.remove(childPosition);
        notifyDataSetChanged();
    }

    public void clearChildren(int groupPosition) {
        groups.get(groupPosition).children.clear();
        notifyDataSetChanged();
    }

    // ---- plain children

    public int getChildCount() {
        return children.size();
    }

    public Object getChildAt(int index) {
        return children.get(index);
    }

    public void appendChild(Object child) {
        children.add(child);
        notifyDataSetChanged();
    }

    public void appendChildren(Collection<?> items) {
        if (items != null) {
            children.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void insertChild(int index, Object child) {
        // Same name as the three-argument insertChild for group children, but this one works on
        // the plain child section.
        children.add(index, child);
        notifyDataSetChanged();
    }

    public void setChild(int index, Object child) {
        children.set(index, child);
        notifyDataSetChanged();
    }

    public void removeChildAt(int index) {
        children.remove(index);
        notifyDataSetChanged();
    }

    public void removeAllChildren() {
        children.clear();
        notifyDataSetChanged();
    }

    // ---- footers

    public int getFooterCount() {
        return footers.size();
    }

    public Object getFooter(int index) {
        return footers.get(index);
    }

    public void addFooter(Object footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    public void insertFooter(int index, Object footer) {
        footers.add(index, footer);
        notifyDataSetChanged();
    }

    public void updateFooter(int index, Object footer) {
        footers.set(index, footer);
        notifyDataSetChanged();
    }

    public void removeFooter(int index) {
        footers.remove(index);
        notifyDataSetChanged();
    }

    public void appendFooter(Object footer) {
        addFooter(footer);
    }

    public void clearFooters() {
        footers.clear();
        notifyDataSetChanged();
    }

    public void removeAllFooters() {
        clearFooters();
    }

    /**
     * Count of the header and footer items, the rows that are not data.
     */
    public int getExtraCount() {
        // Groups and plain children are not counted.
        return headers.size() + footers.size();
    }

    public int getExtraItemCount() {
        return getExtraCount();
    }

    /**
     * Removes the header item, group (with its children), child or footer item at the adapter
     * position.
     */
    public void removeItem(int position) {
        if (position < 0) {
            return;
        }
        // Headers are handled first because getExpandablePosition also returns {-1, -1} for them.
        if (position < headers.size()) {
            removeHeader(position);
            return;
        }
        int[] pair = getExpandablePosition(position);
        // pair[1] == -1 marks a group row, so the group goes with all its children.
        if (pair[0] != -1) {
            if (pair[1] == -1) {
                removeGroup(pair[0]);
            } else {
                removeChild(pair[0], pair[1]);
            }
            return;
        }
        // getItemCount minus the footers is where footers start, so footer is the offset into them
        // and child the offset into the plain children. In the example, position 6 gives footer 0
        // and child 1, removing the footer; position 5 gives footer -1 and child 0, removing the
        // plain child.
        int footer = position - (getItemCount() - footers.size());
        int child = footer + children.size();
        if (child >= 0 && child < children.size()) {
            removeChildAt(child);
            return;
        }
        // A position past the end matches neither range and nothing is removed.
        if (footer >= 0 && footer < footers.size()) {
            removeFooter(footer);
        }
    }

    /**
     * Empties all three sections.
     */
    public void clear() {
        // Groups go with their children, so their expanded state is lost too.
        headers.clear();
        groups.clear();
        children.clear();
        footers.clear();
        notifyDataSetChanged();
    }
}
