/*
 * TextView that shrinks its font so the text fits inside its measured content area. Each setter
 * override that changes text, size, typeface, caps, line limits or the minimum size calls
 * refitText, and so do real size changes. refitText computes the space inside the compound padding
 * and binary-searches integer pixel sizes between the minimum and the requested size. At each step
 * a SizeTester lays the text out at the candidate size and reports whether it fits. The chosen
 * size goes to the superclass in pixels, while the requested size is kept separately in textSize
 * as the search's upper bound.
 */
package com.caltetia.yaya.module.recreation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoResizeTextView extends TextView {
    /**
     * Means no line limit. The value -1 also seeds the widest-line scan in the tester.
     */
    private static final int NO_LINE_LIMIT = -1;

    // Minimum text size for this text view
    private float minTextSize;

    // Set once construction is done; resizing is skipped before that
    private boolean initialized;

    // Text view line spacing multiplier
    private float spacingMult = 1.0f;

    // Text view additional line spacing
    private float spacingAdd = 0.0f;

    // Text view max lines
    private int maxLines;

    // Text view default text size
    private float textSize;

    // Text view available area
    private final RectF availableRect = new RectF();

    /**
     * A copy of the view's paint used only for measuring, so trial sizes never touch the drawing
     * paint. It is re-copied in refitText to pick up paint changes such as the typeface.
     */
    private TextPaint textPaint;

    /**
     * Width inside the compound padding, set by refitText and used as the wrapping width of the
     * trial StaticLayout.
     */
    private int availableWidth;

    private final SizeTester sizeTester;

    public AutoResizeTextView(Context context) {
        this(context, null, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The default minimum is 12sp, converted to pixels.
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());

        // maxLines is still 0 here unless an overridden line setter already ran during the
        // superclass constructor. A 0 is treated as no limit.
        if (maxLines == 0) {
            maxLines = NO_LINE_LIMIT;
        }

        // The size coming from the style or XML becomes the upper bound of the fit search.
        textSize = getTextSize();
        textPaint = new TextPaint(getPaint());

        sizeTester = new SizeTester() {
            final RectF textBounds = new RectF();

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public int measure(int textSize, RectF availableBounds) {
                // Returns -1 when the text fits and 1 when it does not. It never returns 0, so the
                // search always runs to the end.
                textPaint.setTextSize(textSize);
                TransformationMethod method = getTransformationMethod();

                String text;
                // Measures the transformed text, such as all caps, because that is what gets
                // drawn.
                if (method != null) {
                    text = method.getTransformation(getText(), AutoResizeTextView.this).toString();
                } else {
                    text = getText().toString();
                }

                // A single line needs no wrapping: the height is one font spacing and the width is
                // the full text width.
                boolean singleline = getMaxLines() == 1;
                if (singleline) {
                    textBounds.bottom = textPaint.getFontSpacing();
                    textBounds.right = textPaint.measureText(text);
                } else {
                    // Lays the text out at availableWidth with the current line spacing and font
                    // padding included.
                    StaticLayout layout = new StaticLayout(text, textPaint, availableWidth, Layout.Alignment.ALIGN_NORMAL, spacingMult, spacingAdd, true);

                    // More lines than allowed means the size is too large.
                    if (getMaxLines() != NO_LINE_LIMIT && layout.getLineCount() > getMaxLines()) {
                        return 1;
                    }

                    textBounds.bottom = layout.getHeight();

                    // Work around to get the real width
                    int lineCount = layout.getLineCount();
                    int linesWidth = NO_LINE_LIMIT;
                    // A wrap after anything but a space or hyphen means a word was split, which
                    // counts as not fitting. "hello world" wrapped after "hello " passes; a wrap
                    // inside "hello" fails.
                    for (int i = 0; i < lineCount; i++) {
                        int start = layout.getLineEnd(i);
                        if (i < lineCount - 1 && start > 0) {
                            boolean lineBreak = isWordBreak(text.charAt(start - 1), text.charAt(start));
                            if (!lineBreak) {
                                return 1;
                            }
                        }
                        // The width used is that of the widest line.
                        if (linesWidth < (layout.getLineRight(i) - layout.getLineLeft(i))) {
                            linesWidth = (int) layout.getLineRight(i) - (int) layout.getLineLeft(i);
                        }
                    }
                    textBounds.right = linesWidth;
                }

                textBounds.offsetTo(0, 0);

                // The text fits when its bounds, moved to the origin, lie inside the available
                // rectangle.
                return availableBounds.contains(textBounds) ? -1 : 1;
            }
        };

        // Set last, so refitText calls made by overridden setters during the superclass
        // constructor are ignored before sizeTester and the fields exist.
        initialized = true;
    }

    /**
     * Only the character ending the earlier line is checked.
     */
    public boolean isWordBreak(char a, char b) {
        return a == ' ' || a == '-';
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        refitText();
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        refitText();
    }

    @Override
    public void setTextSize(float size) {
        // Stores the requested size as the search's upper bound instead of applying it directly.
        // The size actually shown comes from refitText.
        textSize = size;
        refitText();
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        this.maxLines = maxlines;
        refitText();
    }

    @Override
    public int getMaxLines() {
        // Returns this class's own limit: -1 when unlimited, 1 after setSingleLine.
        return maxLines;
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        maxLines = 1;
        refitText();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        if (singleLine) {
            maxLines = 1;
        } else {
            maxLines = NO_LINE_LIMIT;
        }
        refitText();
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        maxLines = lines;
        refitText();
    }

    @Override
    public void setTextSize(int unit, float size) {
        // Falls back to the system resources when there is no context, then converts the size to
        // pixels as the new upper bound.
        Context c = getContext();
        Resources r;

        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }

        textSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        refitText();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Stored for the trial StaticLayout only; this setter does not trigger a refit.
        super.setLineSpacing(add, mult);
        spacingMult = mult;
        spacingAdd = add;
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        refitText();
    }

    private void refitText() {
        if (initialized) {
            // The minimum is truncated to whole pixels because the search works on ints.
            int minTextSize = (int)this.minTextSize;
            int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
            availableWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
            // Measured width is 0 before the first measure pass, so nothing is fitted until a real
            // size arrives through onSizeChanged.
            if (availableWidth > 0) {
                textPaint = new TextPaint(getPaint());
                availableRect.right = availableWidth;
                availableRect.bottom = heightLimit;
                applyTextSize(minTextSize);
            }
        }
    }

    private void applyTextSize(int minTextSize) {
        int startSize = (int) textSize;
        int textSize = binarySearchSize(minTextSize, startSize, sizeTester, availableRect);
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Example with start 12 and end 30, which becomes 29: 20 fits, so start is 21. 25 is too
     * large, so end is 24. 22 fits, so start is 23. 23 is too large, so end and lastTest become
     * 22. The loop ends and returns 22. If start exceeds end from the outset, start is returned.
     */
    private int binarySearchSize(int start, int end, SizeTester sizeTester, RectF availableSpace) {
        int lastTest = start;
        end--;

        while (start <= end) {
            // The unsigned shift keeps the midpoint non-negative even if the sum overflows.
            int middle = (start + end) >>> 1;
            int test = sizeTester.measure(middle, availableSpace);

            if (test < 0) {
                lastTest = start;
                start = middle + 1;
            } else if (test > 0) {
                end = middle - 1;
                lastTest = end;
            } else {
                return middle;
            }
        }

        return lastTest;
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        refitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits only on a real change of width or height.
        if (w != oldw || h != oldh) {
            refitText();
        }
    }

    /**
     * A negative result means the size fits, a positive one means it is too large, and zero means
     * an exact fit.
     */
    private interface SizeTester {
        int measure(int textSize, RectF availableSpace);
    }
}
