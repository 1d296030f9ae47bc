/*
 * Holds year, month, day, hour and minute as separate ints with plain accessors; no range checks
 * or conversions are applied.
 */
package com.dortatia.ui;

public class DateTime {
	
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public int getDay() {
		return day;
	}
	public void setDay(int day) {
		this.day = day;
	}
	public int getHour() {
		return hour;
	}
	public void setHour(int hour) {
		this.hour = hour;
	}
	public int getMinute() {
		return minute;
	}
	public void setMinute(int minute) {
		this.minute = minute;
	}
}
