/*
 * On each timer tick, posts a new Message with what 1 to the owner's altitudeHandler, moving the
 * work onto that handler's thread.
 */
package com.Google;

import android.os.Message;

import java.util.TimerTask;

class OwnerUploadTimerTask extends TimerTask {
   final TraceMap owner;

   OwnerUploadTimerTask(TraceMap map) {
      this.owner = map;
   }

   @Override
   public void run() {
      Message message = new Message();
      message.what = 1;
      this.owner.altitudeHandler.sendMessage(message);
   }
}
