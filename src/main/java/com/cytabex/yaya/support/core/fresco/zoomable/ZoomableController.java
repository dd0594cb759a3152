package com.cytabex.yaya.support.core.fresco.zoomable;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Turns touch events into a zoom and pan transform for a ZoomableDraweeView.
 */
public interface ZoomableController {

    /**
     * Told whenever the transform changes, so the view can redraw.
     */
    interface Listener {
        void onTransformChanged(Matrix transform);
    }

    void setEnabled(boolean enabled);

    boolean isEnabled();

    void setListener(Listener listener);

    float getScaleFactor();

    /**
     * Bounds of the image inside the view, before any transform.
     */
    void setImageBounds(RectF imageBounds);

    void setViewBounds(RectF viewBounds);

    boolean onTouchEvent(MotionEvent event);

    Matrix getTransform();

    /**
     * True while the image is shown at its original size and place.
     */
    boolean isIdentity();

    /**
     * Zooms to the given scale keeping the view point under the finger in place.
     */
    void zoomToPoint(float scale, float viewX, float viewY);

    void reset();
}
