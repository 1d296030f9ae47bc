/*
 * Holds like, reply and view counts as plain ints with getters and setters.
 */
package com.dortatia.ui;

public class Stats {

	private int likes;
	private int replies;
	private int views;

	public int getLikes() {
		return likes;
	}
	public void setLikes(int likes) {
		this.likes = likes;
	}
	public int getReplies() {
		return replies;
	}
	public void setReplies(int replies) {
		this.replies = replies;
	}
	public int getViews() {
		return views;
	}
	public void setViews(int views) {
		this.views = views;
	}
	
}
