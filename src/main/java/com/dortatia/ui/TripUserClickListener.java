package com.dortatia.ui;

import android.view.View;
import android.widget.TextView;

class TripUserClickListener implements View.OnClickListener {
	final TripListAdapter adapter;
	private final TextView reaction1;
	private final TextView reaction2;

	TripUserClickListener(TripListAdapter adapter, TextView reaction1,
			TextView reaction2) {
		this.adapter = adapter;
		this.reaction1 = reaction1;
		this.reaction2 = reaction2;
	}

	/**
	 * Text is read at click time, not bind time, so a recycled row passes its current values.
	 */
	@Override
	public void onClick(View view) {

		adapter.listView.openPerson(reaction1.getText() + "", reaction2.getText()
				+ "");
	}
}
