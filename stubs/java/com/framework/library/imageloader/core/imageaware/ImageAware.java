/*
 * Part of the image loader replacement (see ImageLoader): where a loaded picture goes.
 */
package com.framework.library.imageloader.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface ImageAware {

    /** The view shown in, or null once it is gone. */
    View getWrappedView();

    boolean setImageDrawable(Drawable drawable);

    boolean setImageBitmap(Bitmap bitmap);
}
