/*
 * Refreshes the newest trips on a worker thread. It asks TripListLoader for a URL, loads that file
 * and decodes it into activity.summary. It then sends message 2 to the activity handler and
 * completes the header refresh.
 */
package com.Google;

import java.net.URLDecoder;

class NewsFetchRunnable implements Runnable {
	final NewsActivty activity;

	NewsFetchRunnable(NewsActivty activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		com.dortatia.TripListLoader go = new com.dortatia.TripListLoader();
		String url = go.loadNewestTrips();
		try {
			com.dortatia.SwfFileLoader go1 = new com.dortatia.SwfFileLoader();
			activity.summary = go1.loadSwfFile(url);
			// Two decode passes undo two layers of percent-encoding; for example, %2541 becomes
			// %41 and then A.
			activity.summary = URLDecoder.decode(activity.summary, "utf-8");
			activity.summary = URLDecoder.decode(activity.summary, "utf-8");

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// These calls run even when loading threw, so the header refresh always finishes.
		activity.handler.sendEmptyMessage(2);
		activity.refreshView.onHeaderRefreshComplete();
	}
}
