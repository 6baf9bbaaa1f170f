/*
 * Mutable holder for an image update request: two integer ids, an original and a small image URL,
 * and the strings randstr, sign and signDateFormat. Each setter stores its value as given and each
 * getter returns it, with no validation or derived values.
 */
package com.common.lib.bean;

public class UpdateImgParams {
    /**
     * No defaults are given, so unset ids read as 0 and unset strings read as null.
     */
    private int groupId;
    private int memberId;
    /**
     * Paired with smallUrl, but nothing here checks that either one holds a well-formed URL.
     */
    private String originalUrl;
    private String randstr;
    private String sign;
    private String signDateFormat;
    private String smallUrl;

    public int getGroupId() {
        return this.groupId;
    }

    public int getMemberId() {
        return this.memberId;
    }

    public String getOriginalUrl() {
        return this.originalUrl;
    }

    public String getRandstr() {
        return this.randstr;
    }

    public String getSign() {
        return this.sign;
    }

    public String getSignDateFormat() {
        return this.signDateFormat;
    }

    public String getSmallUrl() {
        return this.smallUrl;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setRandstr(String randstr) {
        this.randstr = randstr;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignDateFormat(String signDateFormat) {
        this.signDateFormat = signDateFormat;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }
}
