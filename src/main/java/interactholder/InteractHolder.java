/*
 * Inflates holder_star_simple_item, finds its icon, title and content views in initViews and makes
 * the whole row clickable. bindItem keeps the Interact and fills the views from it, with the small
 * image loaded through ImageLoader. A tap opens InteractWebActivity with the kept item.
 */
package interactholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseViewHolder2;
import com.caltetia.yaya.common.bean.Interact;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;

import app.image.ImageLoader;

/**
 * An interact (activity) in a feed: small image, title and detail. A tap opens the interact page.
 */
public class InteractHolder extends BaseViewHolder2<Interact> implements View.OnClickListener {

    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    /**
     * The item of the latest bind; null until the first bind, so a tap before that does nothing.
     */
    private Interact mItem;

    public InteractHolder(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.holder_star_simple_item, parent, false));
    }

    @Override
    public void initViews() {
        iconView = (ImageView) itemView.findViewById(R.id.icon);
        titleView = (TextView) itemView.findViewById(R.id.title);
        contentView = (TextView) itemView.findViewById(R.id.content);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindItem(Interact item, int position) {
        // The item must not be null, since its fields are read below without a check.
        mItem = item;
        ImageLoader.loadImage(iconView, item.smallImageUrl);
        titleView.setText(item.title);
        contentView.setText(item.detail);
    }

    @Override
    public void onClick(View v) {
        // Guards taps that come before any bind.
        if (mItem != null) {
            InteractWebActivity.startInteract(mContext, mItem);
        }
    }
}
