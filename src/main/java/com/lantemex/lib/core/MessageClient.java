package com.lantemex.lib.core;

import android.content.Context;
import android.widget.ImageView;

import com.lantemex.download.Downloader;
import com.lantemex.download.HttpDownloader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An asynchronous image loader for ImageViews: its loader, its memory and file caches, its
 * request queue and the listeners told of each image it sets. The screens reach the same parts
 * under several names.
 */
public class MessageClient {
	private final ImageCache memoryCache;
	private final ImageCache fileCache;
	private final RequestQueue queue = new RequestQueue();
	private final ImageLoader loader = new ImageLoader(this);
	private final Downloader downloader;
	private final List<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();

	public MessageClient(Context context, ClientConfig config) {
		memoryCache = new ImageCache(null, config.isMemoryCacheEnabled());
		fileCache = new ImageCache(config.getCacheDir(), false);
		downloader = new HttpDownloader(config);
	}

	public void addListener(MessageListener listener) {
		listeners.add(listener);
	}

	public void removeListener(MessageListener listener) {
		listeners.remove(listener);
	}

	void notifyLoaded(ImageView view) {
		for (MessageListener listener : listeners) {
			listener.onImageLoaded(view);
		}
	}

	Downloader getDownloader() {
		return downloader;
	}

	public ImageLoader getImageLoader() {
		return loader;
	}

	public ImageLoader getImageFetcher() {
		return loader;
	}

	public ImageLoader getLoader() {
		return loader;
	}

	public ImageCache getMemoryCache() {
		return memoryCache;
	}

	public ImageCache getPrimaryCache() {
		return memoryCache;
	}

	public ImageCache getCache() {
		return memoryCache;
	}

	public ImageCache getFileCache() {
		return fileCache;
	}

	public ImageCache getDiskCache() {
		return fileCache;
	}

	public ImageCache getSecondaryCache() {
		return fileCache;
	}

	public ImageCache getCacheStore() {
		return fileCache;
	}

	public RequestQueue getQueue() {
		return queue;
	}

	public RequestQueue getRequestQueue() {
		return queue;
	}

	public RequestQueue getSender() {
		return queue;
	}

	public RequestQueue getReceiver() {
		return queue;
	}

	public RequestQueue getWorker() {
		return queue;
	}

	public RequestQueue getDispatcher() {
		return queue;
	}
}
