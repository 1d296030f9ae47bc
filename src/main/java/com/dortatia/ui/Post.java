/*
 * Mutable holder for a post's name, address, content, URL, like and reply counts, list position
 * and rating, read and written through plain accessors with no checks.
 */
package com.dortatia.ui;

public class Post {
	private String name;
	private int likeCount;
	private int replyCount;
	private String address;
	private String content;
	private String url;
	private int position;
	/**
	 * rating is a float, so fractional values such as 3.5 are kept exactly as set.
	 */
	private float rating;
	public int getPosition() {
		return position;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public String getName() {
		return name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUrl() {
		return url;
	}

	public String getAddress() {
		return address;
	}

	public float getRating() {
		return rating;
	}

	public int getReplyCount() {
		return replyCount;
	}

}
