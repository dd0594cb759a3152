/*
 * Shows a star carried in a ViewTypeBean as a tappable card. bindItem takes the star out of the
 * bean's data and keeps it in mStar; onClick reads that field to open the star page, so a tap
 * before any bind, or after binding a bean without a Star, does nothing.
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
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.module.common.ViewTypeBean;
import com.caltetia.yaya.module.common.holder.HolderHelper;
import com.caltetia.yaya.module.star.activity.StarActivity;

import app.image.ImageLoader;

/**
 * A star card (view types 12 and 13): portrait, name and signature of the star the item carries.
 * A tap opens the star page.
 */
public class StarCardHolder extends BaseViewHolder2<ViewTypeBean> implements View.OnClickListener {

    private final HolderHelper.HolderListener mListener;
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    /**
     * Star of the latest bind, shared by bindItem and onClick; null when the bean's data was not a
     * Star.
     */
    private Star mStar;

    public StarCardHolder(Context context, HolderHelper.HolderListener listener, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.holder_star_simple_item, parent, false));
        mListener = listener;
        iconView = (ImageView) itemView.findViewById(R.id.icon);
        titleView = (TextView) itemView.findViewById(R.id.title);
        contentView = (TextView) itemView.findViewById(R.id.content);
        // One click listener covers the whole row, and the holder itself handles it.
        itemView.setOnClickListener(this);
    }

    /** Views are looked up in the constructor. */
    @Override
    public void initViews() {
    }

    @Override
    public void bindItem(ViewTypeBean bean, int position) {
        // Data that is not a Star sets mStar to null, so a tap cannot open the star of an earlier
        // bind. The method then returns before touching the views, which keep what they showed
        // before.
        mStar = bean.data instanceof Star ? (Star) bean.data : null;
        if (mStar == null) return;
        // The card always shows starName; the signature and portrait come from the same star.
        titleView.setText(mStar.starName);
        contentView.setText(mStar.signature);
        ImageLoader.loadImage(iconView, mStar.portrait);
    }

    @Override
    public void onClick(View v) {
        if (mStar != null) {
            StarActivity.start(mContext, mStar);
        }
    }
}
