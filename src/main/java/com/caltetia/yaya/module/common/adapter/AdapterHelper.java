package com.caltetia.yaya.module.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.caltetia.yaya.YaYaApliction;
import com.caltetia.yaya.common.base.BaseRecyclerAdapter;
import com.caltetia.yaya.common.bean.ErrorTipBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the plain list adapters (one data list, positions are list indices), with the static
 * helpers the adapters and holders share.
 */
public abstract class AdapterHelper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;

    protected List<T> mData = new ArrayList<>();

    public AdapterHelper(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return (position >= 0 && position < mData.size()) ? mData.get(position) : null;
    }

    public T getData(int position) {
        return getItem(position);
    }

    public int getDataSize() {
        return mData.size();
    }

    public void addData(T item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }

    public void setData(int position, T item) {
        if (position >= 0 && position < mData.size()) {
            mData.set(position, item);
            notifyItemChanged(position);
        }
    }

    public void removeData(int position) {
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * String resource through the application context, for classes without a context of their own.
     */
    public static String getString(int resId) {
        return YaYaApliction.getInstance().getString(resId);
    }

    /**
     * Back to the plain list state: the error tip rows (no data, no network) at the end are removed,
     * so fresh data or a reload starts without them.
     */
    public static void resetState(BaseRecyclerAdapter<?> adapter) {
        if (adapter == null) {
            return;
        }
        for (int i = adapter.getFooterCount() - 1; i >= 0; i--) {
            if (adapter.getFooter(i) instanceof ErrorTipBean) {
                adapter.removeFooter(i);
            }
        }
    }
}
