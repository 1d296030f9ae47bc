package com.dortatia.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

class GridUserClickListener implements OnClickListener {

	private final TextView nameView;
	private final TextView idView;
	final TripGridAdapter adapter;

	GridUserClickListener( TripGridAdapter adapter, 
			TextView idView, TextView nameView) {
		this.adapter = adapter;
		this.nameView = nameView;
		this.idView = idView;
	}

	/**
	 * Id and name are read when clicked, so they match the row's current binding.
	 */
	public void onClick(View v) {
		adapter.activity.openPersonPage("" + idView.getText(), "" + nameView.getText());
	}

}
