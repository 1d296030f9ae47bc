/*
 * Replays Xingcheng's Route points, one per message with what 1. Each message charts the next
 * route's cost as a height point and its distance as a speed point. Once every point has been
 * charted, it cancels the owner's timer and refresh task.
 */
package com.Google;

import android.os.Handler;
import android.os.Message;

import com.dortatia.ui.Route;

class PlaybackHandler extends Handler {
   final Xingcheng owner;

   PlaybackHandler(Xingcheng xingcheng) {
      this.owner = xingcheng;
   }

   @Override
   public void handleMessage(Message message) {
      switch(message.what) {
      case 1:
         if (this.owner.points != null && this.owner.points.size() != 0) {
            if (this.owner.tickCount < this.owner.points.size()) {
               Route route = (Route)this.owner.points.get(this.owner.tickCount);
               String distance = (new StringBuilder(String.valueOf(route.getDistance()))).toString();
               String shortDistance = distance;
               // Keeps the first four characters: 12.3456 becomes "12.3", and 3.5 stays "3.5".
               if (distance.length() > 4) {
                  shortDistance = distance.substring(0, 4);
               }

               Xingcheng.addHeightPoint(route.getCost());
               Xingcheng.addSpeedPoint(shortDistance);
               Xingcheng xingcheng = this.owner;
               // With three points, ticks one to three chart them and the fourth tick takes the
               // cancel branch.
               xingcheng.tickCount = this.owner.tickCount + 1;
            } else {
               if (this.owner.timer != null) {
                  this.owner.timer.cancel();
               }

               if (this.owner.refreshTask != null) {
                  this.owner.refreshTask.cancel();
               }
            }
         }
      // Case 1 falls through here, and the default does nothing.
      default:
      }
   }
}
