/*
 * Backs a balloon overlay with a list of TripItem markers, which the base class reads through
 * size() and createItem().
 */
package app.map.overlay;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.readystatesoftware.mapviewballoons.BalloonOverlayView;

import java.util.ArrayList;

/**
 * Overlay of TripItem markers whose balloon is the TripBalloonView built in
 * createBalloonOverlayView(). Items keep insertion order.
 */
public class TripOverlay extends com.readystatesoftware.mapviewballoons.BalloonItemizedOverlay<TripItem> {
	private Context context;
	private ArrayList items = new ArrayList();
	private TripBalloonView balloon;

	public TripOverlay(Drawable defaultMarker, MapView mapView) {
		super(boundCenterBottom(defaultMarker), mapView);
		this.context = mapView.getContext();
	}  

	public void addItem(TripItem item) {
		items.add(item);
		// populate() makes the base overlay re-read size() and createItem(), so a marker added
		// without it would not be drawn or tappable.
		populate();
	}
	@Override
	protected boolean onBalloonTap(int index, TripItem item) {
		// Returning true reports the balloon tap as handled.
		return true;
	}

	@Override
	protected BalloonOverlayView createBalloonOverlayView() {
		balloon= new TripBalloonView(getMapView().getContext(), getBalloonBottomOffset());
		return balloon;
	}

	protected TripItem itemAt(int index) {
		return (TripItem)items.get(index);
	}

	@Override
	protected OverlayItem createItem(int index) {
		return itemAt(index);
	}

	public void closeBalloon() { 
		hideBalloon();
	}
	public void focusFirst() {
		// Taps index 0, so at least one item must have been added.
		onTap(0);
	}
	@Override
	public int size() {
		return items.size();
	}
}
