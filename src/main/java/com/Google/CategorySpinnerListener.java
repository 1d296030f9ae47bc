package com.Google;

import android.view.View;
import android.widget.AdapterView;

class CategorySpinnerListener implements AdapterView.OnItemSelectedListener {
	final huodongactivity activity;

	CategorySpinnerListener(huodongactivity paramHuhuodongactivity) {
		this.activity = paramHuhuodongactivity;
	}

	public void onItemSelected(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {

		// Position 0 gives an empty string; any other position is sent as its index text, so
		// position 3 gives "3".
		if (paramInt == 0)
			this.activity.filterType = "";
		else
			this.activity.filterType = ("" + paramInt);
		this.activity.progressBar.setVisibility(View.VISIBLE);
		new ActivityListTask(this.activity, this.activity.filterArea, this.activity.filterType,
				this.activity.filterTime, this.activity.searchKeyword, "")
				.execute(Integer.valueOf(1000000));
	}

	public void onNothingSelected(AdapterView<?> paramAdapterView) {
	}
}
