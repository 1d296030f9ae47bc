/*
 * Plain record for one comment on an activity, filled by ResponseParser.parseActivityComments from
 * a Comment element. userId holds the integer parsed from UserId and stays 0 when that tag is
 * absent; the other fields are text, or null when absent.
 */
package com.autonavi.trip;

public class ActivityComment {
    /** The content of this comment */
    private String content;
    private int userId;
    private String commentTime;
    private String userName;
    private String avatar;
	public String getContent() {
		return content;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCommentTime() {
		return commentTime;
	}
	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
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
}
