/*
 * Holds one listed trip's text fields, each with a plain getter and setter; fields are null until
 * set. Counts such as visits, comments, likes and photos are strings, not numbers, and nothing
 * here checks their format.
 */
package com.autonavi.trip;

/**
 * One shared trip as the server lists it, every value kept as server text; userName and userId are the author's.
 */
public class Contact {
	private String tripId;
	/**
	 * Image reference as the server sent it; the class builds no URL from it.
	 */
	private String coverPic;
	private String publishTime;
	/**
	 * The author's picture, kept beside userName and userId.
	 */
	private String avatar;
	private String tripName;
	private String userName;
	private String userId;
	private String desc;
	/**
	 * Held apart from desc: setting one never changes the other, so a caller must fill both.
	 */
	private String descShort;
	/**
	 * Count fields are strings, so any arithmetic or comparison needs parsing by the caller.
	 */
	private String visitedTimes;
	private String commentNum;
	private String thumbUpNum;
	private String photoNum;

	public String getTripId() {
		return tripId;
	}
	public void setTripId(String tripId) {
		this.tripId = tripId;
	}
	public String getCoverPic() {
		return coverPic;
	}
	public void setCoverPic(String coverPic) {
		this.coverPic = coverPic;
	}
	public String getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getTripName() {
		return tripName;
	}
	public void setTripName(String tripName) {
		this.tripName = tripName;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getDescShort() {
		return descShort;
	}
	public void setDescShort(String descShort) {
		this.descShort = descShort;
	}
	public String getVisitedTimes() {
		return visitedTimes;
	}
	public void setVisitedTimes(String visitedTimes) {
		this.visitedTimes = visitedTimes;
	}
	public String getCommentNum() {
		return commentNum;
	}
	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}
	public String getThumbUpNum() {
		return thumbUpNum;
	}
	public void setThumbUpNum(String thumbUpNum) {
		this.thumbUpNum = thumbUpNum;
	}
	public String getPhotoNum() {
		return photoNum;
	}
	public void setPhotoNum(String photoNum) {
		this.photoNum = photoNum;
	}
}
