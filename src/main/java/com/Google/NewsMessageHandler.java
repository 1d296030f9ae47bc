/*
 * Applies fetched trip text to the news list on the main thread. Message 1 parses activity.title
 * and appends the contacts after the existing trips, advancing pageIndex only for a non-empty
 * page. Message 2 parses activity.summary and, when the list already holds trips and the parse is
 * non-empty, replaces the list and resets pageIndex to 1. Both paths notify the adapter
 * afterwards.
 */
package com.Google;

import android.os.Handler;
import android.os.Message;

import com.autonavi.trip.ResponseParser;
import com.autonavi.trip.Contact;

import java.util.List;

class NewsMessageHandler extends Handler
{
	final NewsActivty activity;
	
	NewsMessageHandler(NewsActivty activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			if (activity.newsAdapter != null) {
				ResponseParser parser = new ResponseParser();
				List<Contact> addContacts = parser.parseTrips(activity.title);
				if (addContacts == null || addContacts.size() == 0) {

				}
				else {
					activity.pageIndex += 1;
				}
				// Example: with 10 existing trips and 5 parsed ones, the new items go to indexes
				// 10 to 14, in parse order.
				int tripsSize = activity.newsAdapter.trips.size();
				for (int i = 0; addContacts != null && i < addContacts.size(); i++) {
					activity.newsAdapter.trips.add(tripsSize + i,
							addContacts.get(i));
				}

			}

			activity.newsAdapter.notifyDataSetChanged();
		}
		else if (msg.what == 2) {
			if (activity.newsAdapter != null
					&& activity.newsAdapter.trips != null
					&& activity.newsAdapter.trips.size() != 0) {
				ResponseParser parser = new ResponseParser();
				List<Contact> addContacts = parser.parseTrips(activity.summary);
				if (addContacts == null || addContacts.size() == 0) {

				}
				else {
					// Resetting to 1 makes the next footer load continue from the first page after
					// a full refresh.
					activity.pageIndex = 1;
					activity.newsAdapter.trips = addContacts;
				}
			}

			activity.newsAdapter.notifyDataSetChanged();
		}
	}
	
}
