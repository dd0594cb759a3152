/*
 * Static helpers for a click-debounce check and for hiding or showing the soft keyboard through
 * the InputMethodManager system service. The debounce keeps one remembered action id and time in
 * static fields that every caller shares.
 */
package com.cytabex.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputUtil {
    private static long lastClickTime = 0;
    private static int lastClickId = 0;

    /**
     * 判断某个事件在指定时间内是否产生重复操作
     */
    public static boolean isRepeatClick(int actionId) {
        // Only the same id within 500 ms counts as a repeat. A new id is stored together with
        // the current time.
        long currentTime = System.currentTimeMillis();
        if (actionId == lastClickId) {
            if ((currentTime - lastClickTime) < 500) { //连续按，不做处理
                return true;
            } else {
                // A blocked repeat does not refresh the time, so the 500 ms window counts from the
                // last accepted click: with one id, clicks at 0, 300 and 600 ms are accepted,
                // blocked and accepted.
                lastClickTime = currentTime;
            }
        } else {
            lastClickId = actionId;
            lastClickTime = currentTime;
        }
        return false;
    }

    /**
     * 隐藏输入法
     */
    public static void hideKeyboard(Context context){
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The context must be an Activity, because the focused view is read from it; nothing
        // happens when no view has focus.
        Activity activity=(Activity)context;
        View view = activity.getCurrentFocus();
        if (view != null) {
            IBinder ib=view.getWindowToken();
            if (imm == null || ib == null) {
                return;
            }
            imm.hideSoftInputFromWindow(ib,0);
        }
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When showSoftInput reports failure, the input method is toggled with the same forced
        // flag instead.
        if (!imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)) {  //强制显示输入法
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }


}
