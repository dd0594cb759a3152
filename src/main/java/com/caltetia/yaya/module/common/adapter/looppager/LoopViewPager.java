/*
 * Wraps a PagerAdapter in a LoopPagerAdapterWrapper so that callers see only real positions.
 * getAdapter, getCurrentItem and setCurrentItem convert positions through toRealPosition and
 * toInternalPosition. A private listener is registered with the base pager by each constructor. It
 * converts every page event and forwards it to the listener stored by setOnPageChangeListener.
 * When paging comes to rest on the first or last internal position, it jumps without animation to
 * the matching real item.
 */
package com.caltetia.yaya.module.common.adapter.looppager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class LoopViewPager extends ViewPager {
	private static final boolean DEBUG = false;

    private LoopPagerAdapterWrapper loopAdapter;
    private boolean boundaryCaching = false;

    ViewPager.OnPageChangeListener pageChangeListener;
    private ViewPager.OnPageChangeListener internalPageListener = new ViewPager.OnPageChangeListener() {
        private float lastOffset = -1;
        private float lastPosition = -1;

        public void onPageSelected(int position){
            int realPosition = loopAdapter.toRealPosition(position);

            // Suppresses repeat notifications when two internal positions map to the same real
            // item.
            if(lastPosition != realPosition){
                lastPosition = realPosition;
                if(pageChangeListener != null) {
                    pageChangeListener.onPageSelected(realPosition);
                }
            }
        }

        public void onPageScrolled(int position, float offset, int offsetPixels) {
            int realPosition = position;

            if(loopAdapter != null){
                realPosition = loopAdapter.toRealPosition(position);

                // Jumps only after two zero offsets in a row at the first or last internal
                // position, so only once scrolling has settled there.
                if(offset == 0 && lastOffset == 0 && (position == 0 || position == loopAdapter.getCount() - 1)){
                    setCurrentItem(realPosition, false);
                }
            }
            lastOffset = offset;

            if(pageChangeListener != null) {
                // On the last real item the offset is dropped: past halfway it reports item 0,
                // otherwise the same item. With 3 real items, position 2 at offset 0.7 is reported
                // as (0, 0, 0).
                if(realPosition != loopAdapter.getRealCount() - 1){
                    pageChangeListener.onPageScrolled(realPosition, offset, offsetPixels);
                }else {
                    if (offset > .5) {
                        pageChangeListener.onPageScrolled(0, 0, 0);
                    } else {
                        pageChangeListener.onPageScrolled(realPosition, 0, 0);
                    }
                }
            }
        }

        public void onPageScrollStateChanged(int state) {
            if(loopAdapter != null){
                int position = LoopViewPager.super.getCurrentItem();
                int realPosition = loopAdapter.toRealPosition(position);
                // Same boundary jump as in onPageScrolled, triggered when the scroll settles to
                // idle.
                if(state == ViewPager.SCROLL_STATE_IDLE && (position == 0 || position == loopAdapter.getCount() - 1)){
                    setCurrentItem(realPosition, false);
                }
            }

            if(pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    public LoopViewPager(Context context) {
        super(context);
        initPageListener();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPageListener();
    }

    /**
     * Wraps a position one step back into 0..size-1: with size 5, 0 gives 4 and 3 gives 2.
     */
    public static int previousPosition(int position, int size) {
        return (--position < 0) ? position + size : position % size;
    }

    /**
     * Kept in a field so that a later setAdapter applies it to the new wrapper.
     */
    public void setBoundaryCaching(boolean flag) {
        boundaryCaching = flag;
        if (loopAdapter != null) {
            loopAdapter.setBoundaryCaching(flag);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        loopAdapter = new LoopPagerAdapterWrapper(adapter);
        loopAdapter.setBoundaryCaching(boundaryCaching);
        super.setAdapter(loopAdapter);
        setCurrentItem(0, false);
    }

    @Override
    public PagerAdapter getAdapter() {
        return loopAdapter != null?loopAdapter.getRealAdapter():loopAdapter;
    }

    @Override
    public int getCurrentItem() {
        return loopAdapter != null?loopAdapter.toRealPosition(super.getCurrentItem()) : 0;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        item = loopAdapter.toInternalPosition(item);
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Compares real positions and smooth-scrolls only on a change.
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Does not replace the internal listener; it only becomes the target that events are
        // forwarded to.
        pageChangeListener = listener;
    }

    private void initPageListener() {
        super.setOnPageChangeListener(internalPageListener);
    }
}
