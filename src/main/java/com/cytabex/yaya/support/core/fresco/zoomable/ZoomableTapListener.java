package com.cytabex.yaya.support.core.fresco.zoomable;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Taps on a preview image: a single tap closes the preview screen, a double tap zooms in to 2x
 * at the tapped point, or back out when already zoomed.
 */
public class ZoomableTapListener extends GestureDetector.SimpleOnGestureListener {

    private static final float DOUBLE_TAP_SCALE = 2.0f;

    private final Context context;
    private final ZoomableDraweeView view;

    public ZoomableTapListener(Context context, ZoomableDraweeView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
            return true;
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        ZoomableController controller = view.getZoomableController();
        if (controller.getScaleFactor() > 1.0f) {
            controller.reset();
        } else {
            controller.zoomToPoint(DOUBLE_TAP_SCALE, e.getX(), e.getY());
        }
        return true;
    }
}
