/*
 * Turns the pointers a PointerTracker follows into a pivot, translation, scale and rotation for
 * its own listener. The constructor makes itself the tracker's listener, replacing any set before,
 * and relays each begin, update and end with itself as the argument. The values are computed on
 * request from the tracker's start and current arrays, so they reflect the last event fed to
 * onTouchEvent.
 */
package gesture;

import android.view.MotionEvent;

/**
 * 多点触摸手势统一实现.
 */
public class TransformDetector implements PointerTracker.Listener {

    private final PointerTracker tracker;

    private TransformListener listener = null;

    public TransformDetector(PointerTracker tracker)
    {
        this.tracker = tracker;
        this.tracker.setListener(this);
    }

    public static TransformDetector create()
    {
        return new TransformDetector(PointerTracker.create());
    }

    public void setListener(TransformDetector.TransformListener listener)
    {
        this.listener = listener;
    }

    public void reset() { tracker.reset(); }

    public boolean onTouchEvent(MotionEvent event) { return tracker.onTouchEvent(event);}

    @Override
    public void onGestureBegin(PointerTracker tracker)
    {
        if (listener != null) {
            listener.onGestureBegin(this);
        }
    }

    @Override
    public void onGestureUpdate(PointerTracker tracker)
    {
        if (listener != null) {
            listener.onGestureUpdate(this);
        }
    }

    @Override
    public void onGestureEnd(PointerTracker tracker)
    {
        if (listener != null) {
            listener.onGestureEnd(this);
        }
    }

    /**
     * Mean of the first count entries; zero pointers give 0 rather than a division by zero.
     */
    private float average(float[] values, int count)
    {
        float sum = 0;
        for (int i = 0; i < count; i++) {
            sum += values[i];
        }
        return (count > 0) ? (sum / count) : 0;
    }

    public void rebase() { tracker.rebase(); }

    public boolean isActive() { return tracker.isActive(); }

    public int getEventPointerCount() { return tracker.getEventPointerCount(); }

    public int getPointerCount() { return tracker.getPointerCount(); }

    /**
     * The pivot is the mean of the start positions, so it only moves when the tracker recaptures
     * or rebases.
     */
    public float getPivotX()
    {
        return average(tracker.getStartXs(), tracker.getPointerCount());
    }

    public float getPivotY()
    {
        return average(tracker.getStartYs(), tracker.getPointerCount());
    }

    public float getTranslationX()
    {
        // Mean current position minus mean start position. Example: two fingers starting at x 100
        // and 300 and now at 150 and 350 give 50.
        return average(tracker.getCurrentXs(), tracker.getPointerCount())
                - average(tracker.getStartXs(), tracker.getPointerCount());
    }

    public float getTranslationY()
    {
        return average(tracker.getCurrentYs(), tracker.getPointerCount())
                - average(tracker.getStartYs(), tracker.getPointerCount());
    }

    public float getScale()
    {
        // Fewer than two pointers means there is no distance to compare, so the scale stays 1.
        if (tracker.getPointerCount() < 2) {
            return 1.0f;
        } else {
            float deltaStartX = tracker.getStartXs()[1] - tracker.getStartXs()[0];
            float deltaStartY = tracker.getStartYs()[1] - tracker.getStartYs()[0];
            float deltaCurrentX =
                    tracker.getCurrentXs()[1] - tracker.getCurrentXs()[0];
            float deltaCurrentY =
                    tracker.getCurrentYs()[1] - tracker.getCurrentYs()[0];
            float startDistance = (float) Math.hypot(deltaStartX, deltaStartY);
            float currentDistance =
                    (float) Math.hypot(deltaCurrentX, deltaCurrentY);
            // Example: start points (0,0) and (100,0) with current points (0,0) and (200,0) give
            // distances of 100 and 200, so the scale is 2.
            return currentDistance / startDistance;
        }
    }

    public float getRotation()
    {
        // With one pointer there is no angle, so the rotation is 0.
        if (tracker.getPointerCount() < 2) {
            return 0.0f;
        } else {
            float deltaStartX = tracker.getStartXs()[1] - tracker.getStartXs()[0];
            float deltaStartY = tracker.getStartYs()[1] - tracker.getStartYs()[0];
            float deltaCurrentX =
                    tracker.getCurrentXs()[1] - tracker.getCurrentXs()[0];
            float deltaCurrentY =
                    tracker.getCurrentYs()[1] - tracker.getCurrentYs()[0];
            float startAngle = (float) Math.atan2(deltaStartY, deltaStartX);
            float currentAngle = (float) Math.atan2(deltaCurrentY, deltaCurrentX);
            // The result is in radians and is not wrapped, so the difference of two atan2 results
            // can lie anywhere between -2π and 2π. Example: (0,0),(100,0) moving to (0,0),(0,100)
            // gives π/2, about 1.571.
            return currentAngle - startAngle;
        }
    }

    public interface TransformListener {
        void onGestureBegin(TransformDetector detector);
        void onGestureUpdate(TransformDetector detector);
        void onGestureEnd(TransformDetector detector);
    }

}
