// Stand-in for the old AMap SDK (com.amap.mapapi), which no registry serves: it hands on to android.location.
// Its network position provider, "lbs", is Android's network provider.
package com.amap.mapapi.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
	private static final String LBS = "lbs";
	private final LocationManager manager;

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	private static String platformName(String provider) {
		return LBS.equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
	}

	public List<String> getProviders(boolean enabledOnly) {
		List<String> names = new ArrayList<String>();
		for (String name : manager.getProviders(enabledOnly)) {
			names.add(LocationManager.NETWORK_PROVIDER.equals(name) ? LBS : name);
		}
		return names;
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener) {
		manager.requestLocationUpdates(platformName(provider), minTime, minDistance, listener);
	}

	public void removeUpdates(LocationListener listener) {
		manager.removeUpdates(listener);
	}
}
