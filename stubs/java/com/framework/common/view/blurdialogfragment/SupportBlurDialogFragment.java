/*
 * Small working replacement for the blurring dialog fragment the app imports under
 * com.framework.common.view.blurdialogfragment (the shape of tvbarthel's BlurDialogFragment, which
 * no registry serves under this name), written from its one subclass.
 *
 * While the dialog shows, the activity's screen behind it is drawn into a bitmap, scaled down by
 * getDownScaleFactor(), blurred with a box blur of getBlurRadius(), dimmed when isDimmingEnable(),
 * and laid over the activity's content. Rows at the top and bottom set with setTopOffset and
 * setBottomOffset (a title bar, a tab bar) stay sharp; the action bar is covered only when
 * isActionBarBlurred(). The blur is computed in Java whatever isRenderScriptEnable() says.
 */
package com.framework.common.view.blurdialogfragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class SupportBlurDialogFragment extends DialogFragment {

    private static final String TAG = "SupportBlurDialog";

    private static final int DEFAULT_BLUR_RADIUS = 8;
    private static final float DEFAULT_DOWN_SCALE_FACTOR = 4.0f;

    private ImageView blurredView;
    private int topOffset;
    private int bottomOffset;

    /** Rows of pixels at the top of the screen left out of the blur. */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    /** Rows of pixels at the bottom of the screen left out of the blur. */
    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    protected boolean isDebugEnable() {
        return false;
    }

    protected boolean isDimmingEnable() {
        return false;
    }

    protected boolean isActionBarBlurred() {
        return false;
    }

    protected float getDownScaleFactor() {
        return DEFAULT_DOWN_SCALE_FACTOR;
    }

    protected int getBlurRadius() {
        return DEFAULT_BLUR_RADIUS;
    }

    protected boolean isRenderScriptEnable() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (blurredView == null) {
            showBlur(getActivity());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        removeBlur();
    }

    @Override
    public void onDestroyView() {
        removeBlur();
        super.onDestroyView();
    }

    private void showBlur(Activity activity) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth();
        int height = decor.getHeight();
        int top = topOffset;
        if (!isActionBarBlurred()) {
            View content = activity.findViewById(android.R.id.content);
            if (content != null) {
                int[] location = new int[2];
                content.getLocationInWindow(location);
                top += location[1];
            }
        }
        int blurHeight = height - top - bottomOffset;
        if (width <= 0 || blurHeight <= 0 || !(decor instanceof ViewGroup)) {
            return;
        }
        long start = System.currentTimeMillis();
        float factor = Math.max(1f, getDownScaleFactor());
        int smallWidth = Math.max(1, (int) (width / factor));
        int smallHeight = Math.max(1, (int) (blurHeight / factor));
        Bitmap small = Bitmap.createBitmap(smallWidth, smallHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.scale(1f / factor, 1f / factor);
        canvas.translate(0, -top);
        decor.draw(canvas);
        boxBlur(small, Math.max(1, getBlurRadius()));
        if (isDimmingEnable()) {
            new Canvas(small).drawColor(Color.argb(100, 0, 0, 0));
        }
        blurredView = new ImageView(activity);
        blurredView.setScaleType(ImageView.ScaleType.FIT_XY);
        blurredView.setImageBitmap(small);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, blurHeight);
        lp.topMargin = top;
        ((ViewGroup) decor).addView(blurredView, lp);
        if (isDebugEnable()) {
            Log.d(TAG, "blurred in " + (System.currentTimeMillis() - start) + " ms");
        }
    }

    private void removeBlur() {
        if (blurredView != null) {
            ViewGroup parent = (ViewGroup) blurredView.getParent();
            if (parent != null) {
                parent.removeView(blurredView);
            }
            blurredView = null;
        }
    }

    /** A horizontal then a vertical running-average pass over the pixels. */
    static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        blurPass(pixels, out, w, h, radius, 1, w);
        blurPass(out, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static void blurPass(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
