/*
 * A DraweeView that draws through a ZoomableController's matrix. The controller owns the zoom
 * state. This view gives it the image and view bounds after each layout and each final image,
 * passes it the touches, and redraws when told the transform changed. A touch goes first to a
 * GestureDetector for taps, then to the controller, then to the base view. Images are drawn
 * FIT_CENTER unless the caller supplies a hierarchy.
 */
package com.cytabex.yaya.support.core.fresco.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;

/**
 * Drawee view whose image can be zoomed and panned. Taps go to the listener set with
 * setTapListener; while the image is zoomed, the parent (a pager) is kept from taking the touch
 * unless interception is allowed.
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> implements ZoomableController.Listener {

    private static final Class<?> LOG_TAG = ZoomableDraweeView.class;

    private final RectF imageBounds = new RectF();
    private final RectF viewBounds = new RectF();
    private ZoomableController zoomableController;
    private GestureDetector tapDetector;
    /**
     * With the default true, a parent may still take over the touch while the image is zoomed.
     */
    private boolean allowTouchInterceptionWhileZoomed = true;

    /**
     * This listener is attached to each AbstractDraweeController set through setController. It
     * resets the zoom when a final image arrives or the image is released.
     */
    private final BaseControllerListener<Object> imageListener = new BaseControllerListener<Object>() {
        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            // The image size is known only now; a new image starts unzoomed.
            zoomableController.reset();
            updateBounds();
        }

        @Override
        public void onRelease(String id) {
            // Dropping the zoom on release keeps the next image from taking over the old
            // transform.
            zoomableController.reset();
        }
    };

    public ZoomableDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context);
        setHierarchy(hierarchy);
        // Because createController runs inside the constructor, an override runs before its
        // subclass's own field initialisers and must not depend on them.
        init();
    }

    public ZoomableDraweeView(Context context) {
        super(context);
        inflateHierarchy();
        init();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateHierarchy();
        init();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateHierarchy();
        init();
    }

    private void inflateHierarchy() {
        setHierarchy(GenericDraweeHierarchyBuilder.newInstance(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build());
    }

    private void init() {
        zoomableController = createController();
        zoomableController.setListener(this);
        // The default SimpleOnGestureListener reports nothing as handled, so until setTapListener
        // is called every touch reaches the zoom controller.
        tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener());
    }

    protected Class<?> getLogTag() {
        return LOG_TAG;
    }

    protected ZoomableController createController() {
        return DefaultZoomableController.newInstance();
    }

    public ZoomableController getZoomableController() {
        return zoomableController;
    }

    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        allowTouchInterceptionWhileZoomed = allow;
    }

    public void setIsLongpressEnabled(boolean enabled) {
        tapDetector.setIsLongpressEnabled(enabled);
    }

    /**
     * Single, double and long taps on the image go to this listener.
     */
    public void setTapListener(GestureDetector.SimpleOnGestureListener tapListener) {
        // The long-press setting is carried over because a newly built GestureDetector starts with
        // long press enabled.
        boolean longpress = tapDetector.isLongpressEnabled();
        tapDetector = new GestureDetector(getContext(), tapListener);
        tapDetector.setOnDoubleTapListener(tapListener);
        tapDetector.setIsLongpressEnabled(longpress);
    }

    @Override
    public void setController(DraweeController controller) {
        // Moving the image listener from the old controller to the new one means only the current
        // image's events reset the zoom.
        DraweeController old = getController();
        if (old instanceof AbstractDraweeController) {
            ((AbstractDraweeController) old).removeControllerListener(imageListener);
        }
        if (controller instanceof AbstractDraweeController) {
            ((AbstractDraweeController) controller).addControllerListener(imageListener);
        }
        // The listener is moved before calling super, so it is already attached when the base view
        // starts using the new controller.
        super.setController(controller);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        // Concatenating the matrix makes everything the base view draws appear scaled and moved,
        // and restoring to the saved count keeps it from affecting later drawing.
        canvas.concat(zoomableController.getTransform());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The bounds are refreshed after each layout, so limiting follows changes in view size.
        updateBounds();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap detector goes first, so any event its listener reports as handled never reaches
        // the zoom controller.
        if (tapDetector.onTouchEvent(event)) {
            return true;
        }
        if (zoomableController.onTouchEvent(event)) {
            // The parent is asked to stop intercepting only while the image is zoomed and
            // interception is not allowed. This keeps a pager from taking a pan away.
            if (!allowTouchInterceptionWhileZoomed && !zoomableController.isIdentity()) {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
            return true;
        }
        // The controller returns false only while disabled, and then the base view handles the
        // touch.
        return super.onTouchEvent(event);
    }

    @Override
    public void onTransformChanged(Matrix transform) {
        // Every change of the transform schedules a redraw, and onDraw reads the matrix again.
        invalidate();
    }

    private void updateBounds() {
        if (hasHierarchy()) {
            // Without a hierarchy, imageBounds keeps whatever value it held last.
            getHierarchy().getActualImageBounds(imageBounds);
        }
        // The view bounds are in the view's own coordinates, starting at (0, 0).
        viewBounds.set(0, 0, getWidth(), getHeight());
        zoomableController.setImageBounds(imageBounds);
        zoomableController.setViewBounds(viewBounds);
    }
}
