/*
 * Small working replacement for the zoomable ImageView the app uses as
 * com.framework.library.photoview.PhotoView (the shape of Chris Banes' PhotoView, which no registry
 * serves under this name); the zooming is PhotoViewAttacher's.
 */
package com.framework.library.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private PhotoViewAttacher attacher;
    private ScaleType pendingScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        attacher = new PhotoViewAttacher(this);
        if (pendingScaleType != null) {
            attacher.setScaleType(pendingScaleType);
            pendingScaleType = null;
        }
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    public void setZoomable(boolean zoomable) {
        attacher.setZoomable(zoomable);
    }

    public boolean canZoom() {
        return attacher.canZoom();
    }

    public float getScale() {
        return attacher.getScale();
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (attacher == null) {
            // called by ImageView's constructor before the attacher exists
            pendingScaleType = scaleType;
        } else {
            // The attacher silently ignores MATRIX, whereas Chris Banes' PhotoView throws
            // IllegalArgumentException for that scale type.
            attacher.setScaleType(scaleType);
        }
    }

    @Override
    public ScaleType getScaleType() {
        return attacher == null ? super.getScaleType() : attacher.getScaleType();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }
}
