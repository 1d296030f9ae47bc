/*
 * Reverse-geocodes one coordinate pair through the activity's geocoder and posts the outcome to
 * the activity's handler. Up to three addresses are requested, but only the first is used. A null
 * or empty result posts nothing.
 */
package com.Google;

import android.location.Address;
import android.os.Message;

import com.amap.mapapi.core.AMapException;

import java.util.List;

class GeocodeRunnable implements Runnable {
	final huodongactivity activity;
	private final double latitude;
	private final double longitude;

	GeocodeRunnable(huodongactivity huhuodongactivity, double double1,
			double double2) {
		this.activity = huhuodongactivity;
		this.latitude = double1;
		this.longitude = double2;
	}

	public void run() {
		try {
			List list = this.activity.geocoder
					.getFromLocation(this.latitude, this.longitude, 3);
			if ((list != null) && (list.size() > 0)) {
				Address result = (Address) list.get(0);
				// city becomes "adminArea,subLocality" and address adds the feature name as a
				// third part. A null part is concatenated as the text "null".
				this.activity.city = (result.getAdminArea() + ","
						+ result.getSubLocality());
				this.activity.address = (result.getAdminArea() + ","
						+ result.getSubLocality() + ","
						+ result.getFeatureName());
				// Message 3 is sent only after both fields are written, so the handler sees the
				// new city.
				this.activity.handler.sendMessage(Message.obtain(
						this.activity.handler, 3));
			}
		} catch (AMapException e) {
			// Message 4 lets the handler ask the user to check the network.
			this.activity.handler.sendMessage(Message.obtain(
					this.activity.handler, 4));
		}
	}
}
