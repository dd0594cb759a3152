/*
 * Drives two separate effects on one view. onScrolled fades it in or out with the layout_to_show
 * and layout_to_dissmiss animations as a list scrolls, and slide moves it horizontally with a
 * ValueAnimator. The visibility field records the last requested state, so repeated scroll events
 * in one direction start no new animation.
 */
package com.caltetia.yaya.module.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cytabex.util.ScreenUtil;
import com.cytabex.yaya.support.R;

/**
 * 辅助view在列表滑动中显示与隐藏，用于加在RecyclerView.OnScrollListener.onScrolled(RecyclerView
 * recyclerView, int dx, int dy)中调用
 */
public class ScrollVisibilityHelper {

	private View view;
	/**
	 * Starts as INVISIBLE, which matches neither target, so the first qualifying scroll in either
	 * direction animates.
	 */
	private int visibility = View.INVISIBLE;
	private Animation showAnimation;
	private Animation hideAnimation;
	private boolean animationIdle = true;

	private int targetX;
	private ValueAnimator animator;

	public ScrollVisibilityHelper(Context context, View view) {
		showAnimation = AnimationUtils.loadAnimation(context, R.anim.layout_to_show);
		hideAnimation = AnimationUtils.loadAnimation(context, R.anim.layout_to_dissmiss);
		this.view = view;
		targetX = ScreenUtil.getScreenWidth(context);
	}

	public void onScrolled(int dx, int dy) {
		if (view != null) {
			// dy above 3 hides the view, below -3 shows it, and moves of 3 px or less in either
			// direction are ignored.
			if (dy > 0) {
				if (Math.abs(dy) > 3) {
					animateVisibility(view, View.GONE);
				}
			} else {
				if (Math.abs(dy) > 3) {
					animateVisibility(view, View.VISIBLE);
				}
			}
		}
	}

	private void animateVisibility(final View view, final int newVisibility) {
		if (visibility != newVisibility) {
			visibility = newVisibility;
			Animation animation = newVisibility == View.VISIBLE ? showAnimation : hideAnimation;
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					animationIdle = false;
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					animationIdle = true;
					view.setVisibility(newVisibility);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			// If an earlier animation is still running it is cleared and the view is set to the
			// opposite of the new target, so the new animation starts from that state.
			if (!animationIdle) {
				view.clearAnimation();
				view.setVisibility(newVisibility == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
			view.startAnimation(animation);
		}
	}

	public void slide(boolean slideIn) {
		if (animator != null) {
			if (animator.isStarted()) {
				return;
			} else {
				animator = null;
			}
		}

		// Example with screen width 1080, view width 150 and right margin 30: slideIn true targets
		// x 1080, false targets 900; no animation runs when the view is already at or past the
		// target.
		int slideDistance = getSlideDistance();
		float toX = 0;

		if (slideIn) {
			toX = targetX;
			if (view.getX() >= toX) {
				return;
			}
		} else {
			toX = targetX - slideDistance;
			if (view.getX() <= toX) {
				return;
			}
		}

		animator = ValueAnimator.ofFloat(view.getX(), toX);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				float offset = (float) valueAnimator.getAnimatedValue();
				view.setX(offset);
			}
		});
		animator.start();
	}

	private int getSlideDistance() {
		// The layout params must be MarginLayoutParams or the cast throws.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		return view.getWidth() + lp.rightMargin;
	}
}
