package com.lantemex.lib.core;

import java.io.File;

/** Settings of a MessageClient: where its files go, whether it keeps images in memory, its timeouts. */
public class ClientConfig {
	private final File cacheDir;
	private final boolean memoryCacheEnabled;

	ClientConfig(File cacheDir, boolean memoryCacheEnabled) {
		this.cacheDir = cacheDir;
		this.memoryCacheEnabled = memoryCacheEnabled;
	}

	public File getCacheDir() {
		return cacheDir;
	}

	public boolean isMemoryCacheEnabled() {
		return memoryCacheEnabled;
	}

	public String getKeepAlive() {
		return "5";
	}

	public int getConnectTimeout() {
		return 10000;
	}

	public int getReadTimeout() {
		return 10000;
	}

	public boolean shouldDisconnect() {
		return true;
	}
}
