/*
 * Plain holder for one route's mode, distance, duration, cost and level, stored without conversion
 * or validation.
 */
package com.dortatia.ui;

public class Route {
    private int level;
    private int duration;
    private int cost;
    private String mode;
    /**
     * distance is the only fractional field; the others are whole numbers or text.
     */
    private float distance;
    
    public int getLevel() {
		return level;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public void setDistance(float distance) {
		this.distance = distance;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public int getCost() {
		return cost;
	}
	public void setCost(int cost) {
		this.cost = cost;
	}
	public String getMode() {
		return mode;
	}
	public float getDistance() {
		return distance;
	}    
}
