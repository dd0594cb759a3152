/*
 * Shows toasts from any thread by posting them to one background HandlerThread, which is created
 * on the first non-empty message and kept in a static field. A single static Toast is reused, so a
 * new message replaces the text and duration of the current toast instead of queuing behind it.
 * cancelToast drops that Toast, so the next message builds a fresh one.
 */
package com.cytabex.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast = null;
    private static Handler handler = null;

    public static void showShortToast(final Context context, final String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showShortToastRes(final Context context, final int resId) {
        String str = context.getResources().getString(resId);
        showShortToast(context, str);
    }

    public static void showLongToast(final Context context, final String message) {
        showToast(context, message, Toast.LENGTH_LONG);
    }

    public static void showLongToastRes(final Context context, final int resId) {
        String str = context.getResources().getString(resId);
        showLongToast(context, str);
    }

    public static void showToast(final Context context, final int resId, final int duration) {
        final String str = context.getResources().getString(resId);
        showToast(context, str, duration);
    }

    public static void showToast(final Context context, final String message, final int duration) {
        // Null or empty messages are ignored before any thread is started.
        if (!TextUtils.isEmpty(message)) {
            if (handler == null) {
                HandlerThread thread = new HandlerThread("ToastUtil");
                thread.start();
                handler = new Handler(thread.getLooper());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The field is read once into a local, so the same Toast is both configured
                    // and shown even if cancelToast clears the field in the meantime.
                    Toast current = toast;
                    if (current == null) {
                        current = Toast.makeText(context.getApplicationContext(), message, duration);
                        toast = current;
                    } else {
                        current.setText(message);
                        current.setDuration(duration);
                    }
                    current.show();
                }
            });
        }
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
