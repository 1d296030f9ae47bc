/*
 * Click handler for a trip cover in PersonGridAdapter; it holds the row's four stat views and,
 * when tapped, passes their current texts (trip id, photo count, comment count, thumb-up count as
 * getView fills them) to the owning activity's openTripDetail.
 */
package com.dortatia.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

class PersonStatsClickListener implements OnClickListener {

	private final TextView firstView;
	private final TextView secondView;
	private final TextView thirdView;
	private final TextView ratingView;
	final PersonGridAdapter adapter;

	PersonStatsClickListener( PersonGridAdapter adapter, 
			TextView firstView, TextView secondView, TextView thirdView, TextView ratingView) {
		this.adapter = adapter;
		this.firstView = firstView;
		this.secondView = secondView;
		this.thirdView = thirdView;
		this.ratingView = ratingView;
	}

	public void onClick(View v) {
		adapter.activity.openTripDetail(firstView.getText().toString(), secondView.getText().toString(), thirdView.getText().toString(), ratingView.getText().toString());
	}
}
