package cn.miritra.update.bean;

/**
 * The APK to download for an update: its address, the file name to save it as and its version.
 */
public class AppUpdateBean {
    private final String url;
    private final String fileName;
    private final int versionCode;

    public AppUpdateBean(String url, String fileName, int versionCode) {
        this.url = url;
        this.fileName = fileName;
        this.versionCode = versionCode;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
