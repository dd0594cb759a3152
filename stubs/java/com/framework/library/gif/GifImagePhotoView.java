/*
 * Small working replacement for the GIF view the app imports as
 * com.framework.library.gif.GifImagePhotoView (no registry serves it under this name): a zoomable
 * PhotoView for GIF pictures. The image loader decodes a GIF through Fresco without its animated
 * module, so the view shows the GIF's first frame.
 */
package com.framework.library.gif;

import android.content.Context;
import android.util.AttributeSet;

import com.framework.library.photoview.PhotoView;

public class GifImagePhotoView extends PhotoView {

    public GifImagePhotoView(Context context) {
        super(context);
    }

    public GifImagePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImagePhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
