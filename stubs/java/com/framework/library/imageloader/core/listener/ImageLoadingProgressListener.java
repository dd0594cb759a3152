/*
 * Part of the image loader replacement (see ImageLoader): told how far a load has got.
 */
package com.framework.library.imageloader.core.listener;

import android.view.View;

public interface ImageLoadingProgressListener {

    /** current of total units loaded (the loader counts in hundredths). */
    void onProgressUpdate(String imageUri, View view, int current, int total);
}
