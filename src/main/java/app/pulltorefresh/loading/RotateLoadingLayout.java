/*
 * Drives a loading image by rotating it around its center through an image matrix. While the user
 * pulls, applyPullProgress turns the pull fraction into an angle, using either a plain linear rule
 * or a delayed one chosen by a styled boolean. While loading, an endless rotate animation replaces
 * the matrix rotation, and stopping it resets the matrix to identity. The pivot comes from the
 * current drawable's intrinsic size.
 */
package app.pulltorefresh.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.framework.common.view.pulltorefresh.LoadingLayoutBase;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;

public class RotateLoadingLayout extends LoadingLayoutBase {

    /**
     * Duration of one animation cycle. The animation turns 0 to 720 degrees, so that is two full
     * turns per 1200 ms.
     */
    static final int ROTATION_DURATION_MS = 1200;

    private final Animation rotateAnimation;
    private final Matrix imageMatrix;

    private final boolean simpleRotation;
    /**
     * Stay 0 until a non-null drawable is set. A null drawable leaves the previous pivot in place.
     */
    private float pivotX, pivotY;

    public RotateLoadingLayout(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);

        // Load the initial values...
        simpleRotation = attrs.getBoolean(15, true);

        // Matrix stuff..
        loadingImage.setScaleType(ImageView.ScaleType.MATRIX);
        // Shared by the pull rotation and the reset. Re-setting it on the view after each change
        // is what makes the change visible.
        imageMatrix = new Matrix();
        loadingImage.setImageMatrix(imageMatrix);

        // Create Animation we will use...
        rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setDuration(ROTATION_DURATION_MS);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    @Override
    public void onLoadingDrawableSet(Drawable imageDrawable) {
        if (null != imageDrawable) {
            // Half the intrinsic size, rounded. For example, a width of 49 gives 24.5, which
            // rounds to 25.
            pivotX = Math.round((float) imageDrawable.getIntrinsicWidth() / 2f);
            pivotY = Math.round((float) imageDrawable.getIntrinsicHeight() / 2f);
        }
    }

    @Override
    protected void onPullStart() {
    }

    @Override
    protected void onReleaseStart() {
    }

    @Override
    protected void applyPullProgress(float scaleOfLayout) {
        final float angle;
        if (simpleRotation) {
            // Linear with no clamp: a scale of 1 gives 90 degrees and a scale of 2 gives 180.
            angle = 90 * scaleOfLayout;
        } else {
            // Stays at 0 for the first half of the pull, then turns up to 180 degrees
            final float MID_POINT = 360f;
            final float LENGTH = MID_POINT * 0.5f;
            // LENGTH is 180, so the angle is max(0, min(180, 360·s − 180)). For example, s=0.5
            // gives 0, s=0.75 gives 90, and s=1 or more gives 180.
            angle = Math.max(0, Math.min(MID_POINT - LENGTH, MID_POINT * scaleOfLayout - LENGTH));
        }
        imageMatrix.setRotate(angle, pivotX, pivotY);
        loadingImage.setImageMatrix(imageMatrix);
    }

    @Override
    protected void startLoadingAnimation() {
        // Pivots at the view's own center (0.5, 0.5 relative to itself), not at pivotX/pivotY. It
        // repeats until clearAnimation is called.
        loadingImage.startAnimation(rotateAnimation);
    }

    @Override
    protected void stopLoadingAnimation() {
        loadingImage.clearAnimation();
        // Clears any leftover pull angle so the image shows upright after loading ends.
        resetMatrix();
    }

    private void resetMatrix() {
        if (null != imageMatrix) {
            imageMatrix.reset();
            loadingImage.setImageMatrix(imageMatrix);
        }
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.refresh_reload;
    }

}
