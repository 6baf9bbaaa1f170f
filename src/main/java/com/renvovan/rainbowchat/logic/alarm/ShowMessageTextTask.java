/*
 * Runs on the UI thread for rows with no mention records and blank text, setting the raw text with
 * null shown as an empty string.
 */
package com.renvovan.rainbowchat.logic.alarm;

import android.text.TextUtils;

/**
 * 显示纯文本消息内容。
 */
class ShowMessageTextTask implements Runnable {

    private LoadMentionTask task;

    public ShowMessageTextTask(LoadMentionTask loadMentionTask) {
        task = loadMentionTask;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(task.text)) {
            task.holder.msgView.setText(task.text);
        } else {
            task.holder.msgView.setText(task.text != null ? task.text : "");
        }
        task.holder.msgView.setText(task.text != null ? task.text : "");
    }
}
