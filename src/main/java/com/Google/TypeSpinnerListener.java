/*
 * Maps the chosen spinner row to the activity's area filter and starts a new list load with every
 * current filter and the search keyword. Rows 1, 2 and 3 give "day", "week" and "month". Row 0 and
 * any other row clear the filter to an empty string.
 */
package com.Google;

import android.view.View;
import android.widget.AdapterView;

class TypeSpinnerListener implements AdapterView.OnItemSelectedListener {
	final huodongactivity activity;

	TypeSpinnerListener(huodongactivity huhuodongactivity) {
		this.activity = huhuodongactivity;
	}

	public void onItemSelected(AdapterView adapterView, View view,
			int position, long id) {
		if (position == 1)
			this.activity.filterArea = "day";
		else if (position == 2)
			this.activity.filterArea = "week";
		else if (position == 3)
			this.activity.filterArea = "month";
		else if (position == 0)
			this.activity.filterArea = "";
		else
			this.activity.filterArea = "";
		// The progress bar is made visible before the task is created and started.
		this.activity.progressBar.setVisibility(View.VISIBLE);
		new ActivityListTask(this.activity, this.activity.filterArea, this.activity.filterType,
				this.activity.filterTime, this.activity.searchKeyword, "")
				.execute(Integer.valueOf(1000000));
	}

	public void onNothingSelected(AdapterView<?> adapterView) {
	}
}
