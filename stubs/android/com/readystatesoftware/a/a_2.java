// Stand-in for the balloon overlay library (android-mapviewballoons, here under its obfuscated names),
// which no registry serves. A tapped item shows, above its point, the balloon view that b() makes.
package com.readystatesoftware.a;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

public abstract class a_2<Item extends OverlayItem> extends ItemizedOverlay<Item> {
	private final MapView mapView;
	private e balloon;

	public a_2(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		this.mapView = mapView;
	}

	/** Called when an item's balloon is shown by a tap; true when handled. */
	protected boolean a(int index, Item item) {
		return false;
	}

	/** Makes the balloon view. */
	protected abstract e b();

	/** The map this overlay lies on. */
	protected MapView c() {
		return mapView;
	}

	/** How far the balloon stands above its point, in pixels. */
	public int a() {
		return 0;
	}

	/** Hides the balloon. */
	public void e() {
		if (balloon != null) {
			balloon.setVisibility(View.GONE);
		}
	}

	/** Shows the balloon of the item at index. */
	@SuppressWarnings("unchecked")
	public void b(int index) {
		if (index < 0 || index >= size()) {
			return;
		}
		OverlayItem item = createItem(index);
		if (balloon == null) {
			balloon = b();
		} else {
			mapView.removeView(balloon);
		}
		balloon.setData(item);
		balloon.setVisibility(View.VISIBLE);
		mapView.addView(balloon, new MapView.LayoutParams(item.getPoint()));
		a(index, (Item) item);
	}

	@Override
	protected boolean onTap(int index) {
		b(index);
		return true;
	}
}
