/*
 * Receives image-loaded callbacks for the list view; for an async_photo view it reads the
 * row-position tag and sets a local flag saying whether that tag is an Integer.
 */
package com.Google;

import android.widget.ImageView;

import com.lantemex.lib.core.MessageListener;

class ListImageCallback implements MessageListener {
   final WoListView listView;

   ListImageCallback(WoListView listView) {
      this.listView = listView;
   }

   @Override
   public void onImageLoaded(ImageView view) {
      if (view.getId() == R.id.async_photo) {
         Object tag = view.getTag(R.id.tag_async_image_view_position);
         boolean isPosition;
         if (tag instanceof Integer) {
            isPosition = true;
         } else {
            isPosition = false;
         }
      }

   }
}
