package adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Sets the background of a bound view; null clears it.
 */
public class BackgroundBindingAdapter {

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
