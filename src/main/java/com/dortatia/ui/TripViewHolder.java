package com.dortatia.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one trip row in the trip lists and grids.
 */
class TripViewHolder {
	ImageView photoView, avatarView, tripImageView, personImageView;
	TextView tripNameView, tripUserView, tripTimeView, distanceView, firstView, secondView, thirdView, ratingView, userIdView;
	TextView text1View, text2View, text3View, ratingCountView, tripUserIdView;
}
