/*
 * Static shortcuts that resolve resource ids through the Resources of the application object
 * returned by SupportApplication.getInstance(), so callers need no Context but depend on that
 * instance being available when called.
 */
package app.datetime;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.cytabex.yaya.support.app.SupportApplication;

/**
 * Resource utils for getting application resource easily.
 */
public class ResourceUtils {

  /**
   * Get String .
   */
  public static String getString(@StringRes int id) {
    return SupportApplication.getInstance().getResources().getString(id);
  }

  /**
   * Get dimension pixel .
   */
  public static int getDimensionPixels(@DimenRes int id) {
    // getDimension returns a float pixel value and the cast truncates, e.g. 10.7 becomes 10.
    return (int) SupportApplication.getInstance().getResources().getDimension(id);
  }

  /**
   * Get drawable .
   */
  public static Drawable getDrawable(@DrawableRes int id) {
    return SupportApplication.getInstance().getResources().getDrawable(id);
  }

  /**
   * Get color .
   */
  public static int getColor(@ColorRes int id) {
    return SupportApplication.getInstance().getResources().getColor(id);
  }
}
