/*
 * Package-private holder for one row's photo and caption views.
 */
package com.dortatia.ui;

import android.widget.ImageView;
import android.widget.TextView;

class CardRowHolder {
	ImageView photoView;
	TextView captionView;
}
