package com.Google;

import android.widget.ImageView;

import com.lantemex.lib.core.MessageListener;

class ImageClickCallback implements MessageListener {
   final ZhongJianYemian owner;

   ImageClickCallback(ZhongJianYemian yemian) {
      this.owner = yemian;
   }

   /**
    * The position tag comes from TripPageAdapter.getView. It is the adapter position, not the
    * index into items.
    */
   @Override
   public void onImageLoaded(ImageView view) {
      if (view.getId() == R.id.async_photo) {
         Object tag = view.getTag(R.id.tag_async_image_view_position);
         if (tag instanceof Integer) {
            this.owner.pageView.updateItem((Integer)tag);
         }
      }

   }
}
