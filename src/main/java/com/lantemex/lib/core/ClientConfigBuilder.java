package com.lantemex.lib.core;

import android.content.Context;

import java.io.File;

public class ClientConfigBuilder {
	private boolean memoryCacheEnabled;

	public ClientConfigBuilder setEnabled(boolean enabled) {
		memoryCacheEnabled = enabled;
		return this;
	}

	public ClientConfigBuilder setCacheEnabled(boolean enabled) {
		return setEnabled(enabled);
	}

	public ClientConfig build(Context context) {
		return new ClientConfig(new File(context.getCacheDir(), "images"), memoryCacheEnabled);
	}
}
