/*
 * Reloads the general trip list. It fetches the list, decodes it twice, runs the result through
 * SwfFileLoader into savedPassword and posts message 2, which replaces the adapter's list.
 */
package com.Google;

import com.dortatia.SwfFileLoader;
import com.dortatia.TripListLoader2;

import java.net.URLDecoder;

class TestListTitleLoader implements Runnable {

	final testListView owner;

	TestListTitleLoader(testListView owner) {

		this.owner = owner;
	}

	public void run() {
		try {
			TripListLoader2 tripListLoader2 = new TripListLoader2();
			String str1 = tripListLoader2.loadTripList();

			// Here decoding comes before loadSwfFile, the reverse of the order in
			// PersonTitleLoader.
			str1 = URLDecoder.decode(str1, "utf-8");
			str1 = URLDecoder.decode(str1, "utf-8");

			SwfFileLoader swfFileLoader = new SwfFileLoader();
			this.owner.savedPassword = swfFileLoader.loadSwfFile(str1);
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		this.owner.refreshHandler.sendEmptyMessage(2);
		this.owner.refreshView.onHeaderRefreshComplete();
	}
}
