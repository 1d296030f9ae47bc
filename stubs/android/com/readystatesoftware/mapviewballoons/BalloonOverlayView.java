// Stand-in for the balloon overlay library (android-mapviewballoons), which no registry serves. The
// balloon: a framed panel whose content the subclass builds and fills.
package com.readystatesoftware.mapviewballoons;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.maps.OverlayItem;

public class BalloonOverlayView extends FrameLayout {
	private final LinearLayout content;

	public BalloonOverlayView(Context context, int balloonBottomOffset) {
		super(context);
		setPadding(8, 8, 8, 8 + balloonBottomOffset);
		setBackgroundColor(Color.WHITE);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		setupView(context, content);
		addView(content);
	}

	/** Builds the balloon's views inside parent. */
	protected void setupView(Context context, ViewGroup parent) {
	}

	/** Fills the balloon with the item's data. */
	protected void setBalloonData(OverlayItem item, ViewGroup parent) {
	}

	void setData(OverlayItem item) {
		setBalloonData(item, content);
	}
}
