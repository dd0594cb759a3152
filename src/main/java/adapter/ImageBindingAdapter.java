package adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Sets the drawable of a bound ImageView.
 */
public class ImageBindingAdapter {

    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
