/*
 * Part of the image loader replacement (see ImageLoader): told how a load goes. Called on the main
 * thread; loadedImage is the Bitmap.
 */
package com.framework.library.imageloader.core.listener;

import android.view.View;

import com.framework.library.imageloader.core.assist.FailReason;

public interface ImageLoadListener {

    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    void onLoadingComplete(String imageUri, View view, Object loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
