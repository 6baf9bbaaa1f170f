/*
 * Wraps one page of feed data: two ints plus a list of MessageListBean, parceled as a single
 * object. writeToParcel writes vipLevel, wide and then the list through writeTypedList, which
 * calls each element's own writeToParcel. The Parcel constructor and readFromParcel read these
 * back in the same order and rebuild the elements with MessageListBean.CREATOR. Each element
 * therefore comes back without the fields MessageListBean leaves out of its parcel.
 */
package com.common.lib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 我的消息动态列表
 */
public class MyMessageListBean implements Parcelable {
    /*原接口返回值*/
    private int vipLevel;//	vip等级
    private int wide;//	宽度
    /**
     * The setter stores the caller's list reference and the getter returns it as is; a null list
     * is written as null and read back as null.
     */
    private List<MessageListBean> messageListBeanList;

    public MyMessageListBean(){}

    protected MyMessageListBean(Parcel in) {
        vipLevel = in.readInt();
        wide = in.readInt();
        messageListBeanList = in.createTypedArrayList(MessageListBean.CREATOR);
    }

    public static final Creator<MyMessageListBean> CREATOR = new Creator<MyMessageListBean>() {
        @Override
        public MyMessageListBean createFromParcel(Parcel in) {
            return new MyMessageListBean(in);
        }

        @Override
        public MyMessageListBean[] newArray(int size) {
            return new MyMessageListBean[size];
        }
    };

    public List<MessageListBean> getMessageListBeanList() {
        return messageListBeanList;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getWide() {
        return wide;
    }

    public void setMessageListBeanList(List<MessageListBean> messageListBeanList) {
        this.messageListBeanList = messageListBeanList;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setWide(int wide) {
        this.wide = wide;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(vipLevel);
        dest.writeInt(wide);
        dest.writeTypedList(messageListBeanList);
    }

    public void readFromParcel(Parcel source){
        vipLevel = source.readInt();
        wide = source.readInt();
        // Replaces the whole list with a newly built one, so any earlier list reference held by a
        // caller is no longer the one stored here.
        messageListBeanList = source.createTypedArrayList(MessageListBean.CREATOR);
    }
}
