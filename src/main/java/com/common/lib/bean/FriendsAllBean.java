/*
 * Carries a list of FriendVoListDTO entries plus an integer maxId, and passes both through Parcel
 * as a typed list followed by the int.
 */
package com.common.lib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 功能描述：好友列表返回值
 */
public class FriendsAllBean implements Parcelable {

    /**
     * 好友集合
     */
    private List<FriendVoListDTO> friendVoList;

    private int maxId;

    public FriendsAllBean() {
    }

    protected FriendsAllBean(Parcel in) {
        // createTypedArrayList rebuilds each element with FriendVoListDTO.CREATOR, so only the
        // fields that the DTO parcels survive. maxId must be read after the list because it was
        // written after it.
        friendVoList = in.createTypedArrayList(FriendVoListDTO.CREATOR);
        maxId = in.readInt();

    }

    public static final Creator<FriendsAllBean> CREATOR = new Creator<FriendsAllBean>() {
        @Override
        public FriendsAllBean createFromParcel(Parcel in) {
            return new FriendsAllBean(in);
        }

        @Override
        public FriendsAllBean[] newArray(int size) {
            return new FriendsAllBean[size];
        }
    };

    public FriendsAllBean(List<FriendVoListDTO> friendVoList, int maxId) {
        this.friendVoList = friendVoList;
        this.maxId = maxId;
    }

    public List<FriendVoListDTO> getFriendVoList() {
        return friendVoList;
    }

    public void setFriendVoList(List<FriendVoListDTO> friendVoList) {
        this.friendVoList = friendVoList;
    }

    public int getMaxId() {
        return maxId;
    }

    public void setMaxId(int maxId) {
        this.maxId = maxId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Writes the list length followed by each element through that element's own
        // writeToParcel. A null list is written as length -1 and read back as null.
        dest.writeTypedList(this.friendVoList);
        dest.writeInt(this.maxId);

    }

}
