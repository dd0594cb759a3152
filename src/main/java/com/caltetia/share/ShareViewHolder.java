package com.caltetia.share;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * One share button. item_share is a single TextView: the platform icon sits above its title.
 */
public class ShareViewHolder extends RecyclerView.ViewHolder {

    public ShareViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(ShareItem item, int position) {
        TextView textView = (TextView) itemView;
        textView.setText(item.getTitleResId());
        textView.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconResId(), 0, 0);
    }
}
