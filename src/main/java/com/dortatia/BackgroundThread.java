package com.dortatia;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.Google.StartActivity;
import com.Google.db.TripDatabase;

/**
 * Sends the phone number, the user name and the app's total running time to the server, then keeps
 * adding the time the app runs to that total, a minute at a time, while the start screen lives.
 */
public class BackgroundThread extends Thread {
	private static final int MINUTE = 60;
	private final StartActivity activity;

	public BackgroundThread(StartActivity activity) {
		this.activity = activity;
		setDaemon(true);
	}

	@Override
	public void run() {
		TripDatabase db = new TripDatabase(activity, "trip");
		int totalTime = db.getTotalTime(db.getReadableDatabase());
		String username = db.getUserName(db.getReadableDatabase());
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String mobileNumber = null;
		try {
			mobileNumber = phone.getLine1Number();
		} catch (SecurityException e) {
			// no permission to read the number
		}
		new UploadMobileInfo().upload(String.valueOf(username), String.valueOf(mobileNumber), String.valueOf(totalTime));
		while (!activity.isFinishing()) {
			try {
				Thread.sleep(MINUTE * 1000L);
			} catch (InterruptedException e) {
				return;
			}
			totalTime += MINUTE;
			db.updateTotalTime(db.getWritableDatabase(), totalTime);
		}
	}
}
