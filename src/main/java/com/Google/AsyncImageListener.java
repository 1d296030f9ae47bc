/*
 * Receives image-load callbacks for a NewsActivty and reacts only to the async_photo view whose
 * position tag holds an Integer.
 */
package com.Google;

import android.widget.ImageView;

import com.lantemex.lib.core.MessageListener;

class AsyncImageListener implements MessageListener {

	final NewsActivty activity;

	AsyncImageListener(NewsActivty activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(ImageView imageView) {
		if (imageView.getId() == R.id.async_photo) {
			if (imageView.getTag(R.id.tag_async_image_view_position) instanceof Integer){
			}
		}
	}
}
