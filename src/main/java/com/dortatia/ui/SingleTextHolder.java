/*
 * Holds the single text view of a row.
 */
package com.dortatia.ui;

import android.widget.TextView;

public class SingleTextHolder {
	public TextView textView;
}
