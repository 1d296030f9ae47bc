/*
 * Click handler that VisitorGridAdapter binds to a trip cover; it stores the row's four stat views
 * and on each tap reads their current text (trip id, photo count, comment count, thumb-up count)
 * and hands them to the activity's openTripPhotos.
 */
package com.dortatia.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

class VisitorStatsClickListener implements OnClickListener {

	private final TextView firstView;
	private final TextView secondView;
	private final TextView thirdView;
	private final TextView ratingView;
	final VisitorGridAdapter adapter;

	VisitorStatsClickListener( VisitorGridAdapter adapter, 
			TextView firstView, TextView secondView, TextView thirdView, TextView ratingView) {
		this.adapter = adapter;
		this.firstView = firstView;
		this.secondView = secondView;
		this.thirdView = thirdView;
		this.ratingView = ratingView;
	}

	public void onClick(View v) {
		adapter.activity.openTripPhotos(firstView.getText().toString(), secondView.getText().toString(), thirdView.getText().toString(), ratingView.getText().toString());
	}
}
