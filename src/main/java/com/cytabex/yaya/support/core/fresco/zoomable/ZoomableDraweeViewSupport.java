/*
 * ZoomableDraweeView subclass that sets only two hooks: its own class as the log tag and a
 * DefaultZoomableController as the zoom controller. The four constructors pass straight through to
 * the parent.
 */
package com.cytabex.yaya.support.core.fresco.zoomable;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

public class ZoomableDraweeViewSupport extends ZoomableDraweeView {
    /**
     * Returned by getLogTag, so log lines from this view carry this class rather than the
     * parent's.
     */
    private static final Class<?> LOG_TAG = ZoomableDraweeViewSupport.class;

    public ZoomableDraweeViewSupport(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public ZoomableDraweeViewSupport(Context context) {
        super(context);
    }

    public ZoomableDraweeViewSupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomableDraweeViewSupport(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Class<?> getLogTag() {
        return LOG_TAG;
    }

    @Override
    protected ZoomableController createController() {
        // Called through the parent's createController hook, which is where this view picks the
        // default controller.
        return DefaultZoomableController.newInstance();
    }
}
