/*
 * Final holder for one launch list entry: text and link fields plus two long ids. Every String
 * field starts as an empty string, so a getter returns null only if a setter was given null.
 */
package com.common.lib.bean;

public final class LaunchListBean {

    /**
     * Initialised to "" so callers can call string methods on a fresh instance without a null
     * check.
     */
    private String title = "";
    private String img = "";
    private String href = "";
    /**
     * The two ids are longs and default to 0 until set, so 0 can mean that no value was assigned.
     */
    private long advert_id;
    private long id;
    private String type = "";
    private String cover_url = "";
    private String media_url = "";
    private String channel_link = "";

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getImg() {
        return img;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final String getHref() {
        return href;
    }

    public final void setHref(String href) {
        this.href = href;
    }

    public final long getAdvert_id() {
        return advert_id;
    }

    public final void setAdvert_id(long advertId) {
        advert_id = advertId;
    }

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getCover_url() {
        return cover_url;
    }

    public final void setCover_url(String coverUrl) {
        cover_url = coverUrl;
    }

    public final String getMedia_url() {
        return media_url;
    }

    public final void setMedia_url(String mediaUrl) {
        media_url = mediaUrl;
    }

    public final String getChannel_link() {
        return channel_link;
    }

    public final void setChannel_link(String channelLink) {
        channel_link = channelLink;
    }
}
