/*
 * Wraps a relationship record: a display name, a message, an integer status, a last-update Date,
 * and the other member's profile as a nested FindMemberInfoBean. Parcel support stores the Date as
 * epoch milliseconds, with -1 standing for null. It hands the nested profile to that bean's own
 * writeToParcel and CREATOR.
 */
package com.common.lib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class FriendShipInfo implements Parcelable {

    private String displayName;
    private String message;
    private int status;
    private Date updatedAt;

    private FindMemberInfoBean user;

    public FriendShipInfo() {
    }

    protected FriendShipInfo(Parcel in) {
        displayName      = in.readString();
        message      = in.readString();
        status  = in.readInt();
        // Decodes the date that writeToParcel wrote. The value -1 becomes null, and any other
        // value, for example 1000, becomes new Date(1000), which is one second after the epoch.
        long tmpUpdatedAt = in.readLong();
        this.updatedAt = tmpUpdatedAt == -1 ? null : new Date(tmpUpdatedAt);
        // Uses FindMemberInfoBean's class loader so the class name written by writeParcelable can
        // be resolved. A user that was written as null comes back as null.
        user    = in.readParcelable(FindMemberInfoBean.class.getClassLoader());
    }

    public static final Creator<FriendShipInfo> CREATOR = new Creator<FriendShipInfo>() {
        @Override
        public FriendShipInfo createFromParcel(Parcel in) {
            return new FriendShipInfo(in);
        }

        @Override
        public FriendShipInfo[] newArray(int size) {
            return new FriendShipInfo[size];
        }
    };

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public FindMemberInfoBean getUser() {
        return user;
    }

    public void setUser(FindMemberInfoBean user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.displayName);
        dest.writeString(this.message);
        dest.writeInt(this.status);
        // Writes getTime(), or -1 when the date is null. As a result, a Date whose time is exactly
        // -1 ms also reads back as null.
        dest.writeLong(this.updatedAt != null ? this.updatedAt.getTime() : -1);
        dest.writeParcelable(this.user, flags);
    }

    public void readFromParcel(Parcel source) {
        this.displayName = source.readString();
        this.message = source.readString();
        this.status = source.readInt();
        long tmpUpdatedAt = source.readLong();
        this.updatedAt = tmpUpdatedAt == -1 ? null : new Date(tmpUpdatedAt);
        this.user = source.readParcelable(FindMemberInfoBean.class.getClassLoader());
    }
}
