/*
 * Callback that receives the index of a selected item.
 */
package com.vb.heartratealarmclock.picker.listener;

public interface OnItemSelectedListener {

	void onItemSelected(int index);

}
