/*
 * Runs on whichever thread starts it, sharing page, username and extraInfo with the person screen
 * and handing the result to its handler.
 */
package com.Google;

import com.dortatia.TripListByUserPageLoader;

import java.net.URLDecoder;

/**
 * Fetches the next page of the user's trips into extraInfo, then signals message 1.
 */
class PersonDataLoader implements Runnable {
	final person owner;

	PersonDataLoader(person owner) {
		this.owner = owner;

	}

	public void run() {

		try {

			if (this.owner.username != null) {
				TripListByUserPageLoader pageLoader = new TripListByUserPageLoader();
				this.owner.extraInfo = pageLoader.loadTripListByUserPage(this.owner.page,
						this.owner.username);
			}

			// When username is null, extraInfo keeps its earlier value and is decoded again; any
			// exception, including one from a null extraInfo, is swallowed.
			this.owner.extraInfo = URLDecoder.decode(
					this.owner.extraInfo, "utf-8");
			this.owner.extraInfo = URLDecoder.decode(
					this.owner.extraInfo, "utf-8");

		} catch (Exception exception) {

		}

		// Message 1 goes out whether or not loading succeeded, so the handler always re-parses
		// whatever extraInfo holds.
		this.owner.handler.sendEmptyMessage(1);
		this.owner.refreshView.onFooterRefreshComplete();

	}
}
