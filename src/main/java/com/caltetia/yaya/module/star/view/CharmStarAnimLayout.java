/*
 * Slides the child with id right_layout in and out by changing that child's right margin between 0
 * (open) and minus 58 dp (closed). openAnimation and closeAnimation move between these states over
 * 300 ms and 150 ms. open and close jump straight to the end state. All of them change the margin
 * params taken in onFinishInflate, so they only work once the layout has been inflated.
 */
package com.caltetia.yaya.module.star.view;

import android.animation.ValueAnimator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cytabex.util.ScreenUtil;
import com.cytabex.yaya.support.R;

public class CharmStarAnimLayout extends LinearLayout {

    private View rightLayout;
    private int mOffset;
    private MarginLayoutParams layoutParams;

    public CharmStarAnimLayout(Context context) {
        super(context);
    }

    public CharmStarAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharmStarAnimLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rightLayout = findViewById(R.id.right_layout);
        // 58 dp is converted to pixels; at density 2 that is 116 px, the distance the child is
        // pushed past the right edge when closed.
        mOffset = ScreenUtil.dpToPx(getContext(), 58f);
        layoutParams = (MarginLayoutParams) rightLayout.getLayoutParams();
    }

    public void openAnimation() {
        // The int range 0 to 1 only drives timing; each frame uses the animated fraction from 0 to
        // 1.
        ValueAnimator animator = ValueAnimator.ofInt(0, 1);
        animator.setDuration(300L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                final float value = animation.getAnimatedFraction();
                // With mOffset 116, a fraction of 0 gives -116, 0.5 gives -58, and 1 gives 0, so
                // the child slides fully into view.
                int rightMargin = (int) (-mOffset * (1 - value));
                applyRightMargin(rightMargin, value);
            }
        });
        animator.start();
    }

    public void closeAnimation() {
        ValueAnimator animator = ValueAnimator.ofInt(0, 1);
        animator.setDuration(150L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float value = animation.getAnimatedFraction();
                // The reverse of opening: the margin goes from 0 at fraction 0 to -mOffset at
                // fraction 1.
                int rightMargin = (int) (-mOffset * value);
                applyRightMargin(rightMargin, 1 - value);
            }
        });
        animator.start();
    }

    /**
     * The params object is the one the child holds, so changing its field and then requesting
     * layout is enough for the new margin to take effect.
     */
    private void applyRightMargin(int rightMargin, float alpha) {
        layoutParams.rightMargin = rightMargin;
        requestLayout();
    }

    public void open() {
        layoutParams.rightMargin = 0;
        requestLayout();
    }

    public void close() {
        layoutParams.rightMargin = -mOffset;
        requestLayout();
    }
}
