/*
 * Refreshes the list view's pendingText for a header pull. The trip list fetched for userId is
 * passed to loadSwfFile and the result is URL-decoded twice. Message 2 then tells
 * ListUpdateHandler to replace the adapter's trips.
 */
package com.Google;

import com.dortatia.SwfFileLoader;
import com.dortatia.TripListByUserLoader;

import java.net.URLDecoder;

class FetchTextRunnable implements Runnable {
   final WoListView listView;

   FetchTextRunnable(WoListView listView) {
      this.listView = listView;
   }

   @Override
   public void run() {
      TripListByUserLoader loader = new TripListByUserLoader();
      String tripList = loader.loadTripListByUser(this.listView.userId);

      try {
         SwfFileLoader swfLoader = new SwfFileLoader();
         this.listView.pendingText = swfLoader.loadSwfFile(tripList);
         this.listView.pendingText = URLDecoder.decode(this.listView.pendingText, "utf-8");
         this.listView.pendingText = URLDecoder.decode(this.listView.pendingText, "utf-8");
      } catch (Exception e) {
      }

      // Posted even when loading or decoding failed, so the handler runs and the header refresh
      // ends; pendingText keeps its last assigned value.
      this.listView.uiHandler.sendEmptyMessage(2);
      this.listView.pullToRefreshView.onHeaderRefreshComplete();
   }
}
