/*
 * Callback run on dismissal, receiving a single untyped object from the caller.
 */
package com.vb.heartratealarmclock.picker.listener;

public interface OnDismissListener {

	void onDismiss(Object o);

}
