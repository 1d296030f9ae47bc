/*
 * Stores the chosen spinner row as a 1-based number in the activity's type field, so row 0 gives
 * 1. No load is started, and clearing the selection changes nothing.
 */
package com.Google;

import android.view.View;
import android.widget.AdapterView;

class PageNumberSpinnerListener implements AdapterView.OnItemSelectedListener {
	final huodongactivity activity;

	PageNumberSpinnerListener(huodongactivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView adapterView, View view,
			int position, long id) {
		this.activity.type = (position + 1);
	}

	public void onNothingSelected(AdapterView<?> adapterView) {
	}
}
