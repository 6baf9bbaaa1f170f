/*
 * Callback for clicks on a foreground notification, given the context and the intent that starts
 * the target component.
 */
package com.sk.baselib.config;

import android.content.Context;
import android.content.Intent;

public interface ForegroundNotificationClickListener {
    /**
     * 用来监听前台展示的Notification的点击事件
     * @param context   上下文
     * @param foregroundNotificationClickIntent 点击时启动指定组件的意图
     */
    void foregroundNotificationClick(Context context, Intent foregroundNotificationClickIntent);
}
