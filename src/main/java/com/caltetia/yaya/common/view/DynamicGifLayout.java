/*
 * Image tile that shows a static picture, plus a GIF badge whenever a GIF URL is present. setData
 * stores the URLs, hides the GIF view and leaves listener mode, so a tap opens ImageShowActivity
 * with both URLs. bind also installs a listener: the first tap while gifLoaded is false only sets
 * it, and later taps call OnGifClickListener; an empty GIF URL makes the first tap call it at
 * once. reset hides the GIF and progress views and restores the badge after 400 ms.
 */
package com.caltetia.yaya.common.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppManager;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.module.common.ImageShowActivity;

/**
 * 描述：GIF类动态ImageView（没有GIF的时候就是普通ImageView）
 */
public class DynamicGifLayout extends FrameLayout implements View.OnClickListener{
	private String imageUrl;
	private String gifUrl;
	/**
	 * Stays false until a bound tile with a GIF URL has been tapped once; reset sets it back to
	 * false.
	 */
	public boolean gifLoaded = false;
	private boolean autoLoading;
	private ImageView dynamicImg;//动态图
	private ImageView gifImg;//动图
	private View giftIcon;//GIF标志
	private OnGifClickListener listener;
	private boolean hasListener = false;
	private TextView progressText;
	private View progressMark;

	public DynamicGifLayout(Context context) {
		super(context);
		initView(context);
	}

	public DynamicGifLayout(Context context,AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public DynamicGifLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context){
		inflate(context, R.layout.common_dynamic_imageview_layout, this);
		dynamicImg = (ImageView) findViewById(R.id.dynamic_img);
		gifImg = (ImageView) findViewById(R.id.gif_img);
		giftIcon = findViewById(R.id.gift_icon);//GIF标志
		dynamicImg.setOnClickListener(this);

		progressText = (TextView) findViewById(R.id.gif_progress_text);
		progressMark = findViewById(R.id.gif_progress_mark);
	}

	/**
	 * 设置静态图和动图URL
	 * @param imageUrl
	 * @param gifUrl
	 */
	public void setData(String imageUrl,String gifUrl){
		this.imageUrl = imageUrl;
		this.gifUrl = gifUrl;
		if (!TextUtils.isEmpty(gifUrl)){
			giftIcon.setVisibility(View.VISIBLE);
		}else{
			giftIcon.setVisibility(View.GONE);
		}
		gifImg.setVisibility(GONE);
		if (autoLoading){
		}
		hasListener = false;
	}
	
	public void reset(){
		// Does nothing unless both URLs are set. The badge check runs again when the delayed task
		// fires, because setData may have cleared the GIF URL during those 400 ms.
		if (!TextUtils.isEmpty(gifUrl) && !TextUtils.isEmpty(imageUrl)){
			AppManager.mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (giftIcon != null && !TextUtils.isEmpty(gifUrl)){
						giftIcon.setVisibility(View.VISIBLE);
					}
				}
			}, 400);
			gifImg.setVisibility(GONE);
			progressMark.setVisibility(GONE);
			gifLoaded = false;
		}
	}
	
	public void bind(String imageUrl,String gifUrl,OnGifClickListener listener){
		setData(imageUrl, gifUrl);
		hasListener = true;
		if (TextUtils.isEmpty(gifUrl)){
			gifLoaded = true;
		}else{
			gifLoaded = false;
		}
        this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.dynamic_img:
			if (!hasListener){
				if (!TextUtils.isEmpty(imageUrl) || !TextUtils.isEmpty(gifUrl)){
					// Casts the context to Activity, so this path requires the view to be hosted
					// in an Activity.
					ImageShowActivity.startWithThumb((Activity) getContext(), imageUrl,gifUrl);
				}
			}else{
				if (!gifLoaded){
					gifLoaded = true;
				}else{
					if (listener != null){
						listener.onGifClick();
					}
				}
			}
			break;
		}
	}

	public void setAutoLoading(boolean autoLoading){
		this.autoLoading = autoLoading;
	}

	private void setProgress(int progress){
		if (progress < 0){
			progress = 0;
		}
		if (progress > 100){
			progress = 100;
		}
		progressText.setText(progress + "%");
	}

	/**
	 * gif点击事件监听
	 */
	public interface OnGifClickListener {
		void onGifClick();
	}
}
