/*
 * Small working replacement for the rounded-background TextView the app imports as
 * com.framework.common.view.roundview.RoundTextView (the shape of FlycoRoundView, which no registry
 * serves under this name). Its fill, corner and stroke are set through getDelegate().
 */
package com.framework.common.view.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {

    private final RoundViewDelegate delegate;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate = new RoundViewDelegate(this);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }

    /** A corner radius of half the height gives round ends. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (delegate.getCornerRadius() == 0 && h > 0 && delegate.getBackgroundColor() != 0) {
            delegate.setCornerRadius(h / 2);
        }
    }
}
