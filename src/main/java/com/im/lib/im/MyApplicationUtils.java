/*
 * Stores the Application in static fields when getBody runs, so code without a context can reach
 * it, show toasts and read the version name; getBody has to run before any of these.
 */
package com.im.lib.im;

import android.app.Application;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.common.lib.manager.ConfigurationManager;

import java.io.File;

/**
 * Set up once by the Application: keeps it for code without a context, hands the context to the
 * shared library and names the app's media folders.
 */
public class MyApplicationUtils {
    private static Application application;
    private static MyApplicationUtils instances;
    public static String mAppDir;
    public static String mPicturesDir;
    public static String mVideosDir;

    public static Application getInstance() {
        return application;
    }

    public static MyApplicationUtils getInstances() {
        return instances;
    }

    public void getBody(Application app) {
        application = app;
        instances = this;
        ConfigurationManager.getInstance().setContext(app);
        // The external files folder is null when shared storage is unavailable, and the internal
        // files folder is used instead. The pictures and videos paths are only named here, not
        // created.
        File root = app.getExternalFilesDir(null);
        if (root == null) {
            root = app.getFilesDir();
        }
        mAppDir = root.getAbsolutePath();
        mPicturesDir = new File(root, "pictures").getAbsolutePath();
        mVideosDir = new File(root, "videos").getAbsolutePath();
    }

    public String getVersionName() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name when the package lookup fails.
            return "";
        }
    }

    public static void ToastShow(String message) {
        Toast.makeText(application, message, Toast.LENGTH_SHORT).show();
    }
}
