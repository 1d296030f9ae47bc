/*
 * On click, passes the texts of the row's user id and user name views, read at that moment, to the
 * screen's openPerson in that order.
 */
package com.dortatia.ui;

import android.view.View;
import android.widget.TextView;

class TripUserClickListener implements View.OnClickListener {
	final TripListAdapter adapter;
	private final TextView userIdView;
	private final TextView userNameView;

	TripUserClickListener(TripListAdapter adapter, TextView userIdView,
			TextView userNameView) {
		this.adapter = adapter;
		this.userIdView = userIdView;
		this.userNameView = userNameView;
	}

	@Override
	public void onClick(View view) {

		adapter.listView.openPerson(userIdView.getText() + "", userNameView.getText()
				+ "");
	}
}
