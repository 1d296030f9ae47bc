package com.lantemex.lib.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lantemex.download.Downloader;
import com.lantemex.lib.core.task.ui.UiRunnable;
import com.lantemex.request.ImageViewTarget;

import java.io.File;

/**
 * Loads the image that the ImageRequest in a view's tag names: from memory, else from the file
 * cache, else downloaded into it; decoded to the request's size and set on the view on the UI
 * thread. The request's default image shows meanwhile, its fallback when loading fails.
 */
public class ImageLoader {
	private final MessageClient client;

	ImageLoader(MessageClient client) {
		this.client = client;
	}

	public void loadImage(final ImageView view, boolean isListView) {
		final ImageViewTarget target = new ImageViewTarget(view);
		final String url = target.getUrl();
		if (url == null) {
			return;
		}
		Bitmap cached = client.getMemoryCache().get(url);
		if (cached != null) {
			// only a load that completes later is told to the listeners
			target.showBitmap(cached);
			return;
		}
		if (target.getDefaultResId() != 0) {
			view.setImageResource(target.getDefaultResId());
		}
		client.getQueue().submit(new Runnable() {
			public void run() {
				final Bitmap bitmap = fetch(target, url);
				target.runOnUi(new UiRunnable() {
					public void run() {
						if (target.isUrlChanged()) {
							return;
						}
						if (bitmap == null) {
							view.setImageResource(target.getFallbackResId());
							return;
						}
						client.getMemoryCache().put(url, bitmap);
						target.showBitmap(bitmap);
						client.notifyLoaded(view);
					}
				});
			}
		});
	}

	public void load(ImageView view, boolean isListView) {
		loadImage(view, isListView);
	}

	/** Stops loading. */
	public void release() {
		client.getQueue().stop();
	}

	private Bitmap fetch(ImageViewTarget target, String url) {
		File file = client.getFileCache().fileFor(url);
		try {
			if (!file.exists() || file.length() == 0) {
				Downloader downloader = client.getDownloader();
				downloader.download(url, file);
			}
			return decode(file, target.getWidth(), target.getHeight());
		} catch (RuntimeException e) {
			file.delete();
			return null;
		}
	}

	/** Decodes the file with the largest power-of-two sample size that keeps it above the wanted size. */
	static Bitmap decode(File file, int width, int height) {
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), bounds);
		int sample = 1;
		while (width > 0 && height > 0 && bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
