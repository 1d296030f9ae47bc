/*
 * Builds the trip overlay off the UI thread after ImportTrackTask has loaded routeData and stores
 * it in the activity's photoOverlay. It then posts OverlayReadyRunnable to the activity's handler,
 * so the overlay is added to the map list on that handler's thread.
 */
package com.Google;

import com.dortatia.map.TripOverlay;

import java.util.List;

class OverlayBuildThread extends Thread {

	final ImportTrackTask task;

	OverlayBuildThread(ImportTrackTask importTask) {
		this.task = importTask;
	}

	public void run() {

		TripOverlay tripOverlay = new TripOverlay(task.activity.getResources(),
				this.task.activity.projection, task.activity,
				task.activity.routeData.tripPoints,
				task.activity.routeData.placemarks, task.activity.routeData,
				task.activity.mapView, task.activity.routeData.photos);

		task.activity.photoOverlay = tripOverlay;

		List list = task.activity.mapView.getOverlays();

		task.activity.overlays = list;

		task.activity.handler.post(new OverlayReadyRunnable(this));
	}
}
