/*
 * Runs on the UI thread and shows the emoji-converted message text, posted by LoadMentionTask when
 * the row has no mention records.
 */
package com.renvovan.rainbowchat.logic.alarm;

import android.text.SpannableString;

/**
 * 显示已替换表情的消息内容。
 */
class ShowMessageFaceTask implements Runnable {

    private LoadMentionTask task;

    private SpannableString spanned;

    public ShowMessageFaceTask(LoadMentionTask loadMentionTask, SpannableString spannableString) {
        task = loadMentionTask;

        spanned = spannableString;
    }

    @Override
    public void run() {
        task.holder.msgView.setText(spanned);
    }
}
