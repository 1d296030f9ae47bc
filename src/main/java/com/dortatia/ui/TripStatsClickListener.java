/*
 * Click handler bound by TripGridAdapter to a trip cover; it keeps the row's trip id, photo count,
 * comment count and thumb-up count views and, when tapped, passes their current text to the
 * activity's openTripPage in that order.
 */
package com.dortatia.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

class TripStatsClickListener implements OnClickListener {

	private final TextView firstView;
	private final TextView secondView;
	private final TextView thirdView;
	private final TextView ratingView;
	final TripGridAdapter adapter;

	TripStatsClickListener( TripGridAdapter adapter, 
			TextView firstView, TextView secondView, TextView thirdView, TextView ratingView) {
		this.adapter = adapter;
		this.firstView = firstView;
		this.secondView = secondView;
		this.thirdView = thirdView;
		this.ratingView = ratingView;
	}

	public void onClick(View v) {
		adapter.activity.openTripPage(firstView.getText().toString(), secondView.getText().toString(), thirdView.getText().toString(), ratingView.getText().toString());
	}
}
