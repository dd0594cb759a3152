/*
 * Shows a horizontally scrolling row of tab titles for a ViewPager and keeps the highlighted title
 * and the scroll position in step with the pager. setViewPager registers a PageChangeHandler and
 * builds one inflated tab per adapter page; tapping a tab recolors two titles at once and moves
 * the pager. While the user drags, onPageScrolled blends the colors of the title being left and
 * the one being reached, and onPageScrollStateChanged repairs colors and commits lastPosition once
 * the pager is idle. lastPosition, clickScrolling, needsReset, pendingPosition and
 * deferredPosition carry state between these callbacks, and setViewPager must run before
 * notifyDataSetChanged or any tab tap.
 */
package com.caltetia.yaya.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.AppManager;
import com.framework.common.utils.ClickUtils;
import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.YaYaApliction;

import java.util.ArrayList;
import java.util.List;

public class CategoryTabStrip extends HorizontalScrollView {

    private static final String TAG = "CategoryTabStrip";

    /* 当前正显示的position */
    private int currentPosition = 0;

    /* 上次 */
    private int lastPosition = 0;

    /**
     * Page index whose pair of titles is fading during a drag, or -1 when no pair is active; a
     * different position arriving mid-drag means the pager crossed a page boundary.
     */
    private int pendingPosition = -1;

    /**
     * One listener object installed on the pager; pager movement reaches this view through it.
     */
    private final PageChangeHandler pageListener = new PageChangeHandler();

    private ViewPager viewPager;
    /** Tab titles given with the pager, in place of the adapter's page titles; null uses those. */
    private String[] titles;

    /**
     * Number of tabs, set from the adapter count each time notifyDataSetChanged rebuilds the row.
     */
    public int pageCount;

    /**
     * Reused rectangle, in scroll-content coordinates, that updateIndicatorRect fills for the
     * current title.
     */
    private Rect indicatorRect;

    private Drawable indicatorDrawable;

    /**
     * Both text sizes are read from the application's resources when the view is built, as whole
     * pixel sizes.
     */
    float textSizeBig = YaYaApliction.getInstance().getResources()
            .getDimensionPixelSize(R.dimen.category_tab_text_big);

    float textSize = YaYaApliction.getInstance().getResources()
            .getDimensionPixelSize(R.dimen.category_tab_text);

    // 用于字体大小过渡的参数
    float textScaleRatio = (textSizeBig / textSize) - 1;

    /**
     * Fraction of the way from currentPosition toward the next page, 0 when settled;
     * updateIndicatorRect interpolates with it.
     */
    private float positionOffset = 0;

    /**
     * Starts as 15 and is converted from dp to pixels in the constructor, e.g. 45 px at density 3;
     * scrollToTab keeps the current title at least this far from either edge.
     */
    private int edgePadding = 15;

    /**
     * One params object shared by every tab: the title's own width, the row's full height.
     */
    private LinearLayout.LayoutParams tabLayoutParams;

    private int lastScrollTarget = 0;

    /* 记录几个点位的textview引用 */
    private List<TextView> textViews = new ArrayList<TextView>();

    /* 需要过渡的2个textview */
    private TextView[] transitionViews = null;

    /**
     * Drag direction, fixed at the first nonzero offset of a drag and set back to stop_scroll when
     * the offset returns to 0.
     */
    enum ScrollRect {
        left_to_right,
        right_to_left,
        stop_scroll
    }

    // 滚动的方向
    ScrollRect scrollDirection = CategoryTabStrip.ScrollRect.stop_scroll;

    // 判断是否需要重置lastPosition
    public boolean needsReset = false;
    /* 防止重复处理点击事件 */
    public boolean clickScrolling = false;

    // 滚动过程中防止快速滑动时 颜色变换的错误, 保存滚动过程中最后的pos
    private int deferredPosition = -1;

    private View[] indicatorPool;

    public CategoryTabStrip(Context context) {
        this(context, null);
    }

    public CategoryTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);

        indicatorPool = new View[3];
        for (int i=0; i<indicatorPool.length; i++) {
            indicatorPool[i] = new View(getContext());
        }
        indicatorRect = new Rect();

        // 让最后的tab完整显示
        setFillViewport(true);
        // 需要绘制一些必要的东西
        setWillNotDraw(false);

        // The container is the scroll view's only child and every tab goes into it, so a tab's
        // index is also its child index there.
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        tabContainer.setLayoutParams(lp);
        addView(tabContainer);

        // 首尾边界值
        edgePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, edgePadding,
                getResources().getDisplayMetrics());

        tabLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        indicatorDrawable = getResources().getDrawable(R.drawable.bg_category_indicator);

    }

    public void setViewPager(ViewPager pager) {

        this.viewPager = pager;

        // The adapter must exist because notifyDataSetChanged reads its count and titles right
        // away.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // setOnPageChangeListener holds a single listener, so a listener set on the pager earlier
        // is replaced.
        pager.setOnPageChangeListener(pageListener);

        notifyDataSetChanged();
    }

    /**
     * As setViewPager(pager), with the tab titles given here.
     */
    public void setViewPager(ViewPager pager, String[] titles) {
        // titles needs at least as many entries as the adapter has pages, since
        // notifyDataSetChanged indexes it by page number.
        this.titles = titles;
        setViewPager(pager);
    }

    private TabSelectListener tabSelectListener;

    /**
     * This listener hears only the pages that PageChangeHandler.onPageSelected passes on.
     */
    public void setICategoryTabStripAdapter(TabSelectListener category) {
        this.tabSelectListener = category;
    }

    /**
     * Rebuilds every tab and puts the highlight back on tab 0 with lastPosition 0, whatever page
     * the pager shows.
     */
    public void notifyDataSetChanged() {
        clickScrolling = false;
        lastPosition = 0;
        textViews.clear();
        tabContainer.removeAllViews();
        pageCount = viewPager.getAdapter().getCount();

        for (int i = 0; i < pageCount; i++) {
            // Without explicit titles, getPageTitle must return non-null for every page.
            String title = titles != null ? titles[i] : viewPager.getAdapter().getPageTitle(i).toString();
            if (i == 0) {
                addTab(i, title, true);
            } else {
                addTab(i, title, false);
            }
        }
    }

    /**
     * Tab index, child index in tabContainer and index in textViews must agree, which holds when
     * tabs are added in order 0, 1, 2 as notifyDataSetChanged does; the first highlight is chosen
     * by position == 0, and isFirst does not change the result.
     */
    public void addTab(final int position, String title, boolean isFirst) {
        // Inflated against this view for its layout params but not attached; tabContainer.addView
        // attaches it below.
        ViewGroup tab = (ViewGroup) inflater.inflate(R.layout.category_tab, this, false);

        TextView categoryText = (TextView) tab.findViewById(R.id.category_text);
        categoryText.setText(title);
        // 设置tab中的文字显示的样式
        categoryText.setGravity(Gravity.CENTER);
        categoryText.setSingleLine();
        categoryText.setFocusable(true);
        categoryText.setTextColor(getResources().getColor(R.color.color_666666));
        if (position == 0) {
            categoryText.setTextColor(Color.parseColor("#e73850"));
        }

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which ClickUtils.isFastDoubleClick returns true are ignored.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                Logger.e(TAG, "---click item =" + position);
                // 点击锁定
                if (lastPosition == position) {
                    clickScrolling = false;
                } else {
                    // clickScrolling makes onPageScrolled skip drag blending while the pager
                    // animates, so colors are switched here at once: lastPosition 1 and a tap on
                    // tab 4 greys tab 1 and highlights tab 4 before the pager moves.
                    clickScrolling = true;
                    updateTextColors(lastPosition, position);
                    viewPager.setCurrentItem(position);
                }

            }
        });

        textViews.add(categoryText);

        if (tabContainer != null) {
            tabContainer.addView(tab, position, tabLayoutParams);
        }
    }

    /**
     * 选中标签
     */
    public void setCurrentItem(final int position) {
        // 启动一个message将过程放在后面
        AppManager.mainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Runs 50 ms later on the main handler; the check against the current tab count
                // means a call made before tabs exist, or with too large an index, does nothing.
                if (textViews != null && position < textViews.size() && viewPager != null) {
                    clickScrolling = true;
                    updateTextColors(lastPosition, position);

                    viewPager.setCurrentItem(position);
                }
            }
        }, 50);
    }


    private LinearLayout tabContainer;

    private LayoutInflater inflater;

    /**
     * 根据位置修改textview的颜色
     *
     * @param lastEndPos 上次的pos
     * @param toPos 目标pos
     */
    private void updateTextColors(int lastEndPos,int toPos) {
        Logger.e(TAG, "---changeTextColorSoon =--上次位置=" + lastEndPos + "--目标位置" + toPos);
        // During a tap-driven scroll the target is remembered so the idle callback can repaint if
        // the pager settles elsewhere.
        if (clickScrolling) {
            deferredPosition = toPos;
        }
        // A target past the last tab leaves every color as it was.
        if (textViews == null || textViews.size() <= toPos) {
            return ;
        }
        TextView preTextView = textViews.get(lastEndPos);
        if (preTextView != null) {
            preTextView.setTextColor(Color.parseColor("#666666"));
        }
        TextView nowTextView = textViews.get(toPos);
        if (nowTextView != null) {
            nowTextView.setTextColor(Color.parseColor("#e73850"));
        }

    }

    /**
     * Repaints a window of five tabs around position, highlighting position and greying the rest,
     * for when pair updates may have drifted; position 5 checks tabs 3 to 7, and setTextColor runs
     * only where the color differs.
     */
    private void setCurrentTextByException(int position) {
        Logger.e(TAG, "---positionOffset= 不执行滚动停止时，作一个容错处理");
        if (textViews == null || textViews.isEmpty()) {
            return ;
        }

        int size = textViews.size();

        for (int i = 0; i < size; i++) {
            if (i < position - 2 || i > position + 2) {
                continue;
            }
            TextView nowTextView = textViews.get(i);

            if (i == position) {
                int now = Color.parseColor("#e73850");
                if (nowTextView.getCurrentTextColor() != now) {
                    nowTextView.setTextColor(now);
                }
            } else {
                int pre = Color.parseColor("#666666");
                if (pre != nowTextView.getCurrentTextColor()) {
                    nowTextView.setTextColor(pre);
                }
            }
        }
    }

    /**
     * Chooses the pair to fade, left being the title left behind and right the one approached; an
     * index below 0 or at or past the tab count leaves transitionViews unchanged, so lastPosition
     * 0 dragged toward -1 fades nothing.
     */
    private void setTransitionViews(int left, int right) {
        if (left < 0 || right < 0 || textViews == null) {
            return;
        }
        try {
            int size = textViews.size();
            if (left < size && right < size) {
                transitionViews = new TextView[2];
                TextView textView1 = textViews.get(left);
                transitionViews[0] = textView1;
                TextView textView2 = textViews.get(right);
                transitionViews[1] = textView2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * At transition 0 the first view holds the highlight and the second is grey, at 1 they are
     * swapped, and between them each channel moves linearly; only the first six hex digits of
     * these strings are read.
     */
    private void updateTransitionColors(float transition) {
        if (transitionViews != null) {
            transitionViews[0].setTextColor(Color.parseColor(blendHexColors("#e7385000",
                    "#66666600", transition)));
            transitionViews[1].setTextColor(Color.parseColor(blendHexColors("#66666600",
                    "#e7385000", transition)));
        }
    }

    /**
     * Static method for blending two colors.
     * @param ratio between 0.0 and 1.0
     */
    public static int blendColor(int color1, int color2, float ratio) {
        // The alpha byte is masked off and each color written as six hex digits, so 0xFFE73850
        // becomes "#e73850" and the result is opaque.
        return Color.parseColor(blendHexColors(String.format("#%06x", color1 & 0xFFFFFF),
                String.format("#%06x", color2 & 0xFFFFFF), ratio));
    }

    /**
     * Expects '#' then at least six hex digits, ignoring any after the sixth; channels are
     * truncated toward zero, so red 0xe7 (231) toward 0x66 (102) at ratio 0.5 gives 231 − 64.5 =
     * 166.5 → 166 → "a6".
     */
    public static String blendHexColors(String color1, String color2, float ratio) {
        int r1 = Integer.parseInt(color1.substring(1, 3), 16);
        int g1 = Integer.parseInt(color1.substring(3, 5), 16);
        int b1 = Integer.parseInt(color1.substring(5, 7), 16);

        int r2 = Integer.parseInt(color2.substring(1, 3), 16);
        int g2 = Integer.parseInt(color2.substring(3, 5), 16);
        int b2 = Integer.parseInt(color2.substring(5, 7), 16);

        return "#"+toHexPair((int)(r1 + ((r2 - r1) * ratio))) + toHexPair((int)(g1 + ((g2 - g1) * ratio)))
                + toHexPair((int)(b1 + ((b2 - b1) * ratio)));
    }

    /*
     * Converts a number to a hexadecimal pair.
     */
    public static String toHexPair(int n) {
        String hex = Integer.toHexString(n);
        // Single digits get a leading zero, e.g. 10 → "a" → "0a"; values 0 to 255 come back as two
        // digits.
        return (hex.length() == 1) ? ("0"+hex) : hex;
    }

    public interface TabSelectListener {
        void onPageSelected(int position);
    }

    /**
     * Turns the pager's callbacks into title colors and row scrolling; taps reach it only through
     * the pager moving.
     */
    private class PageChangeHandler implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float pOffset, int pOffsetPixels) {
            // ViewPager reports the page on the left of the visible split, so dragging from page 2
            // back toward 1 gives position 1 with an offset near 1.
            currentPosition = position;
            positionOffset = pOffset;

            if (pOffset == 0) {//滚动停止
                scrollDirection = ScrollRect.stop_scroll;
                transitionViews = null;
                pendingPosition = -1;
            } else {    // 滚动中判断是否需要变换颜色
                // Only user drags are blended; tap-driven scrolls were recolored in the click
                // handler.
                if (!clickScrolling) {
                    // 防止快速滑动时颜色的闪烁错误
                    if (pendingPosition != -1 && pendingPosition != position) {
                        // The reported page changed mid-drag, so the fade in progress is dropped:
                        // its first title goes grey, lastPosition moves one step in the drag's
                        // direction, and needsReset asks the idle callback for a full repaint.
                        scrollDirection = ScrollRect.stop_scroll;
                        if (transitionViews != null) {
                            transitionViews[0].setTextColor(Color.parseColor("#666666"));
                            transitionViews = null;
                        }
                        needsReset = true;
                        pendingPosition = -1;
                        // An offset below 0.5 here means the drag continues toward higher pages,
                        // so lastPosition 2 becomes 3.
                        if (pOffset < 0.5f) {
                            lastPosition ++;
                        } else {
                            lastPosition --;
                        }
                        Logger.e(TAG, "---positionOffset 重置上次位置 lastEndPos="
                                + lastPosition + "---当前位置=" + position);
                    }

                    // A small first offset means leaving the settled page toward a higher one; an
                    // offset near 1 means moving toward a lower one.
                    if (scrollDirection == ScrollRect.stop_scroll) {
                        if (pOffset < 0.5f) {
                            scrollDirection = ScrollRect.left_to_right;
                        } else {
                            scrollDirection = ScrollRect.right_to_left;
                        }
                    }

                    // With lastPosition 2, offset 0.1 at position 2 gives left_to_right and the
                    // pair (2, 3); offset 0.9 at position 1 gives right_to_left and the pair (2,
                    // 1).
                    if (transitionViews == null) {
                        pendingPosition = position;
                        setTransitionViews(lastPosition,
                                scrollDirection == ScrollRect.left_to_right ? (lastPosition + 1) : (lastPosition - 1));
                    }

                    // Both directions map to progress from 0 to 1: right_to_left at offset 0.9
                    // gives 0.1, barely started.
                    updateTransitionColors(scrollDirection == ScrollRect.left_to_right ?
                                                pOffset : (1 - pOffset));
                }
            }
            // The row follows on every scroll callback, taps included.
            scrollToTab(position, 0);
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 0 is ViewPager.SCROLL_STATE_IDLE: the pager has settled on a page.
            if (state == 0) {
                // The first and last pages scroll the row fully to its start or end instead of
                // keeping the edge margin.
                if (viewPager.getCurrentItem() == 0) {
                    smoothScrollTo(0,0);
                } else if (viewPager.getCurrentItem() == pageCount-1) {
                    smoothScrollTo(getScrollRange(), 0);
                } else {
                    scrollToTab(viewPager.getCurrentItem(), 0);
                }
                Logger.e(TAG, "---滚动停止,currentPosition =" + currentPosition + "---上次位置=" + lastPosition);
                if (! clickScrolling) {
                    // A full repaint is needed when a page boundary was crossed mid-drag or the
                    // settle moved more than one tab, since pair updates may have left a stale
                    // highlight.
                    if (needsReset || Math.abs(currentPosition - lastPosition) > 1) {
                        // 重置颜色
                        setCurrentTextByException(currentPosition);
                    } else if (currentPosition != lastPosition) {
                        updateTextColors(lastPosition, currentPosition);
                    }
                }
                // 防止滚动过程中的快速滑动导致的颜色问题
                if (clickScrolling && deferredPosition != -1
                        && currentPosition != deferredPosition) {
                    // The tap target sits in deferredPosition; if the pager settled elsewhere,
                    // those two titles swap colors.
                    Logger.e(TAG, "---重新设置颜色currentPosition =" + currentPosition);
                    updateTextColors(deferredPosition, currentPosition);
                }
                // Commits the settled page and clears the per-gesture flags; the next drag or tap
                // compares against this lastPosition.
                lastPosition = currentPosition;
                clickScrolling = false;
                needsReset = false;
                deferredPosition = -1;
            }

        }

        @Override
        public void onPageSelected(int position) {
            Logger.i("TabStrip", "---onPageSelected init= position=" + position);
            if (tabSelectListener != null) {
                tabSelectListener.onPageSelected(position);
            }
        }
    }

    /**
     * 滚动使当前tab完整可见
     */
    private void scrollToTab(int tabPosition, int positionOffset) {
        // With no tabs there is nothing to measure.
        if (pageCount == 0) {
            return;
        }
        // 获取点位
        updateIndicatorRect(indicatorRect);
        int newScrollX = getScrollX();
        // The rect comes from currentPosition and the positionOffset field, not the arguments;
        // scrolling happens only when the title would come closer than edgePadding to a side, e.g.
        // scrollX 0, width 1080, edgePadding 45, right 1100 → newScrollX = 1100 − 1080 + 45 = 65.
        if (indicatorRect.left < getScrollX() + edgePadding) {
            newScrollX = indicatorRect.left - edgePadding;
        } else if (indicatorRect.right > getScrollX() + getWidth() - edgePadding) {
            newScrollX = indicatorRect.right - getWidth() + edgePadding;
        }
        if (newScrollX != getScrollX()) {
            lastScrollTarget = newScrollX;
            smoothScrollTo(newScrollX,0);
        }
    }

    /**
     * Content width beyond the viewport, never negative, used to scroll to the end.
     */
    private int getScrollRange() {
        return getChildCount() > 0 ? Math.max(0, getChildAt(0).getWidth() - getWidth()
                + getPaddingLeft() + getPaddingRight()) : 0;
    }

    /**
     * 获取当前view应该有的指示器矩形
     */
    private void updateIndicatorRect(Rect rect) {
        // 修改position 修改滚动位置
        if (tabContainer == null ) {
            return ;
        }
        // If the tab is missing, the rect keeps its previous value.
        ViewGroup nowViewGroup = (ViewGroup) tabContainer.getChildAt(currentPosition);
        if (nowViewGroup == null) {
            return;
        }
        float left;
        float right;
        TextView textView1 = (TextView) nowViewGroup.findViewById(R.id.category_text);
        left = nowViewGroup.getLeft() + textView1.getLeft();
        right = left + textView1.getWidth();

        // 平滑的滚动
        if (positionOffset > 0.f && currentPosition < (pageCount - 1)) {
            // Between pages both edges move linearly toward the next title: current left 100 width
            // 80, next left 220 width 120, offset 0.25 → left 130, right 220.
            ViewGroup targetViewgroup = (ViewGroup) tabContainer.getChildAt(currentPosition + 1);
            TextView textView2 = (TextView) targetViewgroup.findViewById(R.id.category_text);

            float nextTabLeft = targetViewgroup.getLeft() + textView2.getLeft();
            left = positionOffset * nextTabLeft + (1.f - positionOffset) * left;

            float nextTabRight = nextTabLeft + textView2.getWidth();
            right = positionOffset * nextTabRight + (1.f - positionOffset) * right;
        }

        // Horizontal edges are shifted by this view's left padding, and the vertical edges span
        // the title's height.
        rect.set((int)left + getPaddingLeft(), nowViewGroup.getTop() + getPaddingTop() + textView1.getTop(),
                (int)right + getPaddingLeft(), nowViewGroup.getTop() + getPaddingTop()
                        + textView1.getTop() + textView1.getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Recomputed on every frame so the drawable's bounds follow the latest scroll offset.
        updateIndicatorRect(indicatorRect);
        if (indicatorDrawable != null) {
            indicatorDrawable.setBounds(indicatorRect);
        }

        if (tabContainer == null) {
            return;
        }
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            if (i < currentPosition - 1 || i > currentPosition + 1) {
                continue;
            }

            ViewGroup nowViewGroup = (ViewGroup) tabContainer.getChildAt(i);
            TextView textView1 = (TextView) nowViewGroup.findViewById(R.id.category_text);

            if (textView1 != null) {
                int inx = i - currentPosition + 1;
                updateIndicatorRect(indicatorRect);
            }
        }
    }
}
