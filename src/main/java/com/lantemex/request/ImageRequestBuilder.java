/*
 * Assembles ImageRequest objects from a size and a drawable resource id. The static factories
 * withSize and forScreen create an empty builder, then applySize fills width and height and
 * applyRes uses one resource id as both default and fallback. build checks that the id and both
 * sizes are non-zero before copying every field into a new ImageRequest for the given URL, so one
 * builder can produce requests for many URLs.
 */
package com.lantemex.request;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ImageRequestBuilder {
    /**
     * These keep Java's defaults, false or 0, until assigned; build copies them into each request,
     * and useKey decides whether the URL becomes the request's key.
     */
    private boolean useKey;
    private int defaultResId;
    private int fallbackResId;
    private int width;
    private int height;
    private boolean memoryCache;
    private boolean diskCache;
    private int quality;
    private int sampleSize;

    private ImageRequestBuilder() {
    }
    
    
    /**
     * Returns the default display of the context's WindowManager; the context must provide that
     * system service.
     */
    private static Display getDisplay(Context context){
    	  WindowManager wm = 
    		        (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    		        
    		Display display = wm.getDefaultDisplay(); 

    		    DisplayMetrics dm = new DisplayMetrics();          
    		    display.getMetrics(dm); 
    		    
    		    return display;
    }

    public static ImageRequestBuilder create() {
        return new ImageRequestBuilder();
    }

    /**
     * Example: withSize(200, 150, id) yields width 200, height 150, and default and fallback both
     * set to id.
     */
    public static ImageRequestBuilder withSize(int width, int height, int resId) {
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.create();
        applySize(imageRequestBuilder, width, height);
        applyRes(imageRequestBuilder, resId);
        return imageRequestBuilder;
    }

    /**
     * Uses the default display's width and height in pixels.
     */
    public static ImageRequestBuilder forScreen(Context context, int resId) {
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.create();
        
        Display display = getDisplay(context);
        applySize(imageRequestBuilder, display.getWidth(), display.getHeight());
        applyRes(imageRequestBuilder, resId);
        return imageRequestBuilder;
    }

    private static ImageRequestBuilder applyRes(ImageRequestBuilder imageRequestBuilder, int resId) {
        imageRequestBuilder.setDefaultResId(resId);
        imageRequestBuilder.setFallbackResId(resId);
        return imageRequestBuilder;
    }

    private static ImageRequestBuilder applySize(ImageRequestBuilder imageRequestBuilder, int width, int height) {
        imageRequestBuilder.setWidth(width);
        imageRequestBuilder.setHeight(height);
        return imageRequestBuilder;
    }

    private void validate() {
        // True when any of the three is still zero; e.g. withSize(200, 0, id) makes build throw.
        boolean hasOneValueAtLeast = (defaultResId == 0) || (width == 0) || (height == 0);
        if (hasOneValueAtLeast) {
            throw new RuntimeException("defaultImageResId, width or height was not set before calling build()");
        }
    }

    /**
     * Fails with RuntimeException before creating anything if validate finds a zero id or size.
     */
    public ImageRequest build(String url) {
        validate();
        ImageRequest imageRequest = new ImageRequest(url, defaultResId, fallbackResId, width, height);
        imageRequest.setMemoryCache(memoryCache);
        imageRequest.setDiskCache(diskCache);
        // Without useKey the request's key stays null.
        if (useKey) {
            imageRequest.setKey(url);
        }
        imageRequest.setSampleSize(sampleSize);
        imageRequest.setQuality(quality);

        return imageRequest;
    }

    public void setDefaultResId(int defaultResId) {
        this.defaultResId = defaultResId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFallbackResId(int fallbackResId) {
        this.fallbackResId = fallbackResId;
    }
}
