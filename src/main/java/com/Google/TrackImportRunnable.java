package com.Google;

import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.autonavi.util.TripDetails;

class TrackImportRunnable implements Runnable
{
	final OverlayThread host;
	
	TrackImportRunnable(OverlayThread thread)
	{
		this.host = thread;
	}

	@Override
	public void run() 
	{
		// The photo overlay is added even when the route is empty. The camera moves only when the
		// route has points.
		this.host.task.activity.overlays.add(this.host.task.activity.photoOverlay);
		this.host.task.activity.dialog.dismiss();
		if(this.host.task.activity.routeData!=null&&this.host.task.activity.routeData.tripPoints.size()!=0)
		{
			//调用动画
			MainActivity.mapController = this.host.task.activity.mapView.getController();
			this.host.task.activity.selectedPoint = (TripDetails)this.host.task.activity.routeData.tripPoints.get(0);
			// GeoPoint takes latitude then longitude in microdegrees, for example 39.9 becomes
			// 39900000.
			MainActivity.currentPoint = new GeoPoint((int)(this.host.task.activity.selectedPoint.getLat()*1E6),(int)(this.host.task.activity.selectedPoint.getLng()*1E6));
			MainActivity.mapController.animateTo(MainActivity.currentPoint);
			Toast.makeText(this.host.task.activity, "轨迹导入成功,向着目的路径出发,蓝色的图标就是当前的位置", Toast.LENGTH_LONG).show();
			

		
		
		}
	}
}
