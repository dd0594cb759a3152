/*
 * Binds one support into the simple star item layout, showing its image, title and progress text,
 * and opens the support's detail when tapped. initViews finds the views and puts the click
 * listener on the whole row. bindItem fills the views from the item and stores it, so a tap can
 * pass the support's id on.
 */
package feedholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseViewHolder2;
import com.caltetia.yaya.common.bean.WeSupport;
import com.caltetia.yaya.module.recreation.activity.SupportDetailActivity;

import app.image.ImageLoader;

/**
 * A support in a feed: list image, title and its progress (current / target count, or the
 * status text when showStatus is set). A tap opens the support detail.
 */
public class WeSupportHolder extends BaseViewHolder2<WeSupport> implements View.OnClickListener {

    /**
     * This is fixed at construction, so every item bound by this holder either shows its status or
     * never does.
     */
    private final boolean mShowStatus;
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private WeSupport mItem;

    public WeSupportHolder(Context context, LayoutInflater inflater, ViewGroup parent, boolean showStatus) {
        super(R.layout.holder_star_simple_item, context, inflater, parent);
        mShowStatus = showStatus;
    }

    @Override
    public void initViews() {
        iconView = (ImageView) itemView.findViewById(R.id.icon);
        titleView = (TextView) itemView.findViewById(R.id.title);
        contentView = (TextView) itemView.findViewById(R.id.content);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindItem(WeSupport item, int position) {
        mItem = item;
        ImageLoader.loadImage(iconView, item.listImageUrl);
        titleView.setText(item.title);
        // A target above 0 shows progress as current/target, e.g. 35 of 100 gives "35/100". A
        // target of 0 or less shows only the count, e.g. "35".
        String count = item.targetCount > 0
                ? item.currentCount + "/" + item.targetCount
                : String.valueOf(item.currentCount);
        // With the status shown, the status text comes first and is separated from the count by a
        // space.
        contentView.setText(mShowStatus ? item.getStatusString() + " " + count : count);
    }

    @Override
    public void onClick(View v) {
        // mItem is null before the first bind, so an early tap does nothing. Otherwise only the
        // support's id is handed to the detail page.
        if (mItem != null) {
            SupportDetailActivity.start(mContext, mItem.id);
        }
    }
}
