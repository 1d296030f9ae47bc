/*
 * Holds three text views and an avatar image view for one row.
 */
package com.dortatia.ui;

import android.widget.ImageView;
import android.widget.TextView;

public class ListItemHolder {
	public TextView firstText;
	public TextView secondText;
	public TextView thirdText;
	public ImageView avatarView;
}
