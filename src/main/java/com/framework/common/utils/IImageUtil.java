package com.framework.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * 图片工具: crop settings for the image picker, gif/thumbnail url checks, and decoding of large
 * drawables at 2 bytes per pixel for backgrounds.
 */
public class IImageUtil {

    /**
     * 裁剪输出参数, passed to the picker (also through an Intent, hence Serializable).
     */
    public static class CropOutParam implements Serializable {
        private static final long serialVersionUID = 1L;
        /** 裁剪宽高比 */
        public int aspectX;
        public int aspectY;
        /** 输出尺寸 (px) */
        public int outputX;
        public int outputY;

        public CropOutParam(int aspectX, int aspectY, int outputX, int outputY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
        }
    }

    /** Longer side of the cropped output. */
    private static final int CROP_OUTPUT_SIZE = 640;

    /**
     * 默认裁剪参数: square, as for avatars. Each call gives a new object.
     */
    public static CropOutParam getInstance() {
        return cropRatio(1, 1);
    }

    /**
     * 按宽高比裁剪, the longer side being 640 px (2:1 gives 640x320).
     */
    public static CropOutParam cropRatio(int aspectX, int aspectY) {
        int outputX = CROP_OUTPUT_SIZE;
        int outputY = CROP_OUTPUT_SIZE;
        if (aspectX > aspectY) {
            outputY = CROP_OUTPUT_SIZE * aspectY / aspectX;
        } else if (aspectY > aspectX) {
            outputX = CROP_OUTPUT_SIZE * aspectX / aspectY;
        }
        return new CropOutParam(aspectX, aspectY, outputX, outputY);
    }

    public static CropOutParam createCropParam(int aspectX, int aspectY) {
        return cropRatio(aspectX, aspectY);
    }

    /**
     * 是否为gif: the path or url (query left out) ends with ".gif", in any case.
     */
    public static boolean isGif(String path) {
        if (path == null) {
            return false;
        }
        int query = path.indexOf('?');
        String name = query >= 0 ? path.substring(0, query) : path;
        return name.toLowerCase().endsWith(".gif");
    }

    /**
     * 是否已是缩略图链接 (one made by ClickUtils' thumbnail helpers).
     */
    public static boolean isThumbUrl(String url) {
        return url != null && url.contains("imageView2/");
    }

    /**
     * 读取资源图片 at 2 bytes per pixel; null when it cannot be decoded.
     */
    public static Bitmap readBitmap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(resId);
            return BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            Logger.e("IImageUtil", "readBitmap failed: " + e.getMessage());
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    public static Bitmap decodeBitmap(Context context, int resId) {
        return readBitmap(context, resId);
    }

    /**
     * 设置背景 from a drawable resource decoded by readBitmap; the view keeps its old background
     * when decoding fails.
     */
    @SuppressWarnings("deprecation")
    public static void setBackground(Context context, int resId, View view) {
        if (context == null || view == null) {
            return;
        }
        Bitmap bitmap = readBitmap(context, resId);
        if (bitmap != null) {
            view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    public static void loadBackground(Context context, int resId, View layout) {
        setBackground(context, resId, layout);
    }
}
