/*
 * Copies broadcast location and time values into Xingcheng's static fields and calls its static
 * display updates; the int extra "haha" selects which. Type 1 carries longitude, latitude, speed,
 * accuracy and height. Type 2 carries shi, fen and miao into hours, minutes and seconds. Other
 * types are ignored, and absent extras read as 0.
 */
package com.Google;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocationReceiver extends BroadcastReceiver {
   final Xingcheng owner;

   public LocationReceiver(Xingcheng xingcheng) {
      this.owner = xingcheng;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      int type = intent.getIntExtra("haha", 0);
      if (type == 1) {
         Xingcheng.longitude = intent.getDoubleExtra("longitude", 0.0D);
         Xingcheng.latitude = intent.getDoubleExtra("latitude", 0.0D);
         float speed = intent.getFloatExtra("speed", 0.0F);
         int accuracy = intent.getIntExtra("accuracy", 0);
         int height = intent.getIntExtra("height", 0);
         Xingcheng.updateDisplay(speed, accuracy, height);
      }else if(type == 2){
          Xingcheng.hours = intent.getIntExtra("shi", 0);
          Xingcheng.minutes = intent.getIntExtra("fen", 0);
          Xingcheng.seconds = intent.getIntExtra("miao", 0);
          Xingcheng.settime();
      }

   }
}
