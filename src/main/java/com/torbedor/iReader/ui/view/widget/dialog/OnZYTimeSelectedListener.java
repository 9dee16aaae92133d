/*
 * Callback that receives a selected time as three integers: hour, miniute and sencod.
 */
package com.torbedor.iReader.ui.view.widget.dialog;

public interface OnZYTimeSelectedListener {
	public void onSelectedTime(int hour, int miniute, int sencod);
}
