package com.autonavi.trip;

/**
 * A user's profile as the server sends it.
 */
public class Name {
	private String userId;
	private String userName;
	private String avatar;
	private String visitedTimes;

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getVisitedTimes() {
		return visitedTimes;
	}
	public void setVisitedTimes(String visitedTimes) {
		this.visitedTimes = visitedTimes;
	}
}
