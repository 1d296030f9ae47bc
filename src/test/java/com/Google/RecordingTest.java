/*
 * Drives trip recording end to end under Robolectric. Each test starts a trip through the
 * inherited helpers (startTrip, move, deliver, db), feeds location fixes and clicks the trip
 * screen's buttons. It then checks both what the screen shows and the rows the database holds for
 * the newest track. The recording service is reached through the shared field service, which one
 * test destroys and clears to leave a trip unsaved. Some checks poll with Jobs.waitFor or let work
 * finish with Jobs.settle, because the values they read (seconds shown, a stop's address) are
 * expected to appear only after the click that starts them.
 */
package com.Google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.dortatia.ui.TripInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RecordingTest extends RecordingFixture {
	@Test
	public void newTripStartsTheServiceInTheForeground() {
		MainActivity trip = startTrip();
		assertNotNull(service);
		// The foreground notification must carry id 6530, and its content intent must hold an
		// Intent for StartActivity, so tapping the notification opens the start screen.
		assertEquals(6530, shadowOf(service.get()).getLastForegroundNotificationId());
		Intent open = shadowOf(shadowOf(service.get()).getLastForegroundNotification().contentIntent).getSavedIntent();
		assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
		// The first trip recorded in the test's database is expected to be track 1.
		assertEquals(1, db().getMaxTrackId(db().getReadableDatabase()));
		assertTrue(trip.findViewById(R.id.main_MapView) != null);
	}

	@Test
	public void aRestartWithoutAnIntentKeepsTheTrip() {
		startTrip();
		int trackId = service.get().trackId;
		// Android passes a null Intent when it restarts a START_STICKY service. The service must
		// return START_STICKY again and keep the trackId it had rather than open a new track.
		assertEquals(Service.START_STICKY, service.get().onStartCommand(null, 0, 2));
		assertEquals(trackId, service.get().trackId);
	}

	@Test
	public void withGpsOffTheStartAsksToTurnItOn() {
		// With the GPS provider off, newtrip opens a dialog instead of starting a trip. kaiqi must
		// launch the system settings screen for a result, and a second attempt answered with
		// nokaiqi must only close the dialog.
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(R.id.newtrip).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.kaiqi).performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(start).getNextStartedActivityForResult().intent.getAction());
		start.findViewById(R.id.newtrip).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.nokaiqi).performClick();
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void eachFixIsStoredAndTheScreenFollowsTimeSpeedAndDistance() throws Exception {
		MainActivity trip = startTrip();
		// Each move stores one track point and one route row, so three fixes give 3 of each for
		// the newest track.
		move(31.2000, 121.5000, 2, 10);
		move(31.2010, 121.5000, 3, 12);
		move(31.2010, 121.5010, 4, 15);
		int trackId = db().getMaxTrackId(db().getReadableDatabase());
		assertEquals(3, db().loadTrackPointsByTrack(db().getReadableDatabase(), trackId).size());
		assertEquals(3, db().loadRoutes(db().getReadableDatabase(), trackId).size());
		// 111 m north, then 95 m east: the haversine sum in whole metres
		assertEquals(111 + 95, db().getSpace(db().getReadableDatabase(), trackId));
		// The 206 m sum is shown in kilometres to two places after two spaces: 206 / 1000 = 0.206,
		// shown as 0.21. The speed shown, 14.4, equals the last fix's third argument 4 times 3.6.
		assertEquals("  0.21公里", text(trip, R.id.distance));
		assertEquals("  14.4公里/小时", text(trip, R.id.speed));
		// The seconds label can still be empty or 0 right after the fixes, so the test polls until
		// it shows something else before parsing it as a positive number.
		Jobs.waitFor(() -> !"0".equals(text(trip, R.id.seconds)) && !text(trip, R.id.seconds).isEmpty());
		assertTrue(Integer.parseInt(text(trip, R.id.seconds)) > 0);
	}

	@Test
	public void pauseResumeAndSaveListTheTrip() throws Exception {
		MainActivity trip = startTrip();
		move(31.2000, 121.5000, 2, 10);
		move(31.2010, 121.5000, 3, 12);
		// The first pausebutton click pauses recording. The fix moved in while paused goes to the
		// paused-points table, not the track, so the track keeps 2 points and the paused table
		// holds 1.
		trip.findViewById(R.id.pausebutton).performClick();
		deliver();
		move(31.2500, 121.5000, 3, 12);
		int trackId = db().getMaxTrackId(db().getReadableDatabase());
		assertEquals(2, db().loadTrackPointsByTrack(db().getReadableDatabase(), trackId).size());
		assertEquals(1, db().loadPausedPointsOne(db().getReadableDatabase(), trackId).size());

		// A second click on the same button resumes, and the next fix counts as a track point
		// again, giving 3.
		trip.findViewById(R.id.pausebutton).performClick();
		deliver();
		move(31.2020, 121.5000, 3, 12);
		assertEquals(3, db().loadTrackPointsByTrack(db().getReadableDatabase(), trackId).size());

		// Saving under a name must stop Mapservice and finish the activity. Afterwards the save
		// flag read for track 1 is 0.
		trip.findViewById(R.id.baocun).performClick();
		((EditText) trip.dialog.findViewById(R.id.tripname)).setText("湖边");
		trip.dialog.findViewById(R.id.savetrip).performClick();
		assertEquals(Mapservice.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(trip.isFinishing());
		assertEquals(0, db().getSaveFlag(db().getReadableDatabase(), 1));

		// The distance 222 in the history row is two northward steps of 111 m each, 31.2000 to
		// 31.2010 and 31.2010 to 31.2020. The jump to 31.2500 made while paused adds nothing.
		LastlistActivity list = Robolectric.buildActivity(LastlistActivity.class).setup().get();
		android.view.View row = list.getListView().getChildAt(0);
		assertEquals("湖边", ((TextView) row.findViewById(R.id.text2)).getText().toString());
		assertEquals("222", ((TextView) row.findViewById(R.id.text7)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.text9)).getText().toString().matches("\\d+:\\d+:\\d+"));
	}

	@Test
	public void aStopIsStoredWithItsTypeNotesAndAddress() throws Exception {
		// One fix is simulated before startTrip and one more is moved in after it, so the trip
		// already has a position when the stop dialog opens.
		gps.simulateLocation(fix(31.2000, 121.5000, 2, 10));
		MainActivity trip = startTrip();
		move(31.2010, 121.5000, 3, 12);
		trip.findViewById(R.id.ludian).performClick();
		// Spinner position 2 comes back from the stored stop as getViews 3, as asserted below.
		trip.typeSpinner.setSelection(2);
		Jobs.settle();
		((EditText) trip.dialog.findViewById(R.id.notes)).setText("古桥");
		trip.dialog.findViewById(R.id.saveludian).performClick();
		deliver();
		int trackId = db().getMaxTrackId(db().getReadableDatabase());
		// With no answers set, ShadowDeviceGeocoder builds the feature name from the position to
		// four decimals, so 31.2010 and 121.5000 give "31.2010 121.5000". Waiting for that text
		// shows the address lookup for stop 1 has been stored.
		Jobs.waitFor(() -> "31.2010 121.5000".equals(db().getPlacemarkResult(db().getReadableDatabase(), trackId, 1)));
		// The stop is read back as a TripInfo whose fields carry its data: getImageUrl holds the
		// notes, getViews the type, and getCity the address.
		TripInfo stop = (TripInfo) db().loadPlacemarksFull(db().getReadableDatabase(), trackId).get(0);
		assertEquals("古桥", stop.getImageUrl());
		assertEquals(3, stop.getViews());
		assertEquals(1, stop.getRating());
		assertEquals(1, stop.getPrice());
		assertEquals("31.2010 121.5000", stop.getCity());

		// The stop's notes can be mended; its type is kept.
		trip.findViewById(R.id.xiugai).performClick();
		// Settling lets the reopened dialog set its spinner before the selected position is read.
		Jobs.settle();
		assertEquals(2, trip.typeSpinner.getSelectedItemPosition());
		((EditText) trip.dialog.findViewById(R.id.notes)).setText("古石桥");
		trip.dialog.findViewById(R.id.saveludian).performClick();
		stop = (TripInfo) db().loadPlacemarksFull(db().getReadableDatabase(), trackId).get(0);
		assertEquals("古石桥", stop.getImageUrl());
		assertEquals(3, stop.getViews());
	}

	@Test
	public void anUnsavedTripIsOfferedAgain() throws Exception {
		startTrip();
		move(31.2000, 121.5000, 2, 10);
		int trackId = db().getMaxTrackId(db().getReadableDatabase());
		// Destroying the service without saving leaves the trip unsaved. Clearing the field keeps
		// later code from reaching the destroyed instance, and the next StartActivity shows the
		// abnormal-exit toast.
		service.destroy();
		service = null;

		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals("说明这是非正常退出", ShadowToast.getTextOfLatestToast());
		start.findViewById(R.id.newtrip).performClick();
		Intent next = shadowOf(start).getNextStartedActivity();
		// SetServiceTrue 1 starts MainActivity in resume mode. It offers the unsaved trip in an
		// AlertDialog, and accepting starts the service with the old track_id, so no second track
		// is created.
		assertEquals(1, next.getIntExtra("SetServiceTrue", 0));
		Robolectric.buildActivity(MainActivity.class, next).setup();
		android.app.AlertDialog offer = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		offer.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		Jobs.settle();
		Intent command = shadowOf(app).getNextStartedService();
		assertEquals(trackId, command.getIntExtra("track_id", 0));
		assertEquals(1, db().getExitFlag(db().getReadableDatabase()));
		assertEquals(trackId, db().getMaxTrackId(db().getReadableDatabase()));
	}
}
