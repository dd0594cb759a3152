/*
 * Builds the rows of a star's fan area from a list of top rows and a TreeMap of numbered sections,
 * and pushes the result into PostListHelper through setData after each change. Every edit goes to
 * the top list or to a section list first, and then rebuild lays all of them out again. Rows
 * therefore keep section order no matter when each section's page arrives. Position lookups add
 * the helper's header count to the top rows and the earlier sections. Posts use
 * CommonDynamicViewHolder, while ring headers and confess activities share ItemHolder.
 */
package com.caltetia.yaya.module.star.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseViewHolder2;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.ConfessDetail;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.HotRing;
import com.caltetia.yaya.common.bean.RingSkinBean;
import com.caltetia.yaya.module.common.adapter.PostListHelper;
import com.caltetia.yaya.module.common.holder.CommonDynamicViewHolder;
import com.caltetia.yaya.module.common.holder.HolderHelper;
import com.caltetia.yaya.module.star.activity.ConfessActivity;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The fan area of a star: placeholder headers, the ring header (type 10) and then the posts in
 * numbered sections (0: hot dynamics, 1: confess activities, 2: all posts), each in its place
 * whatever order they arrive in. A ring skin, once applied, colours every row.
 */
public class FanGroupAdapter extends PostListHelper<BaseBean> {

    /**
     * View types chosen by bean class. A ViewTypeBean returns its own type, and types other than
     * these fall through to PostListHelper.
     */
    public static final int TYPE_DYNAMIC = 1;
    public static final int TYPE_CONFESS = 2;
    public static final int TYPE_RING = 10;

    /** rows above the sections (the ring header) */
    private final List<BaseBean> top = new ArrayList<BaseBean>();
    /**
     * Keyed by section number. TreeMap iterates keys in ascending order, so section 0 always lays
     * out before 1 and 2, even when 2 fills first.
     */
    private final Map<Integer, List<BaseBean>> sections = new TreeMap<Integer, List<BaseBean>>();
    private RingSkinBean skin;

    public FanGroupAdapter(Context context, HolderHelper.HolderListener holderListener) {
        super(context, holderListener);
    }

    /**
     * Creates the section on first use, so addItems and insertDynamic need no setup call.
     */
    private List<BaseBean> section(int section) {
        List<BaseBean> list = sections.get(section);
        if (list == null) {
            list = new ArrayList<BaseBean>();
            sections.put(section, list);
        }
        return list;
    }

    /** Lays the data rows out again: the top rows, then each section in order. */
    private void rebuild() {
        // Builds a new list on every call, so the top and section lists stay separate from the
        // list setData receives.
        List<BaseBean> rows = new ArrayList<BaseBean>(top);
        for (List<BaseBean> list : sections.values()) {
            rows.addAll(list);
        }
        setData(rows);
    }

    public void addItems(int section, List<BaseBean> items) {
        // Nothing to add means no rebuild and no notify.
        if (items == null || items.isEmpty()) return;
        section(section).addAll(items);
        rebuild();
    }

    public int getSectionCount(int section) {
        List<BaseBean> list = sections.get(section);
        return list == null ? 0 : list.size();
    }

    public void clearSection(int section) {
        List<BaseBean> list = sections.get(section);
        if (list != null && !list.isEmpty()) {
            list.clear();
            rebuild();
        }
    }

    /**
     * A row above the sections.
     */
    @Override
    public void insertItem(int index, BaseBean item) {
        // The index counts top rows only, not the helper's headers. It is clamped: -3 inserts at
        // 0, and an index past the end appends.
        top.add(Math.max(0, Math.min(index, top.size())), item);
        rebuild();
    }

    public void insertDynamic(int section, int index, Dynamic dynamic) {
        List<BaseBean> list = section(section);
        list.add(Math.max(0, Math.min(index, list.size())), dynamic);
        rebuild();
    }

    /**
     * @return adapter position of the row at index in the section
     */
    public int positionOf(int section, int index) {
        // Positions start after the helper's headers and the top rows. With 1 header, 1 top row,
        // and sections 0 and 1 holding 3 and 4 rows, section 1 index 2 gives 1 + 1 + 3 + 2 = 7.
        int position = getHeaderCount() + top.size();
        for (Map.Entry<Integer, List<BaseBean>> entry : sections.entrySet()) {
            if (entry.getKey() == section) {
                return position + index;
            }
            position += entry.getValue().size();
        }
        // A section that is not present yields the position after all sections, plus index.
        return position + index;
    }

    /**
     * @return adapter position of the first row of this view type, -1 when there is none
     */
    public int indexOfType(int type) {
        // Scans every adapter position, headers included, so the result can be passed straight to
        // notify calls.
        final int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (getItemViewType(i) == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Puts the bean in place of the data row at this adapter position.
     */
    public void replaceItem(int position, BaseBean bean) {
        // The old bean is found with indexOf, so the first equal bean in top, then in section
        // order, is the one replaced.
        BaseBean old = getItem(position);
        if (old == null) return;
        int index = top.indexOf(old);
        if (index >= 0) {
            top.set(index, bean);
        } else {
            for (List<BaseBean> list : sections.values()) {
                index = list.indexOf(old);
                if (index >= 0) {
                    list.set(index, bean);
                    break;
                }
            }
        }
        rebuild();
    }

    public void removeDynamic(Dynamic dynamic) {
        if (dynamic == null) return;
        boolean removed = false;
        for (List<BaseBean> list : sections.values()) {
            // Walks backwards so that removals skip no entries. Every entry with the id goes, in
            // every section.
            for (int i = list.size() - 1; i >= 0; i--) {
                BaseBean item = list.get(i);
                if (item instanceof Dynamic && ((Dynamic) item).id == dynamic.id) {
                    list.remove(i);
                    removed = true;
                }
            }
        }
        // Rebuilds only when something was removed, so an unknown id causes no redraw.
        if (removed) rebuild();
    }

    /**
     * Sets the top and cream flags of the post with this id and redraws its row.
     */
    public void updateStatus(RecyclerView recyclerView, long dynamicId, boolean isTop, boolean isCream) {
        final int count = getItemCount();
        for (int i = 0; i < count; i++) {
            // Edits the bean in place and notifies only its row, without a rebuild. Every row
            // carrying the id is updated.
            BaseBean item = getItem(i);
            if (item instanceof Dynamic && ((Dynamic) item).id == dynamicId) {
                ((Dynamic) item).isTop = isTop;
                ((Dynamic) item).isCream = isCream;
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Adds to the praise and comment counts of the post with this id and redraws its row.
     */
    public void updatePraise(RecyclerView recyclerView, int moudleId, long dynamicId, int praiseDelta, int commentDelta) {
        final int count = getItemCount();
        for (int i = 0; i < count; i++) {
            BaseBean item = getItem(i);
            // The deltas are added to the current counts: a praiseDelta of -1 on 12 praises gives
            // 11.
            if (item instanceof Dynamic && ((Dynamic) item).id == dynamicId) {
                ((Dynamic) item).praiseNum += praiseDelta;
                ((Dynamic) item).commentNum += commentDelta;
                notifyItemChanged(i);
            }
        }
    }

    /**
     * @return cursor of the last post listed, where the next page starts; 0 with none
     */
    public long lastItemId() {
        // Walks children from the end and takes the last Dynamic, passing over trailing beans of
        // other kinds such as a confess activity. Its startIndex is the cursor returned.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            BaseBean item = getChild(i);
            if (item instanceof Dynamic) {
                return ((Dynamic) item).startIndex;
            }
        }
        return 0;
    }

    public void applySkin(RingSkinBean skin) {
        this.skin = skin;
        // A full notify, because the skin colours every row.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        BaseBean item = getItem(position);
        if (item instanceof com.caltetia.yaya.module.common.ViewTypeBean) {
            return ((com.caltetia.yaya.module.common.ViewTypeBean) item).type;
        }
        if (item instanceof HotRing.HotRingInfo) return TYPE_RING;
        if (item instanceof ConfessDetail) return TYPE_CONFESS;
        if (item instanceof Dynamic) return TYPE_DYNAMIC;
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_DYNAMIC:
                return new CommonDynamicViewHolder(mContext, mInflater, parent);
            case TYPE_CONFESS:
            case TYPE_RING:
                return new ItemHolder(mContext, parent);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Runs after the helper's bind, so the skin colour replaces whatever background that bind
        // set. Error-tip rows keep their own background.
        if (skin != null && getItemViewType(position) != TYPE_ERROR_TIP) {
            holder.itemView.setBackgroundColor(skin.getColor(Color.WHITE, skin.itemBgColor));
        }
    }

    /** A ring header (its name and description) or a confess activity (title and picture). */
    static class ItemHolder extends BaseViewHolder2<BaseBean> implements View.OnClickListener {
        private ImageView icon;
        private TextView title;
        private TextView content;
        private BaseBean item;

        ItemHolder(Context context, ViewGroup parent) {
            super(context, LayoutInflater.from(context).inflate(R.layout.holder_star_simple_item, parent, false));
        }

        @Override
        public void initViews() {
            icon = (ImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            content = (TextView) itemView.findViewById(R.id.content);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindItem(BaseBean bean, int pos) {
            item = bean;
            if (bean instanceof HotRing.HotRingInfo) {
                HotRing.HotRingInfo ring = (HotRing.HotRingInfo) bean;
                ImageLoader.loadImage(icon, ring.logo);
                title.setText(ring.ringName);
                content.setText(ring.ringDes);
            } else if (bean instanceof ConfessDetail) {
                ConfessDetail confess = (ConfessDetail) bean;
                // Confess rows hide the icon when there is no small picture.
                icon.setVisibility(TextUtils.isEmpty(confess.samllImageUrl) ? View.GONE : View.VISIBLE);
                ImageLoader.loadImage(icon, confess.samllImageUrl);
                title.setText(confess.title);
                content.setText(confess.startName);
            }
        }

        @Override
        public void onClick(View v) {
            // Ring rows ignore taps; a confess row opens ConfessActivity with its id and title.
            if (item instanceof ConfessDetail) {
                ConfessDetail confess = (ConfessDetail) item;
                ConfessActivity.start(mContext, confess.id, confess.title);
            }
        }
    }
}
