/*
 * Posted through the activity when a mention record matches the alarm's fingerprint. It shows the
 * red prefix, then the raw text in dark grey, taking colours from the fragment's resources rather
 * than the adapter context.
 */
package com.renvovan.rainbowchat.logic.alarm;

import android.text.SpannableStringBuilder;
import android.util.Log;

import com.blankj.utilcode.util.SpanUtils;
import com.im.lib.im.R;

/**
 * 显示带“[有人@我]”前缀的消息内容。
 */
class ShowMentionTask implements Runnable {
    private String text;

    private LoadMentionTask task;

    public ShowMentionTask(LoadMentionTask loadMentionTask, String finalMMentionStr1) {
        this.task = loadMentionTask;
        this.text = finalMMentionStr1;
    }

    @Override
    public void run() {
        SpannableStringBuilder ssb = new SpanUtils()
                .append("[有人@我]")
                .setForegroundColor(task.adapter.getFragment().getResources().getColor(R.color.red)).append(text)
                .setForegroundColor(task.adapter.getFragment().getResources().getColor(R.color.gray_dark_for_text)).create();

        Log.i("testss", "有人有人有人");
        task.holder.msgView.setText(ssb);
    }
}
