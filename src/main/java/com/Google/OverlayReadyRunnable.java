package com.Google;

import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.autonavi.util.TripDetails;

class OverlayReadyRunnable implements Runnable {
	final OverlayBuildThread thread;

	OverlayReadyRunnable(OverlayBuildThread buildThread) {
		this.thread = buildThread;

	}

	public void run() {

    // The photo overlay is added and the dialog dismissed even when the track is empty.
    thread.task.activity.overlays.add(thread.task.activity.photoOverlay);
    thread.task.activity.dialog.dismiss();
		
    if (thread.task.activity.routeData == null
				|| thread.task.activity.routeData.tripPoints.size() == 0) {
      
		} else {
			
			MainActivity.mapController = thread.task. activity.mapView.getController();
            
			// Amount is used as latitude and weight as longitude, each scaled to microdegrees. For
			// example, 31.2 becomes 31200000.
			thread.task.activity.selectedPoint = (TripDetails) thread.task.activity.routeData.tripPoints.get(0);
			
			MainActivity.currentPoint = new GeoPoint(
					(int) (1000000.0D * thread.task.activity.selectedPoint
							.getLat()),
					(int) (1000000.0D * thread.task.activity.selectedPoint
							.getLng()));
			
			MainActivity.mapController.animateTo(MainActivity.currentPoint);


			// The long toast (duration 1) is shown only when the track has points.
			Toast.makeText(this.thread.task.activity, "轨迹导入成功,向着目的路径出发,蓝色的图标就是当前的位置", 1).show();

		}
	}
}
