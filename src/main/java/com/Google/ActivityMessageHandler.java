/*
 * Turns numbered messages from the loading and geocoding runnables into UI updates on the owning
 * activity. Message 1 appends a parsed batch to the adapter's items, message 2 replaces the items
 * with a fresh result set, message 3 shows the resolved city and message 4 reports a network
 * problem. It reads the fields those runnables leave on the activity (the status strings, the
 * shared parser, pageIndex, city) as they stand when the message is handled.
 */
package com.Google;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.autonavi.trip.Activity2;

import java.util.List;

class ActivityMessageHandler extends Handler {
  final huodongactivity activity;

  ActivityMessageHandler(huodongactivity huhuodongactivity) {
    this.activity = huhuodongactivity;
  }

  public void handleMessage(Message message) {
    super.handleMessage(message);
    // Message 1: extra holds the parse status of an appended batch. Only "true" adds rows, and
    // pageIndex advances only when that batch is non-empty.
    if (message.what == 1) {
      if (this.activity.extra.equals("true")) {
        this.activity.otherItems = this.activity.dataParser.getActivities();
        if ((this.activity.otherItems == null)
            || (this.activity.otherItems.size() == 0)) {
          Toast.makeText(this.activity.getApplicationContext(),
              new StringBuilder("没有找到").toString(), 0).show();
        } else {
          this.activity.pageIndex += 1;

        }
        // The batch lands after the existing items, in its own order.
        int i = this.activity.activityAdapter.items.size();
        for (int j = 0; ; j++) {
          if (j >= this.activity.otherItems.size()){
        	  break;
          }
          this.activity.activityAdapter.items.add(
              i + j,
              (Activity2) this.activity.otherItems
                  .get(j));
        }
      }

      // Notified even when nothing was added, so the list redraws after every message 1.
      this.activity.activityAdapter.notifyDataSetChanged();

    } else if (message.what == 2) {
      // Message 2: keyword holds the parse status of a full reload. On success the adapter takes
      // the new list object itself and pageIndex resets to 1, so later appends also grow myItems.
      if (this.activity.keyword.equals("true")) {
        List found = this.activity.dataParser.getActivities();
        if ((found == null)
            || (found.size() == 0)) {
          Toast.makeText(this.activity.getApplicationContext(),
              new StringBuilder("没有找到").toString(), 0).show();
        } else {
          this.activity.myItems = found;
          this.activity.activityAdapter.items = this.activity.myItems;
          this.activity.pageIndex = 1;

        }
      } else {
        // Any status other than "true" is reported as a network or parse failure. Duration 0 is
        // Toast.LENGTH_SHORT.
        Toast.makeText(this.activity.getApplicationContext(), "网络连接不可用或者文件解析失败",
            0).show();
      }

      this.activity.activityAdapter.notifyDataSetChanged();
    } else if (message.what == 3) {
      // Message 3 follows a successful geocode: location updates stop and the city text is shown
      // when the view exists.
      this.activity.stopLocationUpdates();

      if(this.activity.locationText!=null){
    	  this.activity.locationText.setText(this.activity.city);
      }

    }else if(message.what==4){
    	// Message 4 is sent when the geocoder throws.
    	Toast.makeText(this.activity.getApplicationContext(),
                                           "请检查网络连接是否可用", 0).show();
    }

  }
}
