/*
 * Sets up Fresco once and offers static helpers for loading images. init links Android memory
 * callbacks to a trimmable that clears Fresco's memory caches. It also sizes the bitmap cache
 * through MemoryCacheParamsSupplier and places a capped disk cache under the app cache directory.
 * Drawee loads go through loadImageSized, which builds a request resized to an explicit or
 * measured size and swaps in a new controller that reuses the old one. Plain ImageViews go through
 * the framework's view image loader with memory and disk caching. init must run before any Fresco
 * load.
 */
package app.image;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.widget.ImageView;

import app.datetime.ResourceUtils;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.framework.library.imageloader.core.DisplayImageOptions;
import com.framework.library.imageloader.core.listener.ImageLoadListener;
import com.jaltato.bar.R;
import com.jaltato.log.AppLog;

public class ImageLoader {
    /**
     * 初始化 Fresco，内存紧张时清理内存缓存
     */
    public static void init(Context context) {
        // This is a no-op registry; the trimmable is driven by the ComponentCallbacks2 registered
        // below instead.
        MemoryTrimmableRegistry memoryTrimmableRegistry = NoOpMemoryTrimmableRegistry.getInstance();
        final MemoryTrimmable memoryTrimmable = new MemoryTrimmable() {

            @Override
            public void trim(MemoryTrimType trimType) {
                final double suggestedTrimRatio = trimType.getSuggestedTrimRatio();
                AppLog.info("onCreate suggestedTrimRatio : %f", suggestedTrimRatio);
                // Trim types are matched by their suggested ratio. Any type sharing a ratio with
                // one of these three also clears the caches; every other type is only logged.
                if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground
                                .getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground
                                .getSuggestedTrimRatio() == suggestedTrimRatio) {
                    AppLog.warn("清理fresco内存缓存");
                    Fresco.getImagePipeline().clearMemoryCaches();
                }
            }

        };
        memoryTrimmableRegistry.registerMemoryTrimmable(memoryTrimmable);
        // Registering on the application context keeps the callback alive for the whole process
        // rather than for one activity.
        context.getApplicationContext().registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                // Levels of BACKGROUND or higher (40, 60, 80) take the background trim.
                // RUNNING_LOW and RUNNING_CRITICAL (10, 15) take the foreground trim.
                // RUNNING_MODERATE (5) and UI_HIDDEN (20) trigger neither.
                if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
                    memoryTrimmable.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInBackground);
                } else if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
                        && level < ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                    memoryTrimmable.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                memoryTrimmable.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
            }
        });
        // The disk cache is capped at 100 MiB, shrinks to 50 MiB on low disk space and to 30 MiB
        // on very low space. It lives in a folder named after the app_name string inside the cache
        // directory.
        Fresco.initialize(context,
                ImagePipelineConfig
                        .newBuilder(context)
                        .setDownsampleEnabled(true)
                        .setBitmapMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier(
                                (ActivityManager) context.getSystemService(
                                        Context.ACTIVITY_SERVICE)))
                        .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context)
                                .setBaseDirectoryPath(context.getCacheDir())
                                .setBaseDirectoryName(ResourceUtils.getString(R.string.app_name)).setMaxCacheSize(104857600L) // 设置DISK缓存最大值
                                .setMaxCacheSizeOnLowDiskSpace(52428800L) // 默认缓存的最大大小
                                .setMaxCacheSizeOnVeryLowDiskSpace(31457280L) // 缓存的最小大小使用
                                .build())
                        .setMemoryTrimmableRegistry(memoryTrimmableRegistry)
                        .setResizeAndRotateEnabledForNetwork(true)
                        .build());
    }

    public static void loadImage(SimpleDraweeView draweeView, String path) {
        loadImageSized(draweeView, path, 0, 0, null);
    }

    public static void loadImage(SimpleDraweeView draweeView, String path, int width, int height) {
        loadImageSized(draweeView, path, width, height, null);
    }

    public static void loadImage(SimpleDraweeView draweeView, String path, ControllerListener<ImageInfo> listener) {
        loadImageSized(draweeView, path, 0, 0, listener);
    }

    public static void loadImageSized(SimpleDraweeView draweeView, String path, int width, int height, ControllerListener listener) {
        // A null path becomes an empty string so Uri.parse always gets a string.
        if (path == null) {
            path = "";
        }
        ImageDecodeOptions options = new ImageDecodeOptionsBuilder().setDecodePreviewFrame(true).build();
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path)).setImageDecodeOptions(options)
                .setRotationOptions(RotationOptions.autoRotate());
        // An explicit size wins. Otherwise the view's measured size is used, so loadImage(view,
        // url) on a 120x80 view requests a 120x80 resize.
        int destWidth = width>0 ?  width : draweeView.getMeasuredWidth();
        int destHeight = height>0 ?  height : draweeView.getMeasuredHeight();
        AppLog.debug("load image %dx%d, path:%s", destWidth, destHeight, path);
        // If either side is still 0, for example on an unmeasured view, no resize is requested and
        // the full image is decoded, subject to downsampling.
        if (destWidth > 0 && destHeight > 0) {
            builder.setResizeOptions(new ResizeOptions(destWidth, destHeight));
        }
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        // Passing the old controller lets Fresco reuse it. The listener may be null, and then no
        // load events are reported.
        draweeView.setController(controllerBuilder.setOldController(draweeView.getController())
                .setImageRequest(builder.build()).setControllerListener(listener).build());
    }

    /**
     * Options for plain image views: cached in memory and on disk.
     */
    public static DisplayImageOptions createDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Loads into any ImageView: a drawee through Fresco as above, a plain ImageView through the
     * view image loader.
     */
    public static void loadImage(ImageView imageView, String url) {
        // Drawees go through Fresco; any other ImageView goes through the framework loader.
        if (imageView instanceof SimpleDraweeView) {
            loadImage((SimpleDraweeView) imageView, url);
        } else {
            com.framework.library.imageloader.core.ImageLoader.getInstance()
                    .displayImage(url, imageView, createDisplayOptions());
        }
    }

    /**
     * Loads into a plain ImageView (not a drawee) through the view image loader; the listener
     * hears the start, the failure, the cancellation or the loaded image.
     */
    public static void loadImage(ImageView imageView, String url, ImageLoadListener listener) {
        com.framework.library.imageloader.core.ImageLoader.getInstance()
                .displayImage(url, imageView, createDisplayOptions(), listener);
    }

    public static void loadUrl(Context context, ImageView imageView, String url) {
        // This always uses the framework loader, even for a drawee; the context is not used.
        com.framework.library.imageloader.core.ImageLoader.getInstance()
                .displayImage(url, imageView, createDisplayOptions());
    }

    /**
     * Shows defaultRes while loading, for an empty url and when loading fails.
     */
    public static void loadUrlWithDefault(ImageView imageView, String url, int defaultRes) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        com.framework.library.imageloader.core.ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
