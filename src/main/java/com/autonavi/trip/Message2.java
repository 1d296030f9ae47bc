/*
 * Plain record for one message, filled by ResponseParser.parseMessages. isReaded and messageId are
 * boxed Integers, so when a message had no such tag the field stays null rather than 0, and an
 * absent value can be told apart from a zero.
 */
package com.autonavi.trip;

public class Message2 {
	   /** The content of this message */
    private String content;
    private String senderName;
    private String sendDate;
    /** If this message has been readed. */
    private Integer isReaded;
    private String avatar;
    private Integer messageId;
    
	public String getAvatar() {
		return avatar;
	}
	
	public void setMessageId(Integer messageId) {
		this.messageId = messageId;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSenderName() {
		return senderName;
	}
	
	public void setIsReaded(Integer isReaded) {
		this.isReaded = isReaded;
	}

	public void setSenderName(String parseText) {
		this.senderName = parseText;
	}

	public String getContent() {
		return content;
	}
	
	public void setContent(String parseText) {
		this.content = parseText;
	}
	
	public String getSendDate() {
		return sendDate;
	}
	
	public void setSendDate(String parseText) {
		this.sendDate = parseText;
	}
}
