/*
 * Runs on the UI thread and sets the row's message text back to the default dark grey, used for
 * rows that have no mention records.
 */
package com.renvovan.rainbowchat.logic.alarm;

import com.im.lib.im.R;

/**
 * 恢复消息内容的默认文字颜色。
 */
class ResetMentionColorTask implements Runnable {

    private LoadMentionTask task;

    public ResetMentionColorTask(LoadMentionTask loadMentionTask) {
        task = loadMentionTask;
    }

    @Override
    public void run() {
        task.holder.msgView.setTextColor(task.adapter.getContext2().getResources().getColor(R.color.gray_dark_for_text));
    }
}
