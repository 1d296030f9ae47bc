/*
 * Exercises the community screens against a TripServer filled through Shared. These are the tab
 * host selectactivityinternet with its newest, all-trips and own-page tabs, paging by pull
 * gestures, user pages, and the message dialogs. Each test seeds server.state before opening an
 * activity, then waits with Jobs.waitFor for rows, images or toasts, since the lists fill after
 * setup. Results are checked on screen and in server.state, where messages sent from the app are
 * stored.
 */
package com.Google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.trip.Contact;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tripserver.TripServer;

public class SharedTripsTest extends CommunityFixture {

	private static selectactivityinternet tabs() {
		return Robolectric.buildActivity(selectactivityinternet.class).setup().get();
	}

	/**
	 * The host's LocalActivityManager creates each tab's activity under an id such as tab_5. The
	 * helper polls until the activity under that id has the wanted type, then casts it.
	 */
	private static <T extends Activity> T tab(selectactivityinternet tabs, String id, Class<T> type) throws Exception {
		Jobs.waitFor(() -> type.isInstance(tabs.getLocalActivityManager().getActivity(id)));
		return type.cast(tabs.getLocalActivityManager().getActivity(id));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * getChildAt only returns rows the ListView has laid out, so the helper first waits until it
	 * has more than position children.
	 */
	private static View row(ListView list, int position) throws Exception {
		Jobs.waitFor(() -> list.getChildCount() > position);
		return list.getChildAt(position);
	}

	/**
	 * Shared.png stores photos 20 pixels wide, so a width of 20 tells a downloaded poster from a
	 * resource placeholder or a 12-pixel avatar.
	 */
	private static boolean showsServedImage(ImageView view) {
		Drawable d = view.getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 20;
	}

	@Test
	public void theTabsOpenNewestAllAndMyPageOnlyWhenLoggedIn() throws Exception {
		selectactivityinternet tabs = tabs();
		// tab_5 opens by default and mapview switches to tab_6. weixingview first shows a login
		// dialog, and only opens tab_2 once Shared.logIn has added a user.
		assertNotNull(tab(tabs, "tab_5", NewsActivty.class));
		tabs.findViewById(R.id.mapview).performClick();
		assertNotNull(tab(tabs, "tab_6", testListView.class));
		tabs.findViewById(R.id.weixingview).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.loginactivity).performClick();
		assertEquals(Login.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		Shared.logIn("ann");
		tabs.findViewById(R.id.weixingview).performClick();
		assertNotNull(tab(tabs, "tab_2", WoListView.class));
	}

	@Test
	public void newestTripsShowWithTheirPostersAndPullingLoadsMore() throws Exception {
		// Twelve trips are more than one page of 10. The newest tab lists newest first, so 湖12
		// heads it, and the owner alternates with the parity of i.
		for (int i = 1; i <= 12; i++) {
			Shared.trip(server, i % 2 == 0 ? "ann" : "bob", "湖" + i);
		}
		NewsActivty news = tab(tabs(), "tab_5", NewsActivty.class);
		ListView list = news.getListView();
		View first = row(list, 0);
		assertEquals(10, list.getCount());
		assertEquals("湖12", text(first, R.id.tripname));
		assertEquals("ann", text(first, R.id.tripuser));
		Jobs.waitFor(() -> showsServedImage((ImageView) first.findViewById(R.id.img)));
		assertTrue(showsServedImage((ImageView) first.findViewById(R.id.img)));

		// A pull of 200 at the top appends the two oldest trips at positions 10 and 11. A pull of
		// -200 after scrolling to the last row brings the list back to 10 rows.
		Jobs.pull(news.refreshView, 200);
		Jobs.waitFor(() -> list.getCount() == 12);
		assertEquals(12, list.getCount());
		assertEquals("湖2", ((Contact) news.newsAdapter.trips.get(10)).getTripName());
		assertEquals("湖1", ((Contact) news.newsAdapter.trips.get(11)).getTripName());
		list.setSelection(11);
		Jobs.settle();
		Jobs.pull(news.refreshView, -200);
		Jobs.waitFor(() -> list.getCount() == 10);
		assertEquals(10, list.getCount());

		list.setSelection(0);
		Jobs.settle();
		View top = row(list, 0);
		top.findViewById(R.id.img).performClick();
		Intent detail = shadowOf(news).getNextStartedActivity();
		assertEquals(faxian.class.getName(), detail.getComponent().getClassName());
		// The trip at index 11 is the twelfth and newest, shown in row 0. Its id, 2 photos and 1
		// comment are passed to faxian as string extras.
		TripServer.Trip trip = server.state.trips.get(11);
		assertEquals(String.valueOf(trip.id), detail.getStringExtra("tripId"));
		assertEquals("2", detail.getStringExtra("photoNumber"));
		assertEquals("1", detail.getStringExtra("pinglunNumber"));
		// Clicking the poster's avatar opens that trip owner's page, passing the name as
		// personusername.
		top.findViewById(R.id.zhaopianperson).performClick();
		Intent person = shadowOf(news).getNextStartedActivity();
		assertEquals("ann", person.getStringExtra("personusername"));
	}

	@Test
	public void aPosterTheServerDoesNotHaveShowsTheFallback() throws Exception {
		TripServer.Trip trip = Shared.trip(server, "ann", "湖");
		// The cover points at a path with no stored image, so the poster must fall back to
		// R.drawable.zhaozhao.
		trip.cover = "upload/cover/gone.png";
		NewsActivty news = tab(tabs(), "tab_5", NewsActivty.class);
		ImageView poster = (ImageView) row(news.getListView(), 0).findViewById(R.id.img);
		// The condition is never true, so this call only lets pending work run before the drawable
		// is read.
		Jobs.waitFor(() -> false);
		assertEquals(R.drawable.zhaozhao, shadowOf(poster.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void withNoTripsOrNoServerTheListSaysSo() throws Exception {
		// With no trips on the server, the list is left without an adapter and a network toast
		// appears.
		NewsActivty news = tab(tabs(), "tab_5", NewsActivty.class);
		Jobs.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
		assertEquals(null, news.getListAdapter());
		server.stop();
		// Clearing toasts makes the next wait see only a toast raised after the server stops.
		// Either network message is accepted.
		ShadowToast.reset();
		selectactivityinternet tabs = tabs();
		tabs.findViewById(R.id.mapview).performClick();
		Jobs.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().matches("网络(错误|不可用)"));
	}

	@Test
	public void allTripsListEveryTripAndPullingPages() throws Exception {
		// The all-trips tab lists oldest first, so 山1 heads the first page and 山11 and 山12 arrive
		// at positions 10 and 11 after the pull.
		for (int i = 1; i <= 12; i++) {
			Shared.trip(server, "bob", "山" + i);
		}
		selectactivityinternet tabs = tabs();
		tabs.findViewById(R.id.mapview).performClick();
		testListView all = tab(tabs, "tab_6", testListView.class);
		ListView list = all.getListView();
		View first = row(list, 0);
		assertEquals(10, list.getCount());
		assertEquals("山1", text(first, R.id.tripname));
		Jobs.pull(all.refreshView, 200);
		Jobs.waitFor(() -> list.getCount() == 12);
		assertEquals(12, list.getCount());
		assertEquals("山11", ((Contact) all.adapter.items.get(10)).getTripName());
		assertEquals("山12", ((Contact) all.adapter.items.get(11)).getTripName());
		first.findViewById(R.id.img).performClick();
		assertEquals(faxian.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myPageShowsMyAvatarVisitsAndTrips() throws Exception {
		Shared.trip(server, "ann", "湖");
		Shared.trip(server, "bob", "山");
		Shared.logIn("ann");
		selectactivityinternet tabs = tabs();
		tabs.findViewById(R.id.weixingview).performClick();
		WoListView mine = tab(tabs, "tab_2", WoListView.class);
		ListView list = mine.getListView();
		// On one's own page, row 0 is a header holding the visit count, so one trip gives a count
		// of 2.
		View header = row(list, 0);
		Jobs.waitFor(() -> list.getCount() == 2);
		assertEquals(2, list.getCount());
		assertEquals("已有1位用户浏览", text(header, R.id.liulan));
		View trip = row(list, 1);
		assertEquals("湖", text(trip, R.id.tripname));
		trip.findViewById(R.id.img).performClick();
		assertEquals(faxian.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myMessagesListAndAReplyReachesTheSender() throws Exception {
		Shared.trip(server, "ann", "湖");
		Shared.logIn("ann");
		// The logged-in user writes on their own page, so one user is both sender and receiver.
		// The reply sent later from the message list must go back to that sender.
		person page = openPerson("ann");
		leaveMessage(page, "你好", "一起去");
		Jobs.waitFor(() -> server.state.messages.size() == 1);

		selectactivityinternet tabs = tabs();
		tabs.findViewById(R.id.weixingview).performClick();
		WoListView mine = tab(tabs, "tab_2", WoListView.class);
		row(mine.getListView(), 0).findViewById(R.id.selectiuyan).performClick();
		// primaryDialog holds the message list and replyDialog the reply form; both are read as
		// fields of WoListView.
		ListView messages = (ListView) mine.primaryDialog.findViewById(R.id.listpinglun);
		Jobs.waitFor(() -> messages.getCount() > 0);
		View message = row(messages, 0);
		assertEquals("ann", text(message, R.id.textUsername));
		assertEquals("一起去", text(message, R.id.textInfo));
		message.findViewById(R.id.huifuview).performClick();
		((EditText) mine.replyDialog.findViewById(R.id.editText3)).setText("好的");
		((EditText) mine.replyDialog.findViewById(R.id.editText2)).setText("明天见");
		mine.replyDialog.findViewById(R.id.saveplacepinglun).performClick();
		Jobs.waitFor(() -> server.state.messages.size() == 2);
		TripServer.Message reply = server.state.messages.get(1);
		assertEquals("ann", reply.receiver);
		assertEquals("明天见", reply.content);
	}

	/** Writes a message on a user's page: person.liuyan, then saveplacepinglun. */
	private static void leaveMessage(person page, String title, String content) {
		// editText3 takes the title and editText2 the content, the same ids the reply dialog uses.
		page.findViewById(R.id.liuyan).performClick();
		((EditText) page.dialog.findViewById(R.id.editText3)).setText(title);
		((EditText) page.dialog.findViewById(R.id.editText2)).setText(content);
		page.dialog.findViewById(R.id.saveplacepinglun).performClick();
	}

	private static person openPerson(String name) throws Exception {
		// userid is always 1, whatever name is passed.
		Intent intent = new Intent().putExtra("personusername", name).putExtra("userid", "1");
		return Robolectric.buildActivity(person.class, intent).setup().get();
	}

	@Test
	public void anotherUsersPageShowsTheirTripsAndTakesAMessage() throws Exception {
		Shared.trip(server, "bob", "山");
		Shared.logIn("ann");
		person page = openPerson("bob");
		ListView list = page.getListView();
		Jobs.waitFor(() -> list.getCount() == 2);
		assertEquals("山", text(row(list, 1), R.id.tripname));
		assertEquals("已有1位用户浏览", text(row(list, 0), R.id.liulan));

		// The content includes an ampersand, which must reach message.content unchanged.
		leaveMessage(page, "你好", "山很美&水也好");
		Jobs.waitFor(() -> server.state.messages.size() == 1);
		TripServer.Message message = server.state.messages.get(0);
		assertEquals("ann", message.sender);
		assertEquals("bob", message.receiver);
		assertEquals("山很美&水也好", message.content);
	}

	@Test
	public void messagingAUserNeedsALogin() throws Exception {
		// With no user row in the database, liuyan shows the login dialog instead of the message
		// form.
		person page = openPerson("bob");
		page.findViewById(R.id.liuyan).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.loginactivity));
	}
}
