// Stand-in for the Google Maps Android API v1 add-on (com.google.android.maps), which no registry serves.
package com.google.android.maps;

/** Moves and zooms a MapView. */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		mapView.setCenter(point);
	}

	public int setZoom(int zoomLevel) {
		return mapView.setZoom(zoomLevel);
	}
}
