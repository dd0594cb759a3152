/*
 * Combines the two NumberPickers from time_picker_holo into a 24-hour time picker, with a single
 * Calendar field as the source of truth. Scrolling a picker writes the hour or minute into the
 * calendar and then notifies. init, setHourMinute and state restore go through updateViews, which
 * writes the calendar first and then copies its normalized fields back into both pickers. The
 * calendar is built for the current locale and rebuilt, keeping its instant, when the
 * configuration locale changes. Hour and minute are saved in a SavedState parcel, and
 * accessibility events carry the formatted time.
 */
package com.cytabex.yaya.support.app.module.mine.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;

import com.cytabex.yaya.support.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * A view for selecting the time of day in 24 hour mode. The hour and the
 * minute are controlled by vertical spinners.
 */
public class TimePicker extends FrameLayout {

    private final NumberPicker minutePicker;
    private final NumberPicker hourPicker;
    /**
     * Set only by init and may be null; notifyTimeChanged checks it before calling.
     */
    private OnTimeChangedListener listener;

    /**
     * Read by getHour, getMinute, differsFrom and the accessibility text. On a locale change it is
     * replaced rather than mutated.
     */
    private Calendar calendar;
    private Locale locale;

    /**
     * Tracks the enabled state so setEnabled can skip the work when the value is unchanged.
     */
    private boolean enabled = true;

    /**
     * The callback interface used to indicate the time has been adjusted.
     */
    public interface OnTimeChangedListener {

        /**
         * @param view
         *            The view associated with this listener.
         * @param hourOfDay
         *            The current hour that was set.
         * @param minute
         *            The current minute that was set.
         */
        void onTimeChanged(TimePicker view, int hourOfDay, int minute);
    }

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePicker(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	
        // initialization based on locale
        setCurrentLocale(Locale.getDefault());

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.time_picker_holo, this, // we are the parent
                true);

        // hour
        NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
			public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                // One listener serves both pickers, so they are told apart by identity.
                if (picker == hourPicker) {
                	calendar.set(Calendar.HOUR_OF_DAY, newVal);
                } else if (picker == minutePicker) {
                	calendar.set(Calendar.MINUTE, newVal);
                }
                notifyTimeChanged();
            }
        };
        
        hourPicker = (NumberPicker) findViewById(R.id.hour);
        hourPicker.setFormatter(NumberPicker.twoDigitFormatter());
        // Long-press repeat interval in milliseconds: 100 for hours, 200 for minutes.
        hourPicker.setOnLongPressUpdateInterval(100);
        hourPicker.setOnValueChangedListener(onChangeListener);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        

        // minute
        minutePicker = (NumberPicker) findViewById(R.id.minute);
        minutePicker.setFormatter(NumberPicker.twoDigitFormatter());
        minutePicker.setOnLongPressUpdateInterval(200);
        minutePicker.setOnValueChangedListener(onChangeListener);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);

        // initialize to current time
        init(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), null);

        // On API 16 and later, an AUTO accessibility importance is raised to YES so the picker
        // itself is reported to accessibility services.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (this.getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
                this.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }
    }

    private void setCurrentLocale(Locale locale) {
        // While this.locale is null, equals returns false, so the first call always builds a
        // calendar.
        if (locale.equals(this.locale)) {
            return;
        }
        this.locale = locale;
        calendar = localizeCalendar(calendar, locale);
    }

    /**
     * Builds a calendar for the locale and, when an old one exists, copies its instant into it, so
     * the hour and minute survive a locale change.
     */
    private Calendar localizeCalendar(Calendar oldCalendar, Locale locale) {
        Calendar newCalendar;
        if (oldCalendar == null) {
            newCalendar = Calendar.getInstance(locale);
        } else {
            long currentTimeMillis = oldCalendar.getTimeInMillis();
            newCalendar = Calendar.getInstance(locale);
            newCalendar.setTimeInMillis(currentTimeMillis);
        }
        return newCalendar;
    }

    /**
     * Used to save / restore state of time picker
     */
    private static class SavedState extends BaseSavedState {

        private final int hour;

        private final int minute;

        private SavedState(Parcelable superState, int hour, int minute) {
            super(superState);
            this.hour = hour;
            this.minute = minute;
        }

        /**
         * Reads the fields in the order writeToParcel writes them: hour, then minute.
         */
        private SavedState(Parcel in) {
            super(in);
            hour = in.readInt();
            minute = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(hour);
            dest.writeInt(minute);
        }

        @SuppressWarnings("all")
        // suppress unused and hiding
        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {

            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Returns early when nothing changes; otherwise the frame and both pickers are set together to
     * the new value.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        super.setEnabled(enabled);
        hourPicker.setEnabled(enabled);
        minutePicker.setEnabled(enabled);
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns true after adding only this view's text, so the children's texts are not added to
     * the event.
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        onPopulateAccessibilityEvent(event);
        return true;
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);

        // The spoken text is the calendar's instant formatted by DateUtils with FORMAT_SHOW_TIME.
        final String selectedDateUtterance = DateUtils.formatDateTime(getContext(), calendar.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_TIME);
        event.getText().add(selectedDateUtterance);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(TimePicker.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(TimePicker.class.getName());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The selected time is carried over because localizeCalendar copies the old calendar's
        // instant.
        setCurrentLocale(newConfig.locale);
    }

    /**
     * Set the current hour and minute.
     */
    public void setHourMinute(int hourOfDay, int minute) {
        if (differsFrom(hourOfDay, minute)) {
            updateViews(hourOfDay, minute);
            notifyTimeChanged();
        }
    }

    @SuppressWarnings("static")
    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Restores only this view's own state, so the pickers' saved values cannot override the
        // hour and minute that onRestoreInstanceState applies.
        dispatchThawSelfOnly(container);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new SavedState(superState, getHour(), getMinute());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast requires the state to come from onSaveInstanceState. updateViews then sets the
        // time without calling the listener.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        updateViews(ss.hour, ss.minute);
    }

    /**
     * Set the time and the callback that indicates the time has been adjusted by the user.
     *
     * @param onTimeChangedListener
     *            the callback, may be null.
     */
    public void init(int hour, int minute, OnTimeChangedListener onTimeChangedListener) {
        // The time is applied before the listener is stored, and updateViews never notifies, so
        // init itself triggers no callback.
        updateViews(hour, minute);
        listener = onTimeChangedListener;
    }

    private boolean differsFrom(int hour, int minute) {
        return calendar.get(Calendar.HOUR_OF_DAY) != hour || calendar.get(Calendar.MINUTE) != minute;
    }

    private void updateViews(int hour, int minute) {
    	// The calendar is written first and its fields are read back, so a lenient Calendar
    	// normalizes out-of-range input. For example, updateViews(10, 75) leaves 11:15 in both the
    	// calendar and the pickers.
    	calendar.set(Calendar.HOUR_OF_DAY, hour);
    	calendar.set(Calendar.MINUTE, minute);
        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(calendar.get(Calendar.MINUTE));
    }

    /**
     * @return The current hour in the range (0-23).
     */
    public int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);

    }


    /**
     * @return The current minute.
     */
    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    private void notifyTimeChanged() {
        // Sends TYPE_VIEW_SELECTED so accessibility services receive the new time text, then
        // reports the calendar's hour and minute to the listener if one is set.
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        if (listener != null) {
            listener.onTimeChanged(this, getHour(), getMinute());
        }
    }

    private static final boolean isRights = true;
    private static final String LOG_TAG = TimePicker.class.getSimpleName();
}
