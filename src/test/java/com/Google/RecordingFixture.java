package com.Google;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.Google.db.TripDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import tripserver.TripServer;

/** What the recording tests share: the GPS device, the server stand-in, and the recording service as the system runs it. */
@RunWith(AppTestRunner.class)
public abstract class RecordingFixture {
	TripServer server;
	Application app;
	ShadowLocationManager gps;
	ServiceController<Mapservice> service;

	@Before
	public void setUp() throws Exception {
		server = Jobs.startServer();
		app = RuntimeEnvironment.getApplication();
		gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	@After
	public void tearDown() throws Exception {
		if (service != null) {
			service.destroy();
		}
		server.stop();
	}

	private static long clock = System.currentTimeMillis();

	/** A fix five seconds after the one before, so that the sampling interval lets it through. */
	static Location fix(double lat, double lng, float speed, double altitude) {
		clock += 5000;
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setSpeed(speed);
		location.setAltitude(altitude);
		location.setAccuracy(5);
		location.setTime(clock);
		location.setElapsedRealtimeNanos(clock * 1000000L);
		return location;
	}

	/** The GPS device reports a fix, and the app's broadcasts arrive. */
	void move(double lat, double lng, float speed, double altitude) throws InterruptedException {
		gps.simulateLocation(fix(lat, lng, speed, altitude));
		Jobs.settle();
	}

	/** Hands the commands the screen sent to the recording service, as the system would. */
	void deliver() {
		Intent command;
		while ((command = shadowOf(app).getNextStartedService()) != null) {
			if (service == null) {
				service = Robolectric.buildService(Mapservice.class, command).create();
			}
			service.withIntent(command).startCommand(0, 1);
		}
	}

	MainActivity startTrip() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(R.id.newtrip).performClick();
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity trip = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		deliver();
		return trip;
	}

	static String text(MainActivity trip, int id) {
		return ((TextView) trip.findViewById(id)).getText().toString();
	}

	static TripDatabase db() {
		return new TripDatabase(RuntimeEnvironment.getApplication(), "trip");
	}

}
