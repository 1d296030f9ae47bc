package com.dortatia.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;

import com.Google.MainActivity;
import com.Google.R;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

/**
 * Shows where the user is now, with the blue marker, beside a route imported to follow.
 */
public class TrackOverlay extends Overlay {
	private final Bitmap marker;

	public TrackOverlay(Resources resources) {
		marker = BitmapFactory.decodeResource(resources, R.drawable.lanse);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		if (shadow || !MainActivity.canGetPosition) {
			return;
		}
		GeoPoint here = new GeoPoint((int) (MainActivity.latitude * 1E6), (int) (MainActivity.longitude * 1E6));
		Point p = mapView.getProjection().toPixels(here, null);
		canvas.drawBitmap(marker, p.x - marker.getWidth() / 2, p.y - marker.getHeight(), null);
	}
}
