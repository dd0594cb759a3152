/*
 * Part of the image loader replacement (see com.framework.library.imageloader.core.ImageLoader): a
 * PhotoView as the place a picture goes. With setAdjustSize(true) the view's height follows the
 * picture's shape at the view's width.
 */
package com.framework.library.photoview;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.framework.library.imageloader.core.imageaware.ImageViewAware;

public class PhotoViewAware extends ImageViewAware {

    private boolean adjustSize;

    public PhotoViewAware(PhotoView photoView) {
        super(photoView);
    }

    public void setAdjustSize(boolean adjustSize) {
        this.adjustSize = adjustSize;
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        android.widget.ImageView view = viewRef.get();
        if (view == null) {
            return false;
        }
        if (adjustSize && bitmap != null && bitmap.getWidth() > 0) {
            int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                lp.height = width * bitmap.getHeight() / bitmap.getWidth();
                view.setLayoutParams(lp);
            }
        }
        view.setImageBitmap(bitmap);
        return true;
    }
}
