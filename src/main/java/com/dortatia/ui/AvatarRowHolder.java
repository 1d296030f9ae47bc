/*
 * Package-private holder for one row's icon and label views.
 */
package com.dortatia.ui;

import android.widget.ImageView;
import android.widget.TextView;

class AvatarRowHolder {
	ImageView iconView;
	TextView labelView;
}
