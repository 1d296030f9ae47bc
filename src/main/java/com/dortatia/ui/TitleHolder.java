/*
 * Holds the title and content views of TripDetailAdapter's header row.
 */
package com.dortatia.ui;

import android.widget.TextView;

public class TitleHolder {
	public TextView titleView;
	public TextView contentView;
}
