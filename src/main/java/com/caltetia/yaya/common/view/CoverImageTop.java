/*
 * Adds a second image, cover_top_img, from its own layout to the image-and-caption view, and sizes
 * it to the same width and height that the base class read from the imageTop attributes.
 */
package com.caltetia.yaya.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cytabex.yaya.support.R;

public class CoverImageTop extends ImageTop {

	private ImageView coverTopImg;
	public CoverImageTop(Context context) {
		super(context);
	}

	public CoverImageTop(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initView(Context context,AttributeSet attrs) {
		super.initView(context, attrs);

		// This runs inside the base constructor, so coverTopImg must keep having no field
		// initializer, or the value assigned here would be reset to null.
		coverTopImg = (ImageView)findViewById(R.id.cover_top_img);
		ViewGroup.LayoutParams params = coverTopImg.getLayoutParams();
		params.width = getImageWidth();
		params.height = getImageHeight();
		coverTopImg.setLayoutParams(params);
	}

	@Override
	protected View createView() {
		return LayoutInflater.from(context).inflate(R.layout.cover_image_top, null);
	}
	
	/**
	 * @return the coverTopImg
	 */
	public ImageView getCoverTopImg() {
		return coverTopImg;
	}
}
