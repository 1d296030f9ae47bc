/*
 * On click, forwards four row texts, read at that moment, to the screen's openFaxian. In
 * TripListAdapter these are the trip id, photo count, comment count and thumbs-up count.
 */
package com.dortatia.ui;

import android.view.View;
import android.widget.TextView;

class TripRatingClickListener implements View.OnClickListener {
	final TripListAdapter adapter;
	private final TextView reaction1;
	private final TextView reaction2;
	private final TextView reaction3;
	private final TextView reaction4;

	TripRatingClickListener(TripListAdapter adapter, TextView reaction1,
			TextView reaction2, TextView reaction3, TextView reaction4) {
		this.adapter = adapter;
		this.reaction1 = reaction1;
		this.reaction2 = reaction2;
		this.reaction3 = reaction3;
		this.reaction4 = reaction4;
	}

	@Override
	public void onClick(View view) {
		// Appending "" turns each CharSequence into a String.
		adapter.listView.openFaxian(reaction1.getText() + "",
				reaction2.getText() + "", reaction3.getText() + "",
				reaction4.getText() + "");
	}
}
