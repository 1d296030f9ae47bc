// Stand-in for the Google Maps Android API v1 add-on (com.google.android.maps), which no registry serves.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a list of items with one marker and finds the tapped one. As in the app's subclasses,
 * createItem returns an OverlayItem.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	private OverlayItem[] items = new OverlayItem[0];

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Puts the drawable's bottom centre on the point. */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int w = marker.getIntrinsicWidth(), h = marker.getIntrinsicHeight();
		marker.setBounds(-w / 2, -h, w - w / 2, 0);
		return marker;
	}

	protected abstract OverlayItem createItem(int index);

	public abstract int size();

	/** Reads the items again through size() and createItem(). */
	protected final void populate() {
		OverlayItem[] read = new OverlayItem[size()];
		for (int i = 0; i < read.length; i++) {
			read[i] = createItem(i);
		}
		items = read;
	}

	OverlayItem itemAt(int index) {
		return items[index];
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow || defaultMarker == null) {
			return;
		}
		Point p = new Point();
		for (OverlayItem item : items) {
			mapView.getProjection().toPixels(item.getPoint(), p);
			canvas.save();
			canvas.translate(p.x, p.y);
			defaultMarker.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		Point tap = mapView.getProjection().toPixels(point, null);
		Point p = new Point();
		for (int i = items.length - 1; i >= 0; i--) {
			mapView.getProjection().toPixels(items[i].getPoint(), p);
			Rect box = new Rect(defaultMarker.getBounds());
			box.offset(p.x, p.y);
			if (box.contains(tap.x, tap.y)) {
				return onTap(i);
			}
		}
		return false;
	}

	protected boolean onTap(int index) {
		return false;
	}
}
