/*
 * Keeps one Matrix that maps the image's untransformed bounds into the view, and changes it
 * through touch gestures, zoomToPoint and reset. Touch handling averages the pointers into a
 * centroid and pans by its movement. With two or more pointers it also scales by the change in
 * distance between the first two pointers. Every scale is clamped to the allowed range, then
 * limitTranslation pulls the image back into place and the listener is told. Both setImageBounds
 * and setViewBounds feed the limiting step, so they need current values before gestures arrive.
 */
package com.cytabex.yaya.support.core.fresco.zoomable;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Pinch to zoom (between 1x and 3x) and drag to pan; the image is kept covering the view where it
 * can, so it is never dragged out of sight.
 */
public class DefaultZoomableController implements ZoomableController {

    /**
     * These are limits on the absolute scale read from the matrix, not on the change made by each
     * step.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;

    private boolean enabled = true;
    private Listener listener;
    private final RectF imageBounds = new RectF();
    private final RectF viewBounds = new RectF();
    private final Matrix transform = new Matrix();
    /**
     * This scratch array for Matrix.getValues is reused, so reading the scale allocates nothing.
     */
    private final float[] values = new float[9];

    /**
     * This is the pointer count the current baseline was recorded with. A move that arrives with a
     * different count only resets the baseline.
     */
    private int activePointers;
    private float lastX, lastY, lastSpan;

    public static DefaultZoomableController newInstance() {
        return new DefaultZoomableController();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Disabling drops any zoom at once, and through reset it also notifies the listener.
        if (!enabled) {
            reset();
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public float getScaleFactor() {
        transform.getValues(values);
        // Only the X scale is read. All scaling here uses equal X and Y factors with no rotation,
        // so this value stands for both.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageBounds(RectF imageBounds) {
        // The values are copied into this object's own rect, so later changes to the caller's rect
        // have no effect here.
        this.imageBounds.set(imageBounds);
    }

    @Override
    public void setViewBounds(RectF viewBounds) {
        this.viewBounds.set(viewBounds);
    }

    @Override
    public Matrix getTransform() {
        return transform;
    }

    @Override
    public boolean isIdentity() {
        return transform.isIdentity();
    }

    @Override
    public void reset() {
        transform.reset();
        notifyChanged();
    }

    @Override
    public void zoomToPoint(float scale, float viewX, float viewY) {
        float current = getScaleFactor();
        // The clamped target becomes a relative factor. Example: current 2 and scale 5 give target
        // 3, so the matrix is scaled by 1.5 about (viewX, viewY).
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        transform.postScale(target / current, target / current, viewX, viewY);
        limitTranslation();
        notifyChanged();
    }

    /**
     * One finger pans, two fingers zoom around their midpoint. Returns false when disabled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return false;
        }
        int count = event.getPointerCount();
        // On ACTION_POINTER_UP the lifting pointer is still in the event, so its index is skipped
        // to get the centroid of the fingers that stay down.
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        for (int i = 0; i < count; i++) {
            if (i == skip) {
                continue;
            }
            x += event.getX(i);
            y += event.getY(i);
        }
        // POINTER_UP only happens with at least two pointers, so used is never 0 here.
        int used = skip >= 0 ? count - 1 : count;
        x /= used;
        y /= used;
        // A span needs two pointers. The value 0 marks that there is no span, and it blocks
        // scaling below.
        float span = count > 1 ? distance(event) : 0;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer set changed: restart from the current position.
                activePointers = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? count - 1 : count;
                // Using the new centroid as the baseline keeps a finger landing or lifting from
                // making the image jump by the shift in the centroid.
                lastX = x;
                lastY = y;
                lastSpan = span;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move whose pointer count differs from the recorded one changes nothing and
                // only refreshes the baseline below.
                if (count == activePointers) {
                    transform.postTranslate(x - lastX, y - lastY);
                    if (count > 1 && lastSpan > 0 && span > 0) {
                        float current = getScaleFactor();
                        // Example: the span grows from 200 to 300 at scale 1, giving target 1.5
                        // and factor 1.5 about the centroid. At scale 2.5 the same gesture gives
                        // 3.75, which is clamped to 3, so the factor is 1.2.
                        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, current * span / lastSpan));
                        transform.postScale(target / current, target / current, x, y);
                    }
                    // Limiting runs after both the pan and the zoom, so the combined result is
                    // what is held inside the view.
                    limitTranslation();
                    notifyChanged();
                }
                lastX = x;
                lastY = y;
                lastSpan = span;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Once the last finger lifts, the next ACTION_DOWN records a fresh baseline.
                activePointers = 0;
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Moves the transformed image back so that it covers the view on each axis where it is larger,
     * and is centred on each axis where it is smaller.
     */
    private void limitTranslation() {
        RectF bounds = new RectF(imageBounds);
        // mapRect turns the untransformed image bounds into the image's current rectangle in view
        // coordinates.
        transform.mapRect(bounds);
        float dx = correction(bounds.left, bounds.right, viewBounds.left, viewBounds.right);
        float dy = correction(bounds.top, bounds.bottom, viewBounds.top, viewBounds.bottom);
        if (dx != 0 || dy != 0) {
            transform.postTranslate(dx, dy);
        }
    }

    private static float correction(float start, float end, float viewStart, float viewEnd) {
        float size = end - start;
        float viewSize = viewEnd - viewStart;
        if (size < viewSize) {
            // On an axis where the image is smaller than the view, it is centred. Example: image
            // 0..500 in view 0..1000 gives 500 - 250 = +250.
            return (viewStart + viewEnd) / 2 - (start + end) / 2;
        }
        // On an axis where the image is larger, a gap at either edge is closed. Example: image
        // 100..1600 in view 0..1000 gives -100, while image -100..1400 needs 0.
        if (start > viewStart) {
            return viewStart - start;
        }
        if (end < viewEnd) {
            return viewEnd - end;
        }
        return 0;
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onTransformChanged(transform);
        }
    }
}
