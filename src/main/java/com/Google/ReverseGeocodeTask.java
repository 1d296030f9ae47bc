/*
 * Turns a latitude and longitude into an address with Mapservice.fetchAddress in the background,
 * then writes it to the placemark entry of the current track point on the main thread. The entry
 * is looked up by the service's trackId and by getTrackPointCount() at the time onPostExecute
 * runs, not when the task started.
 */
package com.Google;

import android.os.AsyncTask;

import com.Google.db.TripDatabase;

class ReverseGeocodeTask extends AsyncTask {
	final Mapservice service;
	private Double longitude;
	private Double latitude;

	public ReverseGeocodeTask(Mapservice service, double lat, double lng) {
		super();
		this.service = service;
		latitude = lat;
		longitude = lng;
	}

	protected String reverseGeocode(Integer... params) {
		String result = Mapservice.fetchAddress(latitude, longitude);
		return result;
	}

	protected void saveAddress(String result) {
		TripDatabase db = new TripDatabase(this.service, "trip");
		String savedPlace = db.getPlacemarkResult(db.getWritableDatabase(),
				this.service.trackId, this.service.getTrackPointCount());

		// A null lookup means no placemark value exists for that point, so nothing is written.
		if (savedPlace != null) {
			TripDatabase tripDb = new TripDatabase(this.service, "trip");
			tripDb.updatePlacemarkResult(tripDb.getWritableDatabase(), result,
					this.service.trackId, this.service.getTrackPointCount());
		}
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return reverseGeocode(java.util.Arrays.copyOf(params, params.length, Integer[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		saveAddress((String) result);
	}
}
