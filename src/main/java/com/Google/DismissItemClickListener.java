/*
 * Closes the owner's dialog when a list row is tapped and shows a short toast with that row's
 * position.
 */
package com.Google;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class DismissItemClickListener implements AdapterView.OnItemClickListener {
   final Yijian owner;

   DismissItemClickListener(Yijian yijian) {
      this.owner = yijian;
   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
      this.owner.dialog.dismiss();
      // Duration 0 is Toast.LENGTH_SHORT; positions start at 0, so tapping the third row shows
      // "2".
      Toast.makeText(this.owner.getApplicationContext(), (new StringBuilder(String.valueOf(position))).toString(), 0).show();
   }
}
