/*
 * Lists chat messages found by a search, each row showing content, sender avatar, sender name and
 * a month-day date. convert fills what it can at once, then looks up the sender's name in the
 * local database on a worker thread: through GroupNameTask for group chats, or in the friend table
 * otherwise. Each result comes back through showOnRow, which runs it on the UI thread only if the
 * row's tag is still the same message, so a recycled row is never given another message's sender.
 */
package com.sk.addressbook.ap;

import app.alarm.UserAvatarLoader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.sk.addressbook.R;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SearchLtjlAp extends BaseQuickAdapter<Message, BaseViewHolder> {
    private final Context context;
    /**
     * Compared with "group" to pick the lookup; any other value uses the friend table.
     */
    private final String chatType;

    private final int groupId;

    public SearchLtjlAp(Context context, int layoutResId, List<Message> data, int groupId, String chatType) {
        super(layoutResId, data);
        this.context = context;
        this.groupId = groupId;
        this.chatType = chatType;
    }

    // Accessors for the lookup tasks in this package
    static Context contextOf(SearchLtjlAp adapter) {
        return adapter.context;
    }

    static int groupIdOf(SearchLtjlAp adapter) {
        return adapter.groupId;
    }

    /**
     * Posts update to the UI thread, where it is dropped if the row shows another message by
     * then: convert tags each row with its message.
     */
    static void showOnRow(BaseViewHolder holder, Message message, Runnable update) {
        ThreadManager.getInstance().runOnUIThread(() -> {
            // Reference comparison: only the very same Message object counts, not an equal copy.
            if (holder.itemView.getTag(R.id.listview_tag) == message) {
                update.run();
            }
        });
    }


    public static String formatDate(Date date, String patten) {
        // A null or empty pattern yields an empty string instead of a formatter error.
        if (TextUtils.isEmpty(patten)) {
            return "";
        }

        try {
            // A new formatter on each call; with "MM月dd日" the result is a two-digit month and a
            // two-digit day with the literal characters between them.
            return new SimpleDateFormat(patten).format(date);
        } catch (IllegalArgumentException ex) {

            Log.e("TAG", "the given pattern is invalid.");
            return "";
        }
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, Message message) {
        // The lookups below write to the row only while it still shows this message.
        viewHolder.itemView.setTag(R.id.listview_tag, message);

        // Only type 0 messages show their text; other types blank the content so a recycled row
        // keeps no old text.
        if (message.getMsgType() == 0) {
            viewHolder.setText(R.id.tvContent, message.getText());

            Log.e("TAG", "run: " + message.getSenderId() + "----" + groupId);
        } else {
            viewHolder.setText(R.id.tvContent, "");
        }

        // The avatar is requested at once from the sender id and display name; the lookups may
        // refresh it later.
        UserAvatarLoader.loadImageForContext(getContext(), message.getSenderId(), message.getSenderDisplayName(), viewHolder.getView(R.id.ivHead), 7, com.im.lib.im.R.drawable.main_alarms_chat_message_icon, false, false);


        if (chatType.equals("group")) {
            ThreadManager.getInstance().runOnWorkThread(new GroupNameTask(this, message, viewHolder));
        } else {
            // Shown at once so the name is never blank while the friend lookup runs.
            viewHolder.setText(R.id.tvName, message.getSenderDisplayName());
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    FriendVoListDTO allFriendListDB = BCDBManager.getInstance(context).getFriendDao().getAllFriendListDB(Integer.valueOf(message.getSenderId()));
                    // With no friend row, the name view keeps the sender display name.
                    if (allFriendListDB != null) {

                        showOnRow(viewHolder, message, new Runnable() {
                            @Override
                            public void run() {
                                UserAvatarLoader.refreshAvatarForContext(viewHolder.getView(R.id.ivHead),getContext(),allFriendListDB.getMemberId(),8,false,false);


                                // The remark name wins over the nickname when set.
                                if (TextUtils.isEmpty(allFriendListDB.getRemarkName())) {
                                    viewHolder.setText(R.id.tvName, allFriendListDB.getNickName());
                                } else {
                                    viewHolder.setText(R.id.tvName, allFriendListDB.getRemarkName());
                                }
                            }
                        });
                    }
                }
            });
        }

        // getDate goes straight to Date, so it is read as milliseconds since the epoch.
        viewHolder.setText(R.id.tvDate, formatDate(new Date(message.getDate()), "MM月dd日"));


    }
}
