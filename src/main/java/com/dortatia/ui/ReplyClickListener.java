/*
 * On each click, opens the "trip" database and checks getMaxUserTrackId. A non-zero result shows
 * the reply dialog with the stored text; zero calls the screen's login instead.
 */
package com.dortatia.ui;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.Google.db.TripDatabase;

class ReplyClickListener implements View.OnClickListener {
	final CommentListAdapter adapter;
	private final String replyText;

	ReplyClickListener(CommentListAdapter adapter, String replyText) {
		this.adapter = adapter;
		this.replyText = replyText;
	}

	@Override
	public void onClick(View view) {
		
		TripDatabase tripdb = new TripDatabase(adapter.activity,
				"trip");
		SQLiteDatabase read = tripdb.getReadableDatabase();
		if (tripdb.getMaxUserTrackId(read) != 0) {

			adapter.activity.showReplyDialog(replyText);
		} 
		else {
			adapter.activity.login();
		}
	}
}
