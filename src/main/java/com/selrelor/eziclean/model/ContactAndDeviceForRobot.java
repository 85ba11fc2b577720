/*
 * Mutable data holder with a plain getter and setter for each of its three string fields and no
 * checks on them, so any field holds null until its setter runs and a setter accepts null or empty
 * text.
 */
package com.selrelor.eziclean.model;

/**
 * A user linked to a device: the user's JID, name and nickname.
 */
public class ContactAndDeviceForRobot {
    private String mUserJid;
    private String mUserName;
    private String mNickName;

    public String getmUserJid() {
        return mUserJid;
    }

    public void setmUserJid(String mUserJid) {
        this.mUserJid = mUserJid;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getmNickName() {
        return mNickName;
    }

    public void setmNickName(String mNickName) {
        this.mNickName = mNickName;
    }
}
