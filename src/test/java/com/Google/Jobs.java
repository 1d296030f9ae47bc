package com.Google;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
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

	/** Lets the main looper run what is posted to it now and in the next moments. */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 6; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** Runs the main looper until the condition holds, or for at most ten seconds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
