/*
 * Row of small dot views, one per page of an image set; the selected page's dot is marked through
 * the view's selected state. setIndicators rebuilds the row and picks a starting dot, and
 * setSelectedIndex moves the mark. Tapping a dot marks it and reports its index to the
 * IndicatorListener.
 */
package com.caltetia.yaya.module.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cytabex.yaya.support.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片集指示器，使用的时候先调用{@link IndicatorLayout#setIndicators(int, int)}方法，再调用{@link IndicatorLayout#setSelectedIndex(int)}方法 <br>
 */
public class IndicatorLayout extends LinearLayout {
    private IndicatorListener listener;
    private List<View> indicators = new ArrayList<>();

    public IndicatorLayout(Context context) {
        super(context);
    }

    public IndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIndicatorListener(IndicatorListener l){
        listener = l;
    }

    /**
     * Each call clears the old dots and builds number new ones. Dots are squares of layout_h_space
     * with a gap of the same size before every dot except the first, e.g. 3 dots take 5 of those
     * units across. The row is hidden when there are fewer than two dots.
     */
    public void setIndicators(int number, final int selectedIndex){
        indicators.clear();
        removeAllViews();

        int pxOfatom = (int)getContext().getResources().getDimension(R.dimen.layout_h_space);

        for (int i = 0; i < number; i++) {
            final View view = new View(getContext());
            view.setBackgroundResource(R.drawable.indicator_circle_bg);

            final int ww = i;
            LinearLayout.LayoutParams params = new LayoutParams(pxOfatom, pxOfatom);
            params.leftMargin = (i > 0 ? pxOfatom : 0);
            view.setLayoutParams(params);
            // Taps do nothing when no listener is set. Otherwise the tapped dot is marked before
            // the listener receives its index.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        setSelectedIndex(ww);
                        listener.onIndicatorClick(ww);
                    }
                }
            });
            indicators.add(view);
            addView(view);
        }
        setSelectedIndex(selectedIndex);
        setVisibility(number > 1 ? View.VISIBLE : View.GONE);
    }

    public int getIndicatorNumber(){
        return indicators == null ? 0 : indicators.size();
    }

    /**
     * Selects only the dot whose index matches. An index outside 0 to count - 1, such as -1,
     * leaves every dot unselected.
     */
    public void setSelectedIndex(int index){
        int length = getIndicatorNumber();
        for (int i = 0; i < length; i++) {
            indicators.get(i).setSelected(i == index);
        }
    }



    public interface IndicatorListener{
        void onIndicatorClick(int position);
    }
}
