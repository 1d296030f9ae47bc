/*
 * Holds the avatar, user, time, text, floor and reply views of one comment row.
 */
package com.dortatia.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class PostHolder {
	public ImageView avatarView;
	public TextView userView;
	public TextView timeView;
	public TextView infoView;
	public TextView floorView;
	public View replyView;
}
