/*
 * On click, opens a "trip" TripDatabase and reads the highest user track id; when it is 0 the
 * context's login() runs, otherwise showReplyDialog opens for the stored trip id.
 */
package com.dortatia.ui;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.View.OnClickListener;

import com.Google.db.TripDatabase;

class TripItemClickListener implements OnClickListener {

	private final String tripId;
	final MessageListAdapter adapter;

	TripItemClickListener( MessageListAdapter adapter, 
			String tripId) {
		this.adapter = adapter;
		this.tripId = tripId;
	}

	public void onClick(View v) {
		TripDatabase tripDb = new TripDatabase(adapter.context, "trip");
		SQLiteDatabase sqDb = tripDb.getReadableDatabase();
		int trackid = tripDb.getMaxUserTrackId(sqDb);
		if (trackid == 0) {
			adapter.context.login();
		} else {
			adapter.context.showReplyDialog(tripId);
		}
	}
}
