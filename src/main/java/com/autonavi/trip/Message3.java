package com.autonavi.trip;

import java.io.Serializable;

/**
 * The profile of a shared trip: sender is the distance, subject the start time, body the end time, cc the
 * highest and bcc the lowest altitude, recipient the average and sentDate the top speed.
 */
public class Message3 implements Serializable {
	private String sender;
	private String subject;
	private String body;
	private String cc;
	private String bcc;
	private String recipient;
	private String sentDate;

	public String getSender() {
		return sender;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getCc() {
		return cc;
	}
	public void setCc(String cc) {
		this.cc = cc;
	}
	public String getBcc() {
		return bcc;
	}
	public void setBcc(String bcc) {
		this.bcc = bcc;
	}
	public String getRecipient() {
		return recipient;
	}
	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}
	public String getSentDate() {
		return sentDate;
	}
	public void setSentDate(String sentDate) {
		this.sentDate = sentDate;
	}
}
