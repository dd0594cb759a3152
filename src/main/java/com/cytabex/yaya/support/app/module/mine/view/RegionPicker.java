package com.cytabex.yaya.support.app.module.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.cytabex.yaya.support.app.model.Region;

import java.util.List;

/**
 * A view for selecting a province and one of its cities with two vertical spinners. The
 * selection is reported as indexes into the region list and the province's city list.
 */
public class RegionPicker extends LinearLayout {

    private final NumberPicker regionPicker;
    private final NumberPicker statePicker;
    private List<Region> regions;
    private OnRegionChangedListener listener;

    /**
     * The callback used to indicate the user changed the region.
     */
    public interface OnRegionChangedListener {

        /**
         * @param view        The view associated with this listener.
         * @param regionIndex The selected region index.
         * @param stateIndex  The selected state index.
         */
        void onRegionChanged(RegionPicker view, int regionIndex, int stateIndex);
    }

    public RegionPicker(Context context) {
        this(context, null);
    }

    public RegionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        regionPicker = new NumberPicker(context);
        regionPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                updateStates(0);
                notifyChanged();
            }
        });
        statePicker = new NumberPicker(context);
        statePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                notifyChanged();
            }
        });

        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(regionPicker, lp);
        addView(statePicker, new LayoutParams(lp));
    }

    /**
     * Fills the spinners and selects the region and state with the given ids (as strings); an
     * unknown or empty id selects the first entry. Does not call the listener.
     */
    public void init(List<Region> regions, String selectedRegion, String selectedState,
            OnRegionChangedListener onRegionChangedListener) {
        this.regions = regions;
        int regionIndex = 0;
        int stateIndex = 0;
        if (regions != null) {
            for (int i = 0; i < regions.size(); i++) {
                if (String.valueOf(regions.get(i).getId()).equals(selectedRegion)) {
                    regionIndex = i;
                    break;
                }
            }
            List<Region.State> states = regions.isEmpty() ? null : regions.get(regionIndex).getCity();
            if (states != null) {
                for (int i = 0; i < states.size(); i++) {
                    if (String.valueOf(states.get(i).getId()).equals(selectedState)) {
                        stateIndex = i;
                        break;
                    }
                }
            }
        }
        String[] names = new String[regions == null || regions.isEmpty() ? 1 : regions.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = regions == null || regions.isEmpty() ? "" : regions.get(i).getShortName();
        }
        setValues(regionPicker, names, regionIndex);
        updateStates(stateIndex);
        listener = onRegionChangedListener;
    }

    private void updateStates(int stateIndex) {
        List<Region.State> states = null;
        if (regions != null && !regions.isEmpty()) {
            states = regions.get(regionPicker.getValue()).getCity();
        }
        String[] names = new String[states == null || states.isEmpty() ? 1 : states.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = states == null || states.isEmpty() ? "" : states.get(i).getShortName();
        }
        setValues(statePicker, names, stateIndex);
    }

    /**
     * The displayed values are cleared before the range changes, since the framework checks the
     * array against the new range.
     */
    private void setValues(NumberPicker picker, String[] names, int index) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(Math.min(index, names.length - 1));
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onRegionChanged(this, getRegionIndex(), getStateIndex());
        }
    }

    public int getRegionIndex() {
        return regionPicker.getValue();
    }

    public int getStateIndex() {
        return statePicker.getValue();
    }
}
