/*
 * Mutable holder for a marker with a text id, address, description, type, category, order and
 * coordinates, set and read through accessors without validation.
 */
package com.dortatia.ui;

public class Marker {
	private String address;
	private String id;
    private int type;
    private String description;
    private int category;
    /**
     * Coordinates are kept as the doubles that were set; nothing here converts them to the integer
     * microdegrees that GeoPoint takes.
     */
    private double longitude;
    private double latitude;
    private int order;
    public int getOrder() {
		return order;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public void setId(String id) {
		this.id = id;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setType(int type) {
		this.type = type;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	public int getType() {
		return type;
	}
	public String getId() {
		return id;
	}
	public String getAddress() {
		return address;
	}
	public int getCategory() {
		return category;
	}
	public String getDescription() {
		return description;
	}
    
}
