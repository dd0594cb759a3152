/*
 * Small working replacement for the image loader the app imports as
 * com.framework.library.imageloader.core.ImageLoader (the shape of Universal-Image-Loader, which no
 * registry serves under this name), written from its callers. The loading itself is Fresco's
 * (the pipeline that app.image.ImageLoader sets up): pictures are fetched and decoded by the
 * Fresco image pipeline, downloaded files are kept in its main disk cache, and callbacks arrive on
 * the main thread.
 *
 * URIs are those of the loader ("http://", "https://", "file://", "content://", "assets://",
 * "drawable://<resource id>"); see ImageDownloader.Scheme.
 */
package com.framework.library.imageloader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.framework.library.imageloader.core.assist.FailReason;
import com.framework.library.imageloader.core.assist.ImageSize;
import com.framework.library.imageloader.core.download.ImageDownloader;
import com.framework.library.imageloader.core.imageaware.ImageAware;
import com.framework.library.imageloader.core.imageaware.ImageViewAware;
import com.framework.library.imageloader.core.listener.ImageLoadListener;
import com.framework.library.imageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoader {

    private static volatile ImageLoader instance;

    private final Map<View, DataSource<CloseableReference<CloseableImage>>> loadsByView =
            new WeakHashMap<View, DataSource<CloseableReference<CloseableImage>>>();
    private final DiskCache diskCache = new DiskCache();
    private Context appContext;

    protected ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Remembers the application context, used to start Fresco when nothing started it yet.
     */
    public void init(Context context) {
        // Takes a Context where Universal-Image-Loader takes a configuration. Here a load without
        // init still works when Fresco is already started, and otherwise fails through the
        // listener. Universal-Image-Loader throws IllegalStateException when init was never
        // called.
        appContext = context.getApplicationContext();
    }

    // ------------------------------------------------------------------ display into a view

    public void displayImage(String uri, ImageView imageView) {
        displayImage(uri, new ImageViewAware(imageView), null, null);
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        displayImage(uri, new ImageViewAware(imageView), options, null);
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadListener listener) {
        displayImage(uri, new ImageViewAware(imageView), options, listener);
    }

    /**
     * A null imageAware is treated here as a load with no view. Universal-Image-Loader throws
     * IllegalArgumentException for a null imageAware.
     */
    public void displayImage(String uri, ImageAware imageAware, DisplayImageOptions options, ImageLoadListener listener) {
        load(uri, imageAware, options, null, listener, null);
    }

    // ------------------------------------------------------------------ load without a view

    public void loadImage(String uri, ImageLoadListener listener) {
        load(uri, null, null, null, listener, null);
    }

    public void loadImage(String uri, DisplayImageOptions options, ImageLoadListener listener) {
        load(uri, null, options, null, listener, null);
    }

    public void loadImage(String uri, ImageSize targetSize, DisplayImageOptions options, ImageLoadListener listener) {
        load(uri, null, options, targetSize, listener, null);
    }

    public void loadImage(String uri, ImageSize targetSize, DisplayImageOptions options, ImageLoadListener listener,
            ImageLoadingProgressListener progressListener) {
        load(uri, null, options, targetSize, listener, progressListener);
    }

    // ------------------------------------------------------------------ disk cache

    public DiskCache getDiskCache() {
        return diskCache;
    }

    /**
     * The downloaded file of that URI in the disk cache (the file itself for a "file://" URI), or
     * null when there is none.
     */
    public File getCachedFile(String uri) {
        return diskCache.getFile(uri);
    }

    /**
     * The files the loader has downloaded: Fresco's main disk cache.
     */
    public class DiskCache {

        public File getFile(String uri) {
            if (TextUtils.isEmpty(uri)) {
                return null;
            }
            if (ImageDownloader.Scheme.ofUri(uri) == ImageDownloader.Scheme.FILE) {
                File file = new File(ImageDownloader.Scheme.FILE.crop(uri));
                return file.exists() ? file : null;
            }
            if (!ensureFresco(null)) {
                return null;
            }
            ImageRequest request = ImageRequest.fromUri(toFrescoUri(uri));
            CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
            BinaryResource resource = Fresco.getImagePipelineFactory().getMainFileCache().getResource(key);
            if (resource instanceof FileBinaryResource) {
                return ((FileBinaryResource) resource).getFile();
            }
            return null;
        }
    }

    // ------------------------------------------------------------------ the work

    private void load(final String uri, final ImageAware imageAware, DisplayImageOptions displayOptions,
            ImageSize targetSize, final ImageLoadListener listener, final ImageLoadingProgressListener progressListener) {
        // Null options fall back to DisplayImageOptions.createSimple(), whereas
        // Universal-Image-Loader uses the default options from its configuration.
        final DisplayImageOptions options = displayOptions == null ? DisplayImageOptions.createSimple() : displayOptions;
        final View view = imageAware == null ? null : imageAware.getWrappedView();
        if (view != null) {
            cancel(view);
        }
        if (listener != null) {
            listener.onLoadingStarted(uri, view);
        }
        if (TextUtils.isEmpty(uri)) {
            if (imageAware != null && options.getImageResForEmptyUri() != 0) {
                imageAware.setImageDrawable(view.getResources().getDrawable(options.getImageResForEmptyUri()));
            } else if (imageAware != null) {
                imageAware.setImageDrawable(null);
            }
            if (listener != null) {
                listener.onLoadingComplete(uri, view, null);
            }
            return;
        }
        if (imageAware != null && view != null) {
            if (options.getImageResOnLoading() != 0) {
                imageAware.setImageDrawable(view.getResources().getDrawable(options.getImageResOnLoading()));
            } else if (options.isResetViewBeforeLoading()) {
                imageAware.setImageDrawable(null);
            }
        }
        if (!ensureFresco(view == null ? null : view.getContext())) {
            fail(uri, imageAware, view, options, listener, new IllegalStateException("Fresco is not initialized"));
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(toFrescoUri(uri));
        // With no target size, or a size with a zero or negative side, the picture is decoded at
        // full size. Universal-Image-Loader puts the configuration's maximum image size in place
        // of a missing target size.
        if (targetSize != null && targetSize.getWidth() > 0 && targetSize.getHeight() > 0) {
            builder.setResizeOptions(new ResizeOptions(targetSize.getWidth(), targetSize.getHeight()));
        }
        final DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(builder.build(), this);
        if (view != null) {
            synchronized (loadsByView) {
                loadsByView.put(view, dataSource);
            }
        }
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (!dataSource.isFinished()) {
                    return;
                }
                forget(view, dataSource);
                if (bitmap == null) {
                    fail(uri, imageAware, view, options, listener, null);
                    return;
                }
                // the pipeline recycles its bitmap once the data source closes
                Bitmap copy = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
                if (imageAware != null) {
                    imageAware.setImageBitmap(copy);
                }
                if (listener != null) {
                    listener.onLoadingComplete(uri, view, copy);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> source) {
                forget(view, dataSource);
                fail(uri, imageAware, view, options, listener, source.getFailureCause());
            }

            @Override
            public void onCancellation(DataSource<CloseableReference<CloseableImage>> source) {
                forget(view, dataSource);
                if (listener != null) {
                    listener.onLoadingCancelled(uri, view);
                }
            }

            @Override
            public void onProgressUpdate(DataSource<CloseableReference<CloseableImage>> source) {
                if (progressListener != null) {
                    // Reports percent out of 100, whereas Universal-Image-Loader passes the bytes
                    // downloaded so far and the total bytes.
                    progressListener.onProgressUpdate(uri, view, Math.round(source.getProgress() * 100), 100);
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    private void fail(String uri, ImageAware imageAware, View view, DisplayImageOptions options,
            ImageLoadListener listener, Throwable cause) {
        if (imageAware != null && view != null && options.getImageResOnFail() != 0) {
            imageAware.setImageDrawable(view.getResources().getDrawable(options.getImageResOnFail()));
        }
        if (listener != null) {
            // Every failure is reported as IO_ERROR, whatever the cause. Universal-Image-Loader
            // also reports DECODING_ERROR, NETWORK_DENIED, OUT_OF_MEMORY or UNKNOWN.
            listener.onLoadingFailed(uri, view, new FailReason(FailReason.FailType.IO_ERROR, cause));
        }
    }

    /** Drops the load still running for that view, if any. */
    public void cancelDisplayTask(View view) {
        cancel(view);
    }

    private void cancel(View view) {
        DataSource<CloseableReference<CloseableImage>> previous;
        synchronized (loadsByView) {
            previous = loadsByView.remove(view);
        }
        if (previous != null) {
            previous.close();
        }
    }

    private void forget(View view, DataSource<CloseableReference<CloseableImage>> dataSource) {
        if (view != null) {
            synchronized (loadsByView) {
                if (loadsByView.get(view) == dataSource) {
                    loadsByView.remove(view);
                }
            }
        }
    }

    private boolean ensureFresco(Context context) {
        if (Fresco.hasBeenInitialized()) {
            return true;
        }
        Context start = context != null ? context.getApplicationContext() : appContext;
        if (start == null) {
            return false;
        }
        Fresco.initialize(start);
        return true;
    }

    /** The loader's URI as Fresco takes it. */
    static Uri toFrescoUri(String uri) {
        switch (ImageDownloader.Scheme.ofUri(uri)) {
            case DRAWABLE:
                return Uri.parse("res:///" + ImageDownloader.Scheme.DRAWABLE.crop(uri));
            case ASSETS:
                return Uri.parse("asset:///" + ImageDownloader.Scheme.ASSETS.crop(uri));
            case UNKNOWN:
                return uri.startsWith("/") ? Uri.fromFile(new File(uri)) : Uri.parse(uri);
            default:
                return Uri.parse(uri);
        }
    }
}
