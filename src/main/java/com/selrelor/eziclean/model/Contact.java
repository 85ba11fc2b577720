package com.selrelor.eziclean.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device as a contact of the user: its JID (the thing name), display name, nickname and presence
 * status. Status 100 and 200 mean offline, -100 pending; other values count as online.
 */
public class Contact implements Parcelable {
    private String JID;
    private String name;
    private String mNickName;
    private int status;

    public Contact(String jid) {
        this.JID = jid;
    }

    public String getJID() {
        return JID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getmNickName() {
        return mNickName;
    }

    public void setmNickName(String mNickName) {
        this.mNickName = mNickName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "Contact{" +
            "JID='" + JID + '\'' +
            ", name='" + name + '\'' +
            ", mNickName='" + mNickName + '\'' +
            ", status=" + status +
            '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in declaration order; the Parcel constructor reads them back in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.JID);
        dest.writeString(this.name);
        dest.writeString(this.mNickName);
        dest.writeInt(this.status);
    }

    protected Contact(Parcel in) {
        this.JID = in.readString();
        this.name = in.readString();
        this.mNickName = in.readString();
        this.status = in.readInt();
    }

    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
