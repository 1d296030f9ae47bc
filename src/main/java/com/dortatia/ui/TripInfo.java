/*
 * Mutable trip summary with an id, title, city, image URL, start coordinates, price, days, people,
 * status, rating, like, comment and view counts, and a placemark id, each stored exactly as given
 * through its setter.
 */
package com.dortatia.ui;

public class TripInfo {
	private int tripId;
	private String imageUrl;
	
	private String title;	
	/**
	 * Start coordinates are doubles as set, unlike the truncated integer microdegrees that
	 * GeoPoint takes, so callers scale them when building a map point.
	 */
	private double startLat;
	private double startLng;
	private int price;
	private int days;
	private int people;
	private int status;
	/**
	 * rating is an int here, whereas Post keeps its rating as a float.
	 */
	private int rating;
	private int likes;
	private int comments;
	private int views;
	private String city;
	private int placemarkId;
	
	// Getters & Setters
	public int getTripId() {
		return tripId;
	}
	public void setPlacemarkId(int placemarkId) {
		this.placemarkId = placemarkId;
	}
	public void setCity(String city){
		this.city = city;
	}
	public void setStartLat(double startLat) {
		this.startLat = startLat;
	}
	public void setTripId(int tripId) {
		this.tripId = tripId;
	}
	public String getCity(){
		return this.city;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setStartLng(double startLng) {
		this.startLng = startLng;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public int getPrice(){
		return this.price;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setDays(int days) {
		this.days = days;
	}
	public int getDays(){
		return this.days;
	}
	public void setPeople(int people) {
		this.people = people;
	}
	public int getPeople(){
		return this.people;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getTitle(){
		return this.title;
	}
	public void setRating(int rating) {
		this.rating = rating;
	}
	public double getStartLat() {
		return startLat;
	}
	public void setLikes(int likes) {
		this.likes = likes;
	}
	public double getStartLng() {
		return startLng;
	}
	public void setComments(int comments) {
		this.comments = comments;
	}
	public int getStatus() {
		return status;
	}
	public void setViews(int views) {
		this.views = views;
	}
	public int getRating(){
		return this.rating;
	}
	public int getLikes() {
		return likes;
	}
	public int getComments() {
		return comments;
	}
	public int getViews() {
		return views;
	}
	public String getImageUrl(){
		return this.imageUrl;
	}
}
