package com.dortatia.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one club activity row.
 */
class ActivityItemHolder {
	ImageView personImageView;
	TextView titleView, userView, timeView, addressView, commentCountView, typeView, activityIdView;
}
