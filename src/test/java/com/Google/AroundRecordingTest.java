/*
 * Robolectric tests of the trip screens around a recording: a photo taken at a stop is stored and
 * shows on the replay map, sampling choices reach the database and MainActivity's static fields,
 * live statistics in Xingcheng follow each move, and an exported XML route, whole or stripped, is
 * imported back and drawn. Screens are chained with follow, which builds the next activity from
 * the intent the previous one queued, so each click that starts a screen must be matched by a
 * follow in the same order. Work that finishes later is awaited with deliver, Jobs.settle or
 * Jobs.waitFor before asserting.
 */
package com.Google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.map.overlay.photo.PhotoOverlay;

import com.autonavi.util.TripDetails;
import com.dortatia.ui.Marker;
import com.google.android.maps.GeoPoint;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AroundRecordingTest extends RecordingFixture {

	/**
	 * Takes the oldest activity intent that from has started and not yet handed out, so an earlier
	 * start left unread would be returned here instead. If from started none, next is null and the
	 * test fails on getComponent.
	 */
	private static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	@Test
	public void aPhotoAtAStopIsStoredAndShowsOnTheReplay() throws Exception {
		// External storage must be mounted and the media provider registered under "media" before
		// the capture, because the file path read back later comes from MediaProvider.scanned.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		gps.simulateLocation(fix(31.2000, 121.5000, 2, 10));
		MainActivity trip = startTrip();
		move(31.2010, 121.5000, 3, 12);
		trip.findViewById(R.id.paizhao).performClick();
		deliver();
		Caraaa camera = follow(trip, Caraaa.class);
		// Caraaa asks for the capture with startActivityForResult, so the intent is read from the
		// for-result queue, not the plain started-activity queue.
		Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The camera app writes the picture where it was asked to, then answers.
		File picture = new File(MediaProvider.scanned);
		// No camera app runs under Robolectric, so a 16x16 JPEG written to the requested path
		// takes the camera's part before the result is sent.
		Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// An empty OK result is enough; Caraaa must finish on it, which the next line checks.
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
		assertTrue(camera.isFinishing());
		int trackId = db().getMaxTrackId(db().getReadableDatabase());
		Marker photo = (Marker) db().loadPhotosByTrack(db().getReadableDatabase(), trackId).get(0);
		// The stored marker holds the picture's path split in two: its id followed by its address
		// gives the full path.
		assertEquals(picture.getPath(), new File(photo.getId() + photo.getAddress()).getPath());
		assertTrue(picture.getParent().endsWith("kml/img"));

		TraceMap map = Robolectric.buildActivity(TraceMap.class, new Intent().putExtra("track_id", trackId)).setup().get();
		// 31.2010 and 121.5000 in microdegrees are 31201000 and 121500000, the point of the move
		// where the photo was taken; the touch lands 10 pixels above its projected pixel.
		Point p = map.mapView.getProjection().toPixels(new GeoPoint(31201000, 121500000), null);
		long now = SystemClock.uptimeMillis();
		map.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 10, 0));
		boolean shown = false;
		// Passes if any overlay on the map is a PhotoOverlay; which photo it holds is not checked.
		for (Object overlay : map.mapView.getOverlays()) {
			shown |= overlay instanceof PhotoOverlay;
		}
		assertTrue(shown);
	}

	@Test
	public void samplingSettingsAreStoredAndSentToTheService() throws Exception {
		MainActivity trip = startTrip();
		trip.findViewById(R.id.shezhi).performClick();
		TriprecordActivity settings = follow(trip, TriprecordActivity.class);
		settings.findViewById(R.id.setdis).performClick();
		TriprecordMinspaceActivity distance = follow(settings, TriprecordMinspaceActivity.class);
		distance.findViewById(R.id.set).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.quxiao));
		// The set button opens a dialog that must hold quxiao; clicking it closes the dialog
		// before rb4 is chosen on the screen itself.
		ShadowDialog.getLatestDialog().findViewById(R.id.quxiao).performClick();
		distance.findViewById(R.id.rb4).performClick();
		assertTrue(distance.isFinishing());
		// Choosing rb4 finishes the screen and stores 20 as the sampling space.
		assertEquals(20, db().getTripSetSpace(db().getReadableDatabase()));
		// MainActivity's static sampleDistance and syncEnabled only hold the new value after
		// deliver and Jobs.settle have run the pending work.
		deliver();
		Jobs.settle();
		assertEquals(20, MainActivity.sampleDistance);
		assertTrue(MainActivity.syncEnabled);

		settings.findViewById(R.id.settime).performClick();
		TriprecordMintimeActivity time = follow(settings, TriprecordMintimeActivity.class);
		time.findViewById(R.id.rb2).performClick();
		deliver();
		Jobs.settle();
		// Compared with whatever rb2 stored rather than a fixed number.
		assertEquals(db().getTripSetTime(db().getReadableDatabase()), MainActivity.sampleInterval);
	}

	@Test
	public void liveStatisticsFollowTheRecording() throws Exception {
		MainActivity trip = startTrip();
		move(31.2000, 121.5000, 2, 10);
		trip.findViewById(R.id.xingcheng).performClick();
		Xingcheng stats = follow(trip, Xingcheng.class);
		move(31.2010, 121.5000, 5, 42);
		// The move's 5 and 42 show as speed 18.0 and height 42, and latitude 31.2010 shows as
		// 31.201.
		assertEquals("42", ((TextView) stats.findViewById(R.id.tvheight1)).getText().toString());
		assertEquals("18.0", ((TextView) stats.findViewById(R.id.tvspeed1)).getText().toString());
		assertEquals("31.201", ((TextView) stats.findViewById(R.id.latid)).getText().toString());
		// The elapsed time reads h:m:s; the wait lasts until at least one second has passed since
		// the trip started.
		Jobs.waitFor(() -> ((TextView) stats.findViewById(R.id.timetv)).getText().toString().matches("0:0:[1-9]\\d*"));
		assertTrue(((TextView) stats.findViewById(R.id.timetv)).getText().toString().matches("0:0:[1-9]\\d*"));
		// A near-zero first argument is formatted as 0.00 rather than as 18.0 with one decimal.
		Xingcheng.updateDisplay(0.00001, 5, 42);
		assertEquals("0.00", ((TextView) stats.findViewById(R.id.tvspeed1)).getText().toString());
	}

	@Test
	public void statisticsOfATripWithNoPointsYetTakeTheFirstFix() throws Exception {
		MainActivity trip = startTrip();
		trip.findViewById(R.id.xingcheng).performClick();
		Xingcheng stats = follow(trip, Xingcheng.class);
		move(31.2000, 121.5000, 5, 42);
		// With no earlier point on the trip, the first position alone still gives speed 18.0.
		assertEquals("18.0", ((TextView) stats.findViewById(R.id.tvspeed1)).getText().toString());
	}

	@Test
	public void anUnfinishedRouteKeepsItsPhotosAndClosesTheLoadingDialog() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String xml = new String(Files.readAllBytes(exportedRoute().toPath()), "UTF-8");
		// (?s) lets .* cross line breaks, and the greedy match runs from the first opening tag to
		// the last closing one, so every trip point goes in one replacement, leaving an empty
		// tripPoint element and no end element.
		xml = xml.replaceAll("(?s)<end>.*</end>", "").replaceAll("(?s)<tripPoint>.*</tripPoint>", "<tripPoint />");
		// The import dialog lists files from 99lc/daoru on external storage.
		File daoru = new File(Environment.getExternalStorageDirectory(), "99lc/daoru");
		daoru.mkdirs();
		Files.write(new File(daoru, "lake.xml").toPath(), xml.getBytes("UTF-8"));

		MainActivity trip = startTrip();
		trip.findViewById(R.id.daoru).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.importroute).performClick();
		// The import finishes in the background; the photo overlay joining the map marks its end.
		Jobs.waitFor(() -> trip.photoOverlay != null && trip.mapView.getOverlays().contains(trip.photoOverlay));
		// With its trip points and end gone, the route still keeps its one photo, and the loading
		// dialog is closed.
		assertEquals(1, trip.routeData.photos.size());
		assertTrue(!trip.dialog.isShowing());
	}

	@Test
	public void anImportedRouteIsDrawnAndItsPointsTellTheirInfo() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File route = exportedRoute();
		File daoru = new File(Environment.getExternalStorageDirectory(), "99lc/daoru");
		daoru.mkdirs();
		Files.copy(route.toPath(), new File(daoru, "lake.xml").toPath());

		MainActivity trip = startTrip();
		trip.findViewById(R.id.daoru).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.importroute).performClick();
		Jobs.waitFor(() -> trip.photoOverlay != null && trip.mapView.getOverlays().contains(trip.photoOverlay));
		assertTrue(trip.mapView.getOverlays().contains(trip.photoOverlay));
		assertEquals("轨迹导入成功,向着目的路径出发,蓝色的图标就是当前的位置", ShadowToast.getTextOfLatestToast());
		assertEquals(3, trip.routeData.tripPoints.size());
		TripDetails first = (TripDetails) trip.routeData.tripPoints.get(0);
		// The current point starts at the first trip point, converted to microdegrees by (int)(lat
		// * 1E6).
		assertEquals((int) (first.getLat() * 1E6), MainActivity.currentPoint.getLatitudeE6());

		// A tap on the stop tells its information; xiaoshi hides it.
		TripDetails stop = (TripDetails) trip.routeData.placemarks.get(0);
		Point p = trip.mapView.getProjection().toPixels(new GeoPoint((int) (stop.getLat() * 1E6), (int) (stop.getLng() * 1E6)), null);
		long now = SystemClock.uptimeMillis();
		// The touch goes straight to the photo overlay, 5 pixels above the stop's projected point.
		trip.photoOverlay.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0), trip.mapView);
		assertEquals(View.VISIBLE, trip.findViewById(R.id.info).getVisibility());
		trip.findViewById(R.id.xiaoshi).performClick();
		assertEquals(View.GONE, trip.findViewById(R.id.info).getVisibility());
	}

	@Test
	public void aSavedTripCanBeFollowedToo() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The exported file is left in its export folder and not copied to daoru; the import
		// dialog still lists it as its one file name.
		exportedRoute();
		MainActivity trip = startTrip();
		trip.findViewById(R.id.daoru).performClick();
		assertEquals(1, trip.fileNames.size());
		ShadowDialog.getLatestDialog().findViewById(R.id.importroute).performClick();
		Jobs.waitFor(() -> trip.photoOverlay != null && trip.mapView.getOverlays().contains(trip.photoOverlay));
		assertTrue(trip.mapView.getOverlays().contains(trip.photoOverlay));
		assertEquals(3, trip.routeData.tripPoints.size());
	}

	/** A trip saved and exported by the app: the XML that both import paths read. */
	private static File exportedRoute() throws Exception {
		// Trips.record saves a trip; the first row of the saved list is opened and exported as XML
		// through the satellite1 dialog.
		Trips.record(RuntimeEnvironment.getApplication());
		LastlistActivity list = Robolectric.buildActivity(LastlistActivity.class).setup().get();
		shadowOf(list.getListView()).performItemClick(0);
		list.findViewById(R.id.satellite1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.xmlradio).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		File[] files = new File(Environment.getExternalStorageDirectory(), "99lc/" + Trips.FILENAME + "kml/xml").listFiles();
		// Exactly one file is expected in 99lc/<FILENAME>kml/xml; with none, files[0] fails.
		return files[0];
	}
}
