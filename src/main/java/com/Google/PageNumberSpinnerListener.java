package com.Google;

import android.view.View;
import android.widget.AdapterView;

class PageNumberSpinnerListener implements AdapterView.OnItemSelectedListener {
	final huodongactivity activity;

	PageNumberSpinnerListener(huodongactivity paramHuhuodongactivity) {
		this.activity = paramHuhuodongactivity;
	}

	public void onItemSelected(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// type is one-based: position 0 gives 1. No reload is started here.
		this.activity.type = (paramInt + 1);
	}

	public void onNothingSelected(AdapterView<?> paramAdapterView) {
	}
}
