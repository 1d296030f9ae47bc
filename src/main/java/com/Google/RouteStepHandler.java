/*
 * Steps playback forward one point per message 1, shows that point's speed and altitude, and
 * passes them to updateAltitudeSeries and updateSpeedSeries. markerCount is the cursor into
 * playbackPoints. When it reaches the last index, playback ends: the start button returns, the
 * speed timer stops, and the cursor and both counters reset.
 */
package com.Google;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.autonavi.trip.TrackPoint;

class RouteStepHandler extends Handler {
	final selectDituMapActivity owner;

	RouteStepHandler(selectDituMapActivity activity) {
		this.owner = activity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {

		case 1:
			if ((this.owner.playbackPoints != null)
					&& (this.owner.playbackPoints.size() != 0)) {
				// With 3 points, messages show indices 0 and 1; the third message finds
				// markerCount 2 ≥ 2 and ends playback.
				if (this.owner.markerCount >= -1 + this.owner.playbackPoints
						.size()) {
					this.owner.startButton.setVisibility(View.VISIBLE);
					this.owner.pauseButton.setVisibility(View.GONE);
					this.owner.cancelSpeedTimer();
					this.owner.paused = true;
					this.owner.markerCount = 0;
					this.owner.altitudeCounter = 0.10000000000000001D;
					this.owner.speedCounter = 0.10000000000000001D;
				} else {
					this.owner.paused = false;
					TrackPoint trackPoint = (TrackPoint) this.owner.playbackPoints
							.get(this.owner.markerCount);
					String str = new StringBuilder(String.valueOf(trackPoint.getSpeed())).toString();
					// This truncates rather than rounds: "12.38" becomes "12.3", while "5.0", at
					// three characters, is left as it is.
					if (str.length() > 3) {
						// 保留一位小数
						str = str.substring(0, str.indexOf(".") + 2);
					}
					TextView textView1 = this.owner.speedLabel;
					textView1.setText(new StringBuilder(String.valueOf(str)).append("公里/小时").toString());
					TextView textView2 = this.owner.playbackLabel;
					textView2.setText(new StringBuilder(String.valueOf(trackPoint.getAltitude())).append("米").toString());
					this.owner.markerCount = (1 + this.owner.markerCount);
					this.owner.updateAltitudeSeries(trackPoint
							.getAltitude());
					this.owner.updateSpeedSeries(str);
				}
			}
			break;
		}

	}
}
