/*
 * A plain holder with one getter and setter per field and no checks, so each field stays false,
 * null or 0 until it is set.
 */
package com.renvovan.rainbowchat.common.dto;

/**
 * 服务端返回的客户端版本更新信息：是否需要更新，以及最新安装包的版本号、大小和下载地址.
 */
public class AutoUpdateInfoFromServer {
    private boolean needUpdate;
    /**
     * The version is kept as a string, so any comparison with the installed version is left to the
     * caller.
     */
    private String latestClientAPKVercionCode;
    /**
     * Held as a long, so values above Integer.MAX_VALUE fit.
     */
    private long latestClientAPKFileSize;
    private String latestClientAPKURL;

    public boolean isNeedUpdate() { return needUpdate; }
    public void setNeedUpdate(boolean needUpdate) { this.needUpdate = needUpdate; }
    public String getLatestClientAPKVercionCode() { return latestClientAPKVercionCode; }
    public void setLatestClientAPKVercionCode(String v) { this.latestClientAPKVercionCode = v; }
    public long getLatestClientAPKFileSize() { return latestClientAPKFileSize; }
    public void setLatestClientAPKFileSize(long v) { this.latestClientAPKFileSize = v; }
    public String getLatestClientAPKURL() { return latestClientAPKURL; }
    public void setLatestClientAPKURL(String v) { this.latestClientAPKURL = v; }
}
