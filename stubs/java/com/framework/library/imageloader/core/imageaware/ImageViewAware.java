/*
 * Part of the image loader replacement (see ImageLoader): an ImageView as the place a picture
 * goes, held weakly so a loading picture keeps no screen alive.
 */
package com.framework.library.imageloader.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class ImageViewAware implements ImageAware {

    protected final WeakReference<ImageView> viewRef;

    public ImageViewAware(ImageView imageView) {
        viewRef = new WeakReference<ImageView>(imageView);
    }

    @Override
    public ImageView getWrappedView() {
        return viewRef.get();
    }

    @Override
    public boolean setImageDrawable(Drawable drawable) {
        ImageView view = viewRef.get();
        if (view == null) {
            return false;
        }
        view.setImageDrawable(drawable);
        return true;
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        ImageView view = viewRef.get();
        if (view == null) {
            return false;
        }
        view.setImageBitmap(bitmap);
        return true;
    }
}
