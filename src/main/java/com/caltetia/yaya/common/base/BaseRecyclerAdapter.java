/*
 * Backs the rows with three lists and derives every adapter position by summing the sizes of the
 * lists before it. Methods that add, insert, remove or replace a single row turn their section
 * index into that position before notifying, so RecyclerView animates the right row. setData,
 * clearData, setSingleItem and clearFooters refresh the whole list instead. Subclasses create the
 * holders; this class fills only those extending BaseViewHolder2.
 */
package com.caltetia.yaya.common.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import list.item.ErrorTipItem;

import com.caltetia.yaya.YaYaApliction;

/**
 * <h3>RecyclerView适配器: headers, children, footers</h3>
 * Rows are the header beans, then the child beans (the data), then the footer beans, all of type T.
 * "Child" indices count within the data only; getItem/getItemAt take adapter positions.
 * Holders extending BaseViewHolder2 are bound with their row's bean.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * The same inflater object as mInflater, reachable under a second name.
     */
    protected LayoutInflater inflater;

    /** Retry listener handed to the error tip rows. */
    protected ErrorTipItem.ErrorRetryListener retryListener;

    /**
     * The order of these three lists fixes the order of the rows.
     */
    private final List<T> headers = new ArrayList<>();
    private final List<T> children = new ArrayList<>();
    private final List<T> footers = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.inflater = mInflater;
    }

    @Override
    public int getItemCount() {
        return headers.size() + children.size() + footers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of other types are not bound here; note that the bean comes before the position.
        if (holder instanceof BaseViewHolder2) {
            ((BaseViewHolder2) holder).bindItem(getItem(position), position);
        }
    }

    /** Bean at an adapter position, null outside the rows. */
    public T getItem(int position) {
        // A negative position gives null, and so does a position past the last footer (see the
        // footer check below).
        if (position < 0) {
            return null;
        }
        if (position < headers.size()) {
            return headers.get(position);
        }
        // With 2 headers, 3 children and 2 footers, position 4 becomes 2 and gives
        // children.get(2); position 6 becomes 4, then 1, and gives footers.get(1).
        position -= headers.size();
        if (position < children.size()) {
            return children.get(position);
        }
        position -= children.size();
        return position < footers.size() ? footers.get(position) : null;
    }

    public T getItemAt(int position) {
        return getItem(position);
    }

    // ---------------------------------------------------------------- headers

    public int getHeaderCount() {
        return headers.size();
    }

    public T getHeader(int index) {
        return (index >= 0 && index < headers.size()) ? headers.get(index) : null;
    }

    public void addHeader(T header) {
        headers.add(header);
        // The new header is the last header, so its position is the header count minus one; the
        // data and footer rows move down by one.
        notifyItemInserted(headers.size() - 1);
    }

    public void removeHeader(int index) {
        if (index >= 0 && index < headers.size()) {
            headers.remove(index);
            notifyItemRemoved(index);
        }
    }

    // ---------------------------------------------------------------- children (data)

    public int getChildCount() {
        return children.size();
    }

    public T getChild(int index) {
        return (index >= 0 && index < children.size()) ? children.get(index) : null;
    }

    public List<T> getData() {
        // Returns the backing list itself, not a copy, so changes made through it send no
        // notification.
        return children;
    }

    public void addItem(T item) {
        children.add(item);
        // After the add, the new child's position is the header count plus the new child count
        // minus one.
        notifyItemInserted(headers.size() + children.size() - 1);
    }

    public void addItem(int index, T item) {
        insertItem(index, item);
    }

    public void insertItem(int index, T item) {
        // Clamps the index, so -3 inserts first and any index past the end appends.
        index = Math.max(0, Math.min(index, children.size()));
        children.add(index, item);
        notifyItemInserted(headers.size() + index);
    }

    public void addAll(List<? extends T> list) {
        // A null or empty list changes nothing and notifies nothing.
        if (list != null && !list.isEmpty()) {
            // Taken before addAll, so it is the position of the first new row.
            int start = headers.size() + children.size();
            children.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void addData(List<? extends T> list) {
        addAll(list);
    }

    public void setData(List<? extends T> list) {
        children.clear();
        if (list != null) {
            children.addAll(list);
        }
        // Refreshes everything even when list is null, which leaves the data empty.
        notifyDataSetChanged();
    }

    /**
     * Replaces all children with this one item.
     */
    public void setSingleItem(T item) {
        children.clear();
        // No null check, so a null item becomes a row whose bean is null.
        children.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(int index) {
        if (index >= 0 && index < children.size()) {
            children.remove(index);
            notifyItemRemoved(headers.size() + index);
        }
    }

    public void clearData() {
        children.clear();
        notifyDataSetChanged();
    }

    // ---------------------------------------------------------------- footers

    public int getFooterCount() {
        return footers.size();
    }

    public T getFooter(int index) {
        return (index >= 0 && index < footers.size()) ? footers.get(index) : null;
    }

    public void addFooter(T footer) {
        footers.add(footer);
        // After the add, the item count minus one is the new footer's position.
        notifyItemInserted(getItemCount() - 1);
    }

    public void setFooter(int index, T footer) {
        if (index >= 0 && index < footers.size()) {
            footers.set(index, footer);
            // The footer index is shifted past all header and data rows.
            notifyItemChanged(headers.size() + children.size() + index);
        }
    }

    public void removeFooter(int index) {
        if (index >= 0 && index < footers.size()) {
            footers.remove(index);
            notifyItemRemoved(headers.size() + children.size() + index);
        }
    }

    public void clearFooters() {
        // Skips the full refresh when there are no footers.
        if (!footers.isEmpty()) {
            footers.clear();
            notifyDataSetChanged();
        }
    }

    // ---------------------------------------------------------------- sections

    /**
     * The rows as three sections: 0 the headers, 1 the data, 2 the footers. Returns
     * [section, index in section] of an adapter position, [-1, -1] outside the rows.
     */
    public int[] getSectionPoint(int position) {
        // Works like getItem: with 2 headers and 3 children, position 3 gives [1, 1] and position
        // 5 gives [2, 0].
        if (position >= 0) {
            if (position < headers.size()) {
                return new int[]{0, position};
            }
            position -= headers.size();
            if (position < children.size()) {
                return new int[]{1, position};
            }
            position -= children.size();
            if (position < footers.size()) {
                return new int[]{2, position};
            }
        }
        return new int[]{-1, -1};
    }

    /** Row count of a section (see getSectionPoint), 0 for an unknown section. */
    public int getSectionItemCount(int section) {
        switch (section) {
            case 0:
                return headers.size();
            case 1:
                return children.size();
            case 2:
                return footers.size();
            default:
                return 0;
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Row with a centred progress spinner. */
    protected RecyclerView.ViewHolder createLoadingHolder(ViewGroup parent) {
        FrameLayout layout = new FrameLayout(mContext);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar progressBar = new ProgressBar(mContext);
        layout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(layout) {
        };
    }

    /** Row showing an ErrorTipBean (no data, no network, ...). */
    protected RecyclerView.ViewHolder createErrorTipHolder(ViewGroup parent) {
        return new ErrorTipItem(mContext, mInflater, parent);
    }

    /**
     * Static, through the application context, so list helpers without an adapter at hand can use
     * it too.
     */
    public static String getString(int resId) {
        // Resolved through the application instance, not an adapter's context.
        return YaYaApliction.getInstance().getString(resId);
    }

    public int getDimensionPixelSize(int resId) {
        // Unlike getString, this uses the context the adapter was built with.
        return mContext.getResources().getDimensionPixelSize(resId);
    }
}
