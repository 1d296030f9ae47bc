package com.Google;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's geocoding service: every Geocoder asks the same service, which answers with the
 * addresses a test gives it, or, with none given, one address made from the position.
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
		if (answer.isEmpty()) {
			Address made = new Address(Locale.ROOT);
			made.setAdminArea(String.format(Locale.ROOT, "%.4f", latitude));
			made.setSubLocality(String.format(Locale.ROOT, "%.4f", longitude));
			made.setFeatureName(String.format(Locale.ROOT, "%.4f %.4f", latitude, longitude));
			return Collections.singletonList(made);
		}
		return new ArrayList<Address>(answer.subList(0, Math.min(maxResults, answer.size())));
	}
}
