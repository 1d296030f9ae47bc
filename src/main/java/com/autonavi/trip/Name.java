package com.autonavi.trip;

/**
 * A user's profile as the server sends it: firstName is the user id, lastName the user name, middleName the
 * avatar and suffix the visit count.
 */
public class Name {
	private String firstName;
	private String lastName;
	private String middleName;
	private String suffix;

	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public String getMiddleName() {
		return middleName;
	}
	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}
	public String getSuffix() {
		return suffix;
	}
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
}
