package com.caltetia.yaya.module.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.caltetia.yaya.YaYaApliction;
import com.caltetia.yaya.common.base.BaseRecyclerAdapter;
import com.caltetia.yaya.common.bean.ErrorTipBean;
import com.caltetia.yaya.module.common.holder.HolderHelper;
import com.caltetia.yaya.module.common.holder.SimpleHolder;

import list.item.ErrorTipItem;

/**
 * Base of the post and dynamic list adapters (headers, data rows, footers), with the static helpers
 * the list screens use on them. The error tip (no data, no network, ...) is an ErrorTipBean row at
 * the end of the footers; there is at most one.
 */
public abstract class PostListHelper<T> extends BaseRecyclerAdapter<T> {

    /** Hears a tap on the retry tip; null when the list has no retry. */
    protected HolderHelper.HolderListener mHolderListener;

    public PostListHelper(Context context) {
        this(context, null);
    }

    public PostListHelper(Context context, HolderHelper.HolderListener holderListener) {
        super(context);
        this.mHolderListener = holderListener;
    }

    public void setHolderListener(HolderHelper.HolderListener holderListener) {
        this.mHolderListener = holderListener;
    }

    /**
     * Error tip beans get the error tip row, any other type an empty row. Subclasses handle their
     * own types first and hand the rest here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ERROR_TIP) {
            return createErrorTipHolder(parent);
        }
        return createDefaultHolder(parent);
    }

    /**
     * TYPE_ERROR_TIP for an error tip row, 0 for anything else.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof ErrorTipBean ? TYPE_ERROR_TIP : 0;
    }

    /** View type of the error tip row in this base. */
    public static final int TYPE_ERROR_TIP = 8;

    /** An empty row, for items the list does not show. */
    protected RecyclerView.ViewHolder createDefaultHolder(ViewGroup parent) {
        return new SimpleHolder(mContext);
    }

    @Override
    protected RecyclerView.ViewHolder createErrorTipHolder(ViewGroup parent) {
        RecyclerView.ViewHolder holder = super.createErrorTipHolder(parent);
        if (holder instanceof ErrorTipItem && mHolderListener != null) {
            ((ErrorTipItem) holder).setListener(new ErrorTipItem.ErrorRetryListener() {
                @Override
                public void onRefresh() {
                    mHolderListener.onRetry();
                }
            });
        }
        return holder;
    }

    /**
     * Whether the list loads the next page when scrolled to its end.
     */
    public boolean isLoadMoreEnabled() {
        return false;
    }

    /** Footer index of the error tip, -1 when there is none. */
    public int getErrorTipIndex() {
        for (int i = getFooterCount() - 1; i >= 0; i--) {
            if (getFooter(i) instanceof ErrorTipBean) {
                return i;
            }
        }
        return -1;
    }

    // ---------------------------------------------------------------- static helpers

    /** True when the adapter holds no data rows (headers, footers and tips not counted). */
    public static boolean isAdapterEmpty(PostListHelper<?> adapter) {
        return adapter == null || adapter.getChildCount() == 0;
    }

    /** True when the adapter shows an error tip. */
    public static boolean hasError(PostListHelper<?> adapter) {
        return adapter != null && adapter.getErrorTipIndex() != -1;
    }

    /**
     * Empties the list: the data rows and the error tip go; headers and other footers stay.
     */
    public static void clear(PostListHelper<?> adapter) {
        if (adapter == null) {
            return;
        }
        removeError(adapter);
        adapter.clearData();
    }

    /** Same as clear, before a reload. */
    public static void reset(PostListHelper<?> adapter) {
        clear(adapter);
    }

    /**
     * Before a fresh page is put in: the error tip is removed, the data stays until replaced.
     */
    public static void prepareAdapter(PostListHelper<?> adapter) {
        removeError(adapter);
    }

    /**
     * Shows the tip as the last row, replacing a tip already shown.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void setError(PostListHelper adapter, ErrorTipBean tip) {
        if (adapter == null || tip == null) {
            return;
        }
        int index = adapter.getErrorTipIndex();
        if (index != -1) {
            adapter.setFooter(index, tip);
        } else {
            adapter.addFooter(tip);
        }
    }

    public static void setErrorTip(PostListHelper<?> adapter, ErrorTipBean tip) {
        setError(adapter, tip);
    }

    public static void addErrorTip(PostListHelper<?> adapter, ErrorTipBean tip) {
        setError(adapter, tip);
    }

    public static void showErrorTip(PostListHelper<?> adapter, ErrorTipBean tip) {
        setError(adapter, tip);
    }

    /** Removes the error tip, if one is shown. */
    public static void removeError(PostListHelper<?> adapter) {
        if (adapter == null) {
            return;
        }
        int index;
        while ((index = adapter.getErrorTipIndex()) != -1) {
            adapter.removeFooter(index);
        }
    }

    /** Dimension resource in pixels, through the application context. */
    public static int getDimenPixels(int resId) {
        return YaYaApliction.getInstance().getResources().getDimensionPixelSize(resId);
    }
}
