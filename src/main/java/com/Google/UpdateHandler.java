/*
 * Handler that, on message code 1, copies MainActivity's static hours, minutes and seconds into
 * its three text views; it runs on the creating thread's Looper and ignores other codes.
 */
package com.Google;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler
{
	final MainActivity mainActivity;
	
	UpdateHandler(MainActivity mainActivity0)
	{
		mainActivity = mainActivity0;
	}
	
	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
			case 1:
			{
				mainActivity.hoursView.setText(String.valueOf(MainActivity.hours));
				mainActivity.minutesView.setText(String.valueOf(MainActivity.minutes));
				mainActivity.secondsView.setText(String.valueOf(MainActivity.seconds));
			}
			break;
		}
		
		super.handleMessage(message);
	}
}
