/*
 * A SurfaceView that shows video and sizes itself to the video's aspect ratio. It stays fully
 * transparent until setVideoSize gets a positive width and height, then turns opaque and asks for
 * a new layout. onMeasure fits the stored video size into the parent's limits and sets the surface
 * buffer size from it. A VideoSurfaceCallback added in the constructor receives the holder's
 * surface events.
 */
package com.google.android.apps.photosgo.oneup.video2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

import unnamed.VideoSurfaceCallback;

public final class VideoPlayerView extends SurfaceView {
    public boolean ready;
    /**
     * Both dimensions stay zero until a valid size arrives, and while they are zero onMeasure
     * falls back to getDefaultSize.
     */
    private int videoHeight;
    private int videoWidth;

    public VideoPlayerView(Context context) {
        this(context, (AttributeSet) null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(new VideoSurfaceCallback(this, 1));
        hide();
    }

    private void hide() {
        setAlpha(0.0f);
    }

    public void setVideoSize(int width, int height) {
        // A zero or negative size hides the view and keeps the previously stored dimensions.
        if (width <= 0 || height <= 0) {
            hide();
            return;
        }
        this.videoWidth = width;
        this.videoHeight = height;
        setAlpha(1.0f);
        requestLayout();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultWidth = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int defaultHeight = getDefaultSize(this.videoHeight, heightMeasureSpec);
        int specModeWidth = View.MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int specModeHeight = View.MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int width = this.videoWidth;
        if (width > 0) {
            int height = this.videoHeight;
            if (height > 0) {
                // Keep the video's aspect ratio within the available space.
                if (specModeWidth == 1073741824) {
                    defaultWidth = specSizeWidth;
                } else if (specModeWidth == Integer.MIN_VALUE) {
                    defaultWidth = Math.min(specSizeWidth, (width * specSizeHeight) / height);
                }
                if (specModeHeight == 1073741824) {
                    defaultHeight = specSizeHeight;
                } else if (specModeHeight == Integer.MIN_VALUE) {
                    defaultHeight = Math.min(specSizeHeight, (specSizeWidth * this.videoHeight) / this.videoWidth);
                }
            }
        }
        // The buffer is capped at the video's own size, so a view larger than the video keeps a
        // video-sized buffer; before any size is set this passes 0 by 0.
        getHolder().setFixedSize(Math.min(defaultWidth, this.videoWidth), Math.min(defaultHeight, this.videoHeight));
        setMeasuredDimension(defaultWidth, defaultHeight);
    }
}
