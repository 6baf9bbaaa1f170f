/*
 * Posts a status-bar notification in one call. showNotification gets the manager, which on Android
 * O and later also registers the shared channel, then builds a PendingIntent and a Notification
 * through NotificationBuilder and adjusts flags and defaults before notify. The channel id
 * constant links the builder to that channel, so createNotificationManager has to run before a
 * notification is posted on O and later. The app sound preference is read twice: once for
 * lock-screen visibility and once for vibration and lights.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.renvovan.rainbowchat.utils.PreferencesToolkits;

public class NotificationHelper {
    /**
     * Returns the manager in every case, even when ifReceiveMsgInBackgroud is true and nothing is
     * cancelled or posted.
     */
    public static NotificationManager showNotification(int notificaitonID, Context mContext
            , Intent intent, int imgID, String ticker, String title, String content
            , boolean isCancelPre, boolean isSetDefaults,boolean ifReceiveMsgInBackgroud) {
        NotificationManager notificationManager = NotificationBuilder.createNotificationManager(mContext);
        // 后台接收消息时不在状态栏显示通知
        if(!ifReceiveMsgInBackgroud) {
            if (isCancelPre) {
                // 先清除通知栏
                notificationManager.cancel(notificaitonID);
            }
            // The notification ID as request code gives each notification ID its own PendingIntent.
            // FLAG_UPDATE_CURRENT replaces its extras with the latest ones. Android 12 and later
            // require the mutability flag.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notificaitonID, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = NotificationBuilder.buildNotification(mContext, pendingIntent, title, content, imgID);

            // 设置通知显示的消息提示
            notification.tickerText = ticker;

            // Plain assignment replaces every flag the builder set and leaves only auto-cancel.
            notification.flags = Notification.FLAG_AUTO_CANCEL; // 点击后自动清除通知

            // 设置消息默认的铃声和震动效果
            if (isSetDefaults) {
                // When isSetDefaults is false, defaults keeps whatever the builder produced, and
                // the sound check below only adds vibration and lights to it; on Android O and
                // later the channel's own settings decide sound, vibration and lights instead.
                notification.defaults = Notification.DEFAULT_ALL;
            }

            // 受应用声响开关控制是否开启震动和闪光效果
            if (PreferencesToolkits.isAppSoundEnabled(mContext)) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.defaults |= Notification.DEFAULT_LIGHTS;
            }

            // 发出通知
            notificationManager.notify(notificaitonID, notification);
        }
        return notificationManager;
    }


    public static class NotificationBuilder {
        // 通知渠道的id
        private static final String CHANNELID_DEFAULT = "default_1";

        /**
         * 构造NotificationManager实例.
         */
        public static NotificationManager createNotificationManager(Context context) {
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists keeps the importance, lights and other
            // behavior it was first given, so edits to these settings do not reach a channel that
            // already exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create or update.

                NotificationChannel channel = new NotificationChannel(
                        CHANNELID_DEFAULT,
                        "Default Channel",
                        NotificationManager.IMPORTANCE_HIGH
                );
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.setShowBadge(true);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(channel);
            }
            return notificationManager;
        }

        /**
         * 构建Notification
         */
        public static Notification buildNotification(Context context, PendingIntent pendingIntent, String title, String content, int iconId) {
            // PRIORITY_MAX only takes effect before Android O; from O onward, importance comes
            // from the channel.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNELID_DEFAULT)
                    .setContentTitle(title)
                    .setContentText(content).setContentIntent(pendingIntent)
                    .setSmallIcon(iconId)
                    .setPriority(NotificationCompat.PRIORITY_MAX);

            // 开启应用声响时，通知在锁屏上公开显示
            if (PreferencesToolkits.isAppSoundEnabled(context))
                notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

            return notificationBuilder.build();
        }
    }
}
