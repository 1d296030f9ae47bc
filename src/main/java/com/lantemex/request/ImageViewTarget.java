/*
 * Wraps an ImageView for the loader: the constructor copies every setting of the ImageRequest
 * stored in the view's tag, while getViewUrl rereads the tag on each call. Comparing the two in
 * isUrlChanged tells whether the view has been tagged with a different request since this target
 * was made. Bitmaps are set on the view directly, and runOnUi posts work through the view's
 * Activity.
 */
package com.lantemex.request;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lantemex.lib.core.task.ui.UiRunnable;

public class ImageViewTarget {
    private ImageView imageView;
    private String url;
    private int width;
    private int height;
    private int defaultResId;
    private int fallbackResId;
    private boolean memoryCache;
    private boolean diskCache;
    private String key;
    private int sampleSize;
    private int quality;

    public ImageViewTarget(ImageView imageView) {
        this.imageView = imageView;
        // The tag must be an ImageRequest or null; when null every field keeps its default and url
        // stays null.
        ImageRequest imageRequest = (ImageRequest) imageView.getTag();
        if (imageRequest != null) {
            this.url = imageRequest.getUrl();
            this.defaultResId = imageRequest.getDefaultResId();
            this.fallbackResId = imageRequest.getFallbackResId();
            this.memoryCache = imageRequest.isMemoryCache();
            this.height = imageRequest.getHeight();
            this.width = imageRequest.getWidth();
            this.sampleSize = imageRequest.getSampleSize();
            this.quality = imageRequest.getQuality();
            this.diskCache = imageRequest.isDiskCache();
            // A request without a fallback id shows its default image on failure instead; e.g.
            // default 5 with fallback 0 becomes fallback 5.
            if (fallbackResId == 0) {
                fallbackResId = imageRequest.getDefaultResId();
            }
            this.key = imageRequest.getKey();
        }
    }

    public String getViewUrl() {
        ImageRequest imageRequest = (ImageRequest) imageView.getTag();
        // A null URL is replaced by the marker "_url_error" so isUrlChanged still has a string to
        // compare against.
        return imageRequest.getUrl() == null ? "_url_error" : imageRequest.getUrl();
    }

    public void showBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Requires the view's context to be an Activity; any other context makes the cast throw
     * ClassCastException.
     */
    public void runOnUi(UiRunnable uiJob) {
        ((Activity) imageView.getContext()).runOnUiThread(uiJob);
    }


    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Context getContext() {
        return (Activity) imageView.getContext();
    }

    public int getDefaultResId() {
        return defaultResId;
    }

    public int getFallbackResId() {
        return fallbackResId;
    }

    /**
     * True when the view's tag now carries a different URL from the one captured at construction,
     * e.g. after the view was rebound to a new request.
     */
    public boolean isUrlChanged() {
        return !getUrl().equals(getViewUrl());
    }

    public boolean isMemoryCache() {
        return memoryCache;
    }

    public boolean isDiskCache() {
        return diskCache;
    }

    public String getKey() {
        return key;
    }

    public int getSampleSize() {
        return sampleSize;
    }

    public int getQuality() {
        return quality;
    }
}
