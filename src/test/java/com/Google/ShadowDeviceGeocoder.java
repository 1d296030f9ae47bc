package com.Google;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's geocoding service: every Geocoder asks the same service, which answers with the
 * addresses a test gives it.
 */
@Implements(Geocoder.class)
public class ShadowDeviceGeocoder {
	static List<Address> answer = new ArrayList<Address>();

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		return new ArrayList<Address>(answer.subList(0, Math.min(maxResults, answer.size())));
	}
}
