/*
 * Holds a title text view and a nested list view.
 */
package com.dortatia.ui;

import android.widget.ListView;
import android.widget.TextView;

public class ListViewHolder {
	public TextView titleView;
	public ListView listView;
}
