/*
 * When any row of the owner's list is tapped, invalidates the owner's settingList so it redraws,
 * then opens the owner's dialog.
 */
package com.Google;

import android.view.View;
import android.widget.AdapterView;

class RefreshItemClickListener implements AdapterView.OnItemClickListener {
   final Yijian owner;

   RefreshItemClickListener(Yijian yijian) {
      this.owner = yijian;
   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
      owner.settingList.invalidate();
      this.owner.showDialog();
   }
}
