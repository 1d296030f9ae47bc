/*
 * Serializable holder of seven text fields covering a trip's distance, time span, altitude range
 * and speeds, each with a plain getter and setter. Being Serializable, it can be passed in an
 * Intent extra or a Bundle.
 */
package com.autonavi.trip;

import java.io.Serializable;

/**
 * The profile of a shared trip, every value kept as server text.
 */
public class Message3 implements Serializable {
	/**
	 * No unit is stored with any value; the text is kept exactly as set.
	 */
	private String distance;
	/**
	 * The start and end times stay as text; nothing here parses them or checks their order.
	 */
	private String startTime;
	private String endTime;
	private String maxAltitude;
	private String minAltitude;
	private String averageSpeed;
	private String maxSpeed;

	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getMaxAltitude() {
		return maxAltitude;
	}
	public void setMaxAltitude(String maxAltitude) {
		this.maxAltitude = maxAltitude;
	}
	public String getMinAltitude() {
		return minAltitude;
	}
	public void setMinAltitude(String minAltitude) {
		this.minAltitude = minAltitude;
	}
	public String getAverageSpeed() {
		return averageSpeed;
	}
	public void setAverageSpeed(String averageSpeed) {
		this.averageSpeed = averageSpeed;
	}
	public String getMaxSpeed() {
		return maxSpeed;
	}
	public void setMaxSpeed(String maxSpeed) {
		this.maxSpeed = maxSpeed;
	}
}
