/*
 * Holds one recorded track sample: position, speed, altitude, accuracy and the time it was taken.
 * parsePoints creates one for each Point element and fills it through the setters. The fields are
 * package-private, so classes in this package can also reach them directly.
 */
package com.autonavi.trip;

import java.io.Serializable;
import java.util.Date;

public class TrackPoint implements Serializable{
	
	double speed;
	double lat;
	double altitude;
	double accuracy;
	public double getSpeed() {
		return speed2;
	}

	public void setSpeed(double speed) {
		this.speed2 = speed;
	}

	public void setTime(Date time) {
		this.time = time;
	}
	
	double speed2;
	Date time;
	public double getLat() {
		return speed;
	}
	
	public void setLat(double lat) {
		this.speed = lat;
	}
	
	public double getLng() {
		return lat;
	}
	public void setLng(double lng) {
		this.lat = lng;
	}
	
	public double getAltitude() {
		return altitude;
	}
	
	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}
	public void setAccuracy(double accuracy) {
		this.accuracy = accuracy;
	}

}
