/*
 * Moves the map marker along map.trackPoints on each message 2, jumping 15 samples per step and
 * showing the matching routeList entry's speed and height labels. Both lists are read at the same
 * index, so routeList needs at least as many entries as trackPoints. At the last point it shows
 * that point, swaps the pause button for the play button, stops playback and rewinds the index to
 * 0.
 */
package com.Google;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.dortatia.ui.MapPoint;
import com.dortatia.ui.Route;

class TraceStepHandler extends Handler {
		final TraceMap map;

		TraceStepHandler(TraceMap map) {
			this.map = map;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (map.trackPoints == null || map.trackPoints.size() == 0)
					break;
				
				// Reaching or passing the last index clamps to it, so the final point is shown
				// even when a jump overshoots: with 40 points, indexes 0, 15 and 30 are shown,
				// then 45 is clamped to 39; with one point this branch runs at once.
				if (map.sampleIndex >= map.trackPoints.size() - 1) {
					map.playButton.setVisibility(View.VISIBLE);
					map.pauseButton.setVisibility(View.GONE);
					map.sampleIndex = map.trackPoints.size() - 1;
					MapPoint mapPoint = (MapPoint) map.trackPoints.get(map.sampleIndex);
					Route route = (Route) map.routeList.get(map.sampleIndex);
					
					// Degrees are scaled to the integer microdegrees GeoPoint takes, e.g. 31.5
					// becomes 31500000.
					GeoPoint gp = new GeoPoint((int) (mapPoint.getLatitude() * 1e6), (int) (mapPoint.getLongitude() * 1e6));
					// The overlay and controller may be null, so each is checked before use.
					if (map.traceOverlay != null) map.traceOverlay.center = gp;
					if (map.mapController != null) map.mapController.animateTo(gp);

					String textSpeed = route.getDistance() + "";
					if (textSpeed.length() > 3) {
						int pos = textSpeed.indexOf(".");
						textSpeed = textSpeed.substring(0, pos + 2);
					}
					
					map.speedValueLabel.setText(textSpeed + "公里/小时");
					map.altitudeValueLabel.setText(route.getCost() + "米");
					
					map.stopPlayback();
					map.sampleIndex = 0;
					break;
				}
				MapPoint mapPoint = (MapPoint) map.trackPoints.get(map.sampleIndex);
				Route route = (Route) map.routeList.get(map.sampleIndex);
				
				GeoPoint gp = new GeoPoint((int) (mapPoint.getLatitude() * 1e6), (int) (mapPoint.getLongitude() * 1e6));
				if (map.traceOverlay != null) map.traceOverlay.center = gp;
				if (map.mapController != null) map.mapController.animateTo(gp);
				
				String textSpeed = route.getDistance() + "";
				// The same one-decimal cut as in the last-point branch: "12.3456" becomes "12.3".
				if (textSpeed.length() > 3) {
					int pos = textSpeed.indexOf(".");
					textSpeed = textSpeed.substring(0, pos + 2);
				}
				map.speedValueLabel.setText(textSpeed + "公里/小时");
				map.altitudeValueLabel.setText(route.getCost() + "米");
				
				// The index jumps 15 samples per message, so only every fifteenth point is shown
				// until the last-point clamp.
				map.sampleIndex += 15;
				
				
				break;
			}
		}
	};
