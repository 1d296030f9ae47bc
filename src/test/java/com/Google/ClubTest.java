/*
 * Tests of the club screen huodongactivity against the fixture's TripServer: activities and
 * comments are seeded straight into server.state, the screen is opened as StartActivity opens it,
 * and assertions wait through Jobs until the list, a dialog or the server state catches up. The
 * tests cover the type filter and search, paging and reloading by pull, publishing at the current
 * location, login prompts, the user's own list and an activity's detail with its comments. Server
 * state is read and written by the test and the app alike, so seeding must happen before the
 * screen loads its list.
 */
package com.Google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.autonavi.trip.Activity2;

import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tripserver.TripServer;

public class ClubTest extends CommunityFixture {

	/**
	 * Seeds one activity into the server: ids come from server.state.nextId, so each seeded
	 * activity gets the next higher id, all at 31.2, 121.5 and created now.
	 */
	private TripServer.Activity activity(String user, String title, int type, String address) {
		TripServer.Activity a = new TripServer.Activity();
		a.id = server.state.nextId++;
		a.user = user;
		a.title = title;
		a.content = title + "，欢迎参加";
		a.type = type;
		a.address = address;
		a.lat = 31.2;
		a.lng = 121.5;
		a.createTime = TripServer.now();
		server.state.activities.add(a);
		return a;
	}

	/**
	 * Waits for the adapter, then settles once more so the reloads set off by the filters' first
	 * selections end before the test reads the list.
	 */
	private static huodongactivity open() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(R.id.zhuzhiactivity).performClick();
		Intent next = shadowOf(start).getNextStartedActivity();
		huodongactivity club = Robolectric.buildActivity(huodongactivity.class, next).setup().get();
		Jobs.waitFor(() -> club.activityAdapter != null);
		// The filters' first selections reload the list once more.
		Jobs.settle();
		return club;
	}

	/**
	 * The position is a child index among laid-out rows, so it only names a row that is on screen.
	 */
	private static String titleAt(ListView list, int position) throws Exception {
		Jobs.waitFor(() -> list.getChildCount() > position);
		return ((TextView) list.getChildAt(position).findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void theListFiltersByTypeAndSearches() throws Exception {
		activity("ann", "徒步", 1, "上海,浦东,世纪公园");
		activity("bob", "拼车去杭州", 2, "浙江,杭州,西湖");
		huodongactivity club = open();
		ListView list = club.getListView();
		assertEquals(2, list.getCount());
		// Of the two seeded activities, the later one comes first.
		assertEquals("拼车去杭州", titleAt(list, 0));

		((Spinner) club.findViewById(R.id.editText3)).setSelection(2);
		Jobs.waitFor(() -> list.getCount() == 1);
		assertEquals("拼车去杭州", titleAt(list, 0));
		((Spinner) club.findViewById(R.id.editText3)).setSelection(0);
		Jobs.waitFor(() -> list.getCount() == 2);

		((EditText) club.findViewById(R.id.editText1)).setText("徒步");
		club.findViewById(R.id.selectActivityButton).performClick();
		Jobs.waitFor(() -> list.getCount() == 1);
		assertEquals("徒步", titleAt(list, 0));
		((EditText) club.findViewById(R.id.editText1)).setText("a b");
		club.findViewById(R.id.selectActivityButton).performClick();
		// A query with a space is refused with a toast rather than searched.
		assertEquals("不能含有空格,和百分号", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pullingLoadsTheNextPageOrReloads() throws Exception {
		for (int i = 1; i <= 12; i++) {
			activity("ann", "活动" + i, 1, "上海,浦东,公园");
		}
		huodongactivity club = open();
		ListView list = club.getListView();
		// Twelve seeded activities, ten on the first page.
		assertEquals(10, list.getCount());
		// A pull of +200 loads the next page, adding the two oldest activities at positions 10 and
		// 11.
		Jobs.pull(club.refreshView, 200);
		Jobs.waitFor(() -> list.getCount() == 12);
		assertEquals(12, list.getCount());
		assertEquals("活动2", ((Activity2) club.activityAdapter.items.get(10)).getTitle());
		assertEquals("活动1", ((Activity2) club.activityAdapter.items.get(11)).getTitle());
		View last = list.getChildAt(list.getChildCount() - 1);
		// Scrolls so row 11's bottom sits at the list's bottom edge before the pull of -200, which
		// brings the list back to its first page of ten.
		list.setSelectionFromTop(11, list.getHeight() - last.getHeight());
		Jobs.settle();
		Jobs.pull(club.refreshView, -200);
		Jobs.waitFor(() -> list.getCount() == 10);
		assertEquals(10, list.getCount());
	}

	@Test
	public void publishingWhereIAmAddsTheActivityToTheList() throws Exception {
		Shared.logIn("ann");
		Context app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Address place = new Address(Locale.CHINA);
		place.setAdminArea("上海");
		place.setSubLocality("浦东");
		place.setFeatureName("世纪公园");
		// The device geocoder answers with this one address, which gives both the shown location
		// and the published address.
		ShadowDeviceGeocoder.answer = Collections.singletonList(place);

		huodongactivity club = open();
		club.findViewById(R.id.fabuactivity).performClick();
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.2);
		here.setLongitude(121.5);
		here.setTime(System.currentTimeMillis());
		// The position is sent after the publish click, because that click registers the location
		// listener.
		shadowOf(lm).simulateLocation(here);
		TextView location = (TextView) club.publishDialog.findViewById(R.id.myLocation);
		Jobs.waitFor(() -> "上海,浦东".equals(location.getText().toString()));
		// The location shows admin area and sub-locality only, while the published address below
		// also carries the feature name.
		assertEquals("上海,浦东", location.getText().toString());

		club.publishDialog.findViewById(R.id.fabuButton).performClick();
		// Publishing with an empty title is refused with a toast and nothing reaches the server.
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) club.publishDialog.findViewById(R.id.titleText)).setText("看日出");
		((EditText) club.publishDialog.findViewById(R.id.contentText)).setText("早上五点");
		club.publishDialog.findViewById(R.id.fabuButton).performClick();
		Jobs.waitFor(() -> server.state.activities.size() == 1);
		TripServer.Activity published = server.state.activities.get(0);
		assertEquals("看日出", published.title);
		assertEquals("ann", published.user);
		assertEquals("上海,浦东,世纪公园", published.address);
		Jobs.waitFor(() -> club.getListView().getCount() == 1);
		assertEquals("看日出", titleAt(club.getListView(), 0));
	}

	@Test
	public void anAddressWithoutACommaShowsAndARowStillOpensAfterAnEmptyReload() throws Exception {
		activity("ann", "徒步", 1, "世纪公园");
		huodongactivity club = open();
		ListView list = club.getListView();
		titleAt(list, 0);
		// An address with no comma is shown whole.
		assertEquals("世纪公园", ((TextView) list.getChildAt(0).findViewById(R.id.dizhi)).getText().toString());
		server.state.activities.clear();
		Jobs.pull(club.refreshView, -200);
		Jobs.waitFor(() -> "没有找到".equals(ShadowToast.getTextOfLatestToast()));
		// After an empty reload the adapter still holds the old row, so clicking row 0 still opens
		// the walk.
		shadowOf(list).performItemClick(0);
		assertEquals("徒步", shadowOf(club).getNextStartedActivity().getStringExtra("activityName"));
	}

	@Test
	public void leavingWithThePublishDialogOpenStopsLocating() throws Exception {
		Shared.logIn("ann");
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// Built without StartActivity so the controller can drive pause, stop and destroy.
		ActivityController<huodongactivity> controller = Robolectric.buildActivity(huodongactivity.class).setup();
		controller.get().findViewById(R.id.fabuactivity).performClick();
		// Opening the publish dialog registers one location listener, and destroying the screen
		// must remove it.
		assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
		controller.pause().stop().destroy();
		assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
	}

	@Test
	public void publishingOrMyActivitiesNeedALogin() throws Exception {
		huodongactivity club = open();
		club.findViewById(R.id.fabuactivity).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.loginactivity));
		// With no login, each button shows the login dialog; nodelete closes the first before the
		// second click.
		ShadowDialog.getLatestDialog().findViewById(R.id.nodelete).performClick();
		club.findViewById(R.id.wodeactivity).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.loginactivity));
	}

	@Test
	public void myActivitiesListOnlyMine() throws Exception {
		activity("ann", "徒步", 1, "上海,浦东,世纪公园");
		activity("bob", "拼车去杭州", 2, "浙江,杭州,西湖");
		Shared.logIn("ann");
		huodongactivity club = open();
		club.findViewById(R.id.wodeactivity).performClick();
		// The user's own activities are listed in the dialog's list, which must hold ann's walk
		// and not bob's trip.
		ListView mine = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		Jobs.waitFor(() -> mine.getCount() == 1);
		assertEquals("徒步", titleAt(mine, 0));
	}

	@Test
	public void anActivitysDetailListsItsCommentsAndTakesOne() throws Exception {
		TripServer.Activity walk = activity("ann", "徒步", 1, "上海,浦东,世纪公园");
		TripServer.Comment first = new TripServer.Comment();
		first.user = "bob";
		first.info = "我也去";
		first.time = TripServer.now();
		walk.comments.add(first);
		Shared.logIn("bob");
		huodongactivity club = open();
		ListView list = club.getListView();
		titleAt(list, 0);
		shadowOf(list).performItemClick(0);
		Intent intent = shadowOf(club).getNextStartedActivity();
		// The row passes the activity's id as a string extra.
		assertEquals(String.valueOf(walk.id), intent.getStringExtra("activityId"));
		HXiangqingActivity detail = Robolectric.buildActivity(HXiangqingActivity.class, intent).setup().get();
		ListView comments = detail.getListView();
		// Count 2 is the activity's header row plus its one comment.
		Jobs.waitFor(() -> comments.getCount() == 2);
		View header = comments.getChildAt(0);
		assertEquals("徒步", ((TextView) header.findViewById(R.id.title)).getText().toString());
		Jobs.waitFor(() -> comments.getChildCount() == 2);
		assertEquals("我也去", ((TextView) comments.getChildAt(1).findViewById(R.id.textInfo)).getText().toString());

		detail.findViewById(R.id.pinglun).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText2)).setText("几点出发");
		ShadowDialog.getLatestDialog().findViewById(R.id.saveplacepinglun).performClick();
		// The new comment reaches the server first; the list then reloads to header plus two
		// comments.
		Jobs.waitFor(() -> walk.comments.size() == 2);
		assertEquals("几点出发", walk.comments.get(1).info);
		Jobs.waitFor(() -> comments.getCount() == 3);
		assertEquals(3, comments.getCount());
	}
}
