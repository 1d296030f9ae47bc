/*
 * Spinner listener that records each choice as a one-based index in MainActivity's static
 * placemarkPosition. While a placemark is being edited, it first moves typeSpinner to the position
 * given at construction and clears that flag.
 */
package com.Google;

import android.view.View;
import android.widget.AdapterView;

class PositionSelectListener implements AdapterView.OnItemSelectedListener
{
	final MainActivity mainActivity;
	private final int position;
	
	PositionSelectListener(MainActivity mainActivity0, int billIndex0)
	{
		mainActivity = mainActivity0;
		position = billIndex0;
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int selected, long id)
	{
		if (mainActivity.editingPlacemark)
		{
			mainActivity.typeSpinner.setSelection(position);
			mainActivity.editingPlacemark = false;
		}
		
		MainActivity.placemarkPosition = selected + 1;
	}
}
