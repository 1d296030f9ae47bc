/*
 * Fetches the next page of the general trip list into the owner's savedUser and decodes it twice.
 * It then posts message 1 to refreshHandler and ends the footer refresh.
 */
package com.Google;

import com.dortatia.TripListPageLoader;

import java.net.URLDecoder;

class TestListDataLoader implements Runnable {

	final testListView owner;

	TestListDataLoader(testListView owner) {
		this.owner = owner;
	}

	public void run() {
		try {
			TripListPageLoader tripListPageLoader = new TripListPageLoader();
			this.owner.savedUser = tripListPageLoader.loadTripListPage(this.owner.page);
			this.owner.savedUser = URLDecoder.decode(this.owner.savedUser,"utf-8");
			this.owner.savedUser= URLDecoder.decode(this.owner.savedUser,"utf-8");
			
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		// Both follow-up steps run even after an exception, so the handler parses whatever
		// savedUser last held.
		this.owner.refreshHandler.sendEmptyMessage(1);
		this.owner.refreshView.onFooterRefreshComplete();
	}
}
