package com.Google;

import com.dortatia.TripListByUserPageLoader;

import java.net.URLDecoder;

/**
 * Fetches the next page of the user's trips into pendingTitle, then signals message 1.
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
				this.owner.pendingTitle = pageLoader.login(this.owner.uploadState,
						this.owner.username);
			}

			// Decoded twice, like the other loaders. Any exception is swallowed, so the handler
			// and the load-more completion still run.
			this.owner.pendingTitle = URLDecoder.decode(
					this.owner.pendingTitle, "utf-8");
			this.owner.pendingTitle = URLDecoder.decode(
					this.owner.pendingTitle, "utf-8");

		} catch (Exception localException) {

		}

		this.owner.handler.sendEmptyMessage(1);
		this.owner.refreshView.onLoadMoreComplete();

	}
}
