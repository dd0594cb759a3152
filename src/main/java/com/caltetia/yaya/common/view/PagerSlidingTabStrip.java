/*
 * Keeps a row of equal-width tabs in step with a ViewPager: setViewPager registers a page listener
 * and builds one tab per adapter page, and notifyDataSetChanged has to be called again when the
 * adapter's pages or titles change. During a swipe the listener stores the position and fraction,
 * scrolls the strip and redraws, and onDraw interpolates the indicator from those values. Styling
 * follows selection separately: onPageSelected recolours title tabs or swaps icons. When scrolling
 * settles, the strip scrolls to put the current tab's left edge at the start.
 */
package com.caltetia.yaya.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab row for a ViewPager: one tab per page, an indicator line under the current tab that follows
 * the swipe, and a tap on a tab selects its page. A pager adapter implementing OnTabIconProvider
 * gets icon tabs (pressed icon on the current page), any other gets its page titles.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Sole child of the scroll view; tabs are added in page order, so a child's index equals its
     * page position.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager pager;
    private int tabCount;
    /**
     * currentPosition and currentPositionOffset follow the swipe for the indicator,
     * selectedPosition follows the selected page for styling, so during a drag they can differ.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private int selectedPosition;

    /**
     * Set to 2 dp in pixels in the constructor; the indicator is this tall along the bottom edge.
     */
    private int indicatorHeight;
    private int indicatorColor = Color.parseColor("#ff5c8d");
    private int textColor = Color.parseColor("#666666");
    private int selectedTextColor = Color.parseColor("#ff5c8d");

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Filling the viewport stretches the container to the strip's width so weighted tabs share
        // it; setWillNotDraw(false) lets onDraw run on this ViewGroup.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                context.getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The adapter must be set before this call, because tabs are built from it at once.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        invalidate();
    }

    /**
     * Rebuilds every tab from the adapter; each click listener captures its own final position
     * copy.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            View tab;
            // The adapter's type picks the tab kind; icon tabs get their images later in
            // updateTabStyles.
            if (adapter instanceof OnTabIconProvider) {
                ImageView icon = new ImageView(getContext());
                icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                tab = icon;
            } else {
                TextView text = new TextView(getContext());
                text.setGravity(Gravity.CENTER);
                text.setSingleLine();
                text.setText(adapter.getPageTitle(i));
                tab = text;
            }
            final int position = i;
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 splits the width evenly: four tabs on a 1080 px strip get
            // 270 px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        selectedPosition = pager.getCurrentItem();
        // Aligning both positions with the pager's current item starts the indicator and the
        // styling on the same tab.
        currentPosition = selectedPosition;
        updateTabStyles();
    }

    private void updateTabStyles() {
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < tabCount; i++) {
            View tab = tabsContainer.getChildAt(i);
            boolean selected = (i == selectedPosition);
            // A selected icon tab shows the pressed icon and others the normal one; title tabs
            // switch between the two text colours.
            if (tab instanceof ImageView && adapter instanceof OnTabIconProvider) {
                OnTabIconProvider provider = (OnTabIconProvider) adapter;
                ((ImageView) tab).setImageResource(selected ? provider.getPressedIcon(i) : provider.getNormalIcon(i));
            } else if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(selected ? selectedTextColor : textColor);
            }
        }
    }

    /**
     * Scrolls so the tab's left edge plus offset sits at the strip's left; a position with no
     * child leaves the scroll unchanged.
     */
    private void scrollToChild(int position, int offset) {
        if (tabCount == 0) {
            return;
        }
        View child = tabsContainer.getChildAt(position);
        if (child != null) {
            scrollTo(child.getLeft() + offset, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // isInEditMode skips the indicator in the layout editor preview.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) {
            return;
        }
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Between two tabs the line slides and stretches with the swipe offset.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            // The bound check above keeps this index inside the tabs. Example: at offset 0.25 with
            // the current tab at 0..270 and the next at 270..540, the line spans 67.5..337.5.
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        indicatorPaint.setColor(indicatorColor);
        int height = getHeight();
        // The rectangle fills the bottom indicatorHeight pixels of the strip.
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the left page of the swipe and positionOffset the fraction toward the
            // next.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View child = tabsContainer.getChildAt(position);
            // With 270 px tabs, position 2 and offset 0.5 scroll to the third tab's left plus 135
            // px.
            scrollToChild(position, child == null ? 0 : (int) (positionOffset * child.getWidth()));
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Styling changes only here, so colours or icons switch once per selection, not during
            // the drag.
            selectedPosition = position;
            updateTabStyles();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Snapping with no offset drops any fraction left over from the drag.
                scrollToChild(pager.getCurrentItem(), 0);
            }
        }
    }

    /**
     * Implemented by a pager adapter whose tabs are icons instead of titles.
     */
    public interface OnTabIconProvider {

        int getNormalIcon(int position);

        int getPressedIcon(int position);
    }
}
