package com.cytabex.yaya.support.app.module.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * A view for selecting a date with three vertical spinners: year, month and day. Months are
 * zero-based as in Calendar; the month spinner shows them one-based.
 */
public class DatePicker extends LinearLayout {

    private static final int MIN_YEAR = 1900;

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final Calendar calendar = Calendar.getInstance();
    private OnDateChangedListener listener;

    /**
     * The callback used to indicate the user changed the date.
     */
    public interface OnDateChangedListener {

        /**
         * @param view        The view associated with this listener.
         * @param year        The year that was set.
         * @param monthOfYear The month that was set (0-11).
         * @param dayOfMonth  The day of the month that was set.
         */
        void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                setDate(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
                if (listener != null) {
                    listener.onDateChanged(DatePicker.this, getYear(), getMonth(), getDayOfMonth());
                }
            }
        };

        yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        yearPicker.setOnValueChangedListener(onChangeListener);

        monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setFormatter(NumberPicker.twoDigitFormatter());
        monthPicker.setOnValueChangedListener(onChangeListener);

        dayPicker = new NumberPicker(context);
        dayPicker.setMinValue(1);
        dayPicker.setFormatter(NumberPicker.twoDigitFormatter());
        dayPicker.setOnValueChangedListener(onChangeListener);

        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(yearPicker, lp);
        addView(monthPicker, new LayoutParams(lp));
        addView(dayPicker, new LayoutParams(lp));

        updateSpinners();
    }

    /**
     * Sets the date and the listener. Does not call the listener.
     */
    public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener onDateChangedListener) {
        setDate(year, monthOfYear, dayOfMonth);
        listener = onDateChangedListener;
    }

    public void updateDate(int year, int month, int dayOfMonth) {
        if (year != getYear() || month != getMonth() || dayOfMonth != getDayOfMonth()) {
            setDate(year, month, dayOfMonth);
            if (listener != null) {
                listener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth());
            }
        }
    }

    /**
     * A day beyond the end of the month is cut to its last day, so 31 March moved to April gives
     * 30 April.
     */
    private void setDate(int year, int month, int dayOfMonth) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(Math.max(dayOfMonth, 1), maxDay));
        updateSpinners();
    }

    private void updateSpinners() {
        if (calendar.get(Calendar.YEAR) > yearPicker.getMaxValue()) {
            yearPicker.setMaxValue(calendar.get(Calendar.YEAR));
        }
        if (calendar.get(Calendar.YEAR) < yearPicker.getMinValue()) {
            yearPicker.setMinValue(calendar.get(Calendar.YEAR));
        }
        yearPicker.setValue(calendar.get(Calendar.YEAR));
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    /**
     * @return The selected month (0-11).
     */
    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
