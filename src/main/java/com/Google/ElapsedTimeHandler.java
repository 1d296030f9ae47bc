/*
 * Advances the Mapservice clock by one second for each message with what == 1. It then refreshes
 * the shown time, broadcasts it and writes it to the trip row for the current trackId.
 */
package com.Google;

import android.os.Handler;
import android.os.Message;

import com.Google.db.TripDatabase;

class ElapsedTimeHandler extends Handler {
	final Mapservice service;

	ElapsedTimeHandler(Mapservice srv) {
		service = srv;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Carry example: 0:59:59 becomes 1:00:00, because seconds wraps to 0 and bumps
			// minutes, which also wraps and bumps hours.
			service.seconds += 1;
			if (service.seconds > 59) {
				service.seconds = 0;
				service.minutes += 1;
				if (service.minutes > 59) {
					service.minutes = 0;
					service.hours += 1;
				}
			}
			service.settime();
			service.sendTimeBroadcast();
			try {
				TripDatabase db = new TripDatabase(service, "trip");
				db.updateTripTime(db.getWritableDatabase(),
						service.trackId, service.hours, service.minutes,
						service.seconds);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			break;
		default:
			break;
		}

		super.handleMessage(msg);
	}
}
