/*
 * Carries registration and login input as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the seven fields in the same order and with the same types, because Parcel data
 * carries no names. CREATOR is what Android uses to rebuild the bean from an extra.
 */
package com.common.lib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the login and register screens collect before the SMS code screen: the phone with its area
 * code, the chosen password, the device and, once typed, the SMS code. Passed between screens as a
 * Parcelable extra ("RegisterBean").
 */
public class RegisterBean implements Parcelable {
    private String areaCode;
    private String telephone;
    private String password;
    private String smsCode;
    private String deviceNumber;
    private int deviceSystem;
    private String server;

    public RegisterBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; moving or adding a field on only one side
     * shifts every later value.
     */
    protected RegisterBean(Parcel in) {
        areaCode = in.readString();
        telephone = in.readString();
        password = in.readString();
        smsCode = in.readString();
        deviceNumber = in.readString();
        // Read with readInt to match writeInt below; this is the only int field.
        deviceSystem = in.readInt();
        server = in.readString();
    }

    /**
     * Parcelable needs this public static field so the system can recreate instances and arrays.
     */
    public static final Creator<RegisterBean> CREATOR = new Creator<RegisterBean>() {
        @Override
        public RegisterBean createFromParcel(Parcel in) {
            return new RegisterBean(in);
        }

        @Override
        public RegisterBean[] newArray(int size) {
            return new RegisterBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor above; string fields may be
        // null, since writeString accepts null.
        dest.writeString(areaCode);
        dest.writeString(telephone);
        dest.writeString(password);
        dest.writeString(smsCode);
        dest.writeString(deviceNumber);
        dest.writeInt(deviceSystem);
        dest.writeString(server);
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are flattened into the Parcel.
        return 0;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public int getDeviceSystem() {
        return deviceSystem;
    }

    public void setDeviceSystem(int deviceSystem) {
        this.deviceSystem = deviceSystem;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }
}
