/*
 * Applies testListView's loader results on this handler's thread. Message 1 appends the page
 * parsed from savedUser to adapter.items, and message 2 replaces the list with the one parsed from
 * savedPassword.
 */
package com.Google;

import android.os.Handler;
import android.os.Message;

import com.autonavi.trip.Contact;
import com.autonavi.trip.ResponseParser;

import java.util.List;

class TestListMessageHandler extends Handler {
	final testListView owner;

	TestListMessageHandler(testListView owner) {
		this.owner = owner;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);

		if (message.what == 1) {

			if (this.owner.adapter != null) {
				String str = this.owner.savedUser;
				ResponseParser parser;
				List list;
				int j = 0;
				int k;
				parser = new ResponseParser();
				list = parser.parseTrips(str);
				if (list != null) {
					int i = list.size();
					j = 0;
					if (i != 0) {
						j = 1;
					}
				}

				// page is the next page TestListDataLoader requests. A non-empty parse moves it
				// on, say from 3 to 4; an empty one leaves it, so the same page is requested
				// again.
				if (j != 0) {
					this.owner.page = (1 + this.owner.page);
				}

				// The new page lands after the old items in its own order: a parsed [a, b] ends up as
				// ..., a, b.
				k = this.owner.adapter.items.size();

				for (int m = 0; m < list.size(); m++) {
					this.owner.adapter.items.add(k + m, (Contact) list.get(m));
				}

			}
			this.owner.adapter.notifyDataSetChanged();

		} else if (message.what == 2) {
			if (this.owner.adapter != null) {
				if ((this.owner.adapter.items != null)
						&& (this.owner.adapter.items.size() != 0)) {
					String str = this.owner.savedPassword;
					ResponseParser parser;
					List list;
					int j;
					parser = new ResponseParser();
					list = parser.parseTrips(str);
					j = 0;
					if (list != null) {
						int i = list.size();
						j = 0;
						if (i != 0) {
							j = 1;
						}
					}

					// Replacement happens only when the adapter already has items and the new
					// parse is non-empty, and it also rewinds page to 1; otherwise the old list
					// and page stay.
					if (j != 0) {
						this.owner.page = 1;
						this.owner.adapter.items = list;
					}
				}
			}
			this.owner.adapter.notifyDataSetChanged();
		}

	}
}
