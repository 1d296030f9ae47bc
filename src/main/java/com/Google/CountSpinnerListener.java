/*
 * Sets the activity's time filter from the chosen spinner row and starts a new list load with
 * every current filter and the search keyword. Row 0 clears the filter to an empty string, and any
 * other row is sent as its index, so row 2 gives "2".
 */
package com.Google;

import android.view.View;
import android.widget.AdapterView;

class CountSpinnerListener implements AdapterView.OnItemSelectedListener {
	final huodongactivity activity;

	CountSpinnerListener(huodongactivity huhuodongactivity) {
		this.activity = huhuodongactivity;
	}

	public void onItemSelected(AdapterView adapterView, View view,
			int position, long id) {
		if (position == 0)
			this.activity.filterTime = "";
		else
			this.activity.filterTime = ("" + position);
		// The progress bar is made visible before the task is created and started.
		this.activity.progressBar.setVisibility(View.VISIBLE);
		new ActivityListTask(this.activity, this.activity.filterArea, this.activity.filterType,
				this.activity.filterTime, this.activity.searchKeyword, "")
				.execute(Integer.valueOf(1000000));
	}

	public void onNothingSelected(AdapterView<?> adapterView) {
	}
}
