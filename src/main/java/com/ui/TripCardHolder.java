package com.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of the cover card of a shared trip.
 */
public class TripCardHolder {
	public ImageView photoView, avatarView;
	public TextView tripNameView, userNameView, countView, copyrightView, photoCountView, commentCountView;
}
