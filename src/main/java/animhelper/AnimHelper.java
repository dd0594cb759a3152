package animhelper;

import android.view.View;

/**
 * Reads and sets the animated properties of a view (translation, alpha, scale) for the screens
 * that move views by hand.
 */
public final class AnimHelper {

    private AnimHelper() {
    }

    public static float getTranslationY(View view) {
        return view.getTranslationY();
    }

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void setScaleX(View view, float scaleX) {
        view.setScaleX(scaleX);
    }

    public static void setScaleY(View view, float scaleY) {
        view.setScaleY(scaleY);
    }
}
