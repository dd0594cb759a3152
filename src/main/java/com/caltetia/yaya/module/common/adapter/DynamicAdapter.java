package com.caltetia.yaya.module.common.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.module.common.holder.CommonDynamicViewHolder;

/**
 * Dynamic list of one module (welfare, confession wall, ...): header views, then one row per
 * Dynamic shown with the module id; with an interact id the rows' more menu acts on that
 * show-map interact.
 */
public class DynamicAdapter extends PostListAdapter {

    private final int moudleId;
    private final long interactId;

    public DynamicAdapter(Context context, int moudleId) {
        this(context, moudleId, 0L);
    }

    public DynamicAdapter(Context context, int moudleId, long interactId) {
        super(context);
        this.moudleId = moudleId;
        this.interactId = interactId;
    }

    @Override
    protected CommonDynamicViewHolder createPostHolder(ViewGroup parent) {
        CommonDynamicViewHolder holder = new CommonDynamicViewHolder(mContext, mInflater, parent, moudleId);
        if (interactId > 0) {
            holder.bindInteract(null, interactId);
        }
        return holder;
    }

    /** The last dynamic of the list, null when there is none (paging starts from it). */
    public Dynamic getLastItem() {
        for (int i = getItemCount() - 1; i >= 0; i--) {
            BaseBean item = getItem(i);
            if (item instanceof Dynamic) {
                return (Dynamic) item;
            }
        }
        return null;
    }

    /**
     * Adds the deltas to the praise and comment counts of the dynamic of this module and id.
     */
    public void updateCounts(int moudleId, long dynamicId, int praiseDiff, int commentDiff) {
        updatePraise(null, moudleId, dynamicId, praiseDiff, commentDiff);
    }

    /**
     * A list of dynamics kept elsewhere (the list screen a detail page was opened from), which a
     * detail page keeps in step with its own changes.
     */
    public static abstract class DataSource {

        public abstract void clear();

        public abstract int size();

        public abstract Dynamic get(int position);

        /** Puts the dynamic at the position. */
        public abstract void add(int position, Dynamic dynamic);

        public abstract void remove(Dynamic dynamic);

        public abstract boolean contains(Dynamic dynamic);

        /** A dynamic changed on the detail page: it is put back at its position. */
        public void update(Dynamic dynamic, int position) {
            if (dynamic != null) {
                add(position, dynamic);
            }
        }
    }
}
