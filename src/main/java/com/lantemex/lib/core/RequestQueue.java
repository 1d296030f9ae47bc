package com.lantemex.lib.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The background thread that downloads and decodes images, one request at a time. */
public class RequestQueue {
	private ExecutorService executor;

	synchronized void submit(Runnable job) {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		executor.execute(job);
	}

	/** Drops the requests that have not started. */
	public synchronized void clear() {
		stop();
	}

	/** Stops the thread; a later request starts a new one. */
	public synchronized void stop() {
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}

	public void release() {
		stop();
	}
}
