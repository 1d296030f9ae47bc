/*
 * Touch listener for a MainActivity view that swallows touches with two or more pointers, so
 * multi-finger gestures never reach it.
 */
package com.Google;

import android.view.MotionEvent;
import android.view.View;

class MultiTouchListener implements View.OnTouchListener
{
	final MainActivity mainActivity;
	
	MultiTouchListener(MainActivity mainActivity0)
	{
		mainActivity = mainActivity0;
	}
	
	// consumes multi-finger touches only
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return event.getPointerCount() > 1;
	}
}
