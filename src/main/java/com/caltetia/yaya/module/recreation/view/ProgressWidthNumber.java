/*
 * Draws a horizontal ProgressBar with a percentage label that slides along it, and can animate
 * both from 0 up to a target. setProgressSmooth hides the label, runs a ValueAnimator over the
 * capped bar value, feeds each frame to setProgressInternal, and fades the label in on the last
 * frame. setProgress sets both at once. The label offset uses width, fixed at construction.
 */
package com.caltetia.yaya.module.recreation.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytabex.util.ScreenUtil;
import com.cytabex.yaya.support.R;

/**
 * 带数字的进度图
 *
 */
public class ProgressWidthNumber extends LinearLayout {

    private ProgressBar progressBar;
    private TextView progressText;

    int width;
    int edgeMargin;

    public ProgressWidthNumber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ProgressWidthNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressWidthNumber(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.progress_width_number, null);
        progressText = (TextView)v.findViewById(R.id.progress_txt);
        progressBar = (ProgressBar)v.findViewById(R.id.progress);

        addView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        edgeMargin = ScreenUtil.dpToPx(context, 8);
        width = ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(context, 48);// 屏幕宽度减去两侧边距
    }

    public void setProgress(int progress) {
        setProgressInternal(progress, progress);
    }

    /**
     * drawProgress sets the bar and label position, and progress sets the label text. For example,
     * (100, 250) gives a full bar labelled 250%.
     */
    private void setProgressInternal(int drawProgress, int progress) {
        if (drawProgress < 0 || progress < 0)
            return;

        if (drawProgress > 100)
            drawProgress = 100;

        // A value of 1 is drawn as 2.
        if (drawProgress == 1)
            progressBar.setProgress(2);// 进度为1时按2显示
        else
            progressBar.setProgress(drawProgress);

        // 移动位置
        if (progress < 1000)
            progressText.setTranslationX(width * drawProgress / 100);
        else // 四位数时文字稍向左移
            progressText.setTranslationX(width * drawProgress / 100 - ScreenUtil.dpToPx(getContext(), 3));

        progressText.setText(String.valueOf(progress + "%"));
    }


    public void setProgressSmooth(final int progress) {
        // Zero or negative values jump straight to 0 with a visible label and no animation.
        if (progress <= 0) {
            setProgress(0);

            progressText.setVisibility(VISIBLE);
            return;

        } else
            hideText();

        long duration = 1000;
        final int percent = progress > 100 ? 100 : progress;

        // 不足50%时按50%计算时长
        duration = (long)(percent < 50 ? 0.5f * duration : (duration * percent / 100f));

        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, percent);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int current= (int) animation.getAnimatedValue();
                // The label value is scaled to the real target. For example, with percent 100 and
                // progress 250, frame 40 shows 100%.
                setProgressInternal(current, (int)(current * 1f / percent * progress));

                if (current == percent) {
                    showText();
                }
            }
        });
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.start();
    }

    /**
     * 隐藏数字
     */
    private void hideText() {
        progressText.setVisibility(INVISIBLE);
    }

    private void showText() {
        progressText.setVisibility(VISIBLE);

        // Fades the label from 30% to full opacity using the animator's default duration.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.3f, 1.0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressText.setAlpha((float)(animation.getAnimatedValue()));
            }
        });
        valueAnimator.start();
    }
}
