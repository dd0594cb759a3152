package guard;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * Keeps touches away from the rows of a list while the list itself is scrolling, so a fling that
 * is stopped with a finger does not also press a row or start a swipe on it. With vertical
 * scrolling intercepted, every touch that starts while the list is moving is kept by the list.
 */
public class TouchActionGuard {

    private boolean interceptVerticalScrolling;
    private boolean enabled;

    private final RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (!enabled || e.getActionMasked() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            boolean scrolling = rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
            if (scrolling && interceptVerticalScrolling) {
                // The press only stops the scroll.
                rv.stopScroll();
                return true;
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    };

    public void setInterceptVerticalScrolling(boolean intercept) {
        this.interceptVerticalScrolling = intercept;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnItemTouchListener(touchListener);
    }
}
