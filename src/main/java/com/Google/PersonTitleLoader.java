/*
 * Reloads the person screen's whole trip list. It fetches the list for username, runs the reply
 * through SwfFileLoader, decodes the result twice into extraDetail and posts message 2, which
 * replaces the adapter's list.
 */
package com.Google;

import com.dortatia.SwfFileLoader;
import com.dortatia.TripListByUserLoader;

import java.net.URLDecoder;

class PersonTitleLoader implements Runnable {
	final person owner;

	PersonTitleLoader(person owner) {
		this.owner = owner;
	}

	public void run() {
		TripListByUserLoader tripListLoader = new TripListByUserLoader();
		String str = tripListLoader.loadTripListByUser(owner.username);
		try {
			SwfFileLoader swfFileLoader = new SwfFileLoader();
			this.owner.extraDetail = swfFileLoader.loadSwfFile(str);
			// Here decoding comes after loadSwfFile; an exception at any step is swallowed, and
			// extraDetail keeps whatever was last assigned to it.
			this.owner.extraDetail = URLDecoder.decode(this.owner.extraDetail, "utf-8");
			this.owner.extraDetail = URLDecoder.decode(this.owner.extraDetail, "utf-8");

		} catch (Exception exception) {

		}
		this.owner.handler.sendEmptyMessage(2);
		this.owner.refreshView.onHeaderRefreshComplete();
	}
}
