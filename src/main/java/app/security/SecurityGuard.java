/*
 * Loading this class runs its static block once. The block derives a numeric version code from the
 * version string, creates the shared SecurityClient, and registers lifecycle callbacks on the
 * application reached through AppContextHolder. getVersion returns the same string the code is
 * built from.
 */
package app.security;

import android.app.Application;

import appcontext.AppContextHolder;
import lifecycle.LifecycleCallbacks;
import verify.SecurityClient;

public class SecurityGuard {

    /**
     * Set only in the static block; for "2.0.8" the loop gives 2, then 2*100+0=200, then
     * 200*100+8=20008.
     */
    public static final int VERSION_CODE;
    private static SecurityClient verifier;

    public static String TAG = "SECVERIFY";

    /**
     * The lock together with the null check means concurrent callers create at most one
     * SecurityClient.
     */
    private synchronized static void initVerifier() {
        if (verifier == null) {
            verifier = new SecurityClient();
        }
    }

    static {
        // each dotted part of the version name takes two decimal digits
        String[] versionParts = "2.0.8".split("\\.");
        int code = 0;
        for (String part : versionParts) {
            code = code * 100 + Integer.parseInt(part);
        }
        VERSION_CODE = code;
        initVerifier();
        // Any Throwable here, such as a ClassCastException when the application context is not an
        // Application, is swallowed, so the class still loads but without the lifecycle callbacks.
        try {
            Application application = (Application) AppContextHolder.getContext().getApplicationContext();
            application.registerActivityLifecycleCallbacks(LifecycleCallbacks.get(AppContextHolder.getContext()));
        } catch (Throwable th) {
            // ignored
        }

    }

    public static String getVersion() {
        return "2.0.8";
    }

}
