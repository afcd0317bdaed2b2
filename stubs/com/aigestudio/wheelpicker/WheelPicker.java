/*
 * Stand-in for com.aigestudio.wheelpicker.WheelPicker, a wheel picker library that no registry
 * serves. It is a platform NumberPicker over a range of whole numbers, with the members this
 * app calls: the user picks a value, and the listener gets the picker, the value and its
 * zero-based position.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class WheelPicker extends NumberPicker {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private int first;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the numbers first to last, two digits each; position 0 holds first.
     */
    protected void setRange(int first, int last) {
        this.first = first;
        String[] shown = new String[last - first + 1];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = String.format("%02d", first + i);
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(shown.length - 1);
        setDisplayedValues(shown);
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onItemSelected(WheelPicker.this, first + newVal, newVal);
            }
        });
    }

    /**
     * Shows position n - 1, never below 0, without calling the listener.
     */
    public void setSelectedDay(int n) {
        setValue(Math.max(0, n - 1));
    }
}
