/*
 * Builds the image-and-caption view from header_top and adds a delete icon that callers can show,
 * hide and give a click listener. Passing a Star to setParam fills the caption with its real name
 * and loads its portrait into the image. This comes on top of the base click handling, which opens
 * the star page.
 */
package com.caltetia.yaya.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.Star;

import app.image.ImageLoader;
public class HeaderTop extends ImageTop {
	protected ImageView delImg;
	public HeaderTop(Context context) {
		super(context);
	}

	public HeaderTop(Context context, AttributeSet attrs, int defStyleRes) {
		super(context, attrs, defStyleRes);
	}

	public HeaderTop(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initView(Context context, AttributeSet attrs) {
		super.initView(context, attrs);
		// Assigned during the base constructor; delImg has no initializer, so the value is kept.
		this.delImg = (ImageView)findViewById(R.id.delete_img);
	}

	@Override
	protected View createView() {
		// Inflating with this as parent but not attaching gives the root FrameLayout parameters
		// from the XML, which initView then adds.
		return LayoutInflater.from(context).inflate(R.layout.header_top,this,false);
	}

	/**
	 * @return the delImg
	 */
	public ImageView getDelImg() {
		return delImg;
	}
	
	public void setShowDel(boolean showDel){
		delImg.setVisibility(showDel ? View.VISIBLE : View.GONE);
	}
	
	public void setDelListener(OnClickListener listener){
		delImg.setOnClickListener(listener);
	}

	@Override
	public void setParam(Object param) {
		super.setParam(param);
		if (param instanceof Star) {
			Star s = (Star)param;
			setBottomText(s.realName);
			setImageSrc(s.portrait);
		}
	}
	
	@Override
	public void setImageSrc(String url){
		// Unlike the base version, passes no fallback drawable.
		ImageLoader.loadImage(topImg, url);
	}
	
	public void setDesMaxEms(int maxms){
		desTv.setMaxEms(maxms);
	}
}
