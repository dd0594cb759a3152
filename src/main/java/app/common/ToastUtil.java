package app.common;

import android.widget.Toast;

import com.caltetia.yaya.YaYaApliction;

/**
 * Toasts shown without a context at hand: the application's one is used. The showing itself is
 * com.cytabex.util.ToastUtil's, so both share the one reused Toast.
 */
public class ToastUtil {

    public static void show(String message) {
        com.cytabex.util.ToastUtil.showShortToast(YaYaApliction.getInstance(), message);
    }

    /**
     * Durations longer than the short toast's 2000 ms show a long toast, others a short toast
     * (Android offers only these two).
     */
    public static void show(String message, int durationMs) {
        int duration = durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        com.cytabex.util.ToastUtil.showToast(YaYaApliction.getInstance(), message, duration);
    }

    public static void showToast(String message) {
        show(message);
    }
}
