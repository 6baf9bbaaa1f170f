/*
 * Runs as a foreground service that keeps a persistent notification showing while it is alive.
 * onCreate first prepares the notification manager through NotificationHelper, then builds the
 * notification and posts it with startForeground. onDestroy takes it down again. Binding returns
 * one shared GeniusBinder instance that exposes no methods.
 */
package com.renvovan.rainbowchat.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.text.MessageFormat;

import app.util.NotificationHelper;

/***
 * app前台常驻服务，启动后以前台通知的形式运行。
 */
public class GeniusService extends Service {

    static final String TAG = GeniusService.class.getSimpleName();

    private final IBinder binder = new GeniusBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        // Prepared before showForegroundNotification builds and posts the notification below.
        NotificationHelper.NotificationBuilder.createNotificationManager(this);
        // 显示“保活”通知
        showForegroundNotification();
    }

    /**
     * 显示前台“保活”通知
     */
    private void showForegroundNotification() {
        MyApplication application = MyApplication.from(this);

        Intent gotoAppIntent = new Intent(Intent.ACTION_MAIN);
        gotoAppIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // If the app's task is already running, tapping the notification brings it to the front
        // rather than starting a new copy.
        gotoAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, gotoAppIntent, PendingIntent.FLAG_IMMUTABLE);

        RosterElementEntity localUserInfo = application.getImManager().getLocalUserInfo();

        // The title pattern gets " [nickname] " when a local user is known, or an empty string
        // when there is none.
        Notification notification = NotificationHelper.NotificationBuilder.buildNotification(
                application
                , pendingIntent
                , MessageFormat.format(application.getString(R.string.app_notification_content_title)
                        , (localUserInfo != null ? (" [" + localUserInfo.getNickname() + "] ") : ""))
                , application.getString(R.string.app_notification_content_text)
                , R.drawable.icon);
        // A string resource id doubles as the notification id, and resource ids are never 0, which
        // startForeground requires.
        startForeground(R.string.ident_genius_services_started, notification);
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the notification posted in onCreate.
        stopForeground(true);
        Log.d(TAG, "服务Destroy了哦！");
    }

    public class GeniusBinder extends Binder {

    }
}
