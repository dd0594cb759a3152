/*
 * A FrameLayout that shows an image above a caption, inflated from the layout chosen by createView
 * and centred in the frame. Each constructor calls initView, which inflates the layout and looks
 * up top_img and bottom_txt. When XML attributes are given, it also applies the image, its size,
 * and the caption's text, size, top margin and color. Subclasses override createView and initView
 * to swap the layout and find extra views; both run inside this constructor, before any subclass
 * field initializers. setParam stores an object and makes the whole view clickable, and a click on
 * a Star opens its star page.
 */
package com.caltetia.yaya.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.module.star.activity.StarActivity;

import app.image.ImageLoader;
public class ImageTop extends FrameLayout implements View.OnClickListener{

	public ImageTop(Context context) {
		super(context);
		initView(context, null);
	}

	public ImageTop(Context context, AttributeSet attrs, int defStyleRes) {
		super(context, attrs, defStyleRes);
		initView(context, attrs);
	}

	public ImageTop(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	protected void initView(Context context,AttributeSet attrs) {

		// Set before createView because subclasses inflate with this field and cannot see the
		// constructor's context parameter.
		this.context = context;
		/* 创建布局并添加 */
		View view = createView();
		addView(view);
		// The cast holds because the view was added to this FrameLayout, either with parameters
		// from inflation or with ones generated by addView.
		LayoutParams params = (LayoutParams) view.getLayoutParams();
		params.gravity = Gravity.CENTER;
		/* 获取控件 */
		this.topImg = (ImageView) findViewById(R.id.top_img);
		this.desTv = (TextView) findViewById(R.id.bottom_txt);

		/* 属性获取 */
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.ImageTop);

			/* 图片 */
			Drawable drawable = typedArray.getDrawable(R.styleable.ImageTop_imageTopSrc);
			if (drawable != null) {
				topImg.setImageDrawable(drawable);
			}
			/* 图片大小 */
			this.imageWidth = (int)typedArray.getDimension(R.styleable.ImageTop_imageTopWidth, 135);
			this.imageHeight = (int)typedArray.getDimension(R.styleable.ImageTop_imageTopHeight, 135);
			ViewGroup.LayoutParams imageParams = topImg.getLayoutParams();
			imageParams.width = imageWidth;
			imageParams.height = imageHeight;
			topImg.setLayoutParams(imageParams);

			/* 描述 */
			desTv.setText(typedArray.getString(R.styleable.ImageTop_imageTopText));
			float textSize = typedArray.getDimension(R.styleable.ImageTop_imageTopTextSize, 15);
			desTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			float descTopMargin = typedArray.getDimension(R.styleable.ImageTop_imageTopTextMarginTop, 15);
			// Requires bottom_txt's parent in the layout to be a LinearLayout.
			LinearLayout.LayoutParams desParams = (LinearLayout.LayoutParams) desTv.getLayoutParams();
			desParams.setMargins(0, (int)descTopMargin, 0, 0);
			desTv.setLayoutParams(desParams);
			/* 文字颜色 */
			int textColor = typedArray.getColor(R.styleable.ImageTop_imageTopTextColor, Color.parseColor("#ffffff"));
			desTv.setTextColor(textColor);
			typedArray.recycle();
		}
	}
	
	protected Context context;
	protected ImageView topImg;
	protected TextView desTv;
	private int imageWidth;//图片宽度
	private int imageHeight;//图片高度
	private Object param;//参数.
	
	protected View createView(){
		return LayoutInflater.from(context).inflate(R.layout.image_top, this,false);
	}
	
	/**
	 * @return the topImg
	 */
	public ImageView getTopImg() {
		return topImg;
	}

	/**
	 * @return the desTv
	 */
	public TextView getDesTv() {
		return desTv;
	}

	/**
	 * @return the imageWidth
	 */
	public int getImageWidth() {
		return imageWidth;
	}

	/**
	 * @return the imageHeight
	 */
	public int getImageHeight() {
		return imageHeight;
	}

	public void setDesTxt(String desc){
		this.desTv.setText(desc);
		
	}

	public void setImageSrc(String url) {
		ImageLoader.loadUrlWithDefault(topImg, url, R.drawable.icon_head);
	}

	public void setBottomText(String text) {
		desTv.setText(text);
	}
	
	public void setParam(Object param){
		this.param = param;
		// A null param removes the listener; anything else routes clicks to onClick, which only
		// acts on a Star.
		setOnClickListener(this.param != null ? this : null);
	}

	@Override
	public void onClick(View v) {
		if (param instanceof Star) {
			Star s = (Star)param;
			StarActivity.start(getContext(),s);
		}
	}
}
