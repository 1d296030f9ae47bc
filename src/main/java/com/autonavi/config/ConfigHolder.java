/*
 * Hands out a shared ConfigStore, reloading it from StringUtils when no version is given and
 * otherwise returning the cached one.
 */
package com.autonavi.config;

import android.content.Context;

public class ConfigHolder {

	private static ConfigStore instance = null;
	public static ConfigStore getInstance(Context context) {
		return getInstance(context, null);
	}
	
	/**
	 * A null or empty version replaces the cached store with a fresh StringUtils.getStore result;
	 * any other version returns the cached value, which stays null until a reload.
	 */
	public static ConfigStore getInstance(Context context, String version) {
		if(version == null || version.length() <= 0){
			instance = StringUtils.getStore(context);
		}
		return instance;
	}
}
