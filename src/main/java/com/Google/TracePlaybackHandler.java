/*
 * Steps a chart playback through map.routeList, one sample per message 1. Each step cuts the
 * route's distance to one decimal place, shows it with the cost, appends both to the altitude and
 * speed series and advances sampleCount. Once every sample has been shown it stops the timers and
 * resets the counter, the two step values and isPlaying.
 */
package com.Google;

import android.os.Handler;
import android.os.Message;

import com.dortatia.ui.Route;

		class TracePlaybackHandler extends Handler {
			final TraceMap map;

			TracePlaybackHandler(TraceMap map) {
				this.map = map;
			}

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					if (map.routeList == null || map.routeList.size() == 0)
						break;
					if (map.sampleCount >= map.routeList.size()) {
						map.stopTimers();
						map.isPlaying = true;
						map.sampleCount = 0;
						map.altitudeStep = 0.1d;
						map.speedStep = 0.1d;
						break;
					}
					
					map.isPlaying = false;
					Route route = (Route) map.routeList.get(map.sampleCount);
					
					String textDis = route.getDistance() + "";
					// Strings longer than three characters are cut to one digit after the point:
					// "12.3456" has the point at 2, so substring(0, 4) gives "12.3"; "1.5" is left
					// as is.
					if (textDis.length() > 3) {
						int pos = textDis.indexOf(".");
						textDis = textDis.substring(0, pos + 2);
					}
					

					map.speedLabel.setText(textDis	+ "公里/小时");
					map.backLabel.setText(route.getCost() + "米");

					map.sampleCount++;
					
					map.addAltitudePoint(route.getCost());
					map.addSpeedPoint(textDis);
					
					
					break;
				}
			}
		};
