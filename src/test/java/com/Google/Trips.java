/*
 * Seeds the app's trip database with one finished trip and returns its track id. record inserts a
 * track row and reads back the newest track id. Every later row is tied to that id: time and
 * distance rows, three fixes each paired with a route row, a stop and a photo at the second fix,
 * and an average row. The photo is an 8 by 8 JPEG written under external storage, so the path
 * stored for it names a real file.
 */
package com.Google;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.Google.db.TripDatabase;
import com.dortatia.ui.MapPoint;
import com.dortatia.ui.Marker;
import com.dortatia.ui.Post;
import com.dortatia.ui.Route;
import com.dortatia.ui.TripInfo;
import com.dortatia.ui.TripRecord;

import java.io.File;
import java.io.FileOutputStream;

/** Writes a saved trip into the app's database the way recording does, with a photo at its one stop. */
final class Trips {
	/**
	 * Used both as the record's user and in the photo folder 99lc/20130501080000kml/img/.
	 */
	static final String FILENAME = "20130501080000";
	/**
	 * Each row holds latitude, longitude, then a value cast to int for that fix's route cost (10,
	 * 14, 30).
	 */
	static final double[][] FIXES = { { 31.2000, 121.5000, 10 }, { 31.2010, 121.5000, 14 }, { 31.2020, 121.5010, 30 } };

	private Trips() {
	}

	/**
	 * Makes a new TripDatabase on every call and keeps none, so each insert below opens its own
	 * instance.
	 */
	private static TripDatabase db(Context context) {
		return new TripDatabase(context, "trip");
	}

	/** Returns the new trip's id. Its distance is 250 m, its sport the second one. */
	static int record(Context context) throws Exception {
		TripRecord record = new TripRecord();
		record.setTitle("湖边&2");
		record.setTime("2013-05-01 08:00:00");
		record.setUser(FILENAME);
		record.setAddress("");
		db(context).insertTripTrack(db(context).getWritableDatabase(), record);
		// The id is the highest track id, so this assumes no other track is inserted between these
		// two calls.
		int trackId = db(context).getMaxTrackId(db(context).getReadableDatabase());
		db(context).insertTripTime(db(context).getWritableDatabase(), trackId, 0, 20, 5);
		db(context).insertTripSpace(db(context).getWritableDatabase(), trackId, 250);
		for (int i = 0; i < FIXES.length; i++) {
			MapPoint point = new MapPoint();
			point.setId(trackId);
			// Minutes step by five (08:00, 08:05, 08:10), with two spaces after the date, as in
			// the stop title below.
			point.setName(String.format("2013-05-01  08:%02d:00", i * 5));
			point.setLatitude(FIXES[i][0]);
			point.setLongitude(FIXES[i][1]);
			point.setLevel(5);
			point.setType(1);
			db(context).insertTrackPoint(db(context).getWritableDatabase(), point);
			Route route = new Route();
			route.setDuration(5);
			route.setDistance(4.5f + i);
			route.setCost((int) FIXES[i][2]);
			// The minute here is i itself, so modes read 08:00:00, 08:01:00 and 08:02:00, while
			// distances are 4.5, 5.5 and 6.5.
			route.setMode("08:0" + i + ":00");
			route.setLevel(trackId);
			db(context).insertRoute(db(context).getWritableDatabase(), route);
		}
		TripInfo stop = new TripInfo();
		stop.setPeople(trackId);
		stop.setTitle("2013-05-01  08:05:00");
		// The stop, and the photo below, sit on the second fix, the 08:05 one.
		stop.setStartLat(FIXES[1][0]);
		stop.setStartLng(FIXES[1][1]);
		stop.setStatus(5);
		stop.setRating(2);
		stop.setLikes(3);
		stop.setComments(3);
		stop.setViews(1);
		stop.setImageUrl("古桥");
		stop.setPrice(1);
		stop.setCity("湖边路");
		stop.setTripId(14);
		db(context).insertPlacemark(db(context).getWritableDatabase(), stop);

		File img = new File(Environment.getExternalStorageDirectory(), "99lc/" + FILENAME + "kml/img/");
		img.mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// Try-with-resources closes the stream even if compress throws.
		try (FileOutputStream out = new FileOutputStream(new File(img, "bridge.jpg"))) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Marker photo = new Marker();
		// The id is the folder path plus a trailing slash and the address is the bare file name,
		// so together they name the file written above.
		photo.setId(img.getPath() + "/");
		photo.setAddress("bridge.jpg");
		photo.setCategory(trackId);
		photo.setDescription("2013-05-01 08:05:30");
		photo.setType(1);
		photo.setLatitude(FIXES[1][0]);
		photo.setLongitude(FIXES[1][1]);
		db(context).insertPhoto(db(context).getWritableDatabase(), photo);

		Post average = new Post();
		average.setName("2013-05-01 08:20:05");
		average.setUrl("2013-05-01 08:00:00");
		// Elapsed time from the start at 08:00:00 to the end at 08:20:05: 20 minutes and 5
		// seconds.
		average.setAddress("0:20:5");
		average.setRating(5.5f);
		average.setLikeCount(1);
		average.setReplyCount(trackId);
		db(context).insertAverage(db(context).getWritableDatabase(), average);
		return trackId;
	}
}
