/*
 * Fills in a row's message text off the UI thread. It reads the signed-in member's mention records
 * for the alarm's data id and compares their fingerprints with the alarm's. A match posts
 * ShowMentionTask with the raw text. When records exist but none matches, the text still gets the
 * mention prefix, emoji-converted if it is non-blank. With no records, the colour is reset and the
 * text is shown without a prefix. Nothing is posted when the current member info is missing.
 */
package com.renvovan.rainbowchat.logic.alarm;

import android.text.SpannableString;

import com.common.lib.bean.GroupMention;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.logic.chat_root.face.EmojiSpanBuilder;

import alarm.AlarmDto;

import java.util.List;

import text.StringUtils;

/**
 * 在工作线程中查询“有人@我”的记录，再回到ui线程显示最新消息内容。
 */
class LoadMentionTask implements Runnable {

    final AlarmsFragment.AlarmsAdapter adapter;

    final AlarmDto alarm;

    final AlarmsFragment.AlarmViewHolder holder;

    final String text;

    public LoadMentionTask(AlarmsFragment.AlarmsAdapter adapter, AlarmDto alarm, String text, AlarmsFragment.AlarmViewHolder vh) {
        this.adapter = adapter;

        this.alarm = alarm;

        this.text = text;

        this.holder = vh;
    }

    @Override
    public void run() {
        if (DataManager.Companion.getInstance().getMyInfo() != null) {
            int memberId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
            // The alarm's data id must parse as an integer for every alarm type.
            List<GroupMention> mentions = BCDBManager.getInstance(adapter.getContext2()).getGroupMentionDao().getAllByGroupAndMember(Integer.valueOf(alarm.getDataId()), memberId);
            boolean ifmmen = false;
            if (mentions != null && mentions.size() > 0) {
                for (int i = 0; i < mentions.size(); i++) {
                    // Each record's fingerprint must be non-null; the first match ends the scan.
                    if (mentions.get(i).getFingerPrint().equals(alarm.getFingerPrint())) {
                        ifmmen = true;
                        break;
                    }

                }
                //有人@我
                if (ifmmen) {
                    String finalMMentionStr1 = text != null ? text : "";
                    // Unlike the other branches, this one posts through the fragment's activity,
                    // and its text keeps emoji tags unconverted.
                    adapter.getFragment().getActivity().runOnUiThread(new ShowMentionTask(this, finalMMentionStr1));

                    return;
                }

                if (!StringUtils.isEmpty(text, true)) {

                    // Emoji images are 1.2 times the text size, truncated to int, so 14px text
                    // gives 16px images.
                    int size = ((int) (holder.msgView.getTextSize() * 1.2));
                    SpannableString spannableString = EmojiSpanBuilder.replaceTagsWithImages(adapter.getContext2(),
                            text, size, size, 0);
                    ThreadManager.getInstance().runOnUIThread(new ShowMentionFaceTask(this, spannableString));
                } else {
                    String finalMMentionStr3 = text != null ? text : "";
                    ThreadManager.getInstance().runOnUIThread(new ShowMentionPlainTask(this, finalMMentionStr3));
                }
            } else {
                // With no mention records the text colour is reset first, so this row uses the
                // default colour.
                ThreadManager.getInstance().runOnUIThread(new ResetMentionColorTask(this));
                // 替换表情后显示
                if (!StringUtils.isEmpty(text, true)) {
                    int size = ((int) (holder.msgView.getTextSize() * 1.2));
                    SpannableString spannableString = EmojiSpanBuilder.replaceTagsWithImages(adapter.getContext2(),
                            text, size, size, 0);
                    ThreadManager.getInstance().runOnUIThread(new ShowMessageFaceTask(this, spannableString));
                } else {
                    ThreadManager.getInstance().runOnUIThread(new ShowMessageTextTask(this));
                }
            }
        }
    }
}
