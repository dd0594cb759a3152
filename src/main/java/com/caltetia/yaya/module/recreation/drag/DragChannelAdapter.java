package com.caltetia.yaya.module.recreation.drag;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caltetia.yaya.common.bean.ChannelItem;
import com.cytabex.yaya.support.R;

import java.util.List;

/**
 * Channels of the sort grid, one cell (a text_item label) per channel. While an item is dragged
 * its cell at the current drop place stays empty; exchange moves the item there and marks the
 * order changed.
 */
public class DragChannelAdapter extends BaseAdapter {

	private final Context context;
	private final List<ChannelItem> channelList;

	/** The dragged item has been dropped, so every cell shows its channel. */
	private boolean dropped = true;
	/** Position the dragged item currently holds. */
	private int holdPosition = -1;
	private boolean sortChanged = false;

	public DragChannelAdapter(Context context, List<ChannelItem> channelList) {
		this.context = context;
		this.channelList = channelList;
	}

	@Override
	public int getCount() {
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public ChannelItem getItem(int position) {
		return channelList != null && position >= 0 && position < channelList.size() ? channelList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			FrameLayout cell = new FrameLayout(context);
			int height = (int) (36 * context.getResources().getDisplayMetrics().density);
			cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			textView = new TextView(context);
			textView.setId(R.id.text_item);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(Color.DKGRAY);
			cell.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			convertView = cell;
		} else {
			textView = (TextView) convertView.findViewById(R.id.text_item);
		}
		ChannelItem item = getItem(position);
		textView.setText(item == null ? "" : item.name);
		textView.setSelected(false);
		textView.setEnabled(true);
		// The cell the dragged item holds stays empty until it is dropped.
		textView.setVisibility(!dropped && position == holdPosition ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}

	public void setDropped(boolean dropped) {
		this.dropped = dropped;
	}

	/**
	 * Moves the item at dragPosition to dropPosition, shifting the ones between.
	 */
	public void exchange(int dragPosition, int dropPosition) {
		if (channelList == null || dragPosition == dropPosition || dragPosition < 0 || dropPosition < 0
				|| dragPosition >= channelList.size() || dropPosition >= channelList.size()) {
			return;
		}
		holdPosition = dropPosition;
		ChannelItem dragItem = channelList.remove(dragPosition);
		channelList.add(dropPosition, dragItem);
		sortChanged = true;
		notifyDataSetChanged();
	}

	public boolean isSortChanged() {
		return sortChanged;
	}

	public List<ChannelItem> getChannelList() {
		return channelList;
	}
}
