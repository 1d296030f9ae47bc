/*
 * On each timer tick, sends an empty message with what 1, the value PlaybackHandler acts on, to
 * the owner's handler.
 */
package com.Google;

import android.os.Message;

import java.util.TimerTask;

class PlaybackTimerTask extends TimerTask {
   final Xingcheng owner;

   PlaybackTimerTask(Xingcheng xingcheng) {
      this.owner = xingcheng;
   }

   @Override
   public void run() {
      Message message = new Message();
      message.what = 1;
      this.owner.handler.sendEmptyMessage(1);
   }
}
