/*
 * Shows short messages either through a platform Toast or, on devices of one checked vendor,
 * through a custom view added straight to the WindowManager. makeText keeps one shared static
 * instance: the first call chooses the path and builds it, and every later call cancels what is
 * showing and reuses it with new text and duration. show either adds the view and posts a timed
 * hide on the main handler, or rebuilds and shows the Toast; the static cancel undoes either.
 * Exceptions in these steps are caught and dropped.
 */
package com.caltetia.yaya.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import app.AppManager;

import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;

@SuppressWarnings("deprecation")
@Deprecated
public class ToastHelper {
    public static ToastHelper instance;
    /**
     * Milliseconds, used as the postDelayed delay on the custom view path.
     */
    public static final int LENGTH_LONG = 1500;
    public static final int LENGTH_SHORT = 1000;

    @SuppressWarnings("deprecation")
    private Toast toast;
    private TextView textView;

    private CharSequence mText;
    private Context mContext;

    private WindowManager windowManager;
    private View view;
    private int duration;
    private Runnable hideRunnable;

    public ToastHelper(Context context) {
        // The application context is kept so the shared instance does not hold on to the screen
        // that created it.
        mContext = context.getApplicationContext();
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    @SuppressLint("InflateParams")
    @SuppressWarnings("deprecation")
    public static ToastHelper makeText(Context context, CharSequence s, int d) {
        try {
            if (instance != null) {
                cancel();
            }
            // True only on the first call, so the vendor check and the choice between view and
            // Toast are made once while the static instance lives.
            if (instance == null) {
                instance = new ToastHelper(context);

                // Prefixing with an empty string turns a null field into "null", so toLowerCase
                // cannot throw.
                String brand = "" + Build.BRAND;
                String manufacturer = "" + Build.MANUFACTURER;
                if (brand.toLowerCase().contains("meizu") || manufacturer.toLowerCase().contains("meizu")) {
                    LayoutInflater inflate = (LayoutInflater) context.getApplicationContext().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
                    View v = inflate.inflate(R.layout.common_toast, null);
                    TextView tv = (TextView) v.findViewById(R.id.toast_txt);
                    tv.setText(s);
                    instance.view = v;
                    instance.textView = tv;
                    instance.toast = null;
                } else {
                    instance.toast = Toast.makeText(context, s, d);
                    instance.view = null;
                    instance.textView = null;
                }
            }
            // A reused custom view gets the new text here; the Toast path picks up mText when show
            // rebuilds it.
            if (instance.textView != null) {
                instance.textView.setText(s);
            }
            instance.mText = s;
            instance.duration = d;
        } catch (Exception e) {
        }
        // Returns null if construction failed on the first call, since the exception is swallowed.
        return instance;
    }

    public static ToastHelper makeTextFromResource(Context context, int resId, int d) {
        return makeText(context, context.getResources().getText(resId), d);
    }

    /**
     * Set how long to show the view for.
     * See {@link #LENGTH_SHORT} and
     * {@link #LENGTH_LONG}
     *
     * @param duration
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @SuppressWarnings("deprecation")
    public void setText(String str) {
        this.mText = str;
        if (textView != null) {
            textView.setText(StringUtils.toString(str));
        } else if (toast != null) {
            toast.setText(StringUtils.toString(str));
        }
    }

    @SuppressWarnings("deprecation")
    public void show() {
        try {
            if (view != null) {
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | //
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | //
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                params.format = PixelFormat.TRANSLUCENT;
                params.windowAnimations = R.style.ToastAnimation;
                // Lifts the view 64 dip above the bottom edge it is gravitated to.
                params.y = dipToPx(mContext, 64);
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
                windowManager.addView(view, params);
                // Removing the previous timer means only the latest show schedules the hide.
                if (hideRunnable != null) {
                    AppManager.mainHandler.removeCallbacks(hideRunnable);
                }
                hideRunnable = new Runnable() {
                    public void run() {
                        cancel();
                    }
                };
                AppManager.mainHandler.postDelayed(hideRunnable, duration);
            } else {
                if (toast != null) {
                    // A fresh Toast is built from mText and duration, so setText and setDuration
                    // changes take effect.
                    toast = Toast.makeText(mContext, mText, duration);
                    toast.show();
                }
            }
        } catch (Exception e) {
        }
    }

    @SuppressWarnings("deprecation")
    public static void cancel() {
        try {
            // removeView throws when the view is not attached, and the catch below absorbs that.
            if (instance != null && instance.view != null) {
                instance.windowManager.removeView(instance.view);
            } else if (instance != null && instance.toast != null) {
                instance.toast.cancel();
            }
        } catch (Exception e) {
        }
    }

    public static int dipToPx(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 5 dip at density 1.5 gives 7.5 + 0.5 = 8.
        return (int) (dip * scale + 0.5f);
    }
}
