/*
 * Runs on the UI thread when mention records exist for the row but none matches the alarm and the
 * text is non-blank; it shows the mention prefix before the emoji-converted text.
 */
package com.renvovan.rainbowchat.logic.alarm;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.Log;

import com.blankj.utilcode.util.SpanUtils;
import com.im.lib.im.R;

/**
 * 显示带“[有人@我]”前缀、已替换表情的消息内容。
 */
class ShowMentionFaceTask implements Runnable {

    private LoadMentionTask task;

    private SpannableString spanned;

    public ShowMentionFaceTask(LoadMentionTask loadMentionTask, SpannableString spannableString) {
        task = loadMentionTask;
        spanned = spannableString;
    }

    @Override
    public void run() {
        // In SpanUtils each setForegroundColor applies to the span appended just before it, so the
        // prefix is red and the content dark grey.
        SpannableStringBuilder ssb = new SpanUtils()
                .append("[有人@我]")
                .setForegroundColor(task.adapter.getContext2().getResources().getColor(R.color.red)).append(spanned)
                .setForegroundColor(task.adapter.getContext2().getResources().getColor(R.color.gray_dark_for_text)).create();

        Log.i("testss", "有人有人有人");
        task.holder.msgView.setText(ssb);
    }
}
