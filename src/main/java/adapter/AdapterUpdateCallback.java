/*
 * Turns SortedList change events into RecyclerView.Adapter notifications, so that the adapter's
 * rows follow each insert, remove, move and change the SortedList reports. Subclasses still supply
 * the SortedList.Callback comparison methods.
 */
package adapter;

import android.support.v7.widget.RecyclerView;

import android.support.v7.util.SortedList;

/**
 * 将列表的插入、删除、移动、修改事件转发给 RecyclerView 的 Adapter
 * */
public abstract class AdapterUpdateCallback<T> extends SortedList.Callback<T> {
	
	/**
	 * Every callback notifies this one adapter and passes the SortedList's positions and counts on
	 * unchanged.
	 */
	final RecyclerView.Adapter adapter;
	
	public AdapterUpdateCallback(RecyclerView.Adapter adapter) {
		this.adapter = adapter;
	}

    @Override
    public void onInserted(int position, int count) {
    	this.adapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
    	this.adapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
    	this.adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onChanged(int position, int count) {
    	this.adapter.notifyItemRangeChanged(position, count);
    }

}
