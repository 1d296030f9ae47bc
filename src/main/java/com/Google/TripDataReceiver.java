/*
 * Copies broadcast extras into MainActivity's static fields, choosing which ones by the integer
 * extra "haha". A value of 1 carries sampling distance, interval and the sync flag. A value of 2
 * carries hours, minutes and seconds. A value of 3 carries position, speed and distance, and marks
 * a position as available. Any other value, including a missing extra, is ignored.
 */
package com.Google;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TripDataReceiver extends BroadcastReceiver
{
	final MainActivity activity;

	public TripDataReceiver(MainActivity act)
	{
		activity = act;
	}

	public void onReceive(Context context, Intent intent)
	{
		int n = intent.getIntExtra("haha", 0);
		if (n == 1)
		{
			MainActivity.sampleDistance = intent.getIntExtra("space", 0);
			MainActivity.sampleInterval = intent.getIntExtra("time", 0);
			MainActivity.syncEnabled = intent.getBooleanExtra("settrue", false);
		}
		else if (n == 2)
		{
			MainActivity.hours = intent.getIntExtra("shi", 0);
			MainActivity.minutes = intent.getIntExtra("fen", 0);
			MainActivity.seconds = intent.getIntExtra("miao", 0);
		}
		else if (n == 3)
		{
			MainActivity.longitude = intent.getDoubleExtra("longitude", 0);
			MainActivity.latitude = intent.getDoubleExtra("latitude", 0);
			// Speed and distance go through updateSpeed instead of direct assignment; missing
			// extras arrive as 0.
			MainActivity.updateSpeed(intent.getFloatExtra("speed", 0),
					intent.getIntExtra("dis", 0));
			MainActivity.canGetPosition = true;
		}
	}
}
