/*
 * Part of the pull-to-refresh replacement (see PullToRefreshBase): the header/footer shown while
 * pulling and refreshing. Subclasses (such as app.pulltorefresh.loading.RotateLoadingLayout) draw
 * the pull progress and the loading animation on loadingImage.
 */
package com.framework.common.view.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class LoadingLayoutBase extends FrameLayout {

    protected static final Interpolator interpolator = new LinearInterpolator();

    protected final ImageView loadingImage;
    protected final TextView noMoreText;
    protected final PullToRefreshBase.Mode mode;
    protected final PullToRefreshBase.Orientation scrollDirection;
    private final FrameLayout innerLayout;
    private boolean noMoreData;

    public LoadingLayoutBase(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context);
        this.mode = mode;
        this.scrollDirection = scrollDirection;

        innerLayout = new FrameLayout(context);
        int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                context.getResources().getDisplayMetrics()));
        loadingImage = new ImageView(context);
        innerLayout.addView(loadingImage, new FrameLayout.LayoutParams(size / 2, size / 2, Gravity.CENTER));
        noMoreText = new TextView(context);
        noMoreText.setText("-");
        noMoreText.setVisibility(View.GONE);
        innerLayout.addView(noMoreText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                scrollDirection == PullToRefreshBase.Orientation.HORIZONTAL ? size : ViewGroup.LayoutParams.MATCH_PARENT,
                scrollDirection == PullToRefreshBase.Orientation.HORIZONTAL ? ViewGroup.LayoutParams.MATCH_PARENT : size);
        // the header sits at the far end of its space, next to the content it is pulled from
        lp.gravity = mode == PullToRefreshBase.Mode.PULL_FROM_END
                ? (scrollDirection == PullToRefreshBase.Orientation.HORIZONTAL ? Gravity.LEFT : Gravity.TOP)
                : (scrollDirection == PullToRefreshBase.Orientation.HORIZONTAL ? Gravity.RIGHT : Gravity.BOTTOM);
        addView(innerLayout, lp);

        int resId = getDefaultDrawableResId();
        if (resId != 0) {
            setLoadingDrawable(context.getResources().getDrawable(resId));
        }
        reset();
    }

    /** The drawable shown when none is set. */
    protected abstract int getDefaultDrawableResId();

    /** Called when the drawable changes. */
    public abstract void onLoadingDrawableSet(Drawable imageDrawable);

    /** The pull has started (pull to refresh state). */
    protected abstract void onPullStart();

    /** The pull passed the point where releasing refreshes. */
    protected abstract void onReleaseStart();

    /** @param scaleOfLayout the pulled distance over this layout's size */
    protected abstract void applyPullProgress(float scaleOfLayout);

    protected abstract void startLoadingAnimation();

    protected abstract void stopLoadingAnimation();

    public final void setLoadingDrawable(Drawable imageDrawable) {
        loadingImage.setImageDrawable(imageDrawable);
        onLoadingDrawableSet(imageDrawable);
    }

    public final int getContentSize() {
        if (scrollDirection == PullToRefreshBase.Orientation.HORIZONTAL) {
            return innerLayout.getWidth();
        }
        return innerLayout.getHeight();
    }

    public final void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = height;
            requestLayout();
        }
    }

    public final void setWidth(int width) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = width;
            requestLayout();
        }
    }

    public final void onPull(float scaleOfLayout) {
        applyPullProgress(scaleOfLayout);
    }

    public final void pullToRefresh() {
        onPullStart();
    }

    public final void releaseToRefresh() {
        onReleaseStart();
    }

    public final void refreshing() {
        startLoadingAnimation();
    }

    public final void reset() {
        stopLoadingAnimation();
    }

    /**
     * With no more data, the footer shows a dash instead of the loading image.
     */
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        loadingImage.setVisibility(noMoreData ? View.GONE : View.VISIBLE);
        noMoreText.setVisibility(noMoreData ? View.VISIBLE : View.GONE);
    }
}
