/*
 * Binds a list payload to an auto-scrolling banner pager with a page indicator. Each Ad item
 * supplies its own image URL and ad-tag flag, and a tap opens it and logs the tap. The holder
 * listens to page changes only to move the indicator selection.
 */
package com.cytabex.yaya.support.app.module.support.holder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import app.binding.SupportBannerBinding;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Model;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.app.module.common.adapter.ImagePagerAdapter;
import com.cytabex.yaya.support.core.base.BaseHolder;
import com.caltetia.yaya.common.bean.Ad;
import com.wbtech.ums.UmsAgent;

import java.util.List;

public class HolderSupportBanner extends BaseHolder implements ViewPager.OnPageChangeListener {

	@Override
	public void bindData(int position, Object object) {
		// The bound object must be a ViewType, or the cast throws.
		bindBanners(position, (ViewType)object);
	}

	public HolderSupportBanner(Context context, ViewGroup viewGroup) {
		super(context, R.layout.holder_support_banner, viewGroup);
	}
	
	public void bindBanners(int position, ViewType model) {
		Object o = model.getT();
		// Payloads that are not a List leave the pager untouched.
		if (o != null && o instanceof List) {
			List<Model> mList = (List<Model>) o;
			int size = mList == null ? 0 : mList.size();
			((SupportBannerBinding) mBinding).bannerPager.setAdapter(new BannerPagerAdapter(mList));
			((SupportBannerBinding) mBinding).bannerPager.setScrollFactgor(5);
			((SupportBannerBinding) mBinding).bannerPager.setOnPageChangeListener(this);
			((SupportBannerBinding) mBinding).indicatorLayout.setIndicators(size, 0);
			// Indicators and auto-scroll every 5000 ms are enabled only with at least two banners;
			// a single banner stays static.
			if (size > 1) {
				((SupportBannerBinding) mBinding).indicatorLayout.setVisibility(View.VISIBLE);
				((SupportBannerBinding) mBinding).bannerPager.startAutoScroll(5000);
			} else {
				((SupportBannerBinding) mBinding).indicatorLayout.setVisibility(View.GONE);
			}
		}
	}
	
	private class BannerPagerAdapter extends ImagePagerAdapter {
		
		public BannerPagerAdapter(List<Model> list) {
			super(list);			
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return inflateItemView(container, position);
		}
		
		@Override
		public View inflateItemView(ViewGroup container, int position) {
			View view = super.inflateItemView(container, position);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only Ad items react to taps, each opening itself and logging an "s_banner"
					// event with its id.
					if (getItem(position) instanceof Ad) {
						Ad ad = (Ad) getItem(position);
						ad.open(HolderSupportBanner.this.mContext);
						UmsAgent.a(HolderSupportBanner.this.mContext, "s_banner", ad.id);
					}
				}
			});
			return view;
		}

		@Override
		protected String getImageUrl(int position) {
			Model model = getItem(position);
			if (model instanceof Ad) {
				Ad ad = (Ad) model;
				return ad.imgUrl;
			}
			else {
				// Items that are not ads give an empty URL.
				return "";
			}
		}

		@Override
		protected boolean showAdTag(int position) {
			Model model = getItem(position);
			if (model instanceof Ad) {
				Ad ad = (Ad) model;
				return ad.isAd();
			}
			else
				return super.showAdTag(position);
		}
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {		
	}

	/**
	 * Keeps the indicator in step with the page the pager lands on.
	 */
	@Override
	public void onPageSelected(int position) {
		((SupportBannerBinding) mBinding).indicatorLayout.setSelectedIndex(position);		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {		
	}

}
