/*
 * Reloads activities with every filter, keyword and page argument empty. It then passes the result
 * to the handler: the parse status goes into keyword, message 2 applies the list, and the header
 * refresh is marked complete.
 */
package com.Google;

import java.net.URLDecoder;

import com.autonavi.trip.ResponseParser;
import com.dortatia.ActivityListLoader;

class LoadSecondPageRunnable implements Runnable {
	final huodongactivity activity;

	LoadSecondPageRunnable(huodongactivity huhuodongactivity) {
		this.activity = huhuodongactivity;
	}

	public void run() {
		ActivityListLoader activityListLoader = new ActivityListLoader();
		String str = activityListLoader.loadActivities("", "", "", "", "");
		this.activity.dataParser = new ResponseParser(); 
		// A failed decode is only logged, and parsing goes on with the partly decoded text.
		try {
			// the response is URL-encoded twice
			str = URLDecoder
					.decode(str, "utf-8");

			str = URLDecoder
					.decode(str, "utf-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		this.activity.keyword = this.activity.dataParser.parseActivities(str);
		// dataParser and keyword are set before this message, so the handler reads this load's
		// list and status.
		this.activity.handler.sendEmptyMessage(2);
		this.activity.refreshView.onHeaderRefreshComplete();
	}
}
