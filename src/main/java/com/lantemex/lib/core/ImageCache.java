package com.lantemex.lib.core;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/** The images a client has loaded: decoded ones in memory, downloaded files on disk. */
public class ImageCache {
	private final LruCache<String, Bitmap> memory;
	private final File dir;

	/** A memory cache when dir is null (none when keepInMemory is false), else a file cache in dir. */
	ImageCache(File dir, boolean keepInMemory) {
		this.dir = dir;
		this.memory = dir == null && keepInMemory ? new LruCache<String, Bitmap>(4 * 1024 * 1024) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		} : null;
	}

	Bitmap get(String key) {
		return memory == null ? null : memory.get(key);
	}

	void put(String key, Bitmap bitmap) {
		if (memory != null) {
			memory.put(key, bitmap);
		}
	}

	File fileFor(String url) {
		dir.mkdirs();
		return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
	}

	public void clear() {
		if (dir == null) {
			if (memory != null) {
				memory.evictAll();
			}
		} else {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File f : files) {
					f.delete();
				}
			}
		}
	}
}
