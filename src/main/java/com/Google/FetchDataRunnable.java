/*
 * Loads the page numbered pageNumber of a user's trips into the list view's pendingText2. It then
 * posts message 1 so ListUpdateHandler appends the parsed trips, and ends the footer refresh.
 */
package com.Google;

import com.dortatia.TripListByUserPageLoader;

import java.net.URLDecoder;

class FetchDataRunnable implements Runnable {
   final WoListView listView;

   FetchDataRunnable(WoListView listView) {
      this.listView = listView;
   }

   @Override
   public void run() {
      try {
         // With no userId, the decoding below works on whatever pendingText2 already holds.
         if (listView.userId != null) {
            TripListByUserPageLoader loader = new TripListByUserPageLoader();
            listView.pendingText2 = loader.loadTripListByUserPage(listView.pageNumber, listView.userId);
         }

         // Two decodes unwrap text that was encoded twice: "%2520" becomes "%20", then a space.
         // Any failure is swallowed, and pendingText2 keeps its last assigned value.
         listView.pendingText2 = URLDecoder.decode(listView.pendingText2, "utf-8");
         listView.pendingText2 = URLDecoder.decode(listView.pendingText2, "utf-8");
      } catch (Exception e) {
      }

      // Sent after a failure too, so the handler still runs and the footer refresh still ends.
      listView.uiHandler.sendEmptyMessage(1);
      listView.pullToRefreshView.onFooterRefreshComplete();
   }
}
