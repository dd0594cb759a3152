/*
 * Shows one endorsed mobile game in the shared simple-item layout. The constructor inflates the
 * layout and finds the icon, title and content views once, and bindItem refills those same views
 * from each game it is given, so initViews has nothing left to do.
 */
package com.caltetia.yaya.module.star.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseViewHolder2;
import com.caltetia.yaya.common.bean.parser.SolnoVanDynamicResponse;
import com.caltetia.yaya.module.common.holder.HolderHelper;

import app.image.ImageLoader;

/**
 * A mobile game the star endorses: first endorsement image, game name and endorsement text.
 */
public class MobileGameHolder extends BaseViewHolder2<SolnoVanDynamicResponse.MobileGame> {

    private final HolderHelper.HolderListener mListener;
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;

    public MobileGameHolder(Context context, HolderHelper.HolderListener listener, ViewGroup parent) {
        // The parent is passed only so the layout params resolve against it; false leaves
        // attaching the row to the list.
        super(context, LayoutInflater.from(context).inflate(R.layout.holder_star_simple_item, parent, false));
        mListener = listener;
        iconView = (ImageView) itemView.findViewById(R.id.icon);
        titleView = (TextView) itemView.findViewById(R.id.title);
        contentView = (TextView) itemView.findViewById(R.id.content);
    }

    /** Views are looked up in the constructor. */
    @Override
    public void initViews() {
    }

    @Override
    public void bindItem(SolnoVanDynamicResponse.MobileGame game, int position) {
        titleView.setText(game.gameName);
        contentView.setText(game.endorsementDetail);
        // The icon is hidden when the image list is null or empty, so such a game shows only its
        // text, and get(0) is reached only when there is at least one image. Visibility is set on
        // every bind because holders are reused: a game with images shows the icon again after one
        // without.
        boolean hasImage = game.endorsementImageUrlList != null && !game.endorsementImageUrlList.isEmpty();
        iconView.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        if (hasImage) {
            ImageLoader.loadImage(iconView, game.endorsementImageUrlList.get(0));
        }
    }
}
