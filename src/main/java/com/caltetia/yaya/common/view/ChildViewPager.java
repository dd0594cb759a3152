/*
 * Lets a pager nested in another scrolling parent keep touch gestures for itself whenever it has
 * more than one child.
 */
package com.caltetia.yaya.common.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager {

	PointF downPoint = new PointF();
	PointF currentPoint = new PointF();
	
	public ChildViewPager(Context context) {
		super(context);
	}
	
	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 如果viewpager没有要显示的子view，则不拦截父view的touch事件
		if(getChildCount()<=1){
			return super.onTouchEvent(event);
		}
		currentPoint.x = event.getX();
		currentPoint.y = event.getY();
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			// 记录down的点
			downPoint.x = event.getX();
			downPoint.y = event.getY();
			// Each DOWN and MOVE asks the parent not to intercept; UP and CANCEL hand interception
			// back.
			getParent().requestDisallowInterceptTouchEvent(true);
		}else if(event.getAction()==MotionEvent.ACTION_MOVE){
			getParent().requestDisallowInterceptTouchEvent(true);
		}else if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
			getParent().requestDisallowInterceptTouchEvent(false);
			// A release at exactly the press coordinates is consumed here and never passed to
			// ViewPager's own handling.
			if(downPoint.x==currentPoint.x&&downPoint.y==currentPoint.y){
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
