/*
 * Holds the user and time text views and a reply container.
 */
package com.dortatia.ui;

import android.view.View;
import android.widget.TextView;

public class ReplyHolder {
	public TextView userView;
	public TextView timeView;
	public View replyContainer;

}
