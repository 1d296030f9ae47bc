package com.Google;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.curl.render.ListPageView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import tripserver.TripServer;

/**
 * Starts the app in its host: the server stand-in on this machine, then the manifest's launcher
 * activity under Robolectric, which does the system's part after every step: it runs the services
 * the app starts and stops, opens the screens it starts, goes back to the screen below one that
 * finishes, and answers the camera and the gallery. The device's storage, the app's data folder and
 * the SD card, is kept in target/device-data from run to run. Each screen's views are printed and
 * shot to target/screens; the tokens given as arguments are run in order (see the README).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	private static final Pattern ROW = Pattern.compile("(.+?):(\\d+)(?::(.+))?");
	private int shot;
	private long clock = System.currentTimeMillis();
	private Application app;
	private Toast toast;
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

	public static void main(String[] args) throws Exception {
		TripServer server = new TripServer(new File("target/server-data"));
		server.start(80, 8080);
		System.setProperty("app.clicks", String.join(" ", args));
		Result result = new JUnitCore().run(AppStart.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		keepStorage();
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		MediaProvider.picked = picture(new File(app.getCacheDir(), "gallery.jpg"), 0xFF3366CC).getPath();
		PackageManager pm = app.getPackageManager();
		Intent launch = pm.getLaunchIntentForPackage("com.Google");
		if (!open(launch)) {
			for (ActivityInfo info : pm.getPackageInfo("com.Google", PackageManager.GET_ACTIVITIES).activities) {
				if (open(new Intent().setClassName("com.Google", info.name))) {
					break;
				}
			}
		}
		system();
		show(top());
		for (String token : System.getProperty("app.clicks", "").trim().split("\\s+")) {
			if (token.isEmpty()) {
				continue;
			}
			System.out.println("== " + token);
			step(token);
			system();
			if (screens.isEmpty()) {
				System.out.println("the app has closed");
				return;
			}
			show(top());
		}
	}

	private void step(String token) throws Exception {
		Matcher row = ROW.matcher(token);
		int eq = token.indexOf('=');
		if (token.equals("back")) {
			back();
		} else if (token.equals("swipe")) {
			swipe();
		} else if (token.startsWith("gps=")) {
			String[] at = token.substring(4).split(",");
			report(Double.parseDouble(at[0]), Double.parseDouble(at[1]));
		} else if (eq > 0) {
			View field = find(token.substring(0, eq));
			if (field instanceof TextView) {
				((TextView) field).setText(token.substring(eq + 1));
			} else {
				System.out.println("no field " + token.substring(0, eq) + " on this screen");
			}
		} else if (row.matches()) {
			choose(row.group(1), Integer.parseInt(row.group(2)), row.group(3));
		} else {
			View view = find(token);
			if (view == null) {
				System.out.println("no view " + token + " on this screen");
			} else {
				view.performClick();
			}
		}
	}

	/** Row N of a list is chosen, or the view CHILD in that row is clicked. */
	private void choose(String id, int n, String child) throws InterruptedException {
		View found = find(id);
		if (!(found instanceof AdapterView)) {
			System.out.println("no list " + id + " on this screen");
			return;
		}
		AdapterView<?> list = (AdapterView<?>) found;
		if (list instanceof Spinner) {
			// A tap in the drop-down selects the entry; its listener hears of it at the next layout.
			list.setSelection(n);
			return;
		}
		if (list.getChildAt(n - list.getFirstVisiblePosition()) == null) {
			// A row below the screen's edge is scrolled into view first.
			list.setSelection(n);
			settle();
		}
		View row = list.getChildAt(n - list.getFirstVisiblePosition());
		if (child == null) {
			list.performItemClick(row, n, list.getItemIdAtPosition(n));
			return;
		}
		View view = row == null ? null : find(row, child);
		if (view == null) {
			System.out.println("no view " + child + " in row " + n);
		} else {
			view.performClick();
		}
	}

	/**
	 * The device's storage is kept in target/device-data: the sandbox's data folder gives way to a
	 * link to data there, and the SD card is sdcard there, so what the app writes outlives the run.
	 */
	private void keepStorage() throws Exception {
		Path device = Path.of("target/device-data").toAbsolutePath(), sandbox = app.getDataDir().toPath();
		try (Stream<Path> made = Files.walk(sandbox)) {
			made.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		}
		Files.createSymbolicLink(sandbox, Files.createDirectories(device.resolve("data")));
		ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(device.resolve("sdcard")));
	}

	/** The device reports a position from the GPS and the network provider, five seconds after the one before. */
	private void report(double lat, double lng) {
		clock += 5000;
		LocationManager device = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			shadowOf(device).setProviderEnabled(provider, true);
			Location location = new Location(provider);
			location.setLatitude(lat);
			location.setLongitude(lng);
			location.setAccuracy(5);
			location.setTime(clock);
			location.setElapsedRealtimeNanos(clock * 1000000L);
			shadowOf(device).simulateLocation(location);
		}
	}

	/** BACK goes to the newest dialog showing on the screen, else to the screen. */
	private void back() {
		List<Dialog> dialogs = dialogs(top());
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), up = KeyEvent.changeAction(down, KeyEvent.ACTION_UP);
		if (dialogs.isEmpty()) {
			top().get().dispatchKeyEvent(down);
			top().get().dispatchKeyEvent(up);
		} else {
			dialogs.get(0).dispatchKeyEvent(down);
			dialogs.get(0).dispatchKeyEvent(up);
		}
	}

	/** A swipe from right to left turns the trip book to its next page. */
	private void swipe() {
		for (View root : roots(top())) {
			View book = find(root, view -> view instanceof ListPageView);
			if (book != null) {
				long t = SystemClock.uptimeMillis();
				book.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0));
				book.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 100, 0));
				book.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 100, 0));
				book.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 100, 0));
				return;
			}
		}
		System.out.println("no trip book on this screen");
	}

	/**
	 * The system's part after a step: the services the app started get their commands, those it
	 * stopped end, the screens it started open, the camera and the gallery answer, and a screen
	 * that finished gives way to the one below it.
	 */
	private void system() throws Exception {
		boolean busy = true;
		while (busy) {
			settle();
			busy = false;
			Intent intent;
			while ((intent = shadowOf(app).getNextStartedService()) != null) {
				busy = true;
				String name = intent.getComponent().getClassName();
				if (!services.containsKey(name)) {
					services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
				}
				services.get(name).withIntent(intent).startCommand(0, 1);
			}
			while ((intent = shadowOf(app).getNextStoppedService()) != null) {
				ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
				if (service != null) {
					busy = true;
					service.destroy();
				}
			}
			while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
				busy = true;
				if (intent.getComponent() != null) {
					top().pause().stop();
					open(intent);
				} else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
					// The camera writes its picture where it was asked, which the media store scanned.
					picture(new File(MediaProvider.scanned), 0xFF88AA44);
					shadowOf(top().get()).receiveResult(intent, Activity.RESULT_OK, new Intent());
				} else if (Intent.ACTION_PICK.equals(intent.getAction())) {
					shadowOf(top().get()).receiveResult(intent, Activity.RESULT_OK,
							new Intent().setData(Uri.parse("content://media/external/images/media/1")));
				} else {
					System.out.println("no screen here answers " + intent.getAction());
				}
			}
			while (!screens.isEmpty() && top().get().isFinishing()) {
				busy = true;
				screens.pop().pause().stop().destroy();
				if (!screens.isEmpty()) {
					top().restart().resume();
				}
			}
		}
	}

	private ActivityController<? extends Activity> top() {
		return screens.peek();
	}

	/** The dialogs showing on the screen or in its tabs, newest first. */
	private static List<Dialog> dialogs(ActivityController<? extends Activity> screen) {
		List<Dialog> showing = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			Activity owner = activityOf(dialog.getContext());
			if (dialog.isShowing() && owner != null && (owner == screen.get() || owner.getParent() == screen.get())) {
				showing.add(0, dialog);
			}
		}
		return showing;
	}

	private static Activity activityOf(Context context) {
		while (context instanceof ContextWrapper && !(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return (Activity) context;
	}

	/** Where views are looked for: the showing dialogs, newest first, then the screen, tab windows included. */
	private static List<View> roots(ActivityController<? extends Activity> screen) {
		List<View> roots = new ArrayList<>();
		dialogs(screen).forEach(dialog -> roots.add(dialog.getWindow().getDecorView()));
		roots.add(screen.get().getWindow().getDecorView());
		return roots;
	}

	private View find(String name) {
		for (View root : roots(top())) {
			View view = find(root, name);
			if (view != null) {
				return view;
			}
		}
		return null;
	}

	/** A view by its id, or, for a button with no id, by its text. */
	private View find(View root, String name) {
		int res = app.getResources().getIdentifier(name, "id", "com.Google");
		View view = res == 0 ? null : find(root, v -> v.getId() == res);
		return view != null ? view : findByText(root, name);
	}

	static View findByText(View root, String text) {
		return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
	}

	private static View find(View view, java.util.function.Predicate<View> wanted) {
		if (wanted.test(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), wanted);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private boolean open(Intent intent) throws InterruptedException {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			screens.push(Robolectric.buildActivity(type, intent).setup());
			settle();
			return true;
		} catch (ClassNotFoundException e) {
			System.out.println(intent.getComponent().getClassName() + " is not in the build yet");
			return false;
		}
	}

	private static File picture(File file, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Lets background tasks finish and the main looper run what they posted, as time goes on. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
	}

	private void show(ActivityController<? extends Activity> screen) throws Exception {
		String name = screen.get().getClass().getSimpleName();
		System.out.println("== screen " + screen.get().getClass().getName());
		print(screen.get().getWindow().getDecorView(), "");
		shoot(screen.get().getWindow().getDecorView(), name);
		if (ShadowToast.getLatestToast() != toast) {
			toast = ShadowToast.getLatestToast();
			System.out.println("== toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
		}
		for (Dialog dialog : dialogs(screen)) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView(), "");
			shoot(dialog.getWindow().getDecorView(), name + "-dialog");
		}
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() > 0) {
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				// an id that no resource names
			}
		}
		if (view instanceof TextView) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}

	private void shoot(View view, String name) throws Exception {
		int w = view.getWidth() > 0 ? view.getWidth() : 480, h = view.getHeight() > 0 ? view.getHeight() : 800;
		if (view.getWidth() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
			view.layout(0, 0, w, view.getMeasuredHeight());
			h = Math.max(1, view.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot " + file.getPath());
	}
}
