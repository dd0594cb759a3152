/*
 * Small working replacement for the rounded-corner image view the app imports as
 * com.framework.common.view.roundview.SelectableRoundedImageView (no registry serves it under this
 * name). The callers load pictures into it through the Fresco-based app.image.ImageLoader, so it
 * is a Fresco SimpleDraweeView whose corners are rounded each by its own radius.
 */
package com.framework.common.view.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

public class SelectableRoundedImageView extends SimpleDraweeView {

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the four corner radii, in dp.
     */
    public void setCornerRadiiDP(float leftTop, float rightTop, float leftBottom, float rightBottom) {
        RoundingParams params = getHierarchy().getRoundingParams();
        if (params == null) {
            params = new RoundingParams();
        }
        params.setRoundAsCircle(false);
        params.setCornersRadii(dp(leftTop), dp(rightTop), dp(rightBottom), dp(leftBottom));
        getHierarchy().setRoundingParams(params);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
