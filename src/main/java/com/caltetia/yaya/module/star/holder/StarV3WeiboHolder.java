/*
 * Shows a star's weibo dynamic in the shared simple item layout, with the star name as title and
 * the post text below. The row and the icon share this holder as click listener, and onClick tells
 * them apart by the view it receives. A tap on the icon opens the star page, and a tap on any
 * other view opens the weibo detail. Both flags are fixed at construction and apply to every item
 * the holder binds.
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
import com.caltetia.yaya.common.bean.WeiboDynamic;
import com.caltetia.yaya.module.common.holder.HolderHelper;
import com.caltetia.yaya.module.star.activity.StarActivity;
import com.caltetia.yaya.module.star.activity.WeiboDynamicDetailActivity;

import app.image.ImageLoader;

/**
 * A weibo dynamic of a star in the v3 list. showStar makes the star's portrait open the star page;
 * showKeyboard opens the detail with the comment box ready.
 */
public class StarV3WeiboHolder extends BaseViewHolder2<WeiboDynamic> implements View.OnClickListener {

    private final HolderHelper.HolderListener mListener;
    private final boolean mShowStar;
    private final boolean mShowKeyboard;
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private WeiboDynamic mItem;

    public StarV3WeiboHolder(Context context, HolderHelper.HolderListener listener, ViewGroup parent,
                             boolean showStar, boolean showKeyboard) {
        super(context, LayoutInflater.from(context).inflate(R.layout.holder_star_simple_item, parent, false));
        mListener = listener;
        mShowStar = showStar;
        mShowKeyboard = showKeyboard;
        iconView = (ImageView) itemView.findViewById(R.id.icon);
        titleView = (TextView) itemView.findViewById(R.id.title);
        contentView = (TextView) itemView.findViewById(R.id.content);
        itemView.setOnClickListener(this);
        // The icon gets its own listener so that its tap goes to the star page and not to the row.
        // With showStar false the icon is GONE, so only the row can be tapped.
        iconView.setOnClickListener(this);
    }

    /** Views are looked up in the constructor. */
    @Override
    public void initViews() {
    }

    @Override
    public void bindItem(WeiboDynamic item, int position) {
        mItem = item;
        titleView.setText(item.starName);
        contentView.setText(item.content);
        // With showStar false the portrait is neither shown nor loaded.
        iconView.setVisibility(mShowStar ? View.VISIBLE : View.GONE);
        if (mShowStar) {
            ImageLoader.loadImage(iconView, item.starPortrait);
        }
    }

    @Override
    public void onClick(View v) {
        // No item has been bound yet.
        if (mItem == null) return;
        // An identity test against the icon view. Every other view, the row itself included, falls
        // through to the detail.
        if (v == iconView) {
            StarActivity.startWithDetails(mContext, mItem.starId, mItem.starName, mItem.starPortrait);
        } else {
            WeiboDynamicDetailActivity.start(mContext, mItem, mShowKeyboard);
        }
    }
}
