/*
 * Listens for finished image loads for the activity. For views with the row photo id, it tests
 * whether the view carries an Integer under the same position tag key that TravelListAdapter sets
 * on those views.
 */
package com.Google;

import android.widget.ImageView;

import com.lantemex.lib.core.MessageListener;

class ImageLoadCallback implements MessageListener {
	final huodongactivity activity;
	
	  ImageLoadCallback(huodongactivity huhuodongactivity) {
	    this.activity = huhuodongactivity;
	  }
	
	   @Override
	   public void onImageLoaded(ImageView imageView) {
	      int j = imageView.getId();
	      if (j == R.id.async_photo) {
	        boolean object2 = imageView.getTag(R.id.tag_async_image_view_position) instanceof Integer;
	      }
	    }

}
