package com.cytabex.yaya.support.app.module.mine.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * The framework spinner, plus the two-digit formatter ("05") the pickers of this package show
 * hours, minutes and days with; the framework's own one is hidden.
 */
public class NumberPicker extends android.widget.NumberPicker {

    private static final Formatter TWO_DIGIT_FORMATTER = new Formatter() {
        @Override
        public String format(int value) {
            return String.format(Locale.US, "%02d", value);
        }
    };

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static Formatter twoDigitFormatter() {
        return TWO_DIGIT_FORMATTER;
    }
}
