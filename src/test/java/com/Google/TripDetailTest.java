/*
 * Tests the trip-detail book faxian, its middle page ZhongJianYemian and the route replay
 * selectDituMapActivity, for one trip seeded with 17 photos before each test. Pages are reached
 * with turn, which swipes the ListPageView, and the page on screen is read as its child 0. The
 * cover reports 18 pages, and three turns reach the second photo, shown as 3/18. Likes and
 * comments are checked in trip.likes and trip.comments of the Trip object created for the test,
 * which the server's handling of the app's requests must update.
 */
package com.Google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.curl.render.ListPageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tripserver.TripServer;

public class TripDetailTest extends CommunityFixture {
	private TripServer.Trip trip;

	@Before
	public void shareATrip() throws Exception {
		trip = Shared.trip(server, "ann", "西湖", 17);
	}

	private faxian open(String tripId) throws Exception {
		// The extras are what the lists pass to faxian: the trip id and counts as strings. The
		// wait ends when the book exists or the activity is closing, so an unknown id still
		// returns.
		Intent intent = new Intent().putExtra("tripId", tripId).putExtra("photoNumber", "17").putExtra("pinglunNumber", "1")
				.putExtra("haopingshu", "0");
		faxian detail = Robolectric.buildActivity(faxian.class, intent).setup().get();
		Jobs.waitFor(() -> detail.listView != null || detail.isFinishing());
		return detail;
	}

	private static View page(ListPageView book) {
		return book.getChildAt(0);
	}

	/** Swipes the book one page on. */
	private static void turn(ListPageView book) {
		// A down at x 250, two moves left to x 50 and an up, each 10 ms apart at the same height,
		// make one 200-pixel right-to-left drag.
		long t = SystemClock.uptimeMillis();
		book.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0));
		book.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 100, 0));
		book.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 100, 0));
		book.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 100, 0));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void aSharedTripReadsLikeABook() throws Exception {
		// new String(new char[90]) holds 90 NUL characters, each replaced by the same character.
		// That note is long enough for the page to cut it and append the read-all link, and the
		// full text appears only in the dialog.
		String longNote = new String(new char[90]).replace('\0', '景');
		trip.photos.get(1).note = longNote;
		faxian detail = open(String.valueOf(trip.id));
		View cover = page(detail.listView);
		assertEquals("西湖", text(cover, R.id.tripname));
		assertEquals("ann", text(cover, R.id.tripuser));
		assertEquals("书的页数:18页", text(cover, R.id.tripshu));
		turn(detail.listView);
		View description = page(detail.listView);
		assertEquals("西湖的一天", text(description, R.id.tripmiaoshu));
		turn(detail.listView);
		assertNotNull(page(detail.listView).findViewById(R.id.list1));
		turn(detail.listView);
		View photo = page(detail.listView);
		assertEquals("照片2", text(photo, R.id.title));
		assertTrue(text(photo, R.id.textnote).endsWith("...浏览全部"));
		photo.findViewById(R.id.textnote).performClick();
		assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.notes).endsWith(longNote));
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		assertEquals("3/18", text(photo, R.id.yeshu));
		// Fourteen more turns, 17 in all, reach the last page. There mangButton passes all 17
		// photos and the one comment to ZhongJianYemian as serializable lists.
		for (int i = 0; i < 14; i++) {
			turn(detail.listView);
		}
		page(detail.listView).findViewById(R.id.mangButton).performClick();
		Intent middle = shadowOf(detail).getNextStartedActivity();
		assertEquals(ZhongJianYemian.class.getName(), middle.getComponent().getClassName());
		assertEquals(17, ((java.util.List) middle.getSerializableExtra("photos")).size());
		assertEquals(1, ((java.util.List) middle.getSerializableExtra("comments")).size());
	}

	@Test
	public void anUnknownTripClosesWithTheAppsMessage() throws Exception {
		// No trip with id 999 exists on the server, so the detail closes and shows the
		// parse-failure toast.
		faxian detail = open("999");
		assertTrue(detail.isFinishing());
		assertEquals("解析失败", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Three turns reach a page that carries the like and comment buttons, the second photo's page.
	 */
	private static void photoPage(faxian detail) {
		for (int i = 0; i < 3; i++) {
			turn(detail.listView);
		}
	}

	@Test
	public void aLikeShowsTheServersCountAndASecondIsRefused() throws Exception {
		Shared.logIn("bob");
		faxian detail = open(String.valueOf(trip.id));
		photoPage(detail);
		// The count label shows the server's like total in brackets. A second like by the same
		// user is refused with a toast, and trip.likes keeps one entry.
		page(detail.listView).findViewById(R.id.likeButton).performClick();
		Jobs.waitFor(() -> "(1)".equals(text(page(detail.listView), R.id.likeNumber)));
		assertEquals("(1)", text(page(detail.listView), R.id.likeNumber));
		assertTrue(trip.likes.contains("bob"));
		assertEquals("喜欢成功", ShadowToast.getTextOfLatestToast());
		page(detail.listView).findViewById(R.id.likeButton).performClick();
		Jobs.waitFor(() -> "喜欢失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("喜欢失败", ShadowToast.getTextOfLatestToast());
		assertEquals(1, trip.likes.size());
	}

	@Test
	public void likingOrCommentingNeedsALogin() throws Exception {
		faxian detail = open(String.valueOf(trip.id));
		photoPage(detail);
		// Without a login the like button shows the login dialog. nodelete closes it so the
		// comment path can be tried next, and that path asks for a login at its write step.
		page(detail.listView).findViewById(R.id.likeButton).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.loginactivity));
		ShadowDialog.getLatestDialog().findViewById(R.id.nodelete).performClick();
		page(detail.listView).findViewById(R.id.pinglunButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pinglun).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.loginactivity));
	}

	@Test
	public void commentsListAndACommentAndAReplyReachTheServer() throws Exception {
		Shared.logIn("bob");
		faxian detail = open(String.valueOf(trip.id));
		photoPage(detail);
		page(detail.listView).findViewById(R.id.pinglunButton).performClick();
		Dialog list = ShadowDialog.getLatestDialog();
		ListView comments = (ListView) list.findViewById(R.id.listpinglun);
		Jobs.waitFor(() -> comments.getChildCount() == 1);
		assertEquals("风景很好", text(comments.getChildAt(0), R.id.textInfo));

		list.findViewById(R.id.pinglun).performClick();
		Dialog write = ShadowDialog.getLatestDialog();
		// Saving with empty content only shows a toast asking for content, and the dialog is then
		// cancelled and reopened.
		write.findViewById(R.id.saveplacepinglun).performClick();
		assertEquals("请你输入内容", ShadowToast.getTextOfLatestToast());
		write.findViewById(R.id.cancelbutton).performClick();
		list.findViewById(R.id.pinglun).performClick();
		write = ShadowDialog.getLatestDialog();
		((EditText) write.findViewById(R.id.editText2)).setText("真美");
		write.findViewById(R.id.saveplacepinglun).performClick();
		Jobs.waitFor(() -> trip.comments.size() == 2);
		assertEquals("真美", trip.comments.get(1).info);
		assertEquals("bob", trip.comments.get(1).user);

		// The reply dialog names the comment's author. The stored reply starts with 回复 and that
		// author, and ends with the typed text.
		comments.getChildAt(0).findViewById(R.id.huifuview).performClick();
		Dialog reply = ShadowDialog.getLatestDialog();
		assertTrue(text(reply.getWindow().getDecorView(), R.id.huifuuser).contains("ann"));
		((EditText) reply.findViewById(R.id.editText2)).setText("同意");
		reply.findViewById(R.id.saveplacehuifu).performClick();
		Jobs.waitFor(() -> trip.comments.size() == 3);
		assertTrue(trip.comments.get(2).info.startsWith("回复ann"));
		assertTrue(trip.comments.get(2).info.endsWith("同意"));
	}

	@Test
	public void theMiddlePageTakesLikesAndCommentsToo() throws Exception {
		Shared.logIn("bob");
		faxian detail = open(String.valueOf(trip.id));
		for (int i = 0; i < 17; i++) {
			turn(detail.listView);
		}
		page(detail.listView).findViewById(R.id.mangButton).performClick();
		// The middle page is built from the exact Intent faxian started, so it gets the same
		// photos list; its first page shows the 17th photo.
		ZhongJianYemian middle = Robolectric.buildActivity(ZhongJianYemian.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		View photo = middle.pageView.getChildAt(0);
		assertEquals("照片17", text(photo, R.id.title));
		photo.findViewById(R.id.likeButton).performClick();
		Jobs.waitFor(() -> trip.likes.contains("bob"));
		assertTrue(trip.likes.contains("bob"));
		photo.findViewById(R.id.pinglunButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pinglun).performClick();
		Dialog write = ShadowDialog.getLatestDialog();
		((EditText) write.findViewById(R.id.editText2)).setText("好看");
		write.findViewById(R.id.saveplacepinglun).performClick();
		Jobs.waitFor(() -> trip.comments.size() == 2);
		assertEquals("好看", trip.comments.get(1).info);
	}

	@Test
	public void turningTheScreenRecreatesTheDetail() throws Exception {
		Intent intent = new Intent().putExtra("tripId", String.valueOf(trip.id)).putExtra("photoNumber", "17")
				.putExtra("pinglunNumber", "1").putExtra("haopingshu", "0");
		// recreate destroys and rebuilds the activity as a configuration change does, and the
		// rebuilt instance must load its book again.
		faxian turned = Robolectric.buildActivity(faxian.class, intent).setup().recreate().get();
		Jobs.waitFor(() -> turned.listView != null);
		assertNotNull(turned.listView);
	}

	/** Opens the route replay from the description page. */
	private selectDituMapActivity replay() throws Exception {
		faxian detail = open(String.valueOf(trip.id));
		// One turn reaches the description page, which holds dituButton. The map is built from the
		// Intent faxian starts and is ready once playbackPoints is set.
		turn(detail.listView);
		page(detail.listView).findViewById(R.id.dituButton).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(selectDituMapActivity.class.getName(), intent.getComponent().getClassName());
		selectDituMapActivity map = Robolectric.buildActivity(selectDituMapActivity.class, intent).setup().get();
		Jobs.waitFor(() -> map.playbackPoints != null);
		return map;
	}

	@Test
	public void theProfileLeavesOutADurationWithoutAStartTime() throws Exception {
		// With an empty start time the duration label stays empty, while the vertical range still
		// shows 30 - 10 = 20.
		trip.start = "";
		selectDituMapActivity map = replay();
		map.findViewById(R.id.selectInfo).performClick();
		View profile = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("20", text(profile, R.id.chuizhiheight));
		assertEquals("", text(profile, R.id.timetv));
	}

	@Test
	public void theRouteReplaysWithItsMarkersChartsAndProfile() throws Exception {
		selectDituMapActivity map = replay();
		// There is one playback point for each of the trip's three stored points.
		assertEquals(3, map.playbackPoints.size());
		assertTrue(map.mapView.getOverlays().size() > 0);
		// The charts' timer shows each point's speed and altitude in turn.
		Jobs.waitFor(() -> text(map.getWindow().getDecorView(), R.id.huifanghuiba).equals("20.0米"));
		// 20.0 and 5.0 are the middle point's altitude and speed, so the timer has reached the
		// second of three points.
		assertEquals("5.0公里/小时", text(map.getWindow().getDecorView(), R.id.huifangspeed));
		// Stepping on shows the next point of the route in its balloon.
		map.findViewById(R.id.huifanghou).performClick();
		Jobs.settle();
		assertTrue(map.mapView.getChildCount() > 0);
		String next = ((com.autonavi.trip.Product) map.routeItems.get(1)).getName();
		assertEquals(next, text(map.mapView.getChildAt(0), R.id.balloon_item_title));
		// huifangshang steps back, and the first point's balloon is then the last child of the map
		// view.
		map.findViewById(R.id.huifangshang).performClick();
		String first = ((com.autonavi.trip.Product) map.routeItems.get(0)).getName();
		assertEquals(first, text(map.mapView.getChildAt(map.mapView.getChildCount() - 1), R.id.balloon_item_title));
		// Starting playback shows the pause button. Zoom up must raise the level by exactly one.
		map.findViewById(R.id.huifangstartbt).performClick();
		assertEquals(View.VISIBLE, map.findViewById(R.id.huifangpausebt).getVisibility());
		map.findViewById(R.id.huifangpausebt).performClick();
		int zoom = map.mapView.getZoomLevel();
		map.findViewById(R.id.btn_zoom_up).performClick();
		assertEquals(zoom + 1, map.mapView.getZoomLevel());

		map.findViewById(R.id.selectInfo).performClick();
		View profile = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("30", text(profile, R.id.maxheight));
		assertEquals("10", text(profile, R.id.minheight));
		assertEquals("20", text(profile, R.id.chuizhiheight));
		// Start and end are one hour apart, shown as 1 hour and 0 minutes.
		assertEquals("1小时0", text(profile, R.id.timetv));
	}
}
