/*
 * Holds one image load request: the URL, target size in pixels and two drawable resource ids are
 * fixed at construction, while cache flags, key, quality and sample size are set afterwards, as
 * ImageRequestBuilder.build does. ImageViewTarget reads it back from an ImageView's tag.
 */
package com.lantemex.request;

public class ImageRequest {
    final private int defaultResId;
    final private int fallbackResId;
    final private int width;
    final private int height;
    final private String url;
    /**
     * Mutable settings; they stay false, null or 0 until a setter is called.
     */
    private boolean memoryCache;
    private boolean diskCache;
    private String key;
    private int quality;
    private int sampleSize;

    public ImageRequest(String url, int defaultImageResId, int fallbackImageResId, int width, int height) {
        this.url = url;
        this.defaultResId = defaultImageResId;
        this.fallbackResId = fallbackImageResId;
        this.width = width;
        this.height = height;
        // key is still null at this point, so the request starts without a key; build sets it to
        // the URL only when its useKey flag is on.
        setKey(this.key);
    }

    public String getUrl() {
        return url;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMemoryCache(boolean memoryCache) {
        this.memoryCache = memoryCache;
    }

    public int getFallbackResId() {
        return fallbackResId;
    }

    public void setSampleSize(int sampleSize) {
        this.sampleSize = sampleSize;
    }

    public void setDiskCache(boolean diskCache) {
        this.diskCache = diskCache;
    }

    public int getDefaultResId() {
        return defaultResId;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public boolean isMemoryCache() {
        return memoryCache;
    }

    public boolean isDiskCache() {
        return diskCache;
    }

    public int getSampleSize() {
        return sampleSize;
    }

    public String getKey() {
        return key;
    }

    public int getQuality() {
        return quality;
    }
}
