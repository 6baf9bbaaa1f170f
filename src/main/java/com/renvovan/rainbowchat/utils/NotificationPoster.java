/*
 * Posts status-bar notifications by passing all arguments on to
 * app.util.NotificationHelper.showNotification, together with a default-sound flag derived from
 * the app's sound preference. postNotificationWithOption also lets the caller force that flag to
 * false.
 */
package com.renvovan.rainbowchat.utils;

import android.content.Context;
import android.content.Intent;



/**
 * 系统状态栏通知的发出方法.
 */
public class NotificationPoster
{
    /** 根据给定的参数发出通知到系统状态栏，声音设置自动从偏好设置中查询
     * */
    public static android.app.NotificationManager postNotification(int type, Context context
            , Intent onClickIntent, int icon_resid, String tickerText, String contentTitle, String contentText, boolean autoCancel, boolean withLED)
    {
        onClickIntent.getStringExtra("__gname__");
        // The flag is the inverse of the preference: sound enabled gives false, and sound disabled
        // gives true.
        boolean defaultSound = !PreferencesToolkits.isAppSoundEnabled(context);

        return app.util.NotificationHelper.showNotification(type, context, onClickIntent, icon_resid
                , tickerText, contentTitle, contentText, autoCancel, withLED, defaultSound);
    }

    /** 与 {@link #postNotification(int, Context, Intent, int, String, String, String, boolean, boolean)} 相同，
     * 但<code>useDefaultSound</code>为true时传入的声音标志总为false*/
    public static android.app.NotificationManager postNotificationWithOption(int type, Context context
            , Intent onClickIntent, int icon_resid, String tickerText, String contentTitle, String contentText
            , boolean autoCancel, boolean withLED, boolean useDefaultSound)
    {
        boolean defaultSound = !PreferencesToolkits.isAppSoundEnabled(context);
        // Example: with sound disabled the flag starts as true, and useDefaultSound=true turns it
        // to false. With useDefaultSound false the flag matches what postNotification passes.
        if (useDefaultSound)
            defaultSound = false;
        return app.util.NotificationHelper.showNotification(type, context, onClickIntent, icon_resid, tickerText, contentTitle, contentText, autoCancel, withLED, defaultSound);

    }

}
