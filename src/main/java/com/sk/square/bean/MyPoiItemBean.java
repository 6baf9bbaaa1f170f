/*
 * Holds one place choice, made up of a title, an address and coordinates, together with a
 * selection flag. It can be passed between Android components as a Parcelable. The location
 * adapter reads and flips the selection flag, and the coordinates are stored as given without any
 * range check.
 */
package com.sk.square.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MyPoiItemBean implements Parcelable {
    private boolean selected;
    private String title;
    private String address;
    private double latitude;
    private double longitude;

    public MyPoiItemBean() {

    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: selected, title, address,
     * latitude, longitude. Changing the order on one side only would misread every later field.
     */
    protected MyPoiItemBean(Parcel in) {
        // Any nonzero byte counts as selected, although writeToParcel only ever writes 1 or 0.
        selected = in.readByte() != 0;
        title = in.readString();
        address = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    /**
     * The Parcelable contract requires this to rebuild instances. newArray only allocates an array
     * of the requested size, with every slot null.
     */
    public static final Creator<MyPoiItemBean> CREATOR = new Creator<MyPoiItemBean>() {
        @Override
        public MyPoiItemBean createFromParcel(Parcel in) {
            return new MyPoiItemBean(in);
        }

        @Override
        public MyPoiItemBean[] newArray(int size) {
            return new MyPoiItemBean[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns 0 because the parcel holds only primitives and strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flag is written as a single byte, 1 when selected and 0 otherwise, which matches the
        // nonzero test in the parcel constructor.
        parcel.writeByte((byte) (selected ? 1 : 0));
        parcel.writeString(title);
        parcel.writeString(address);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
    }
}
