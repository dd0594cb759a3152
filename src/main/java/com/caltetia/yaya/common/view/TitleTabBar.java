/*
 * A horizontally scrolling strip of text tabs, rebuilt from a list of channel items, that
 * highlights one tab and keeps it in view. A tab is selected either by a tap or by setCurrentItem,
 * which defers the change by 50 ms on the app's main handler. Both paths recolor the old and new
 * tab, move selectedIndex and currentPosition together, scroll the chosen tab inside a 15 dp
 * margin and tell the listener. Taps are dropped while animating is true or when ClickUtils
 * reports a fast click. Per-tab red dots can be shown or hidden by position.
 */
package com.caltetia.yaya.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.common.utils.ClickUtils;
import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.ChannelItem;

import app.AppManager;

import java.util.ArrayList;
import java.util.List;

public class TitleTabBar extends HorizontalScrollView {
	private static final String TAG = "TitleTabBar";
	private int selectedIndex = 0;
	private int currentPosition;
	
	private int selectedColor;
	private int normalColor;
    
	/**
	 * Starts as dp and is converted to pixels in the constructor.
	 */
	private int scrollMargin = 15;// 缓冲值
	private int scrollTarget = 0;// 记录目标位置

	private LinearLayout tabContainer;
	private List<TextView> tabTextViews = new ArrayList<TextView>();
	private LayoutInflater inflater;
	private Rect tabRect;
	
	public TitleTabBar(Context context) {
		this(context, null);
	}

	public TitleTabBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleTabBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		selectedColor = context.getResources().getColor(R.color.main_color);
		normalColor = context.getResources().getColor(R.color.color_666666);
		
		inflater = LayoutInflater.from(context);
		tabRect = new Rect();

		// Stretches the container to the viewport when the tabs together are narrower than it.
		setFillViewport(true);
		setWillNotDraw(false);

		tabContainer = new LinearLayout(context);
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabContainer.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		addView(tabContainer);
		scrollMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, scrollMargin, getResources()
						.getDisplayMetrics());
		// One shared parameter object for every tab: content width, full height.
		tabLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
	}

	private boolean animating;
	public void setAnimating(boolean animating) {
		this.animating = animating;
	}
	
	public int tabCount;
	private LinearLayout.LayoutParams tabLayoutParams;

	/**
	 * Resets the selection to the first tab, whose selected look addTab applies.
	 */
	public void setChannelTitls(List<ChannelItem> items) {
		this.selectedIndex = 0;
		this.currentPosition = 0;

		tabTextViews.clear();
		tabContainer.removeAllViews();
		tabCount = items.size();
		for (int i = 0; i < tabCount; i++) {
			addTab(i, items.get(i).name);
		}
	}

	/**
	 * position is both the container index and the value a click reports, so it must not exceed
	 * the current number of tabs.
	 */
	public void addTab(final int position, String title) {

		ViewGroup tab = (ViewGroup) inflater.inflate(R.layout.category_tab,
				TitleTabBar.this, false);
		TextView tv = (TextView) tab.findViewById(R.id.category_text);
		tv.setText(title);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine();
		tv.setFocusable(true);
		tv.setTextColor(getResources().getColor(R.color.color_666666));
		if (position == 0) {
			setTabSelected(tv, true);
		}
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickUtils.isFastClick()) {
					Logger.e(TAG, "---click item =" + position);
					if (animating) {
						return;
					}
					// Tapping the already selected tab only syncs currentPosition; no recolor,
					// scroll or callback happens.
					if (selectedIndex == position) {
						currentPosition = position;
					} else {
						updateTabColors(selectedIndex, position);
						selectedIndex = currentPosition = position; 
						scrollToCurrentTab();
						if (tabSelectedListener != null) {
							tabSelectedListener.onPageSelected(position);
						}
					}
				}
			}
		});
		tabTextViews.add(tv);
		if (tabContainer != null) {
			tabContainer.addView(tab, position, tabLayoutParams);
		}
	}

	public void setCurrentItem(final int position) {
		// Runs 50 ms later on the main handler. Positions past the last tab are ignored, and
		// unlike a tap, the listener is told even when position is already selected.
		AppManager.mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (tabTextViews != null && position < tabTextViews.size()) {
					updateTabColors(selectedIndex, position);
					selectedIndex = currentPosition = position;
					scrollToCurrentTab();
					if (tabSelectedListener != null) {
						tabSelectedListener.onPageSelected(position);
					}
				}
			}
		}, 50);
	}

	private void updateTabColors(int formPosition, int toPosition) {
		Logger.e(TAG, "---changeTextColorSoon =--上次位置="
				+ formPosition + "--目标位置" + toPosition);
		// Deselects the old tab before selecting the new one, so passing the same index for both
		// leaves that tab selected.
		if (tabTextViews != null && tabTextViews.size() > toPosition) {
			TextView tab = tabTextViews.get(formPosition);
			if (tab != null) {
				setTabSelected(tab, false);
			}

			tab = tabTextViews.get(toPosition);
			if (tab != null) {
				setTabSelected(tab, true);
			}
		}
	}

	private void setTabSelected(TextView tab, boolean isSelect) {
		tab.setTextColor(isSelect ? selectedColor : normalColor);
		tab.setBackgroundResource(isSelect ? R.drawable.title_tabbar_red
				: R.drawable.title_tabbar_gray);
	}

	private void scrollToCurrentTab() {
		if (tabCount == 0) {
			return;
		}
		getTabBounds(tabRect);
		int newScrollTarget = getScrollX();

		// Example at density 3 (margin 45 px), scrollX 0 and width 1000: a tab whose right edge is
		// 1100 gives a target of 1100 - 1000 + 45 = 145.
		if (tabRect.left < getScrollX() + scrollMargin) {
			newScrollTarget = tabRect.left - scrollMargin;
		} else if (tabRect.right > getScrollX() + getWidth() - scrollMargin) {
			newScrollTarget = tabRect.right - getWidth() + scrollMargin;
		}

		// Compares against getScrollX(), not the last requested target, so scrolling by hand is
		// taken into account.
		if (newScrollTarget != getScrollX()) {
			scrollTarget = newScrollTarget;
			smoothScrollTo(newScrollTarget, 0);
		}
	}

	private void getTabBounds(Rect bounds) {
		if (tabContainer != null) {
			ViewGroup tab = (ViewGroup) tabContainer
					.getChildAt(currentPosition);
			if (tab != null) {
				TextView tv = (TextView) tab.findViewById(R.id.category_text);

				// The tab text's horizontal position in scroll coordinates is the tab's offset in
				// the container plus the text's offset in the tab, shifted by the left padding.
				// Top and bottom are fixed values that scrollToCurrentTab never reads.
				float x = tab.getLeft() + tv.getLeft();
				float x1 = x + tv.getWidth();
				bounds.set((int) x + getPaddingLeft(), 1, (int) x1
						+ getPaddingLeft(), 3);
			}
		}

	}

	public void showRedDot(int position) {
		// A position past the last tab is ignored; tabs whose layout has no red_dot are left
		// alone.
		if (position < tabCount) {
			ViewGroup tab = (ViewGroup) tabContainer.getChildAt(position);
			if (tab != null) {
				View redDot = tab.findViewById(R.id.red_dot);
				if (redDot != null) {
					redDot.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void hideRedDot(int position) {
		if (position < tabCount) {
			ViewGroup tab = (ViewGroup) tabContainer.getChildAt(position);
			if (tab != null) {
				View redDot = tab.findViewById(R.id.red_dot);
				if (redDot != null) {
					redDot.setVisibility(View.GONE);
				}
			}
		}
	}

	private OnTabSelectedListener tabSelectedListener;

	public void setICategoryTabStripAdapter(
			OnTabSelectedListener tabSelectedListener) {
		this.tabSelectedListener = tabSelectedListener;
	}

	public interface OnTabSelectedListener {
		public void onPageSelected(int position);
	}
}
