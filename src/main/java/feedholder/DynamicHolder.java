/*
 * Binds one post into the shared simple star item layout and opens the post's detail when tapped.
 * The constructor inflates the layout, finds the image, title and text views and puts the click
 * listener on the whole row, which leaves initViews empty. bindItem stores the item for the click
 * handler and fills in the views.
 */
package feedholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseViewHolder2;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.module.common.holder.HolderHelper;
import com.caltetia.yaya.module.star.activity.PostsDetailActivity;

import app.image.ImageLoader;

/**
 * A star feed post (dynamicType 3): first image, title and text. A tap opens the posts detail.
 */
public class DynamicHolder extends BaseViewHolder2<Dynamic> implements View.OnClickListener {

    private final HolderHelper.HolderListener mListener;
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private Dynamic mItem;

    public DynamicHolder(Context context, HolderHelper.HolderListener listener, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.holder_star_simple_item, parent, false));
        mListener = listener;
        iconView = (ImageView) itemView.findViewById(R.id.icon);
        titleView = (TextView) itemView.findViewById(R.id.title);
        contentView = (TextView) itemView.findViewById(R.id.content);
        itemView.setOnClickListener(this);
    }

    /** Views are looked up in the constructor. */
    @Override
    public void initViews() {
    }

    @Override
    public void bindItem(Dynamic item, int position) {
        mItem = item;
        // A null or empty dynamicTitle falls back to starName, so a post without a title shows the
        // star's name.
        titleView.setText(TextUtils.isEmpty(item.dynamicTitle) ? item.starName : item.dynamicTitle);
        contentView.setText(item.content);
        boolean hasImage = item.imageList != null && !item.imageList.isEmpty();
        // Holders are reused, so visibility is set on every bind, both ways. Without images the
        // icon is hidden and no load is started.
        iconView.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        if (hasImage) {
            ImageLoader.loadImage(iconView, item.imageList.get(0));
        }
    }

    @Override
    public void onClick(View v) {
        // mItem is null before the first bind, so an early tap does nothing.
        if (mItem != null) {
            PostsDetailActivity.start(mContext, mItem);
        }
    }
}
