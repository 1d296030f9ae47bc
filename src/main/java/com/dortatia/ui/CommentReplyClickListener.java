package com.dortatia.ui;

import android.view.View;

import com.Google.db.TripDatabase;

/**
 * Opens the reply dialog or asks for login when a reply view is clicked.
 */
class CommentReplyClickListener implements View.OnClickListener{	
		final CommentAdapter adapter;
		/**
		 * Holds the full reply title built in getView.
		 */
		private final String username;
		CommentReplyClickListener(CommentAdapter adapter, String username){
			this.adapter = adapter;
			this.username = username;
		}
		public void onClick(View v) {
			TripDatabase db = new TripDatabase(adapter.activity, "trip");
			int maxUserTrackId =  db.getMaxUserTrackId(db.getReadableDatabase());
			// A maximum user track id of 0 leads to login() instead of the reply dialog.
			if(maxUserTrackId != 0){
			    adapter.activity.showReplyDialog(username);
			}else{
				adapter.activity.login();
			}
		}		
}
