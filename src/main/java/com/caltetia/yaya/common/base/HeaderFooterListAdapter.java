/*
 * Adds header and footer support to the list adapter by pairing it with a wrapper adapter built
 * from this instance when the object is created. getWrappedAdapter hands out that wrapper, and
 * refreshes from setItems and clearItems go to it.
 */
package com.caltetia.yaya.common.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 抽象的列表适配器
 *
 */
public abstract class HeaderFooterListAdapter<T> extends BaseListAdapter<T> {
    private HeaderFooterWrapperAdapter wrapperAdapter = new HeaderFooterWrapperAdapter<>(this);

    public HeaderFooterListAdapter(Context context) {
        super(context);
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return wrapperAdapter != null ? wrapperAdapter : this;
    }

    @Override
    protected void notifyItemsChanged() {
        // Redirects the base adapter's refresh hook so setItems and clearItems notify the wrapper
        // rather than this adapter.
        notifyWrappedChanged();
    }

    public void addHeaderView(View v) {
        if (wrapperAdapter != null) {
            wrapperAdapter.addHeaderView(v);
        }
    }

    public void addFooterView(View v) {
        if (wrapperAdapter != null) {
            wrapperAdapter.addFooterView(v);
        }
    }

    public void notifyWrappedChanged() {
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }else {
            notifyDataSetChanged();
        }

    }

    /**
     * 有包装适配器时交由包装适配器处理
     *
     * @param pos
     */
    public void removeItemAt(int pos) {
        if (wrapperAdapter != null) {
            // The position is passed to the wrapper as it is; items itself is not changed here.
            wrapperAdapter.removeItemAt(pos);
        }else {
            notifyItemRemoved(pos);
        }
    }
}
