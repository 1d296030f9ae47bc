/*
 * On each timer tick, posts a what == 1 message to Mapservice.m_handler, so the clock update runs
 * on the handler's thread and not on the timer thread.
 */
package com.Google;

import android.os.Message;

import java.util.TimerTask;

class MapserviceTickTask extends TimerTask {
	final Mapservice service;

	MapserviceTickTask(Mapservice srv) {
		super();
		this.service = srv;
	}

	public void run() {
		Message msg = new Message();
		msg.what = 1;
		service.m_handler.sendMessage(msg);
	}
}
