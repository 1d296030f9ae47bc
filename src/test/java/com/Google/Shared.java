/*
 * Builds test data on a TripServer: users with an avatar image, shared trips with points, photos,
 * a stop and a comment, all written into server.state and the server's image store. It also adds a
 * login row to the app's own trip database. Trips take their ids from server.state.nextId, so ids
 * rise in creation order and each photo URL embeds its trip's id.
 */
package com.Google;

import android.graphics.Bitmap;

import com.Google.db.TripDatabase;

import java.io.ByteArrayOutputStream;

import org.robolectric.RuntimeEnvironment;

import tripserver.TripServer;

/** Puts users and shared trips into the server stand-in's own store, with their images. */
final class Shared {
	private Shared() {
	}

	/** A PNG of the given size, as the server stores an uploaded image. */
	static byte[] png(int width, int height) {
		// Sizes matter more than the fixed colour: tests tell a served photo from other pictures
		// by its width, 20 for photos and 12 for avatars.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF2288CC);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	static TripServer.User user(TripServer server, String name) throws Exception {
		// The avatar path is built from the name, and an image is stored under that same path, so
		// a request for the avatar finds a picture.
		TripServer.User user = server.addUser(name, "secret", name + "@example.com", "1", "upload/avatar/" + name + ".png");
		server.putImage(user.avatar, png(12, 12));
		return user;
	}

	/** A shared trip with two photos (the first its cover), a stop, three points and a comment. */
	static TripServer.Trip trip(TripServer server, String owner, String name) throws Exception {
		return trip(server, owner, name, 2);
	}

	static TripServer.Trip trip(TripServer server, String owner, String name, int photos) throws Exception {
		TripServer.Trip trip = new TripServer.Trip();
		// The post-increment hands this trip the current counter value and advances it, so each
		// call gets the next id.
		trip.id = server.state.nextId++;
		trip.owner = owner;
		trip.name = name;
		// The day digit cycles from 1 to 9 with the number of trips already stored. With 11 trips
		// stored, 1 + 11 % 9 = 3.
		trip.publishTime = "2013-05-0" + (1 + server.state.trips.size() % 9) + " 10:00";
		trip.desc = name + "的一天";
		trip.start = "2013-05-01 08:00:00";
		trip.end = "2013-05-01 09:00:00";
		trip.maxAlti = 30;
		trip.minAlti = 10;
		trip.maxSpeed = 6.5;
		// Three points step north by 0.001 degrees, with altitudes 10, 20, 30 and speeds 4, 5, 6.
		// The middle point's 20 and 5 are the values the replay test reads.
		for (int i = 0; i < 3; i++) {
			TripServer.Point point = new TripServer.Point();
			point.lat = 31.2 + i * 0.001;
			point.lng = 121.5;
			point.altitude = 10 + i * 10;
			point.speed = 4 + i;
			point.accuracy = 5;
			point.time = "2013-05-01 08:0" + i + ":00";
			trip.points.add(point);
		}
		for (int i = 1; i <= photos; i++) {
			TripServer.Photo photo = new TripServer.Photo();
			photo.url = "upload/p/" + trip.id + "/" + i + ".png";
			photo.caption = "照片" + i;
			photo.note = "说明" + i;
			photo.time = "2013-05-01 08:" + (10 + i) + ":30";
			photo.gps = "31.201*121.5*0*" + i + ".png*1";
			server.putImage(photo.url, png(20, 10));
			trip.photos.add(photo);
		}
		// The cover is always the first photo, so photos must be at least 1; with 0, get(0) throws
		// IndexOutOfBoundsException.
		trip.cover = trip.photos.get(0).url;
		TripServer.Item stop = new TripServer.Item();
		stop.lat = 31.201;
		stop.lng = 121.5;
		stop.name = "古桥";
		stop.desc = "石桥";
		stop.type = "1";
		trip.items.add(stop);
		TripServer.Comment comment = new TripServer.Comment();
		comment.user = owner;
		comment.info = "风景很好";
		comment.time = "2013-05-02 10:00";
		trip.comments.add(comment);
		server.state.trips.add(trip);
		return trip;
	}

	/** The app's user, as logging in stores it. */
	static void logIn(String name) {
		// Writes straight into the app's database named trip. The tests rely on this user row to
		// count as logged in.
		TripDatabase db = new TripDatabase(RuntimeEnvironment.getApplication(), "trip");
		db.insertUser(db.getWritableDatabase(), name, "secret");
	}
}
