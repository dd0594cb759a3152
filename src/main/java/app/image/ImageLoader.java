package app.image;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;

import app.datetime.ResourceUtils;

import bf.h_2;

import bh.g_2;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.c_2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jaltato.bar.R;
import com.jaltato.log.AppLog;

public class ImageLoader {
    /**
     * 初始化 Fresco，内存紧张时清理内存缓存
     */
    public static void init(Context context) {
        MemoryTrimmableRegistry memoryTrimmableRegistry = NoOpMemoryTrimmableRegistry.a();
        memoryTrimmableRegistry.a(new MemoryTrimmable() {

            @Override
            public void trim(MemoryTrimType trimType) {
                final double suggestedTrimRatio = trimType.getSuggestedTrimRatio();
                AppLog.info("onCreate suggestedTrimRatio : %f", suggestedTrimRatio);
                if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground
                                .getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground
                                .getSuggestedTrimRatio() == suggestedTrimRatio) {
                    AppLog.warn("清理fresco内存缓存");
                    Fresco.a_6().ey();
                }
            }

        });
        Fresco.initialize(context,
                h_2
                        .a_18(context)
                        .a(true)
                        .a(new MemoryCacheParamsSupplier(
                                (ActivityManager) context.getSystemService(
                                        Context.ACTIVITY_SERVICE)))
                        .a(DiskCacheConfig.newBuilder(context)
                                .a(context.getCacheDir())
                                .a(ResourceUtils.getString(R.string.app_name)).a(104857600L) // 设置DISK缓存最大值
                                .b(52428800L) // 默认缓存的最大大小
                                .c(31457280L) // 缓存的最小大小使用
                                .a())
                        .a(memoryTrimmableRegistry)
                        .b(true)
                        .a_4());
    }

    public static void loadImage(SimpleDraweeView draweeView, String path) {
        loadImageSized(draweeView, path, 0, 0, null);
    }

    public static void loadImage(SimpleDraweeView draweeView, String path, int width, int height) {
        loadImageSized(draweeView, path, width, height, null);
    }

    public static void loadImage(SimpleDraweeView draweeView, String path, c_2<g_2> listener) {
        loadImageSized(draweeView, path, 0, 0, listener);
    }

    public static void loadImageSized(SimpleDraweeView draweeView, String path, int width, int height, c_2 listener) {
        if (path == null) {
            path = "";
        }
        ImageDecodeOptions options = new ImageDecodeOptionsBuilder().d(true).b();
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path)).setImageDecodeOptions(options)
                .a(com.facebook.imagepipeline.common.d_2.a());
        int destWidth = width>0 ?  width : draweeView.getMeasuredWidth();
        int destHeight = height>0 ?  height : draweeView.getMeasuredHeight();
        AppLog.debug("load image %dx%d, path:%s", destWidth, destHeight, path);
        if (destWidth > 0 && destHeight > 0) {
            builder.a(new com.facebook.imagepipeline.common.c_2(destWidth, destHeight));
        }
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.a_4();
        draweeView.setController(controllerBuilder.setOldController(draweeView.getController())
                .b(builder.b_4()).setControllerListener(listener).b_4());
    }
}
