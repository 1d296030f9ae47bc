package com.autonavi.trip;

import java.io.Serializable;

/**
 * One photo of a shared trip: name is the image url, priority its id, code the caption, description the
 * thumbnail url, status the GPS info "lat*lng*weight*size*note", region the note and owner the time taken.
 */
public class Task implements Serializable {
	private String name;
	private int priority;
	private String code;
	private String description;
	private String status;
	private String region;
	private String owner;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
}
