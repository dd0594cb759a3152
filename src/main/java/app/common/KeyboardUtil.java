package app.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers: a listener told when the keyboard opens or closes, and hiding it.
 */
public class KeyboardUtil {

    /**
     * A change of the visible height larger than this share of the window is taken as the
     * keyboard, smaller ones (status bar, navigation bar) are not.
     */
    private static final float KEYBOARD_MIN_RATIO = 0.15f;

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    /**
     * Watches the layout of the activity's content view. The listener hears onKeyboardShown when
     * the visible area shrinks by the keyboard and onKeyboardHidden when it grows back, each with
     * the keyboard height in pixels, once per change.
     */
    public static void addListener(Activity activity, final KeyboardListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown = false;
            private int lastHeight = 0;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int screenHeight = root.getRootView().getHeight();
                int keyboardHeight = screenHeight - visible.bottom;
                boolean nowShown = keyboardHeight > screenHeight * KEYBOARD_MIN_RATIO;
                if (nowShown != shown) {
                    shown = nowShown;
                    if (nowShown) {
                        lastHeight = keyboardHeight;
                        listener.onKeyboardShown(keyboardHeight);
                    } else {
                        listener.onKeyboardHidden(lastHeight);
                    }
                }
            }
        });
    }

    /**
     * Hides the keyboard opened for the activity's focused view, if any.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
