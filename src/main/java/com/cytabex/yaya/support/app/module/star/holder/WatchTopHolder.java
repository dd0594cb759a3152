package com.cytabex.yaya.support.app.module.star.holder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.cytabex.yaya.support.app.model.StarWatch;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Banner on top of the watch ranking. Binding it hands the ranking's rule URL to the context when
 * that is a Callback, which opens the rules from its title bar.
 */
public class WatchTopHolder extends BaseViewHolder<StarWatch.Response, android.databinding.ViewDataBinding> {

    private SimpleDraweeView bannerView;

    public WatchTopHolder(Context context) {
        super(context, new SimpleDraweeView(context));
        bannerView = (SimpleDraweeView) itemView;
        bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The banner is shown three times as wide as it is high until its image says otherwise.
        bannerView.setAspectRatio(3f);
    }

    @Override
    public void bindItem(int pos, StarWatch.Response item) {
        if (item == null) {
            return;
        }
        if (!TextUtils.isEmpty(item.getBannerImageUrl())) {
            bannerView.setImageURI(Uri.parse(item.getBannerImageUrl()));
        }
        if (mContext instanceof Callback) {
            ((Callback) mContext).setRuleUrl(item.getWatchedRuleUrl());
        }
    }

    /**
     * The screen showing the ranking.
     */
    public interface Callback {
        /**
         * Which list the screen shows: 1 for the watch ranking.
         */
        int getViewType();

        void setRuleUrl(String ruleUrl);
    }
}
