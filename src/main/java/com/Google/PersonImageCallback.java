/*
 * Receives image-loaded callbacks for the person screen; for the async_photo view it tests whether
 * the position tag is an Integer, with no effect on any state.
 */
package com.Google;

import android.widget.ImageView;

import com.lantemex.lib.core.MessageListener;

class PersonImageCallback implements MessageListener {
	final person owner;

	PersonImageCallback(person owner) {
		this.owner = owner;
		return;

	}

	@Override
	public void onImageLoaded(ImageView imageView) {
		if (imageView.getId() == R.id.async_photo) {
			if (!(imageView.getTag(R.id.tag_async_image_view_position) instanceof Integer)) {

			}
		}

	}
}
