package com.caltetia.yaya.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.bean.RingSkinBean;

/**
 * Base of the list rows that may show an ad: contentView is the row's view, which hosts add
 * into their own containers, and bindAd hands the row its ad.
 */
public abstract class AdBaseHolder extends BaseViewHolder2<Object> {

    /** The row's root view. */
    public View contentView;

    /** Ad bound last, null before bindAd. */
    protected Ad ad;

    /** Skin of the ring the row is shown in, null for the default look. */
    protected RingSkinBean ringSkin;

    /** Set by the list before the row is bound. */
    public void setRingSkin(RingSkinBean ringSkin) {
        this.ringSkin = ringSkin;
    }

    public AdBaseHolder(Context context, View itemView) {
        super(context, itemView);
        this.contentView = itemView;
    }

    public AdBaseHolder(Context context, int layoutId, ViewGroup parent) {
        this(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    /**
     * Keeps the ad and binds it as the row's item. Ad rows override this to fill their views.
     */
    public void bindAd(Ad ad) {
        this.ad = ad;
        bindItem(ad, 0);
    }

    public Ad getAd() {
        return ad;
    }
}
