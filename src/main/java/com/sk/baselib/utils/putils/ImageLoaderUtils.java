/*
 * Tells whether an image request for a context may still start, by finding the Activity behind the
 * context and checking that it is neither finishing nor destroyed.
 */
package com.sk.baselib.utils.putils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ImageLoaderUtils {

    /**
     * Context 所属的 Activity 已销毁时返回 false，否则返回 true
     */
    public static boolean assertValidRequest(Context context) {
        if (context instanceof Activity) {
            return !isDestroy((Activity) context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            // Only one wrapper level is opened; when no Activity is found at that depth, the
            // context counts as valid.
            if (contextWrapper.getBaseContext() instanceof Activity) {
                Activity activity = (Activity) contextWrapper.getBaseContext();
                return !isDestroy(activity);
            }
        }
        return true;
    }

    /**
     * Activity 是否 Destroy
     *
     * @param mActivity activity
     * @return true:已销毁 ；false：未销毁
     */
    private static boolean isDestroy(Activity mActivity) {
        if (mActivity == null) {
            return true;
        }
        return mActivity.isFinishing() || mActivity.isDestroyed();
    }
}
