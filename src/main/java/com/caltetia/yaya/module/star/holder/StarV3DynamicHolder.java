/*
 * Shows one v3 star dynamic in the shared simple item layout and opens it on tap. The constructor
 * inflates the layout, finds the three views and makes the whole row clickable. bindItem fills the
 * views and keeps the item, and onClick later reads that item to choose between a web page and the
 * dynamic detail.
 */
package com.caltetia.yaya.module.star.holder;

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
import com.caltetia.yaya.module.common.DynamicDetailActivity;
import com.caltetia.yaya.module.common.webview.WebViewActivity;

import app.image.ImageLoader;

/**
 * A star dynamic of the v3 list: title image, title and star name. A tap opens its page, or the
 * dynamic detail when it has no page address.
 */
public class StarV3DynamicHolder extends BaseViewHolder2<Dynamic.StarV3> implements View.OnClickListener {

    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    /**
     * Set by bindItem; it stays null until the first bind, and onClick does nothing while it is
     * null.
     */
    private Dynamic.StarV3 mItem;

    public StarV3DynamicHolder(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.holder_star_simple_item, parent, false));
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
    public void bindItem(Dynamic.StarV3 item, int position) {
        mItem = item;
        // Falls back to the content text when the title is null or empty; e.g. dynamicTitle "" and
        // content "hello" shows "hello".
        titleView.setText(TextUtils.isEmpty(item.dynamicTitle) ? item.content : item.dynamicTitle);
        contentView.setText(item.starName);
        String image = item.titleImage;
        // The single titleImage wins. Only when it is empty is the first entry of titleImages
        // used, and a null or empty list leaves image empty.
        if (TextUtils.isEmpty(image) && item.titleImages != null && !item.titleImages.isEmpty()) {
            image = item.titleImages.get(0);
        }
        // With no image in either field the icon is hidden, so the row shows text only.
        iconView.setVisibility(TextUtils.isEmpty(image) ? View.GONE : View.VISIBLE);
        ImageLoader.loadImage(iconView, image);
    }

    @Override
    public void onClick(View v) {
        if (mItem == null) return;
        if (!TextUtils.isEmpty(mItem.htmlUrl)) {
            // The page title is dynamicTitle even when the row showed the content text because the
            // title was empty.
            WebViewActivity.start(mContext, mItem.dynamicTitle, mItem.htmlUrl);
        } else {
            DynamicDetailActivity.start(mContext, mItem);
        }
    }
}
