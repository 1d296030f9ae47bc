/*
 * Tests the list of locally saved trips and the screens it leads to, using one trip that
 * Trips.record writes before each test. The helpers open the list through the start screen's
 * button, select the only row, and build each next screen from the intent the previous one
 * started. Tests then check the row's figures, the statistics, and the replay map with its photo
 * marker. Other tests cover deleting the trip, exporting it as XML or a zip, and uploading it to a
 * local trip server. Expected values all come from that single recorded trip.
 */
package com.Google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import app.map.overlay.photo.PhotoOverlay;

import com.Google.db.TripDatabase;
import com.autonavi.util.TripParser;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import tripserver.TripServer;

@RunWith(AppTestRunner.class)
public class LocalTripsTest {
	private TripServer server;
	/**
	 * Id returned by Trips.record; it is compared with the row's id text and used to confirm that
	 * every table is empty after a delete.
	 */
	private int trackId;

	@Before
	public void setUp() throws Exception {
		server = Jobs.startServer();
		// Exports write under the external storage directory, so storage is reported as mounted
		// before the trip is recorded and exported.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		trackId = Trips.record(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	/**
	 * Opens the list through the start screen's button, so the list is built from the same intent
	 * the app itself sends.
	 */
	private static LastlistActivity openList() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(R.id.huodianactivity).performClick();
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(LastlistActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(LastlistActivity.class, next).setup().get();
	}

	/**
	 * Looks the view up under root, so the helper works for a list row as well as for a window's
	 * decor view.
	 */
	private static String text(Activity activity, android.view.View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Clicking position 0 selects the only trip; the buttons that act on a trip need a selection
	 * first, as withNoTripSelectedTheButtonsAsk shows.
	 */
	private static LastlistActivity openAndSelect() {
		LastlistActivity list = openList();
		shadowOf(list.getListView()).performItemClick(0);
		return list;
	}

	/**
	 * Consumes the next started intent, checks that it targets type, and builds that activity from
	 * it.
	 */
	private static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	@Test
	public void theListShowsEachTripWithItsFigures() {
		LastlistActivity list = openList();
		assertEquals(1, list.getListView().getCount());
		android.view.View row = list.getListView().getChildAt(0);
		assertEquals("湖边", text(list, row, R.id.text2));
		assertEquals(String.valueOf(trackId), text(list, row, R.id.idtext));
		// The same distance shows as 250 here and as 0.25 on the statistics screen, a factor of
		// 1000 between the two.
		assertEquals("250", text(list, row, R.id.text7));
		assertEquals("5.5", text(list, row, R.id.text8));
		// The seconds are not zero-padded: 20 minutes and 5 seconds reads "0:20:5".
		assertEquals("0:20:5", text(list, row, R.id.text9));
		assertEquals("2013年05月01日", text(list, row, R.id.text3));
		// The time text starts with two spaces.
		assertEquals("  08:10", text(list, row, R.id.text6));
		ImageView sport = (ImageView) row.findViewById(R.id.imgsport);
		assertEquals(R.drawable.sport2, shadowOf(sport.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aTripsStatisticsComeFromItsRecording() {
		LastlistActivity list = openAndSelect();
		list.findViewById(R.id.select).performClick();
		XiangqingActivity stats = follow(list, XiangqingActivity.class);
		android.view.View root = stats.getWindow().getDecorView();
		assertEquals("湖边", text(stats, root, R.id.tvprecision1));
		assertEquals("0.25", text(stats, root, R.id.disjl));
		assertEquals("0:20:5", text(stats, root, R.id.timetv));
		assertEquals("6.5", text(stats, root, R.id.speedtv));
		assertEquals("30", text(stats, root, R.id.maxheight));
		assertEquals("10", text(stats, root, R.id.minheight));
		// The vertical figure equals the highest minus the lowest altitude: 30 − 10 = 20.
		assertEquals("20", text(stats, root, R.id.chuizhiheight));
		assertEquals("1", text(stats, root, R.id.photoid));
		assertEquals("31.202", text(stats, root, R.id.latid));
	}

	@Test
	public void withNoTripSelectedTheButtonsAsk() {
		LastlistActivity list = openList();
		list.findViewById(R.id.huifang).performClick();
		assertEquals("请你选中一个旅程", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void replayPlaysTheRouteAndShowsThePhotoAtItsStop() throws Exception {
		LastlistActivity list = openAndSelect();
		list.findViewById(R.id.huifang).performClick();
		TraceMap map = follow(list, TraceMap.class);
		assertTrue(map.mapView.getOverlays().contains(map.traceOverlay));
		// One route entry for each of the three recorded fixes.
		assertEquals(3, map.routeList.size());

		// The charts follow the route as it refreshes: its last sample's speed and altitude show.
		Jobs.waitFor(() -> map.sampleCount == 0 && "30米".equals(text(map, map.getWindow().getDecorView(), R.id.huifanghuiba)));
		assertEquals("6.5公里/小时", text(map, map.getWindow().getDecorView(), R.id.huifangspeed));
		assertEquals("30米", text(map, map.getWindow().getDecorView(), R.id.huifanghuiba));
		map.findViewById(R.id.huifangstartbt).performClick();
		// After the start button is pressed, the replay is running once the trace overlay has a
		// center.
		Jobs.waitFor(() -> map.traceOverlay.center != null);
		assertNotNull(map.traceOverlay.center);
		// The replay is paused so the map stays put while the marker is tapped.
		map.findViewById(R.id.huifangpausebt).performClick();

		// A tap on the stop's photo marker opens the photo balloon, and zhaopiankan shows the photo.
		MapView mapView = map.mapView;
		// The second fix is turned into screen pixels. GeoPoint takes microdegrees, so a latitude
		// of 31.202 becomes 31202000.
		Point p = mapView.getProjection().toPixels(new GeoPoint((int) (Trips.FIXES[1][0] * 1e6), (int) (Trips.FIXES[1][1] * 1e6)), null);
		long now = SystemClock.uptimeMillis();
		// The tap lands 10 pixels above the projected point of the fix.
		int y = p.y - 10;
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, p.x, y, 0));
		boolean photo = false;
		for (Object overlay : mapView.getOverlays()) {
			photo |= overlay instanceof PhotoOverlay;
		}
		assertTrue(photo);
		// Called directly with a null view; the photo comes from the balloon the tap opened, not
		// from the view argument.
		map.zhaopiankan(null);
		Intent view = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getData().getPath().endsWith("img/bridge.jpg"));
	}

	@Test
	public void deleteRemovesTheTripFromEveryTable() {
		LastlistActivity list = openAndSelect();
		// The delete button opens a dialog, and deleteone confirms the delete.
		list.findViewById(R.id.droptrip).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.deleteone).performClick();
		assertEquals(0, list.getListView().getCount());
		TripDatabase db = new TripDatabase(list, "trip");
		// Track points, placemarks and photos are each checked for the deleted track id, so a row
		// left in any of these tables fails the test.
		assertEquals(0, db.loadTrackPointsByTrack(db.getReadableDatabase(), trackId).size());
		assertEquals(0, new TripDatabase(list, "trip").loadPlacemarksFull(new TripDatabase(list, "trip").getReadableDatabase(), trackId).size());
		assertEquals(0, db.countTripPhotos(db.getReadableDatabase(), trackId));
	}

	/**
	 * Both lookups use the latest dialog, so the export choice and the confirmation are clicked on
	 * whichever dialog is showing at that moment.
	 */
	private static void export(LastlistActivity list, int choice) {
		list.findViewById(R.id.satellite1).performClick();
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
	}

	@Test
	public void exportWritesTheTripXmlThatTripParserReadsBack() throws Exception {
		LastlistActivity list = openAndSelect();
		export(list, R.id.xmlradio);
		// The XML export is checked without waiting, so it has been written by the time the click
		// returns. The folder must hold exactly one file.
		File[] files = new File(Environment.getExternalStorageDirectory(), "99lc/" + Trips.FILENAME + "kml/xml").listFiles();
		assertEquals(1, files.length);
		TripParser parser = new TripParser();
		// Reading the file back gives the recorded counts: three points, one placemark and one
		// photo.
		parser.load(files[0].getPath());
		assertEquals(3, parser.tripPoints.size());
		assertEquals(1, parser.placemarks.size());
		assertEquals(1, parser.photos.size());
	}

	@Test
	public void exportAsZipPacksTheXmlAndThePhoto() throws Exception {
		LastlistActivity list = openAndSelect();
		export(list, R.id.xmlradiozip);
		File zip = new File(Environment.getExternalStorageDirectory(), "99lc/" + Trips.FILENAME + "kml.zip");
		// The zip is built in the background, and its success toast marks when the file is
		// complete.
		Jobs.waitFor(() -> "压缩文件生成成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(zip.exists());
		try (ZipFile entries = new ZipFile(zip)) {
			assertNotNull(entries.getEntry(Trips.FILENAME + "kml/img/bridge.jpg"));
			assertTrue(entries.stream().anyMatch(e -> e.getName().startsWith(Trips.FILENAME + "kml/xml/")));
		}
	}

	@Test
	public void uploadSendsTheTripToTheServer() throws Exception {
		// The server account and the app's login must share a user, so the uploaded trip is owned
		// by ann.
		server.addUser("ann", "secret", "ann@example.com", "2", "whale_female.png");
		Shared.logIn("ann");
		LastlistActivity list = openAndSelect();
		export(list, R.id.upload);
		Jobs.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		TripServer.Trip trip = server.state.trips.get(0);
		assertEquals("ann", trip.owner);
		assertEquals("湖边", trip.name);
		assertEquals(3, trip.points.size());
		assertEquals("2013-05-01 08:00:00", trip.start);
		assertEquals("2013-05-01 08:10:00", trip.end);
		assertEquals(1, trip.items.size());
	}

	@Test
	public void uploadingTheZipSendsThePhotoToo() throws Exception {
		server.addUser("ann", "secret", "ann@example.com", "2", "whale_female.png");
		Shared.logIn("ann");
		LastlistActivity list = openAndSelect();
		export(list, R.id.uploadzip);
		Jobs.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		TripServer.Trip trip = server.state.trips.get(0);
		assertEquals(1, trip.photos.size());
		// The photo's url is relative to the server's files folder, and the stored file must not
		// be empty.
		assertTrue(new File(server.dir, "files/" + trip.photos.get(0).url).length() > 0);
	}

	@Test
	public void uploadNeedsALoggedInUserAndLeavingWaitsForIt() {
		LastlistActivity list = openAndSelect();
		export(list, R.id.upload);
		// Without a logged-in user, the upload choice shows a dialog that contains the login view.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.loginactivity));
		// Marks an upload as running without starting one, so the back button's refusal can be
		// checked on its own.
		list.uploadInProgress = 1;
		list.findViewById(R.id.contact).performClick();
		assertEquals("正在上传，不能返回界面", ShadowToast.getTextOfLatestToast());
		assertTrue(!list.isFinishing());
	}
}
