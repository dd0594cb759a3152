/*
 * Shows a horizontally paging banner of ads in a list row and routes each tap to a destination
 * chosen by the item's kind. bindBanners expects the row's ViewType to carry a List of Model
 * items. It hands them to a BannerAdapter and registers this holder as the page listener, so the
 * indicator follows the selected page. The adapter inflates each page through ImagePagerAdapter
 * and picks the image URL and ad tag by item type. It also attaches a click handler: an Ad opens
 * itself, while a LogicAd switches on URL type and page type to start a detail, fan group, star or
 * web page.
 */
package com.cytabex.yaya.support.app.module.support.holder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.LogicAd;
import com.cytabex.yaya.support.app.model.Model;
import com.cytabex.yaya.support.app.model.Support;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.app.module.common.adapter.ImagePagerAdapter;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.caltetia.yaya.module.recreation.activity.SupportDetailActivity;
import com.wbtech.ums.UmsAgent;
import app.binding.SupportBannerBinding;
import app.page.PageFactory;

import java.util.List;

public class BannerHolder extends BaseViewHolder implements ViewPager.OnPageChangeListener {

    public BannerHolder(Context context, ViewGroup parent) {
        super(context, R.layout.holder_support_banner, parent);
    }

    @Override
    public void bindItem(int position, Object data) {
        bindBanners(position, (ViewType) data);
    }

    /**
     * Does nothing when the payload is null or not a List. The cast to List<Model> is unchecked,
     * so an element that is neither Ad nor LogicAd gets an empty image URL and no click action.
     */
    public void bindBanners(int position, ViewType viewType) {
        Object data = viewType.getT();
        if (data != null && data instanceof List) {
            List<Model> banners = (List<Model>) data;
            // count sets how many indicator dots there are, and the dot at index 0 starts out
            // selected.
            int count = banners == null ? 0 : banners.size();
            ((SupportBannerBinding) binding).bannerPager.setAdapter(new BannerAdapter(banners));
            ((SupportBannerBinding) binding).bannerPager.setScrollFactgor(5.0);
            ((SupportBannerBinding) binding).bannerPager.setOnPageChangeListener(this);
            ((SupportBannerBinding) binding).indicatorLayout.setIndicators(count, 0);
            // With one banner or none, the indicator is hidden and auto-scroll is not started.
            // With two or more, the indicator is shown and startAutoScroll is given 5 * 1000 =
            // 5000.
            if (count > 1) {
                ((SupportBannerBinding) binding).indicatorLayout.setVisibility(View.VISIBLE);
                ((SupportBannerBinding) binding).bannerPager.startAutoScroll(5 * 1000);
            } else {
                ((SupportBannerBinding) binding).indicatorLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The pager position is passed through unchanged, so the indicator count set in bindBanners
     * must match the adapter's item count.
     */
    @Override
    public void onPageSelected(int position) {
        ((SupportBannerBinding) binding).indicatorLayout.setSelectedIndex(position);
    }

    /**
     * Page adapter over the bound Model list. Each page's image, ad tag and tap action are decided
     * per position by the item's runtime type.
     */
    private class BannerAdapter extends ImagePagerAdapter {

        public BannerAdapter(List<Model> items) {
            super(items);
        }

        /**
         * Routes page creation through inflateItemView, so every page the pager creates gets the
         * click handler added below.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return inflateItemView(container, position);
        }

        @Override
        public View inflateItemView(ViewGroup container, final int position) {

            View view = super.inflateItemView(container, position);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The item is looked up at tap time, using the position captured when the page
                    // was inflated.
                    Model model = getItem(position);
                    // An Ad handles its own navigation through open, with the holder's context.
                    if (model instanceof Ad) {
                        Ad ad = (Ad) getItem(position);
                        ad.open(BannerHolder.this.mContext);
                        UmsAgent.c(BannerHolder.this.mContext, "s_banner", ad.id);
                    } else if (model instanceof LogicAd) {
                        LogicAd logicAd = (LogicAd) model;
                        // URL type 1 opens an in-app page chosen by page type, and URL type 2
                        // opens the banner's web URL. Any other value makes the tap do nothing.
                        switch (logicAd.getUrlType()) {
                            case 1:
                                switch (logicAd.getPageType()) {
                                    case 1:
                                        // Page type 1 is a support item. Support.isCrownfunding on
                                        // the reinforce type picks either the PageFactory detail
                                        // page or SupportDetailActivity, and both get the URL id.
                                        if (Support.isCrownfunding(logicAd.getReinforceType())) {
                                            PageFactory.newSupportDetailPage().with(BannerHolder.this.mContext).id(logicAd.getUrlId()).start();
                                        } else {
                                            SupportDetailActivity.start(BannerHolder.this.mContext, logicAd.getUrlId());
                                        }
                                        // Runs after either detail branch. Page type 3 (star)
                                        // starts its page with no such call, and unknown page
                                        // types do nothing.
                                        UmsAgent.b(BannerHolder.this.mContext, "s_detail", "4", logicAd.getUrlId());
                                        break;
                                    case 2:
                                        PageFactory.newFanGroupPage().with(BannerHolder.this.mContext).id(logicAd.getUrlId()).start();
                                        UmsAgent.b(BannerHolder.this.mContext, "f_detail", "4", logicAd.getUrlId());
                                        break;
                                    case 3:
                                        PageFactory.newStarPage().with(BannerHolder.this.mContext).id(logicAd.getUrlId()).start();
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 2:
                                // A null or empty URL skips both the web page and the UmsAgent.b
                                // call, so the tap does nothing.
                                if (!TextUtils.isEmpty(logicAd.getUrl())) {
                                    InteractWebActivity.openWebUrlAdjusted(BannerHolder.this.mContext, "", logicAd.getUrl());
                                    UmsAgent.b(BannerHolder.this.mContext, "p_well", "1", logicAd.getInteractId());
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
            return view;
        }

        /**
         * Falls back to an empty string for items that are neither Ad nor LogicAd.
         */
        @Override
        protected String getImageUrl(int position) {
            String url = "";
            Model model = getItem(position);
            if (model instanceof Ad) {
                url = ((Ad) model).imgUrl;
            } else if (model instanceof LogicAd) {
                url = ((LogicAd) model).getBannerImage();
            }
            return url;
        }

        /**
         * Ad items decide through isAd, and every other item falls back to the base adapter's
         * answer.
         */
        @Override
        protected boolean showAdTag(int position) {
            Model model = getItem(position);
            return model instanceof Ad ? ((Ad) model).isAd() : super.showAdTag(position);
        }
    }
}
