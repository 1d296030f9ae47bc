/*
 * Tests the home screen and the settings screen against a local trip server that each test starts
 * on a fresh temporary folder and stops afterwards. Most tests build an activity with Robolectric,
 * click a button, and read the intent the click started, a toast, or a dialog. The update tests
 * first put an update listing and a package on the server, then register signatures for the
 * installed app and for the downloaded file. Whether the app offers to install the download
 * depends on whether those two signatures agree.
 */
package com.Google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Google.db.TripDatabase;

import java.io.File;
import java.nio.file.Files;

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
public class HomeTest {
	private TripServer server;

	/**
	 * Each test gets its own server on a new temporary folder, so no trip, device or update file
	 * carries over from another test.
	 */
	@Before
	public void setUp() throws Exception {
		server = Jobs.startServer();
	}

	/**
	 * JUnit runs this after failing tests too, so a failed assertion does not leave the server
	 * running.
	 */
	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so repeated calls on one activity each
	 * see the intent of their own click. If a button starts nothing, the intent is null and
	 * classOf fails with a NullPointerException.
	 */
	private static Class<?> opened(Activity from, int button) {
		from.findViewById(button).performClick();
		return classOf(shadowOf(from).getNextStartedActivity());
	}

	/**
	 * The checked ClassNotFoundException becomes an AssertionError, so the test fails without the
	 * helper declaring it.
	 */
	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void theStartPreparesTheAppAndEachButtonOpensItsScreen() throws Exception {
		// The user is stored in the local "trip" database before the start screen runs, so the
		// startup work has a user name to send.
		TripDatabase db = new TripDatabase(RuntimeEnvironment.getApplication(), "trip");
		db.insertUser(db.getWritableDatabase(), "ann", "secret");
		// GPS is switched on before setup() runs the start screen's lifecycle, so the start screen
		// already sees the provider enabled.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// A nonzero id shows the start screen wrote the phone's information row.
		assertNotEquals(0, db.getMobileInformationId(db.getReadableDatabase()));
		// BackgroundThread sends the phone's record with the user and the running time.
		Jobs.waitFor(() -> !server.state.devices.isEmpty());
		// The record is comma-separated and begins with the user name.
		assertTrue(server.state.devices.get(0).startsWith("ann,"));

		assertEquals(MainActivity.class, opened(start, R.id.newtrip));
		assertEquals(selectactivityinternet.class, opened(start, R.id.faxian));
		assertEquals(LastlistActivity.class, opened(start, R.id.huodianactivity));
		assertEquals(Login.class, opened(start, R.id.login));
		assertEquals(SetActivity.class, opened(start, R.id.set));
		assertEquals(PersonActivity.class, opened(start, R.id.setperson));
		assertEquals(huodongactivity.class, opened(start, R.id.zhuzhiactivity));
	}

	@Test
	public void twoBackPressesCloseEveryScreen() {
		// An unsaved trip keeps the process alive, so only the screens close.
		TripDatabase db = new TripDatabase(RuntimeEnvironment.getApplication(), "trip");
		db.insertTripSetTrip(db.getWritableDatabase(), 1, 0, 1, 1);
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// A second open screen is built so the second back press can be shown to finish screens
		// other than the start screen.
		Activity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
		// The first press is consumed (returns true) and only shows a toast; the start screen
		// stays open.
		assertTrue(start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再点击一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(!start.isFinishing());
		start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(start.isFinishing());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void theUpdateCheckSaysWhenTheAppIsUpToDateOrOffline() throws Exception {
		SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
		settings.findViewById(R.id.checkbutton).performClick();
		// With the default network and no update listing on the server, the answer comes from
		// background work, so the test waits for a toast.
		Jobs.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("这是最新版本", ShadowToast.getTextOfLatestToast());

		ConnectivityManager cm = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the toast is asserted without waiting, so the offline case is
		// decided during the click itself.
		shadowOf(cm).setActiveNetworkInfo(null);
		settings.findViewById(R.id.checkbutton).performClick();
		assertEquals("请检查网络开启", ShadowToast.getTextOfLatestToast());
	}

	/** A newer version listed on the server, whose package the host's parser reads as signed by signer. */
	private File offerUpdate(String signer) throws Exception {
		// The download is saved to external storage, so it has to be reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(server.dir, "update").mkdirs();
		// A 5000-byte package; downloadUpdate later waits until the saved file reaches this exact
		// size.
		Files.write(new File(server.dir, "update/trip-2.apk").toPath(), new byte[5000]);
		Files.write(new File(server.dir, "updates.xml").toPath(),
				("<updates><update><version>2</version><name>trip-2.apk</name><url>http://updates.example/update/trip-2.apk</url>"
						+ "</update></updates>").getBytes("UTF-8"));
		File saved = new File(Environment.getExternalStorageDirectory(), "exampleapp/trip-2.apk");
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// The installed app's signature is set to "0a0b0c". Passing the same value as signer gives
		// a matching download, and any other value gives a mismatch.
		shadowOf(pm).getInternalMutablePackageInfo("com.Google").signatures = new Signature[] { new Signature("0a0b0c") };
		PackageInfo archive = new PackageInfo();
		archive.packageName = "com.Google";
		archive.signatures = new Signature[] { new Signature(signer) };
		// The archive info is keyed by the saved path, so the app reads these signatures when it
		// parses the downloaded file.
		shadowOf(pm).setPackageArchiveInfo(saved.getAbsolutePath(), archive);
		return saved;
	}

	/**
	 * Clicks through the offer dialog and the progress dialog, then returns once the file is
	 * complete and the progress dialog has closed.
	 */
	private static SetActivity downloadUpdate(File saved) throws Exception {
		SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
		settings.findViewById(R.id.checkbutton).performClick();
		Jobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("软件更新", shadowOf(offer).getTitle().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the main looper show the progress dialog, so the latest dialog is the progress
		// dialog and not the offer.
		Jobs.settle();
		AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("正在更新", shadowOf(progress).getTitle().toString());
		Jobs.waitFor(() -> saved.length() == 5000 && !progress.isShowing());
		assertTrue(((ProgressBar) progress.findViewById(R.id.pb1)).getProgress() > 0);
		return settings;
	}

	@Test
	public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
		File saved = offerUpdate("0a0b0c");
		SetActivity settings = downloadUpdate(saved);
		// Since signers match, the install request is a view intent for the package-archive type
		// pointing at the saved file.
		Intent install = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(saved.getPath(), install.getData().getPath());
	}

	@Test
	public void aDownloadSignedByAnotherIsNotInstalled() throws Exception {
		SetActivity settings = downloadUpdate(offerUpdate("0d0e0f"));
		// A null next activity means that after a mismatched download, no install screen was
		// started.
		assertEquals(null, shadowOf(settings).getNextStartedActivity());
	}

	@Test
	public void settingsOpenAboutLoginTheGuideAndHome() {
		SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
		settings.findViewById(R.id.aboutbutton).performClick();
		// The about screen is built from the intent the about button started, so it receives
		// whatever extras that intent carries.
		Activity about = Robolectric.buildActivity(Women.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		assertEquals("九九旅程", ((TextView) about.findViewById(R.id.about_name)).getText().toString());
		assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
		assertEquals(Login.class, opened(settings, R.id.loginbutton));
		assertEquals(PersonActivity.class, opened(settings, R.id.xinshoubutton));
		assertEquals(StartActivity.class, opened(settings, R.id.home));
	}
}
