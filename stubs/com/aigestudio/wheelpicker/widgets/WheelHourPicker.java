/*
 * Stand-in for com.aigestudio.wheelpicker.widgets.WheelHourPicker (see WheelPicker): hours 0 to
 * 23, or 1 to 12 after set12HoursFormat().
 */
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;

public class WheelHourPicker extends WheelPicker {

    public WheelHourPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRange(0, 23);
    }

    public void set12HoursFormat() {
        setRange(1, 12);
    }
}
