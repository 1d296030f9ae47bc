/*
 * Plain record of a name and an address, both null until their setters are called.
 */
package com.dortatia.ui;

public class UserInfo {
	private String name;
	private String address;
	
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getName() {
		return name;
	}
	public void setName(String firstname) {
		this.name=firstname;
	}
}
