/*
 * Small working replacement for the tab bar the app imports as
 * com.framework.common.view.tablayout.CommonTabLayout (the shape of FlycoTabLayout's
 * CommonTabLayout, which no registry serves), written from its callers.
 *
 * A row of equally wide tabs, each an optional icon over a title, with a line under the current
 * tab and an optional red dot. Clicking a tab makes it current and calls the listener
 * (onTabSelect), or onTabReselect when it already was current. setCurrentTab changes the current
 * tab without calling the listener.
 */
package com.framework.common.view.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CommonTabLayout extends LinearLayout {

    private final List<TabInfo> tabData = new ArrayList<TabInfo>();
    private final List<View> tabViews = new ArrayList<View>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int currentTab;
    private TabSelectListener listener;
    private int textSelectColor = Color.parseColor("#ff5a8c");
    private int textUnselectColor = Color.parseColor("#666666");
    private float indicatorHeight;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // Unlike FlycoTabLayout's CommonTabLayout, which reads its tl_ attributes (colors,
        // indicator size and style) from the layout XML, this stub passes attrs only to
        // LinearLayout, so those attributes change nothing here and colors come only from the
        // setters below.
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorHeight = dp(2);
        indicatorPaint.setColor(textSelectColor);
    }

    /**
     * Replaces the tabs; the first one becomes current when the old current index is out of range.
     */
    public void setTabData(ArrayList<? extends TabInfo> tabEntities) {
        if (tabEntities == null || tabEntities.isEmpty()) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        tabData.clear();
        tabData.addAll(tabEntities);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        removeAllViews();
        tabViews.clear();
        for (int i = 0; i < tabData.size(); i++) {
            View tab = createTabView(tabData.get(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            tabViews.add(tab);
        }
        if (currentTab >= tabData.size()) {
            currentTab = 0;
        }
        updateTabSelection(currentTab);
    }

    private View createTabView(TabInfo info) {
        FrameLayout frame = new FrameLayout(getContext());
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        icon.setTag("icon");
        content.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(getContext());
        title.setTag("title");
        title.setGravity(Gravity.CENTER);
        title.setSingleLine();
        title.setText(info.getTitle());
        content.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        frame.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        View dot = new View(getContext());
        dot.setTag("dot");
        GradientDrawable red = new GradientDrawable();
        red.setShape(GradientDrawable.OVAL);
        red.setColor(Color.RED);
        dot.setBackground(red);
        dot.setVisibility(GONE);
        int size = (int) dp(6);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
        dotParams.topMargin = (int) dp(6);
        dotParams.rightMargin = (int) dp(6);
        frame.addView(dot, dotParams);
        return frame;
    }

    private void onTabClick(int position) {
        if (currentTab != position) {
            setCurrentTab(position);
            if (listener != null) {
                listener.onTabSelect(position);
            }
        } else if (listener != null) {
            listener.onTabReselect(position);
        }
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < tabViews.size(); i++) {
            View tab = tabViews.get(i);
            boolean selected = i == position;
            TabInfo info = tabData.get(i);
            TextView title = (TextView) tab.findViewWithTag("title");
            title.setTextColor(selected ? textSelectColor : textUnselectColor);
            ImageView icon = (ImageView) tab.findViewWithTag("icon");
            int iconRes = selected ? info.getSelectedIcon() : info.getNormalIcon();
            if (iconRes != 0) {
                icon.setImageResource(iconRes);
                icon.setVisibility(VISIBLE);
            } else {
                icon.setVisibility(GONE);
            }
            tab.setSelected(selected);
        }
        invalidate();
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabSelection(currentTab);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return tabData.size();
    }

    public void setOnTabSelectListener(TabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Shows another title (such as a styled one) on the tab at position.
     */
    public void setTabTitle(CharSequence title, int position) {
        if (position >= 0 && position < tabViews.size()) {
            ((TextView) tabViews.get(position).findViewWithTag("title")).setText(title);
        }
    }

    public TextView getTitleView(int position) {
        return (TextView) tabViews.get(position).findViewWithTag("title");
    }

    /** Shows the red dot on the tab at position. */
    public void showDot(int position) {
        setDotVisible(position, true);
    }

    /** Hides the red dot on the tab at position. */
    public void hideMsg(int position) {
        setDotVisible(position, false);
    }

    private void setDotVisible(int position, boolean visible) {
        if (position >= 0 && position < tabViews.size()) {
            tabViews.get(position).findViewWithTag("dot").setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabSelection(currentTab);
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabSelection(currentTab);
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentTab < 0 || currentTab >= tabViews.size()) {
            return;
        }
        View tab = tabViews.get(currentTab);
        // The line covers only the middle half of the current tab, a quarter of its width in from
        // each side, so a 120 px tab gets a line from left + 30 to right - 30. FlycoTabLayout's
        // default indicator instead spans the full tab width.
        float inset = tab.getWidth() / 4f;
        canvas.drawRect(tab.getLeft() + inset, getHeight() - indicatorHeight, tab.getRight() - inset, getHeight(),
                indicatorPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
