/*
 * A title bar that fades in as a header scrolls away. Callers feed it either an absolute scroll
 * offset or successive deltas. updateTitleAlpha maps the offset onto the last 40% of the header
 * height, and once alpha reaches 0.8 it switches the back and share icons and the title color to
 * their dark variants.
 */
package com.caltetia.yaya.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cytabex.yaya.support.R;

import app.recycler.RecyclerViewUtils;

/** 
 * 
 * 明星界面的的标题
 * 
 */
public class StarTitle extends CommonTitle{
	private final String TAG = "StarTitle";
	private int scrollOffset;//头像的scrolloffset
	private int headerHeight = -1;
	
	public StarTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public StarTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StarTitle(Context context) {
		super(context);
		init(context);
	}
	

	private void init(Context context){
		// Starts fully transparent until a scroll offset says otherwise.
		titleLayout.setAlpha(0);
	}
	
	public void setTitleView(TextView titleView) {
		this.titleText = titleView;
	}

	@Override
	public void setTitle(int redId) {
		titleText.setText(redId);
	}

	@Override
	public void setTitle(String title) {
		titleText.setText(title);
	}
	
	
	public void setTitleVisible(boolean visible) {
		titleText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public void setHeaderHeight(int heitht){
		// Stores the distance the header can scroll before it sits under the title bar. Until this
		// is called, headerHeight is -1 and alpha stays 0 for any non-negative offset.
		this.headerHeight = (int)(heitht - getResources().getDimension(R.dimen.title_height));
	}
	
	public void setTitleAlpha(float alpha){
		if (alpha >= 0.8f) {
			leftBtn.setBackgroundResource(R.drawable.icon_title_back);
			rightBtn.setBackgroundResource(R.drawable.star_share_black);
			titleText.setTextColor(getResources().getColor(R.color.black));
		} else {
			leftBtn.setBackgroundResource(R.drawable.icon_title_back_white_nor);
			rightBtn.setBackgroundResource(R.drawable.star_share);
			titleText.setTextColor(getResources().getColor(R.color.white));
		}
		titleLayout.setAlpha(alpha);
	}
	
	public void setScrollOffset(RecyclerView recyclerView, int offset){
		// Takes the offset negated, so a caller's negative value becomes a positive scroll
		// distance.
		this.scrollOffset = -offset;
		updateTitleAlpha(recyclerView, this.scrollOffset);
	}
	
	public void addScrollOffset(RecyclerView recyclerView, int offset){
		this.scrollOffset += offset;
		updateTitleAlpha(recyclerView, this.scrollOffset);
	}
	
	private void updateTitleAlpha(RecyclerView recyclerView, int offset){
		this.scrollOffset = offset;
		// Example: a headerHeight of 480 gives 0 up to offset 288, 1 from offset 480, and 0.5 at
		// offset 384.
		float alpha = (offset-headerHeight * 0.6f) / (headerHeight * 0.4f);
		alpha = alpha < 0 ? 0 : alpha;
		alpha = alpha > 1 ? 1 : alpha;
		
		if (alpha > 0) {
			if (RecyclerViewUtils.isScrolling(recyclerView)) {// 滑动过程中透明度只能为0或1
				alpha = 1;
			}
		}
		setTitleAlpha(alpha);
	}
}
