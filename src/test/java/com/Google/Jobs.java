package com.Google;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.time.Duration;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import tripserver.TripServer;

/** What the job tests share: the server stand-in on a fresh data folder, and waiting for the app's background work. */
final class Jobs {
	private Jobs() {
	}

	static TripServer startServer() throws Exception {
		File dir = Files.createTempDirectory("trip-server").toFile();
		TripServer server = new TripServer(dir);
		server.start(80, 8080);
		return server;
	}

	/** Lets the main looper run what is posted to it now and in the next moments, drawing frames. */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 6; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(50);
		}
	}

	/** Drags the list's frame down from the top (dy > 0) or up at the end (dy < 0). */
	static void pull(PullToRefreshView view, int dy) {
		long t = SystemClock.uptimeMillis();
		int y = dy > 0 ? 10 : view.getHeight() - 10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, y + dy, 0));
	}

	/** Runs the main looper until the condition holds, or for at most ten seconds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
