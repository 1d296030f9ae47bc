package com.autonavi.trip;

/**
 * One companion on a trip: label is the user name, value the avatar and count the gender.
 */
public class Option {
	private String label;
	private String value;
	private int count;

	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
}
