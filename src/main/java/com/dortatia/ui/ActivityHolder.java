/*
 * Plain holder for a row's title, image, subtitle and action button views.
 */
package com.dortatia.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ActivityHolder {
	public TextView titleView;
	public ImageView imageView;
	public TextView subtitleView;
	public Button actionButton;

}
