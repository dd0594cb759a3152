/*
 * A TextView that paints its own rounded progress bar and a centred label. The filled part of the
 * bar uses the background color and the rest uses the second color. The label changes from the
 * text color to the cover color exactly where the fill edge crosses it. onDraw runs drawProgress
 * and then drawText; drawProgress computes mProgressFraction, which drawText reads, so the two
 * must run in that order. The text and progress setters redraw the view, and instance state keeps
 * progress as an int together with the state and the text.
 */
package com.caltetia.yaya.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.cytabex.yaya.support.R;

public class AnimDownloadProgressButton extends TextView {
    /**
     * Only this state is drawn; for any other value of mState, both drawProgress and drawText draw
     * nothing.
     */
    public static final int STATE_PROGRESS = 1;

    private int mBackgroundColor, mGradientEndColor, mTextColor, mTextCoverColor;

    private Paint mBackgroundPaint;
    private volatile Paint mTextPaint;

    private RectF mRect;

    private LinearGradient mProgressGradient, mTextGradient;

    private CharSequence mText;

    private int mState;

    /**
     * mProgress starts at -1 and initView sets it to 0, so it stays -1 only in edit mode.
     * mProgressFraction is written by drawProgress and read by drawText in the same frame.
     */
    private float mProgress = -1, mProgressFraction;

    private float mButtonRadius;

    private int mMinProgress, mMaxProgress;

    public AnimDownloadProgressButton(Context context) {
        this(context, null);
    }

    public AnimDownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor, attributes and paints are skipped, and onDraw makes the same
        // check, so the null paints are never touched there.
        if (!isInEditMode()) {
            initAttributes(context, attrs);
            initView();
        }

    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray attributes = context.obtainStyledAttributes(attributeSet ,R.styleable.AnimDownloadProgressButton);
        mBackgroundColor = attributes.getColor(R.styleable.AnimDownloadProgressButton_progressBtnBackgroundColor, Color.parseColor("#6699ff"));
        mGradientEndColor = attributes.getColor(R.styleable.AnimDownloadProgressButton_progressBtnBackgroundSecondColor, Color.LTGRAY);
        // The view is not measured yet during construction, so the default is 0. drawProgress
        // treats a radius of 0 as unset and replaces it with half the measured height, which gives
        // fully round ends. The value is read with getFloat, so it is a plain number and not a
        // dimension.
        mButtonRadius = attributes.getFloat(R.styleable.AnimDownloadProgressButton_progressBtnRadius, getMeasuredHeight() / 2);
        // By default the uncovered text has the same color as the filled bar.
        mTextColor = attributes.getColor(R.styleable.AnimDownloadProgressButton_progressBtnTextColor, mBackgroundColor);
        mTextCoverColor = attributes.getColor(R.styleable.AnimDownloadProgressButton_progressBtnTextCoverColor, Color.WHITE);
        attributes.recycle();
    }

    private void initView() {
        mMaxProgress = 100;
        mMinProgress = 0;
        mProgress = 0;

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(spToPx(getContext(), 12));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // setLayerType exists only from Honeycomb on, hence the version guard. The whole view
            // is then drawn in a software layer.
            setLayerType(LAYER_TYPE_SOFTWARE, mTextPaint);
        }

        mState = STATE_PROGRESS;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInEditMode()) {
            drawContent(canvas);
        }
    }

    private void drawContent(Canvas canvas) {

        drawProgress(canvas);

        drawText(canvas);

    }

    private void drawProgress(Canvas canvas) {
        // The rectangle is rebuilt on each draw and inset by 2 pixels on every side.
        mRect = new RectF();
        if (mButtonRadius == 0) {
            mButtonRadius = getMeasuredHeight() / 2;
        }

        mRect.left = 2;
        mRect.top = 2;
        mRect.right = getMeasuredWidth() - 2;
        mRect.bottom = getMeasuredHeight() - 2;

        switch (mState) {
            case STATE_PROGRESS://Download
                // The "+ 0f" makes this float division, so progress 40 with max 100 gives 0.4
                // rather than 0. The fraction is measured against mMaxProgress alone.
                mProgressFraction = (mProgress + 0f) / (mMaxProgress + 0f);
                // Two stops only 0.001 apart give a hard edge instead of a blend. With fraction
                // 0.4 and width 200, x < 80 is the background color and the rest is the second
                // color, and CLAMP extends both ends. The gradient spans the full measured width
                // while the rectangle is inset by 2 pixels.
                mProgressGradient = new LinearGradient(0, 0, getMeasuredWidth(), 0, new int[]{mBackgroundColor, mGradientEndColor}, new float[]{mProgressFraction, mProgressFraction + 0.001f}, Shader.TileMode.CLAMP);
                // Once a shader is set it supplies the fill colors, so this color matters only for
                // its alpha.
                mBackgroundPaint.setColor(mBackgroundColor);
                mBackgroundPaint.setShader(mProgressGradient);
                canvas.drawRoundRect(mRect, mButtonRadius, mButtonRadius, mBackgroundPaint);
                break;
            default:
                break;
        }
    }

    private void drawText(Canvas canvas) {

        // This gives the baseline that centres the text vertically, because ascent is negative.
        // For example, height 40 with ascent -11 and descent 3 gives 20 - (1.5 - 5.5) = 24.
        float textY = canvas.getHeight() / 2 - (mTextPaint.descent() / 2 + mTextPaint.ascent() / 2);

        //Start Drawing Text

        //Check Null case
        if (mText == null) {
            // This also stores "" in mText, so state saved after a draw holds "" rather than null.
            mText = "";
        }
        float textLength = mTextPaint.measureText(mText.toString());//Used to calculate position
        float progressLength;
        float currentLength;
        float textInitXPos;
        float startTextLength;
        float endTextLength;
        //Used to calculate gradient color distribution for text
        float gradientFraction;
        switch (mState) {
            case STATE_PROGRESS:
                // Example: width 200, text 60 wide, fraction 0.5 gives progressLength 100,
                // startTextLength 70, endTextLength 130, currentLength 100 + 30 - 100 = 30, and
                // gradientFraction 0.5, which splits the label at its middle. getMeasuredWidth() /
                // 2 is integer division, so an odd width of 201 gives 100.
                progressLength = getMeasuredWidth() * mProgressFraction;
                startTextLength = getMeasuredWidth() / 2 - textLength / 2;
                endTextLength = getMeasuredWidth() / 2 + textLength / 2;
                currentLength = progressLength + (textLength / 2 - getMeasuredWidth() / 2);
                gradientFraction = (currentLength / textLength);

                // The three branches compare the fill edge with the label's left and right edges:
                // fill before the label, fill inside it, and fill past it.
                if (progressLength <= startTextLength) {
//					Part 1: Text is not covered
                    mTextPaint.setShader(null);
                    mTextPaint.setColor(mTextColor);
                } else if (startTextLength < progressLength && progressLength <= endTextLength) {
//					Part 2: Text is at the pointOfSeparation
                    mTextGradient = new LinearGradient((getMeasuredWidth() - textLength) / 2, 0, (getMeasuredWidth() + textLength) / 2, 0, new int[]{mTextCoverColor, mTextColor}, new float[]{gradientFraction, gradientFraction + 0.001f}, Shader.TileMode.CLAMP);
                    mTextPaint.setColor(mTextColor);
                    mTextPaint.setShader(mTextGradient);
                } else {
//					Part 3: Text is fully covered
                    mTextPaint.setShader(null);
                    mTextPaint.setColor(mTextCoverColor);
                }
                // The label is centred horizontally, which matches the bounds used for
                // startTextLength and endTextLength.
                textInitXPos = (getMeasuredWidth() - textLength) / 2;
                canvas.drawText(mText.toString(), textInitXPos, textY, mTextPaint);
                break;
            default:
                break;
        }
    }

    public void setCurrentText(CharSequence text) {
        mText = text;
        invalidate();
    }

    /**
     * The text and an integer progress are set together and then redrawn in one invalidate.
     */
    public void setTextAndProgress(CharSequence text, int progress) {
        mText = text;
        mProgress = progress;
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public float getButtonRadius() {
        return mButtonRadius;
    }

    public void setButtonRadius(float buttonRadius) {
        // There is no invalidate here, so the new radius shows on the next redraw. A value of 0
        // again falls back to half the height.
        mButtonRadius = buttonRadius;
    }

    public int getTextColor() {
        return mTextColor;
    }

    @Override
    public void setTextColor(int textColor) {
        // This overrides TextView's setTextColor without calling super. It only stores the color
        // for drawText and does not redraw.
        this.mTextColor = textColor;
    }

    public int getTextCoverColor() {
        return mTextCoverColor;
    }

    public void setTextCoverColor(int textCoverColor) {
        this.mTextCoverColor = textCoverColor;
    }

    public int getMinProgress() {
        return mMinProgress;
    }

    public void setMinProgress(int minProgress) {
        mMinProgress = minProgress;
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
    }

    /**
     * Saved state for the button: the progress, state and text needed to rebuild it.
     */
    public static class SavedState extends View.BaseSavedState {
        private int progress;
        private int state;
        private String mText;

        public SavedState(Parcelable parcelable, int progress, int state, String text) {
            super(parcelable);
            this.progress = progress;
            this.state = state;
            this.mText = text;
        }

        /**
         * The read order (progress, state, text) must match the write order in writeToParcel.
         */
        private SavedState(Parcel parcel) {
            super(parcel);
            progress = parcel.readInt();
            state = parcel.readInt();
            mText = parcel.readString();
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeInt(progress);
            parcel.writeInt(state);
            parcel.writeString(mText);
        }

        //required field that makes Parcelables from a Parcel
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the Parcelable produced by this class's onSaveInstanceState.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.mState = ss.state;
        this.mProgress = ss.progress;
        this.mText = ss.mText;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Progress is cast to int, so 45.7 is saved and restored as 45.
        return new SavedState(superState, (int) mProgress, mState, mText == null ? null : mText.toString());
    }

    /**
     * Converts sp to pixels with the display's scaled density and truncates the result; 12 sp at
     * scale 2 gives 24.
     */
    public int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
