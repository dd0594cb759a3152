/*
 * Screen helpers for an Activity or Context: orientation checks and requests, screen size in
 * pixels, status bar height, full-screen and immersive window flags, and dp/px conversion. Size
 * queries read either the resources' display metrics or, from API 17, the display's real size. The
 * full-screen and immersive helpers choose their flags from the current orientation, so a call
 * after the orientation changes applies the other set of flags.
 */
package com.cytabex.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import com.jaltato.log.AppLog;

public class ScreenUtil {
    /**
     * 是否是竖屏
     */
    public static boolean isPortrait(Activity activity) {
        int orientation = activity.getResources().getConfiguration().orientation;
        // Portrait and landscape are checked separately, so a configuration whose orientation is
        // neither makes both checks false.
        return Configuration.ORIENTATION_PORTRAIT == orientation;
    }

    /**
     * 是否是横屏
     */
    public static boolean isLandscape(Activity activity) {
        return Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation;
    }

    /**
     * 将屏幕方向设置为竖屏方向
     */
    public static void setPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 将屏幕方向设置为横屏方向
     */
    public static void setLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 获取实际的屏幕分辨率，包括status_bar和navigation_bar的大小
     *
     * @return 屏幕分辨率
     */
    public static Point getRealScreenSize(Context context) {
        Point point = new Point();
        // Below API 17 Display.getRealSize is unavailable, so the size falls back to the display
        // metrics, which may leave out the system bars.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            point = ScreenUtil.getDisplaySize(context);
        } else {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getRealSize(point);
        }
        AppLog.debug(String.format("screen size[%d, %d]", point.x, point.y));
        return point;
    }

    /**
     * 返回逻辑像素数，该尺寸会减去statusBar的高度，部分设置navigationBar的高度
     *
     * @return 当前屏幕的尺寸
     */
    public static Point getDisplaySize(Context context) {
        Point point = new Point();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        point.set(metrics.widthPixels, metrics.heightPixels);
        return point;
    }

    /**
     * 获取当前屏幕宽度
     *
     * @param context 上下文
     * @return 返回当前屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return getDisplaySize(context).x;
    }

    /**
     * 获取当前屏幕高度
     *
     * @param context 上下文
     * @return 返回当前屏幕高度（px），不含状态栏，部分设备不含导航栏
     */
    public static int getScreenHeight(Context context) {
        return getDisplaySize(context).y;
    }

    /**
     * 获取状态栏高度
     *
     * @param context 上下文
     * @return 状态栏高度（px），读不到时为0
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and that case gives a
        // height of 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 在竖屏时显示状态栏，横屏时隐藏状态栏
     *
     * @param activity 调用Activity
     */
    public static void toggleFullScreen(Activity activity) {
        if (ScreenUtil.isLandscape(activity)) {
            // In landscape both the full-screen and no-limits flags are set; the portrait branch
            // clears the same two flags, so repeated calls switch between the two states.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 为4.4及以上版本设置沉浸模式，并向下兼容
     *
     * @param activity 调用Activity
     */
    public static void setImmersiveMode(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            toggleFullScreen(activity);
            return;
        }
        if (ScreenUtil.isLandscape(activity)) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            View decorView = activity.getWindow().getDecorView();
            int option = decorView.getSystemUiVisibility();
            // Only the three flags set by the landscape branch are cleared; any other system UI
            // visibility bits on the decor view stay as they were.
            option &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            option &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            option &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    /**
     * DP to PX
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * PX to DP
     */
    public static int pxToDp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding applies in this direction: 100 px at density 2.75 gives 36.36 + 0.5 =
        // 36.86, so 36 dp.
        return (int) (pxValue / scale + 0.5f);
    }
}
