/*
 * Loads the page of newest trips at activity.pageIndex on a worker thread and URL-decodes the
 * reply twice into activity.title. It then sends message 1 to the activity handler and finishes
 * the footer refresh.
 */
package com.Google;

import java.net.URLDecoder;

class NewsLoginRunnable implements Runnable {
	final NewsActivty activity;

	NewsLoginRunnable(NewsActivty activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		try {
			com.dortatia.NewestTripListLoader go = new com.dortatia.NewestTripListLoader();
			activity.title = go.loadNewestTrips(activity.pageIndex);
			activity.title = URLDecoder.decode(activity.title, "utf-8");
			activity.title = URLDecoder.decode(activity.title, "utf-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// These run even after an exception, so the footer spinner always stops and the handler
		// still parses whatever title holds.
		activity.handler.sendEmptyMessage(1);
		activity.refreshView.onFooterRefreshComplete();
	}
}
