/*
 * Stand-in for com.aigestudio.wheelpicker.widgets.WheelMinutePicker (see WheelPicker): minutes
 * 0 to 59.
 */
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;

public class WheelMinutePicker extends WheelPicker {

    public WheelMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRange(0, 59);
    }
}
