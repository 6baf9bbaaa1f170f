/*
 * Runs on the UI thread when mention records exist for the row but none matches the alarm and the
 * text is blank. It shows the red mention prefix followed by the plain text in dark grey.
 */
package com.renvovan.rainbowchat.logic.alarm;

import android.text.SpannableStringBuilder;
import android.util.Log;

import com.blankj.utilcode.util.SpanUtils;
import com.im.lib.im.R;

/**
 * 显示带“[有人@我]”前缀的纯文本消息内容。
 */
class ShowMentionPlainTask implements Runnable {

    private String text;

    private LoadMentionTask task;

    public ShowMentionPlainTask(LoadMentionTask loadMentionTask, String finalMMentionStr3) {
        text = finalMMentionStr3;

        task = loadMentionTask;
    }

    @Override
    public void run() {
        SpannableStringBuilder ssb = new SpanUtils()
                .append("[有人@我]")
                .setForegroundColor(task.adapter.getContext2().getResources().getColor(R.color.red)).append(text)
                .setForegroundColor(task.adapter.getContext2().getResources().getColor(R.color.gray_dark_for_text)).create();

        Log.i("testss", "有人有人有人");
        task.holder.msgView.setText(ssb);
    }
}
