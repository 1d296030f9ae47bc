/*
 * Plain holder for one trip's position, title, country, like, photo and day counts, time,
 * distance, note, cost and budget. Fields are package-private. time, distance, cost and budget
 * have setters but no getters, so only classes in this package can read them.
 */
package com.autonavi.util;

public class TripDetails {
	double lng;
	
	String title;
	
	String country;
	
	double lat;
	
	/**
	 * Counts are plain ints with no range check; negative values are stored as given.
	 */
	int likeCount;
	
	int photoCount;

	int dayCount;

	/**
	 * Time is kept as raw text; nothing here parses or checks it.
	 */
	String time;
	
	double distance;

	String note;

	public String getNote() {
		return note;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public void setCost(double cost) {
		this.cost = cost;
	}

	public void setDayCount(int dayCount) {
		this.dayCount = dayCount;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getDayCount() {
		return dayCount;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public double getLat() {
		return lat;
	}

	public void setBudget(double budget) {
		this.budget = budget;
	}

	double cost;

	double budget;

	public double getLng() {
		return lng;
	}

	public String getTitle() {
		return title;
	}

	public String getCountry() {
		return country;
	}

}
