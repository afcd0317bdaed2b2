package com.vb.heartratealarmclock.picker.utils;

import android.view.Gravity;

import com.vb.heartratealarmclock.R;

public class PickerViewAnimateUtil {

	private static final int INVALID = -1;

	/**
	 * Get default animation resource
	 * 
	 * @param gravity the dialog gravity of the picker
	 * @param isInAnimation is in or out animate
	 * @return the animation resource ID, INVALID when gravity is not bottom
	 */
	public static int getAnimationResource(int gravity, boolean isInAnimation) {
		// Only plain Gravity.BOTTOM has animations. Any other value returns INVALID (-1),
		// including combined flags such as BOTTOM|CENTER_HORIZONTAL.
		switch (gravity) {
		case Gravity.BOTTOM:
			return isInAnimation ? R.anim.slide_up_fade_in : R.anim.slide_up_fade_out;
		}

		return INVALID;
	}

}
