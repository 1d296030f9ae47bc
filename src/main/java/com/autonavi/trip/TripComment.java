/*
 * Serializable holder for one trip comment, with its author's username and avatar and the
 * comment's text and time, all as strings. parseComments creates one for each Comment element and
 * fills it.
 */
package com.autonavi.trip;

import java.io.Serializable;

public class TripComment implements Serializable{
	private String username;
	private String info;
	private String time;
	private String avatar;
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
