package com.selsatec.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Updates the app to a newer version: opens the download address of the new APK so the system
 * downloads and installs it.
 */
public class ApkUpdater {
    private static final String TAG = "ApkUpdater";
    private final Activity activity;
    private final String versionCode;
    private final long fileSize;
    private final String apkUrl;

    public ApkUpdater(Activity activity, String versionCode, long fileSize, String apkUrl) {
        this.activity = activity;
        this.versionCode = versionCode;
        this.fileSize = fileSize;
        this.apkUrl = apkUrl;
    }

    /** Starts the update; throws when there is no address to get it from. */
    public void startUpdate() throws Exception {
        if (apkUrl == null || apkUrl.trim().isEmpty()) {
            throw new IllegalStateException("no apk url for version " + versionCode);
        }
        Log.i(TAG, "updating to version " + versionCode + " (" + fileSize + " bytes) from " + apkUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
