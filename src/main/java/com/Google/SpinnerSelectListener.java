/*
 * Spinner listener that stores the selected index plus one in MainActivity's static
 * placemarkPosition, so the first item gives 1; clearing the selection leaves the value unchanged.
 */
package com.Google;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener
{
	final MainActivity mainActivity;
	
	SpinnerSelectListener(MainActivity mainActivity0)
	{
		mainActivity = mainActivity0;
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		MainActivity.placemarkPosition = position + 1;
	}
}
