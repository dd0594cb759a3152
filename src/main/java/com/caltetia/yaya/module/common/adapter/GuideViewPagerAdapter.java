/*
 * Pages through three fixed guide images; tapping the last one opens the main page.
 */
package com.caltetia.yaya.module.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.framework.common.base.IBasePagerAdapter;
import com.framework.common.utils.IImageUtil;
import com.cytabex.yaya.support.R;

import app.page.PageFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面适配器
 */
public class GuideViewPagerAdapter extends IBasePagerAdapter<Integer> {
    public GuideViewPagerAdapter(Context context) {
        super(context);
        List<Integer> datas = new ArrayList<Integer>();
        // The list order is the page order, and only the final entry gets the click handler.
        datas.add(R.drawable.guide1);
        datas.add(R.drawable.guide2);
        datas.add(R.drawable.guide3);
	    setData(datas);
    }

    @Override
	public Object instantiateItem(ViewGroup container, int position) {

		ViewGroup.LayoutParams layoutParam;
		layoutParam = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		ImageView imageView = new ImageView(mContext);

		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setLayoutParams(layoutParam);
		// Decodes this position's drawable id into a new bitmap each time a page is instantiated.
		imageView.setImageBitmap(IImageUtil.readBitmap(mContext,
                mList.get(position)));

		if (position == (mList.size() - 1)) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// Starts the main page and finishes the guide only when the context is an
					// Activity; otherwise the tap does nothing.
					if (mContext instanceof Activity) {
						PageFactory.newMainPage()
								.withContext((Activity) mContext).start();
						((Activity) mContext).finish();
					}

				}
			});
		}
		((ViewPager) container).addView(imageView, 0);

		// The ImageView itself is returned as the page key.
		return imageView;
	}
}
