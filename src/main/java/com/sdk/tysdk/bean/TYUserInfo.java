package com.sdk.tysdk.bean;

/**
 * User record exposing uid and phone for reading, and avatar for writing only.
 */
public class TYUserInfo {
    private int uid;
    private String phone;
    private String avatar;

    public int getUid() { return uid; }
    public String getPhone() { return phone; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
}
