/*
 * Backs a balloon overlay with a list of PhotoItem markers, which the base class reads through
 * size() and createItem(). It keeps the PhotoBalloonView it creates so that setTitle and
 * releaseResources can reach it.
 */
package app.map.overlay.photo;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.readystatesoftware.mapviewballoons.BalloonOverlayView;

import java.util.ArrayList;

public class PhotoOverlay extends com.readystatesoftware.mapviewballoons.BalloonItemizedOverlay<PhotoItem> {
	private Context context;
	private ArrayList items = new ArrayList();
	private PhotoBalloonView balloon;

	public PhotoOverlay(Drawable defaultMarker, MapView mapView) {
		super(boundCenterBottom(defaultMarker), mapView);
		this.context = mapView.getContext();
	}

	public void addItem(PhotoItem item) {
		items.add(item);
		// populate() makes the base overlay re-read the items; without it a new marker is not
		// drawn.
		populate();
	}
	/**
	 * Requires createBalloonOverlayView() to have created the balloon first.
	 */
	public void setTitle(String token){
		balloon.settitle(token);
	}
	@Override
	protected boolean onBalloonTap(int index, PhotoItem item) {
		return true;
	}

	@Override
	protected BalloonOverlayView createBalloonOverlayView() {
		balloon= new PhotoBalloonView(getMapView().getContext(), getBalloonBottomOffset());
		return balloon;
	}

	protected PhotoItem itemAt(int index) {
		return (PhotoItem)items.get(index);
	}

	@Override
	protected OverlayItem createItem(int index) {
		return itemAt(index);
	}

	public void releaseResources() {
		// The bitmap is recycled once and the field cleared, so a later call finds null and skips
		// recycling.
		if(this.balloon != null && this.balloon.photo != null && !this.balloon.photo.isRecycled()) {
			this.balloon.photo.recycle();
			this.balloon.photo = null;
		}
		hideBalloon();
	}
	public void focusFirst() {
		// Needs at least one item, since it taps index 0.
		onTap(0);
	}
	@Override
	public int size() {
		return items.size();
	}
}
