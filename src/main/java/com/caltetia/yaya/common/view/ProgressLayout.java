/*
 * A loading layer that inflates progress_layout into itself and shows or hides both itself and the
 * progress bar inside it. show, setVisible(true) and setProgressVisible all make the layer
 * visible, while setProgressVisible(false) keeps the layer visible with the bar gone, and hide
 * removes the whole layer with GONE. The bar can be moved to the top centre with a chosen top
 * margin through applyLayoutParams. A click listener makes the layer clickable, so taps on it are
 * consumed instead of reaching the views beneath.
 */
package com.caltetia.yaya.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.R;

/**
 * 前方进度条
 */
public class ProgressLayout extends FrameLayout {

	/**
	 * 进度条
	 */
	protected ProgressBar	progressBar;

	// ----------------------------
	// 构造方法
	// ----------------------------

	public ProgressLayout(Context context) {
		super(context);
		initView(context, null);
	}

	public ProgressLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public ProgressLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);	}


	// ----------------------------
	// 控制方法
	// ----------------------------

	/**
	 * 显示数据加载中布局
	 */
	public void show() {
		setProgressVisible(true);
	}

	/**
	 * 设置进度条是否显示
	 *
	 * @param isShowProgress true: 显示进度条，false：隐藏进度条
	 */
	public void setProgressVisible(boolean isShowProgress) {
		// The container is shown even when the bar is hidden, so passing false leaves an empty
		// layer that still takes clicks.
		setVisibility(View.VISIBLE);
		progressBar.setVisibility(isShowProgress ? View.VISIBLE : View.GONE);
	}

	/**
	 * 隐藏数据加载中布局
	 */
	public void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * Whether the loading layer is on screen, i.e. shown and not hidden since.
	 */
	public boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	/**
	 * 显示/隐藏数据加载中布局
	 *
	 * @param visible
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			show();
		} else {
			hide();
		}
	}

	/**
	 * 重新设置进度条为顶部显示
	 */
	public void resetProgressBarTop(){
		// getDimension returns float pixels, and the cast drops any fraction.
		applyLayoutParams(Gravity.TOP | Gravity.CENTER_HORIZONTAL,(int)getResources().getDimension(R.dimen.star_fragment_progress_v_space));
	}

	public void setProgressBarGravityTop(int topSpace){
		applyLayoutParams(Gravity.TOP | Gravity.CENTER_HORIZONTAL,topSpace);
	}

	private void applyLayoutParams(int gravity,int topSpace){
		// The cast requires the bar's parent inside progress_layout to be a FrameLayout, or it
		// throws ClassCastException.
		FrameLayout.LayoutParams layoutParams = (LayoutParams) progressBar.getLayoutParams();
		layoutParams.gravity = gravity;
		layoutParams.topMargin = topSpace;
		// Setting the params back requests a new layout, so the changed gravity and margin take
		// effect.
		progressBar.setLayoutParams(layoutParams);
	}

	// ----------------------------
	// 私有帮助方法
	// ----------------------------

	/**
	 * 根据配置参数初始化 view
	 *
	 * @param context 上下文
	 * @param attrs  自定义参数
	 */
	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot is false so the inflated root gets layout params generated by this
		// FrameLayout; it is then added explicitly on the next line.
		View view = inflater.inflate(R.layout.progress_layout, this, false);
		addView(view);
		// progressBar stays null until this runs, and every show or position call dereferences it.
		bindViews(view);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.e("invalid click!");
			}
		});
	}
	/**
	 * 绑定控件
	 *
	 * @param view 根布局
	 */
	private void bindViews(View view) {
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
	}
}
