/*
 * Provides three in-process broadcast channels over LocalBroadcastManager: friend remark changed,
 * location preview saved and message revoked. Each channel has a private action string plus a
 * register, a send and an unregister method. The sender packs fixed extra keys into an Intent, and
 * receivers registered for that action must read the same keys. LocalBroadcastManager.getInstance
 * returns one manager per process, so any context can be used to register, send and unregister.
 */
package com.renvovan.rainbowchat.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

//LocalBroadcastManager.getInstance(context):
// 　优点：
// 1、发送出去的是应用内部广播，不用担心数据泄露的问题，因为广播Intent只在这个app内传播；
// 2、其它应用无法将广播发送到此广播接收器上的，所以在某些情况下可以防止恶意攻击；
// 3、使用比全局广播更高效。
public class BroadcastHelper
{
    private final static String TAG = BroadcastHelper.class.getSimpleName();

    private static void registerReceiver2(Context context, BroadcastReceiver receiver, String action)
    {
        // A null receiver is ignored, and any exception thrown while registering is swallowed
        // without a log entry.
        if(receiver != null)
        {
            try
            {
                IntentFilter intentFilter = new IntentFilter();
                // Each filter holds a single action, so a receiver registered through two channels
                // ends up with two separate registrations.
                intentFilter.addAction(action);
                LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
            }
            catch (Exception e) {}
        }
    }

    private static void sendBroadcast2(Context context, Intent intent)
    {
        // Delivery is asynchronous on the main thread, so receivers run after this call returns.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static void unregisterReceiver2(Context context, BroadcastReceiver receiver)
    {
        if(receiver != null)
        {
            try
            {
                // LocalBroadcastManager removes every registration of this receiver at once, so
                // each channel's unregister method has the same effect.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            }
            catch (Exception e)
            {
                // Unlike registration, a failure here is logged as a warning.
                Log.w(TAG, e);
            }
        }
    }

    // ===================================================================================================================== “好友备注更新”广播接收器、广播发送方法 start
    private static final String __bc_action_friend_remark_changed__ = "__bc_action_friend_remark_changed__";

    /**
     * 【好友备注】注册“好友备注更新”广播
     */
    public static void registerFriendRemarkReceiver(Context context, BroadcastReceiver receiver)
    {
        registerReceiver2(context, receiver, __bc_action_friend_remark_changed__);
    }

    public static void sendFriendRemarkChanged(Context context, String friend_uid, String friend_nickname_with_remark)
    {
        Log.i(TAG, "【好友备注更新】开始广播通知好友备注更新成功了。(friendUid="+friend_uid+"，friendNicknameWithRemark="+friend_nickname_with_remark+")");

        Intent intent = new Intent(__bc_action_friend_remark_changed__);
        // Receivers read these two extras under the keys "friend_uid" and
        // "friend_nickname_with_remark".
        intent.putExtra("friend_uid", friend_uid);
        intent.putExtra("friend_nickname_with_remark", friend_nickname_with_remark);
        sendBroadcast2(context, intent);
    }

    /**
     * 【好友备注】注销“好友备注更新”广播
     */
    public static void unregisterFriendRemarkReceiver(Context context, BroadcastReceiver receiver)
    {
        unregisterReceiver2(context, receiver);
    }
    // ===================================================================================================================== “好友备注更新”广播接收器、广播发送方法 end

    // ===================================================================================================================== “位置消息预览图已保存”广播接收器、广播发送方法 start
    private static final String __bc_action_location_msg_preview_saved__ = "__bc_action_location_msg_preview_saved__";

    /**
     * 注册“位置消息预览图已保存”广播
     */
    public static void registerLocationPreviewReceiver(Context context, BroadcastReceiver receiver)
    {
        registerReceiver2(context, receiver, __bc_action_location_msg_preview_saved__);
    }

    public static void sendLocationPreviewSaved(Context context, String filename)
    {
        Intent intent = new Intent(__bc_action_location_msg_preview_saved__);
        // The file name travels under the extra key "fname".
        intent.putExtra("fname", filename);
        sendBroadcast2(context, intent);
    }

    /**
     * 注销“位置消息预览图已保存”广播
     */
    public static void unregisterLocationPreviewReceiver(Context context, BroadcastReceiver receiver)
    {
        unregisterReceiver2(context, receiver);
    }
    // ===================================================================================================================== “位置消息预览图已保存”广播接收器、广播发送方法 end

    // ===================================================================================================================== “消息撤回”广播接收器、广播发送方法 start
    private static final String __bc_action_revoke_cmd_recieved__ = "__bc_action_revoke_cmd_recieved__";

    /**
     * 【消息撤回】注册“消息撤回成功”广播
     */
    public static void registerRevokeReceiver(Context context, BroadcastReceiver receiver)
    {
        registerReceiver2(context, receiver, __bc_action_revoke_cmd_recieved__);
    }

    public static void sendRevokeCmdReceived(Context context, String fpForRevokeCMD, String fpForRMessage)
    {
        Log.i(TAG, "【消息撤回】开始广播通知消息撤回成功执行完成了。(fpForRevokeCMD="+fpForRevokeCMD+"，fpForRMessage="+fpForRMessage+")");

        Intent intent = new Intent(__bc_action_revoke_cmd_recieved__);
        // Receivers need both fingerprints: the one for the revoke command and the one for the
        // revoked message.
        intent.putExtra("fp_for_revoke_cmd", fpForRevokeCMD);
        intent.putExtra("fp_for_message", fpForRMessage);
        sendBroadcast2(context, intent);
    }

    /**
     * 【消息撤回】注销“消息撤回成功”广播
     */
    public static void unregisterRevokeReceiver(Context context, BroadcastReceiver receiver)
    {
        unregisterReceiver2(context, receiver);
    }
    // ===================================================================================================================== “消息撤回”广播接收器、广播发送方法 end
}
