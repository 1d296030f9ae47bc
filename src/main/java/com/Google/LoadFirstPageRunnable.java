/*
 * Loads the next batch of activities using the activity's current filters, keyword and pageIndex.
 * It first sends message 1 and marks the footer refresh done, then fetches, decodes and parses the
 * response. The parse status ends up in extra, and the parsed list stays in the new parser
 * assigned to dataParser.
 */
package com.Google;

import java.net.URLDecoder;

import com.autonavi.trip.ResponseParser;
import com.dortatia.ActivityListLoader;

class LoadFirstPageRunnable implements Runnable {
	final huodongactivity activity;

	LoadFirstPageRunnable(huodongactivity huhuodongactivity) {
		this.activity = huhuodongactivity;
	}

	public void run() {
		this.activity.handler.sendEmptyMessage(1);
		this.activity.refreshView.onFooterRefreshComplete();
		ActivityListLoader activityListLoader = new ActivityListLoader();
		String str = activityListLoader.loadActivities(
				this.activity.filterArea, this.activity.filterType,
				this.activity.filterTime, this.activity.searchKeyword, ""
						+ this.activity.pageIndex);
		this.activity.dataParser = new ResponseParser();
		// A failed decode is only logged, and parsing goes on with the text as far as it was
		// decoded.
		try {
			// the response is URL-encoded twice
			str = URLDecoder
					.decode(str, "utf-8");

			str = URLDecoder
					.decode(str, "utf-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		// extra is what the handler's message 1 compares with "true".
		this.activity.extra = this.activity.dataParser.parseActivities(str);

	}
}
