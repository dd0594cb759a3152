/*
 * Rows are ordered as headers, then the inner adapter's rows, then footers. Each header and footer
 * gets its own negative view type, so onCreateViewHolder can turn the type back into a list index
 * and return the stored view. Binding is passed to the inner adapter with positions shifted down
 * by the header count. An observer registered at construction shifts the inner adapter's change
 * notices up by the same count.
 */
package com.caltetia.yaya.common.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter and shows header views before and footer views after its rows. Set this
 * wrapper on the RecyclerView; changes the inner adapter reports are passed on shifted by the
 * header count. The data calls (getData, setData, addData, ...) go to the inner adapter when it
 * is a BaseListAdapter.
 */
public class HeaderFooterWrapperAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View type of the first header; header i has HEADER_VIEW_TYPE - i. */
    public static final int HEADER_VIEW_TYPE = -1024;
    /** View type of the first footer; footer i has FOOTER_VIEW_TYPE - i. */
    public static final int FOOTER_VIEW_TYPE = -2048;

    private final RecyclerView.Adapter innerAdapter;
    /**
     * Index i holds header i. The stored view itself becomes that row's item view, wrapped in a
     * FixedViewHolder.
     */
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();

    public HeaderFooterWrapperAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        // Keeps the wrapper in step when callers notify the inner adapter directly. For example,
        // with 2 headers an insert at inner position 0 is reported as an insert at wrapper
        // position 2.
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is reported as a full refresh rather than as a shifted move.
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // The new header is the last one, so its position is the old header count. For example, a
        // third header goes to position 2, ahead of every data row.
        notifyItemInserted(headerViews.size() - 1);
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        // The count is taken after the add, so getItemCount() - 1 is the new footer's position at
        // the very end.
        notifyItemInserted(getItemCount() - 1);
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    public boolean isHeaderViewType(int viewType) {
        // Header i has type -1024 - i, so with 2 headers the accepted range is -1025 to -1024
        // inclusive.
        return viewType <= HEADER_VIEW_TYPE && viewType > HEADER_VIEW_TYPE - headerViews.size();
    }

    public boolean isFooterViewType(int viewType) {
        return viewType <= FOOTER_VIEW_TYPE && viewType > FOOTER_VIEW_TYPE - footerViews.size();
    }

    /** Position in the inner adapter of a wrapper position. */
    public int getDataPosition(int position) {
        return position - headerViews.size();
    }

    /** Number of data rows (the inner adapter's rows). */
    public int getCount() {
        return innerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerAdapter.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return HEADER_VIEW_TYPE - position;
        }
        // Example with 2 headers, 5 rows and 1 footer: position 1 gives -1025, position 4 asks the
        // inner adapter for row 2, and position 7 gives dataPosition 5 and footer type -2048.
        int dataPosition = position - headerViews.size();
        if (dataPosition < innerAdapter.getItemCount()) {
            return innerAdapter.getItemViewType(dataPosition);
        }
        return FOOTER_VIEW_TYPE - (dataPosition - innerAdapter.getItemCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderViewType(viewType)) {
            // Reverses the type numbering. For example, -1024 - (-1025) = 1 selects the second
            // header view.
            return new FixedViewHolder(headerViews.get(HEADER_VIEW_TYPE - viewType));
        }
        if (isFooterViewType(viewType)) {
            return new FixedViewHolder(footerViews.get(FOOTER_VIEW_TYPE - viewType));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A fixed holder already shows its header or footer view, so it has nothing to bind. Any
        // other holder was created by the inner adapter.
        if (holder instanceof FixedViewHolder) {
            return;
        }
        // Example: with 2 headers, wrapper position 3 binds inner row 1.
        innerAdapter.onBindViewHolder(holder, position - headerViews.size());
    }

    // ---------------------------------------------------------------- data of the inner adapter

    @SuppressWarnings("unchecked")
    private BaseListAdapter<T> listAdapter() {
        // Null when the inner adapter is another kind. In that case each data call below does
        // nothing, or returns an empty list or null.
        return innerAdapter instanceof BaseListAdapter ? (BaseListAdapter<T>) innerAdapter : null;
    }

    public List<T> getData() {
        BaseListAdapter<T> adapter = listAdapter();
        // The fallback is a new list on each call, so adding to it changes nothing on screen.
        return adapter != null ? adapter.getItems() : new ArrayList<T>();
    }

    public List<T> getDataList() {
        return getData();
    }

    public T getFirstItem() {
        BaseListAdapter<T> adapter = listAdapter();
        return adapter != null ? adapter.getFirstItem() : null;
    }

    public T getLastItem() {
        BaseListAdapter<T> adapter = listAdapter();
        return adapter != null ? adapter.getLastItem() : null;
    }

    public void setData(List<T> list) {
        BaseListAdapter<T> adapter = listAdapter();
        if (adapter != null) {
            adapter.setItems(list);
        }
    }

    public void addData(List<T> list) {
        BaseListAdapter<T> adapter = listAdapter();
        if (adapter != null) {
            adapter.appendItems(list);
        }
    }

    public void appendData(List<T> list) {
        addData(list);
    }

    public void prependData(List<T> list) {
        BaseListAdapter<T> adapter = listAdapter();
        if (adapter != null) {
            adapter.prependItems(list);
        }
    }

    public void addDataToFront(List<T> list) {
        prependData(list);
    }

    public void clearData() {
        BaseListAdapter<T> adapter = listAdapter();
        if (adapter != null) {
            adapter.clearItems();
        }
    }

    /** Redraws the row of a data position. */
    public void refreshItem(int dataPosition) {
        // Shifts past the headers. For example, data position 0 with 2 headers redraws wrapper
        // position 2.
        notifyItemChanged(dataPosition + headerViews.size());
    }

    public void notifyDataItemChanged(int dataPosition) {
        refreshItem(dataPosition);
    }

    /** The inner adapter has already dropped the item at this data position. */
    public void removeItemAt(int dataPosition) {
        // Uses the same header shift as refreshItem.
        notifyItemRemoved(dataPosition + headerViews.size());
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
