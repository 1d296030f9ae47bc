/*
 * Plain record of a number, user, title, time and address, with a getter and setter for each; the
 * number starts at 0 and the strings at null until set.
 */
package com.dortatia.ui;

public class TripRecord {
    private int number;
    private String user;// 用户
    private String title;// 标题
    private String time;// 时间
    private String address;

    public String getUser() {
        return user;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * The argument becomes the value getUser returns.
     */
    public void setUser(String lastname) {
        this.user = lastname;
    }

    public int getNumber() {
        return number;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
