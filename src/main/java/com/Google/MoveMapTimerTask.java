/*
 * Runs on the Timer's thread and only posts message 2 to the owner's speedHandler, so the map work
 * happens on that handler's thread.
 */
package com.Google;

import android.os.Message;

import java.util.TimerTask;

class MoveMapTimerTask extends TimerTask {

   final selectDituMapActivity owner;

	MoveMapTimerTask(selectDituMapActivity activity) {
		this.owner = activity;
	}

	public void run() {

		Message message = new Message();

		message.what = 2;
		
		this.owner.speedHandler.sendMessage(message);

	}

}
