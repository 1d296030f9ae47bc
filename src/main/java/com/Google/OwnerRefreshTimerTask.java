/*
 * On each timer tick, posts a new Message with what 2 to the owner's speedHandler, moving the work
 * onto that handler's thread.
 */
package com.Google;

import android.os.Message;

import java.util.TimerTask;

class OwnerRefreshTimerTask extends TimerTask {
   final TraceMap owner;

   OwnerRefreshTimerTask(TraceMap map) {
      this.owner = map;
   }

   @Override
   public void run() {
      Message message = new Message();
      message.what = 2;
      this.owner.speedHandler.sendMessage(message);
   }
}
