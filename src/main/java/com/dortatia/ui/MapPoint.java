/*
 * Mutable holder for a named map point with an id, coordinates, order, type, level and status, all
 * filled through setters without validation.
 */
package com.dortatia.ui;

import com.google.android.maps.GeoPoint;

public class MapPoint {
     private int id;
	 private String name;
	 /**
	  * location is stored separately from latitude and longitude, and no setter here updates one
	  * from the other, so callers must keep the two in agreement.
	  */
	 private GeoPoint location;
	 private double longitude;
	 private double latitude;
	 private int order;
	 private int type;
	 private int level;
	 private int status;
	 
	public GeoPoint getLocation() {
		return location;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public void setLocation(GeoPoint location) {
		this.location = location;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getId() {
		return id;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getName() {
		return name;
	}
	public void setId(int id) {
		this.id = id;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getLevel() {
		return level;
	}
	public int getType() {
		return type;
	} 	
}
