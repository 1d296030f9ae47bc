/*
 * Receives image-loaded callbacks for selectDituMapActivity; for the async_photo view it tests
 * whether the position tag is an Integer, and neither outcome changes any state.
 */
package com.Google;

import android.widget.ImageView;

import com.lantemex.lib.core.MessageListener;

class MapImageCallback implements MessageListener {
	final selectDituMapActivity owner;

	MapImageCallback(selectDituMapActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onImageLoaded(ImageView imageView) {
		if (imageView.getId() == R.id.async_photo) {
			if (!(imageView.getTag(R.id.tag_async_image_view_position) instanceof Integer)) {

			}
		}
	}
}
