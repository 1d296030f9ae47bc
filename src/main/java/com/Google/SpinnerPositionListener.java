/*
 * Copies the zero-based position of the selected spinner item into MainActivity.selectedIndex.
 * When nothing is selected, the previous index is kept.
 */
package com.Google;

import android.view.View;
import android.widget.AdapterView;

class SpinnerPositionListener implements AdapterView.OnItemSelectedListener {
	final MainActivity activity;

	SpinnerPositionListener(MainActivity act) {
		activity = act;
	}

	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		activity.selectedIndex = position;
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
