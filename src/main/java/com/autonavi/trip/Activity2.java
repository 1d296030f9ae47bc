/*
 * Plain record for one activity, created and filled by ResponseParser.parseActivities from an
 * Activity element. The parser calls a setter only for tags it finds, so when a tag is absent its
 * numeric field keeps Java's default of 0 and its string field stays null.
 */
package com.autonavi.trip;

public class Activity2 {

	private String userName;
	/**
	 * Latitude and longitude, parsed from text with Double.valueOf.
	 */
	private double lat;
	private double lng;
	private String createTime;
	private String createAddress;
	private String content;
	/**
	 * Counts parsed with Integer.valueOf from the CommentCount and BrowsingCount tags.
	 */
	private int commentCount;
	private int browsingCount;
	/**
	 * Numeric type code from the Type tag; the text label from TypeName is held separately in
	 * typeName.
	 */
	private int type;
	private String typeName;
	private int userId;
	private String avatar;
	private String title;
	/**
	 * Identifier from the Id tag, also parsed as an integer.
	 */
	private int id;
	
    public String getCreateAddress() {
		return createAddress;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCreateAddress(String createAddress) {
		this.createAddress = createAddress;
	}

	public int getId() {
		return id;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setBrowsingCount(int browsingCount) {
		this.browsingCount = browsingCount;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getType() {
		return type;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public String getUserName() {
		return userName;
	}

}
