/*
 * Carries the settings for one file upload as seven independent strings: two access key fields, a
 * bucket name, an endpoint, a target directory, a file name and a security token. Setters store
 * values as given and getters return them unchanged, so every field stays null until it is set.
 */
package com.common.lib.bean;

public class UploadParamBean {
    /**
     * accessKeyId, accessKeySecret and securityToken are plain strings in memory for as long as
     * this object is reachable, and no getter masks them.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String bucketname;
    private String endpoint;
    private String fileDir;
    private String fileName;
    private String securityToken;

    public String getAccessKeyId() {
        return this.accessKeyId;
    }

    public String getAccessKeySecret() {
        return this.accessKeySecret;
    }

    public String getBucketname() {
        return this.bucketname;
    }

    public String getEndpoint() {
        return this.endpoint;
    }

    public String getFileDir() {
        return this.fileDir;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getSecurityToken() {
        return this.securityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setBucketname(String bucketname) {
        this.bucketname = bucketname;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setFileDir(String fileDir) {
        this.fileDir = fileDir;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
