/*
 * Applies text fetched by FetchDataRunnable and FetchTextRunnable to the list view's adapter on
 * the handler's thread. Message 1 parses pendingText2, appends its trips and advances pageNumber.
 * Message 2 parses pendingText and, when that yields trips, replaces the list and resets
 * pageNumber to 1.
 */
package com.Google;

import android.os.Handler;
import android.os.Message;

import com.autonavi.trip.Contact;
import com.autonavi.trip.ResponseParser;

import java.util.List;

class ListUpdateHandler extends Handler {
   final WoListView listView;

   ListUpdateHandler(WoListView listView) {
      this.listView = listView;
   }

   @Override
   public void handleMessage(Message msg) {
      super.handleMessage(msg);
      ResponseParser parser;
      List<Contact> comments ;
      if (msg.what == 1) {
         if (this.listView.listAdapter != null) {
            parser = new ResponseParser();
            comments = parser.parseTrips(this.listView.pendingText2);
            if (comments != null && comments.size() != 0) {
               // pageNumber moves on only when the page held trips, so FetchDataRunnable asks for
               // the same page again after an empty one.
               listView.pageNumber ++;
               }

            int initialSize = this.listView.listAdapter.trips.size();

            // New trips go after the existing rows: with 10 trips and 5 parsed, the new ones land
            // at indices 10 to 14.
            for(int i = 0; i < comments.size(); ++i) {
               this.listView.listAdapter.trips.add(initialSize + i, comments.get(i));
               }
            }

         this.listView.listAdapter.notifyDataSetChanged();
         
       }else if(msg.what == 2){

          // A refresh applies only when the adapter already shows trips; a parse with no trips
          // leaves the old list in place.
          if(listView.listAdapter != null && listView.listAdapter.trips!= null && listView.listAdapter.trips.size()!=0){
              parser = new ResponseParser();
              comments = parser.parseTrips(this.listView.pendingText);
              if(comments != null && comments.size()!= 0){
                  listView.pageNumber = 1;
                  listView.listAdapter.trips = comments;
              }
      }
          listView.listAdapter.notifyDataSetChanged();
      }

   }
}
