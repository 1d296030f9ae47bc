/*
 * Builds the trip photo overlay from the route data that RouteBuildTask loaded into the activity,
 * and stores the map's overlay list.
 */
package com.Google;

import com.dortatia.map.TripOverlay;

class OverlayThread extends Thread{
	final RouteBuildTask task;
	OverlayThread(RouteBuildTask task){
		this.task = task;
	}
	@Override
	public void run() {
		  task.activity.photoOverlay = new TripOverlay(task.activity.getResources(), task.activity.projection,task.activity,
		    task.activity.routeData.tripPoints, task.activity.routeData.placemarks,
		    task.activity.routeData, task.activity.mapView,
		    task.activity.routeData.photos);
		  task.activity.overlays = task.activity.mapView.getOverlays();
		  // Posts the next step to the activity's handler, so it runs on that handler's thread
		  // rather than on this one.
		  task.activity.handler.post(new TrackImportRunnable(OverlayThread.this));
		 }
	
}
