package com.autonavi.util;

public class TripDetails {
	double weight;
	
	String title;
	
	String country;
	
	double amount;
	
	int likeCount;
	
	int photoCount;

	int dayCount;

	String city;
	
	double distance;

	String note;

	public String getNote() {
		return note;
	}

	public void setAmount(double amount) {
		this.amount = amount;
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

	public void setWeight(double weight) {
		this.weight = weight;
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

	public void setCity(String city) {
		this.city = city;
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

	public double getAmount() {
		return amount;
	}

	public void setBudget(double budget) {
		this.budget = budget;
	}

	double cost;

	double budget;

	public double getWeight() {
		return weight;
	}

	public String getTitle() {
		return title;
	}

	public String getCountry() {
		return country;
	}

}
