package com.lantemex.lib.core;

import android.widget.ImageView;

/** Told when an image has been set on its view. */
public interface MessageListener {
	void onImageLoaded(ImageView view);
}
