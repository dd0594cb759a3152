/*
 * Small working replacement for the round avatar view the app imports as
 * com.framework.common.view.CircleImageView (no registry serves it under this name). The callers
 * load pictures into it through the Fresco-based app.image.ImageLoader, so it is a Fresco
 * SimpleDraweeView whose picture is drawn as a circle.
 */
package com.framework.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

public class CircleImageView extends SimpleDraweeView {

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getHierarchy().setRoundingParams(RoundingParams.asCircle());
    }

    /** Draws a ring of the given width and color around the picture. */
    public void setBorder(int color, float width) {
        RoundingParams params = RoundingParams.asCircle();
        params.setBorder(color, width);
        getHierarchy().setRoundingParams(params);
    }
}
