/*
 * A horizontal scroll view that fills its single LinearLayout child with views from a BaseAdapter
 * and moves that window one page at a time while dragging. Dragging at least one page width to the
 * right drops the first child and appends the next adapter item, and dragging back to 0 drops the
 * last child and puts the previous item in front. viewIndexMap keeps each child's adapter position
 * for click callbacks, currentIndex holds the position of the last child, and shiftOffset counts
 * net forward shifts. The layout must contain the LinearLayout child before setAdapter is called,
 * since every method reads it with getChildAt(0).
 */
package com.caltetia.yaya.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 实现ViewPager效果的Scrollview
 */
public class ViewPagerHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener {

    private static final String TAG = "ViewPagerHorizontalScrollView";
    private BaseAdapter adapter;
    private LinearLayout contentLayout;
    private int pageWidth;
    private int pageHeight;
    private int currentIndex;
    private int shiftOffset;
    private OnItemClickListener itemClickListener;
    private View selectedView;

    /**
     * Every add and remove of a child below updates this map too, so it matches the current
     * children.
     */
    private Map<View, Integer> viewIndexMap = new HashMap<>();

    private int adapterCount;
    private int screenWidth;

    private OnCurrentImageChangeListener currentImageChangeListener;

    public ViewPagerHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(outMetrics);

        screenWidth = outMetrics.widthPixels;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-read on every measure, so the first child must be a LinearLayout or the cast throws.
        contentLayout = (LinearLayout) getChildAt(0);

    }

    protected void scrollForward() {
        // Stops at the last adapter item; requires setAdapter to have run first.
        if (currentIndex == adapter.getCount() - 1) {
            return;
        }
        // Once the first page is removed, the view that sat at pageWidth moves to x 0, so
        // resetting the scroll first keeps the same content on screen.
        scrollTo(0, 0);

        View v = contentLayout.getChildAt(0);
        viewIndexMap.remove(v);
        contentLayout.removeViewAt(0);

        currentIndex++;
        View newView = adapter.getView(currentIndex, null, contentLayout);
        newView.setOnClickListener(this);
        contentLayout.addView(newView);
        viewIndexMap.put(newView, currentIndex);

        shiftOffset++;
        if (currentImageChangeListener != null) {
            notifyCurrentImageChanged();
        }
    }

    protected void scrollBackward() {
        if (shiftOffset == 0) {
            return;
        }
        // right is the position to insert in front; for example currentIndex 7 with adapterCount 5
        // gives 2, and a negative result means nothing comes before.
        int right = currentIndex - adapterCount;
        if (right < 0) {
            return;
        }
        int k = contentLayout.getChildCount() - 1;
        viewIndexMap.remove(contentLayout.getChildAt(k));
        contentLayout.removeViewAt(k);
        View view = adapter.getView(right, null, contentLayout);
        viewIndexMap.put(view, right);
        contentLayout.addView(view, 0);
        view.setOnClickListener(this);
        // The inserted page pushes the content one page to the right, and scrolling by pageWidth
        // keeps the earlier view in place.
        scrollTo(pageWidth, 0);
        currentIndex--;

        shiftOffset--;
        if (currentImageChangeListener != null) {
            notifyCurrentImageChanged();
        }
    }

    /**
     * Callers check that currentImageChangeListener is set before calling, since it is used here
     * without a check.
     */
    public void notifyCurrentImageChanged() {
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            contentLayout.getChildAt(i).setBackgroundColor(Color.WHITE);
        }
        currentImageChangeListener.onCurrentImageChanged(shiftOffset, contentLayout.getChildAt(0));
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        // An empty adapter is stored, but the old views, page size and count are left as they
        // were.
        if (adapter.getCount() == 0) {
            return;
        }
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }
        contentLayout = (LinearLayout) getChildAt(0);
        View view = adapter.getView(0, null, contentLayout);
        contentLayout.addView(view);
        // Measuring with UNSPECIFIED gives item 0 its natural size, which is then used as the
        // width of every page; fillViews discards this view next.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pageWidth = view.getMeasuredWidth();
        pageHeight = view.getMeasuredHeight();

        adapterCount = adapter.getCount();
        fillViews(adapterCount);
    }

    public void fillViews(int count) {
        contentLayout = (LinearLayout) getChildAt(0);
        contentLayout.removeAllViews();
        viewIndexMap.clear();
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i, null, contentLayout);
            view.setOnClickListener(this);
            contentLayout.addView(view);
            viewIndexMap.put(view, i);
            // After the loop currentIndex is count - 1, the position of the last child.
            currentIndex = i;
        }
        if (currentImageChangeListener != null) {
            notifyCurrentImageChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int scrollX = getScrollX();
                // Only ACTION_MOVE shifts pages: a scroll of at least pageWidth moves forward, and
                // a scroll of exactly 0 moves back.
                if (scrollX >= pageWidth) {
                    scrollForward();
                }
                if (scrollX == 0) {
                    scrollBackward();
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // All backgrounds are reset to white before the listener runs, so the listener can
            // highlight the tapped view.
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                contentLayout.getChildAt(i).setBackgroundColor(Color.WHITE);
            }
            itemClickListener.onItemClick(v, viewIndexMap.get(v));
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCurrentImageChangeListener(OnCurrentImageChangeListener currentImageChangeListener) {
        this.currentImageChangeListener = currentImageChangeListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnCurrentImageChangeListener {
        /**
         * 	called when the current image has been changed
         * @param position	the current image position
         * @param view		the current image view
         */
        void onCurrentImageChanged(int position, View view);
    }
}
