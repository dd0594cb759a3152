/*
 * Adapts a list or array of emojis to grid cells, each an EmojiconTextView inflated from
 * emojicon_item. An entry whose text is null is drawn as the delete cell, using its background
 * instead of text.
 */
package com.caltetia.yaya.library.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cytabex.yaya.support.R;

import java.util.List;

public class EmojiconAdapter extends ArrayAdapter<Emojicon> {
	
	/**
	 * Passed to each new cell's text view; the two-argument constructors fix it to false.
	 */
	private boolean useSystemDefault = false;
	
	public EmojiconAdapter(Context context, List<Emojicon> data) {
		super(context, R.layout.emojicon_item, data);
		useSystemDefault = false;
	}

	public EmojiconAdapter(Context context, List<Emojicon> data, boolean useSystemDefault) {
		super(context, R.layout.emojicon_item, data);
		this.useSystemDefault = useSystemDefault;
	}
	
	public EmojiconAdapter(Context context, Emojicon[] data) {
		super(context, R.layout.emojicon_item, data);
		useSystemDefault = false;
	}
	
	public EmojiconAdapter(Context context, Emojicon[] data, boolean useSystemDefault) {
		super(context, R.layout.emojicon_item, data);
		this.useSystemDefault = useSystemDefault;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.emojicon_item, null);
			// The holder is made only when a cell is inflated; recycled cells reuse it from the
			// view tag.
			EmojiconViewHolder holder = new EmojiconViewHolder();
			holder.icon = (EmojiconTextView) convertView.findViewById(R.id.emojicon_icon);
			// The inflated background is saved so that a recycled cell that last showed the delete
			// icon can get it back.
			holder.defaultBackground = holder.icon.getBackground();
			holder.icon.setUseSystemDefault(useSystemDefault);
			convertView.setTag(holder);
		}
		Emojicon emojicon = getItem(position);
		EmojiconViewHolder holder = (EmojiconViewHolder) convertView.getTag();
		// an item without text is the delete button
		if (emojicon.getEmojiText() == null) {
			// The delete cell gets only a background and its text is cleared.
			holder.icon.setText(null);
			holder.icon.setBackgroundResource(R.drawable.icon_emoji_delete);
		} else {
			// Restoring here matters because convertView may be a cell that last held the delete
			// background.
			holder.icon.setBackgroundDrawable(holder.defaultBackground);
			holder.icon.setText(emojicon.getEmojiText());
		}
		
		return convertView;
	}
	
	static class EmojiconViewHolder {
		EmojiconTextView icon;
		Drawable defaultBackground;
	}
}
