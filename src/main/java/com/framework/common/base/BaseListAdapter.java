/*
 * Generic list adapter backed by one mutable ArrayList whose items subclasses render in getView.
 * Only clearList calls notifyDataSetChanged. setList, the append and prepend methods and the
 * single-item adders change the list without notifying, so callers must notify the adapter
 * themselves afterwards.
 */
package com.framework.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> mList = new ArrayList<T>();
    protected LayoutInflater mInflater;
    protected Context mContext;

    public BaseListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void showToast(String msg) {
        if (mContext != null) {
            if (mContext instanceof IBaseActivity) {
                ((IBaseActivity) mContext).showToast(msg);
            } else if (mContext instanceof IBaseFragmentActivity) {
                ((IBaseFragmentActivity) mContext).showToast(msg);
            }

        }
    }

    /**
     * 重置数据
     *
     * @param list
     */
    public void setList(List<T> list) {
        // A null or empty argument leaves the adapter empty rather than keeping the old items.
        mList.clear();
        if (null != list && !list.isEmpty()) {
            mList.addAll(list);
        }
    }

    /**
     * 清除所有数据
     */
    public void clearList() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * 在原列表尾部添加数据
     *
     * @param list
     */
    public void appendList(List<T> list) {
        if (null != list && !list.isEmpty()) {
            mList.addAll(list);
        }
    }

    /**
     * 在原列表头部添加数据
     *
     * @param list
     */
    public void prependList(List<T> list) {
        if (null != list && !list.isEmpty()) {
            // Inserting at index 0 keeps the given list's order, so prepending [a, b] to [c] gives
            // [a, b, c].
            mList.addAll(0, list);
        }
    }

    public T getFirst() {
        return !mList.isEmpty() ? mList.get(0) : null;
    }

    public T getLast() {
        // getCount equals mList.size() here, so with three items this reads index 2.
        return !mList.isEmpty() ? mList.get(getCount() - 1) : null;
    }

    public List<T> getList() {
        // Returns the backing list itself, so changes made through it bypass the adapter's methods
        // and still need a notify.
        return mList;
    }

    /**
     * 在末尾添加
     *
     * @param object
     */
    public void addLast(T object) {
        mList.add(object);
    }


    /**
     * 在头部添加
     *
     * @param object
     */
    public void addFirst(T object) {
        mList.add(0, object);
    }

    @Override
    public int getCount() {
        return null != mList ? mList.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return null == mList ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
