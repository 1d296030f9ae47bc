/*
 * Stores the selected spinner position as a one-based MainActivity.tripSerial, so the first item
 * gives 1; an empty selection leaves the old value.
 */
package com.Google;

import android.view.View;
import android.widget.AdapterView;

class SpinnerIndexListener implements AdapterView.OnItemSelectedListener {
	final MainActivity activity;

	SpinnerIndexListener(MainActivity act) {
		activity = act;
	}

	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		activity.tripSerial = position + 1;
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
