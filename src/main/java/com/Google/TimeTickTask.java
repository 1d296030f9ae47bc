/*
 * Timer callback that posts a what == 1 message to MainActivity.uiHandler, moving each tick onto
 * that handler's thread.
 */
package com.Google;

import android.os.Message;

import java.util.TimerTask;

class TimeTickTask extends TimerTask {
	final MainActivity activity;

	TimeTickTask(MainActivity act) {
		activity = act;
	}

	public void run() {
		Message msg = new Message();
		msg.what = 1;
		activity.uiHandler.sendMessage(msg);
	}
}
