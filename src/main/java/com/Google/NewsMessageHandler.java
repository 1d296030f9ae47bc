package com.Google;

import android.os.Handler;
import android.os.Message;

import com.autonavi.trip.ResponseParser;
import com.data.Trip;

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
				List<Trip> addContacts = parser.parseTrips(activity.title);
				if (addContacts == null || addContacts.size() == 0) {

				}
				else {
					activity.pageIndex += 1;
				}
				int tripsSize = activity.newsAdapter.contacts.size();
				for (int i = 0; addContacts != null && i < addContacts.size(); i++) {
					activity.newsAdapter.contacts.add(tripsSize,
							addContacts.get(i));
				}

			}

			activity.newsAdapter.notifyDataSetChanged();
		}
		else if (msg.what == 2) {
			if (activity.newsAdapter != null
					&& activity.newsAdapter.contacts != null
					&& activity.newsAdapter.contacts.size() != 0) {
				ResponseParser parser = new ResponseParser();
				List<Trip> addContacts = parser.parseTrips(activity.summary);
				if (addContacts == null || addContacts.size() == 0) {

				}
				else {
					activity.pageIndex = 1;
					activity.newsAdapter.contacts = addContacts;
				}
			}

			activity.newsAdapter.notifyDataSetChanged();
		}
	}
	
}
