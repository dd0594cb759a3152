package com.caltetia.yaya.module.star.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetia.yaya.common.base.BaseViewHolder2;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Stroke;
import com.caltetia.yaya.module.star.activity.StarStrokeActivity;

/**
 * Strokes of one star under month headers. The rows are one flat list: each
 * StarStrokeActivity.Group is followed by its strokes, and a group's index is the row index of
 * its header.
 */
public class StarStrokeAdapter extends BaseStarAdapter {

    private static final int TYPE_GROUP = 20;

    public StarStrokeAdapter(Context context) {
        super(context);
    }

    /**
     * The strokes are already this star's, so a stroke row opens nothing more.
     */
    @Override
    public Param getHeaderModel() {
        return null;
    }

    /**
     * @return the index the group got
     */
    public int insertGroup(int index, StarStrokeActivity.Group group) {
        index = Math.max(0, Math.min(index, getChildCount()));
        insertItem(index, group);
        return index;
    }

    /**
     * @return the index the group got
     */
    public int appendGroup(StarStrokeActivity.Group group) {
        addItem(group);
        return getChildCount() - 1;
    }

    /**
     * Puts the stroke at childIndex among the strokes of the group at groupIndex.
     */
    public void insertChild(int groupIndex, int childIndex, BaseBean child) {
        insertItem(groupIndex + 1 + childIndex, child);
    }

    /**
     * Puts the stroke after the last stroke of the group at groupIndex.
     */
    public void appendChild(int groupIndex, BaseBean child) {
        int index = groupIndex + 1;
        final int count = getChildCount();
        while (index < count && !(getChild(index) instanceof StarStrokeActivity.Group)) {
            index++;
        }
        insertItem(index, child);
    }

    /** Cursor of the first stroke listed, 0 with none. */
    public long getFirstIndex() {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (getChild(i) instanceof Stroke) {
                return ((Stroke) getChild(i)).startIndex;
            }
        }
        return 0;
    }

    /** Cursor of the last stroke listed, 0 with none. */
    public long getLastIndex() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChild(i) instanceof Stroke) {
                return ((Stroke) getChild(i)).startIndex;
            }
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof StarStrokeActivity.Group) {
            return TYPE_GROUP;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            TextView title = new TextView(mContext);
            final int padding = (int) (mContext.getResources().getDisplayMetrics().density * 10);
            title.setPadding(padding, padding, padding, 0);
            title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new GroupHolder(mContext, title);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /** Month header: the month, with the year on the first month of each year. */
    static class GroupHolder extends BaseViewHolder2<StarStrokeActivity.Group> {

        GroupHolder(Context context, TextView view) {
            super(context, view);
        }

        @Override
        public void initViews() {
        }

        @Override
        public void bindItem(StarStrokeActivity.Group group, int pos) {
            ((TextView) itemView).setText(StarStrokeActivity.Group.getTitle(group.year, group.month));
        }
    }
}
