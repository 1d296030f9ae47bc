// Stand-in for the balloon overlay library (android-mapviewballoons), which no registry serves. A
// tapped item shows, above its point, the balloon view that createBalloonOverlayView() makes.
package com.readystatesoftware.mapviewballoons;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {
	private final MapView mapView;
	private BalloonOverlayView balloon;

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		this.mapView = mapView;
	}

	/** Called when an item's balloon is shown by a tap; true when handled. */
	protected boolean onBalloonTap(int index, Item item) {
		return false;
	}

	/** Makes the balloon view. */
	protected abstract BalloonOverlayView createBalloonOverlayView();

	/** The map this overlay lies on. */
	protected MapView getMapView() {
		return mapView;
	}

	/** How far the balloon stands above its point, in pixels. */
	public int getBalloonBottomOffset() {
		return 0;
	}

	/** Hides the balloon. */
	public void hideBalloon() {
		if (balloon != null) {
			balloon.setVisibility(View.GONE);
		}
	}

	/** Shows the balloon of the item at index. */
	@SuppressWarnings("unchecked")
	@Override
	protected boolean onTap(int index) {
		if (index < 0 || index >= size()) {
			return true;
		}
		OverlayItem item = createItem(index);
		if (balloon == null) {
			balloon = createBalloonOverlayView();
		} else {
			mapView.removeView(balloon);
		}
		balloon.setData(item);
		balloon.setVisibility(View.VISIBLE);
		mapView.addView(balloon, new MapView.LayoutParams(item.getPoint()));
		onBalloonTap(index, (Item) item);
		return true;
	}
}
