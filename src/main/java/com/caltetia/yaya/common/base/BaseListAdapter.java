/*
 * Holds the item list behind a RecyclerView adapter and leaves view creation and binding to
 * subclasses. Every mutator edits the one shared items list; some then send a full refresh, some a
 * range insert and some nothing, so callers of the silent ones must notify themselves. setItems
 * and clearItems refresh through notifyItemsChanged, which subclasses can redirect.
 */
package com.caltetia.yaya.common.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.framework.common.base.IBaseActivity;
import com.framework.common.base.IBaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <h3>V7版本标准化RecyclerView适配器</h3>
 * <p>
 * 1.Item数据集合的类型由泛型参数指定 <br>
 * 2.子类ViewHolder可以使用ButterKnife或者Databinding
 */

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;

    // item数据集合
    protected List<T> items = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * 根据坐标索引获取对象元素数据
     */
    public T getItem(int position) {
        // Positions at or past the end give null instead of an exception.
        return position < items.size() ? items.get(position) : null;
    }

    public T getLastItem() {
        if (items == null || getItemCount() == 0) {
            return null;
        }
        return items.get(getItemCount() - 1);
    }

    public T getFirstItem() {
        if (items == null || getItemCount() == 0) {
            return null;
        }
        return items.get(0);
    }

    /**
     * 删除Item,不刷新界面
     */
    public void removeItem(int position) {
        // Shifts every later item down by one; the caller must notify, for example with
        // notifyItemRemoved(position).
        items.remove(position);
    }

    public void showToast(String msg){
        if (mContext == null){
            return;
        }

        // Only the two framework base types can show the toast; any other context shows nothing.
        if (mContext instanceof IBaseActivity){
            ((IBaseActivity) mContext).showToast(msg);
        }else if (mContext instanceof IBaseFragmentActivity){
            ((IBaseFragmentActivity) mContext).showToast(msg);
        }
    }

    /**
     * 设置新数据集合(清空旧的数据集)
     */
    public void setItems(List<T> list) {
        // The references are copied into the adapter's own list, so later changes to the caller's
        // list do not reach the adapter; a null list leaves it empty, and both branches refresh.
        items.clear();
        if (list != null) {
            items.addAll(list);
            notifyItemsChanged();
        } else
            notifyItemsChanged();
    }

    /**
     * Single refresh hook used by setItems and clearItems; subclasses override it to refresh a
     * different adapter.
     */
    protected void notifyItemsChanged(){
        //!刷新数据
        notifyDataSetChanged();
    }

    /**
     * 清空数据并刷新
     */
    public void clearItems() {
        items.clear();
        notifyItemsChanged();
    }

    /**
     * 安全清空当前集合
     * 但是不会刷新界面
     */
    public void clearItemsSafely(){
        if(null != items){
            items.clear();
        }
    }

    /**
     * 从制定坐标开始删除之后的数据
     *
     * @param position
     */
    public void removeItemsFrom(int position) {
        if (items != null && items.size() > position) {
            // The sub-list is a view of items, so clearing it deletes the tail from the backing
            // list: with 5 items and position 2, indices 2 to 4 go and 2 items remain.
            List<T> removeList = items.subList(position, items.size());
            removeList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 数据从后面追加
     */
    public void appendItems(List<T> list) {
        int originSize = getItemCount();
        if (list != null && !list.isEmpty()) {
            items.addAll(list);
            int curSize = items.size();
            // Only the new range is announced: 3 existing items plus 2 added gives
            // notifyItemRangeInserted(3, 2).
            notifyItemRangeInserted(originSize, curSize - originSize);
        }
    }

    /**
     * 数据从前面插入前部添加的时候，截止到刷新前的所有数据全部刷新,否则视图可能不同步,闪动，可能刷新前会有偏移
     */
    public void prependItems(List<T> list) {
        if (list != null && !list.isEmpty()) {
            // Every existing item moves down by list.size(), so a full refresh is sent instead of
            // a range insert.
            items.addAll(0, list);
            notifyDataSetChanged();
        }
    }

    /**
     * 在指定位置插入数据并全部刷新
     */
    public void insertItem(int index, T item) {
        // An index equal to the size is skipped, so this never appends; appendItems or appendItem
        // do that.
        if (items != null && index < items.size()) {
            items.add(index, item);
            notifyDataSetChanged();
        }
    }

    /**
     * 刷新数据，只是改变数据集内部数据，不刷新UI
     */
    public void prependItemsSilently(List<T> list) {
        if (list != null && !list.isEmpty()) {
            items.addAll(0, list);
        }
    }

    /**
     * 数据从前面追加到首部添加的时候，截止到刷新前的所有数据全部刷新,否则视图可能不同步,闪动，可能刷新前会有偏移
     */
    public void addFirstItem(T item) {
        if (item != null) {
            items.add(0, item);
            notifyDataSetChanged();
        }
    }

    public void appendItem(T item) {
        if (item != null) {
            // Null items are dropped, and no notify is sent either way.
            items.add(item);
        }
    }

    public List<T> getItems() {
        // Returns the live list, so edits made through it change what the adapter shows without
        // any notify.
        return items;
    }

}
