/*
 * Abstract pager adapter that shows one banner image per page, with the URL for each position
 * coming from getImageUrl. The first page built loads its image with a zero size and adds a
 * one-shot layout listener. That listener stores the measured width and height in instance fields,
 * and later pages pass those sizes to the loader. Each page view is added to the container and
 * returned as the page key.
 */
package com.cytabex.yaya.support.app.module.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.SupportApplication;
import com.cytabex.yaya.support.app.model.Model;
import com.cytabex.yaya.support.core.base.BasePagerAdapter;

import app.image.ImageLoader;

import java.util.List;

/**
 * 展示图片适配器
 */
public abstract class ImagePagerAdapter extends BasePagerAdapter<Model> {

	private int cachedWidth; // 只获取一次
	private int mHeight;// 只获取一次

	public ImagePagerAdapter(List<Model> list) {
		super(list);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return inflateItemView(container, position);
	}

	public View inflateItemView(ViewGroup container, int position) {
		View view = LayoutInflater.from(SupportApplication.getInstance())
				.inflate(R.layout.view_banner, null, false);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		final SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.sdv);
		// Before any page has been measured, both sizes are 0.
		ImageLoader.loadImage(image, getImageUrl(position), cachedWidth, mHeight);

		// Listeners keep being added while either size is still unset, so a page built before the
		// first layout also adds one.
		if (cachedWidth <= 0 || mHeight <= 0) {
			image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					cachedWidth = image.getMeasuredWidth();
					mHeight = image.getMeasuredHeight();
				}
			});
		}

		TextView txtAd = (TextView) view.findViewById(R.id.txt_ad);
		txtAd.setVisibility(showAdTag(position) ? View.VISIBLE : View.GONE);
		// The page is attached here, so instantiateItem must not add it again.
		container.addView(view);
		return view;
	}

	/**
	 * 是否展示“广告”标签。默认为不展示
	 */
	protected boolean showAdTag(int position) {
		return false;
	}

	protected abstract String getImageUrl(int position);

}
