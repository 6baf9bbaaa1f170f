/*
 * Carries a shared location's title, address text, longitude, latitude and the file name of its
 * preview image. There is no explicit constructor. Values arrive through the setters or through
 * fromJSON, which Message.getTextObject calls for message type 8.
 */
package com.renvovan.rainbowchat.logic.chat_root.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 位置信息：位置标题、具体位置内容、经纬度及预览图文件名。
 */
public class LocationMeta implements Serializable {

    /**位置标题*/
    private String locationTitle;
    /**具体位置内容*/
    private String locationContent;
    /**经度*/
    private double longitude;
    /**纬度*/
    private double latitude;
    /**预览图文件名*/
    private String prewviewImgFileName;

    /**
     * A coordinate missing from the JSON stays at 0.0. That is also a real position, so a missing
     * longitude or latitude can't be told apart from a true zero.
     */
    public static LocationMeta fromJSON(String json)
    {
        Gson gson = new Gson();
        return gson.fromJson(json, LocationMeta.class);
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocationContent() {
        return locationContent;
    }

    public String getLocationTitle() {
        return locationTitle;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPrewviewImgFileName() {
        return prewviewImgFileName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocationContent(String locationContent) {
        this.locationContent = locationContent;
    }

    public void setLocationTitle(String locationTitle) {
        this.locationTitle = locationTitle;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPrewviewImgFileName(String prewviewImgFileName) {
        this.prewviewImgFileName = prewviewImgFileName;
    }
}
