/*
 * Follows up to two touch pointers through a MotionEvent stream and reports gesture begin, update
 * and end to one listener. Every down or up event ends the running gesture and captures the first
 * two pointers still down as new start and current positions. It then begins a new gesture if any
 * pointers remain, so each change in finger count restarts the deltas at zero. Move events only
 * refresh current positions by pointer id. The getters hand out the internal arrays, which change
 * on the next event.
 */
package gesture;

import android.view.MotionEvent;

/**
 * 多指触摸处理.
 */
public class PointerTracker {

    private static final int MAX_POINTERS = 2;

    /**
     * Holds the pointer id in each of the two slots, or INVALID_POINTER_ID when the slot is empty.
     */
    private final int[] pointerIds = new int[MAX_POINTERS];

    private final float[] startXs = new float[MAX_POINTERS];
    private final float[] startYs = new float[MAX_POINTERS];

    private final float[] currentXs = new float[MAX_POINTERS];
    private final float[] currentYs = new float[MAX_POINTERS];

    private boolean active;

    /**
     * eventPointerCount is how many pointers the last down or up event left down, which can be
     * more than two. pointerCount is how many of them were captured, at most two.
     */
    private int eventPointerCount;
    private int pointerCount;

    private Listener listener = null;

    public PointerTracker()
    {
        reset();
    }

    public static PointerTracker create() { return new PointerTracker(); }

    public void setListener(PointerTracker.Listener listener) { this.listener = listener; }

    public void reset()
    {
        active = false;
        pointerCount = 0;
        for (int i = 0; i < MAX_POINTERS; i++)
            pointerIds[i] = MotionEvent.INVALID_POINTER_ID;
    }

    /**
     * Subclasses can return false to hold back the start; a later move event retries it.
     */
    protected boolean canStart() { return true; }

    private void startGesture()
    {
        if (!active) {
            if (listener != null) listener.onGestureBegin(this);
            active = true;
        }
    }

    private void endGesture()
    {
        if (active) {
            active = false;
            if (listener != null) listener.onGestureEnd(this);
        }
    }

    private int indexOfActivePointer(MotionEvent event, int index)
    {
        int count = event.getPointerCount();
        int action = event.getActionMasked();
        int actionIndex = event.getActionIndex();

        // On an up event the lifting pointer is still in the event, so slots at or past it shift
        // by one. Example: with two pointers and index 1 lifting, slot 0 reads index 0, and slot 1
        // moves to index 2, which equals the count, so it gets -1.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)
                && index >= actionIndex) {
            index++;
        }

        return index < count ? index : -1;
    }

    private static int countActivePointers(MotionEvent event)
    {
        int pointerCount = event.getPointerCount();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)
            pointerCount = pointerCount - 1;
        return pointerCount;
    }

    private void capturePointers(MotionEvent event)
    {
        pointerCount = 0;
        for (int i = 0; i < MAX_POINTERS; i++) {
            int index = indexOfActivePointer(event, i);
            if (index == -1) {
                pointerIds[i] = MotionEvent.INVALID_POINTER_ID;
            } else {
                pointerIds[i] = event.getPointerId(index);
                // Start and current are set together, so translation, scale and rotation read as
                // neutral right after a capture.
                startXs[i] = currentXs[i] = event.getX(index);
                startYs[i] = currentYs[i] = event.getY(index);
                pointerCount++;
            }
        }
    }

    private void updatePointers(MotionEvent event)
    {
        for (int i = 0; i < MAX_POINTERS; i++) {
            // Looked up by id, not by index, because indices shift as other pointers come and go.
            // A slot whose id is absent from the event keeps its last position.
            int index = event.findPointerIndex(pointerIds[i]);
            if (index != -1) {
                currentXs[i] = event.getX(index);
                currentYs[i] = event.getY(index);
            }
        }
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                eventPointerCount = countActivePointers(event);
                // The order is end, then capture, then start, so listeners see the old gesture
                // close before its start positions are overwritten.
                endGesture();
                capturePointers(event);
                if (pointerCount > 0 && canStart()) {
                    startGesture();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                updatePointers(event);
                if (!active && pointerCount > 0 && canStart()) {
                    startGesture();
                }
                if (active && listener != null) {
                    listener.onGestureUpdate(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // 事件被取消(例如被父视图截获), 结束当前手势并重置
                eventPointerCount = 0;
                endGesture();
                reset();
                break;
        }
        return true;
    }

    public void rebase()
    {
        if (active) {
            // Listeners see an end and then a begin, with the start positions moved to the current
            // ones, so later deltas are measured from here.
            endGesture();

            // 改变了中心点
            for (int i = 0; i < MAX_POINTERS; i++) {
                startXs[i] = currentXs[i];
                startYs[i] = currentYs[i];
            }

            startGesture();
        }
    }

    public boolean isActive() { return active; }

    public int getEventPointerCount() { return eventPointerCount; }

    public int getPointerCount() { return pointerCount; }

    public float[] getStartXs() { return startXs; }

    public float[] getStartYs() { return startYs; }

    public float[] getCurrentXs() { return currentXs; }

    public float[] getCurrentYs() { return currentYs; }

    /**
     * {@link PointerTracker}回调监听接口.
     */
    public static interface Listener {
        void onGestureBegin(PointerTracker tracker);
        void onGestureUpdate(PointerTracker tracker);
        void onGestureEnd(PointerTracker tracker);
    }

}
