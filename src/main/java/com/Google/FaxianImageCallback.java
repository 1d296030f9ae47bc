/*
 * When an image finishes loading into an async_photo view, reads the row position stored on that
 * view and asks the owner's list view to refresh that row.
 */
package com.Google;

import android.widget.ImageView;

import com.lantemex.lib.core.MessageListener;

class FaxianImageCallback implements MessageListener {
   final faxian owner;

   FaxianImageCallback(faxian faxianActivity) {
      this.owner = faxianActivity;
   }

   @Override
   public void onImageLoaded(ImageView view) {
      if (view.getId() == R.id.async_photo) {
         Object tag = view.getTag(R.id.tag_async_image_view_position);
         // A view without an Integer position tag is ignored, so no row is refreshed.
         if (tag instanceof Integer) {
            owner.listView.updateItem((Integer)tag);
         }
      }

   }
}
