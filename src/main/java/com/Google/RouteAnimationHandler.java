/*
 * Moves the current-position marker along playbackPoints in jumps of 15 points per message 2 and
 * stops at the last point. photoCount is the shared cursor. Each message converts the point at the
 * cursor to GeoPoint microdegrees (lat × 1,000,000), updates the track overlay and the owner's
 * currentPoint, and animates the map there.
 */
package com.Google;

import android.os.Handler;
import android.os.Message;

import com.autonavi.trip.TrackPoint;
import com.google.android.maps.GeoPoint;

class RouteAnimationHandler extends Handler {
	final selectDituMapActivity owner;

	RouteAnimationHandler(selectDituMapActivity activity) {
		this.owner = activity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {

		case 2:
			if ((this.owner.playbackPoints != null)
					&& (this.owner.playbackPoints.size() != 0)) {
				int i = this.owner.photoCount;
				int j = -1 + this.owner.playbackPoints.size();
				// With 40 points the cursor shows 0, 15 and 30. The next message sees 45 ≥ 39,
				// clamps to 39, shows the final point, cancels the playback timer and rewinds to
				// 0.
				if (i >= j) {
					this.owner.photoCount = (-1 + this.owner.playbackPoints
							.size());
					TrackPoint trackPoint = (TrackPoint) this.owner.playbackPoints
							.get(this.owner.photoCount);
					GeoPoint geoPoint1 = new GeoPoint(
							(int) (1000000.0D * trackPoint.getLat()),
							(int) (1000000.0D * trackPoint.getLng()));
					// currentPoint is updated only together with trackOverlay, so with no overlay
					// only the map moves.
					if (this.owner.trackOverlay != null) {
						this.owner.trackOverlay.currentPoint = geoPoint1;
						this.owner.currentPoint = geoPoint1;
					}
					if (this.owner.mapController != null) {
						this.owner.mapController.animateTo(geoPoint1);
					}
					this.owner.cancelPlaybackTimer();
					this.owner.photoCount = 0;
				} else {
					TrackPoint trackPoint = (TrackPoint) this.owner.playbackPoints
							.get(this.owner.photoCount);
					GeoPoint geoPoint2 = new GeoPoint(
							(int) (1000000.0D * trackPoint.getLat()),
							(int) (1000000.0D * trackPoint.getLng()));
					if (this.owner.trackOverlay != null) {
						this.owner.trackOverlay.currentPoint = geoPoint2;
						this.owner.currentPoint = geoPoint2;
					}
					if (this.owner.mapController != null) {
						this.owner.mapController.animateTo(geoPoint2);
					}
					this.owner.photoCount = (15 + this.owner.photoCount);
				}
			}
			break;
		}

	}
}
