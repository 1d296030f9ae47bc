/*
 * Runs on the Timer's thread and only posts message 1 to the owner's playbackHandler, so the
 * playback step runs on that handler's thread.
 */
package com.Google;

import android.os.Message;

import java.util.TimerTask;

class MoveStepTimerTask extends TimerTask {

	
	final selectDituMapActivity owner;

	MoveStepTimerTask(selectDituMapActivity activity) {
		this.owner = activity;
	}

	public void run() {
		Message message = new Message();

		message.what = 1;

		this.owner.playbackHandler.sendMessage(message);

	}
	
}
