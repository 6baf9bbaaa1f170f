/*
 * Extends the AMap PoiItem with a separate display text, locationContent, which starts as null.
 * The list adapter shows and sends this text in place of the address it would otherwise build from
 * province, city, district and snippet.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendlocation.impl;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class GetLocationPOIEntity extends PoiItem {
    private String locationContent = null;
    public GetLocationPOIEntity(String poiId, LatLonPoint latLonPoint, String title, String content) {
        super(poiId, latLonPoint, title, content);
    }

    public String getLocationContent() {
        return locationContent;
    }

    public void setLocationContent(String content) {
        locationContent = content;
    }
}
