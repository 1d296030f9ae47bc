/*
 * Passes each location fix to Mapservice.handleLocation; status, enable and disable callbacks are
 * left empty and do nothing.
 */
package com.Google;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * 把每个GPS定位交给 Mapservice 记录
 */
class TrackLocationListener implements LocationListener {
	final Mapservice service;

	TrackLocationListener(Mapservice service) {
		this.service = service;
	}

	public void onLocationChanged(Location location) {
		service.handleLocation(location);
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}
}
