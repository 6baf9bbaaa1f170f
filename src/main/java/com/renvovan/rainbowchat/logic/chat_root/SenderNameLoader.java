package com.renvovan.rainbowchat.logic.chat_root;

import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.GroupMemberVo;
import com.common.lib.dao.FriendDao;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

import app.chat.ui.ChatItemViewHolder;

/**
 * Worker-thread lookup of an incoming sender's name. Each branch hands its result to an updater
 * that runs on the UI thread and drops it if the row shows another message by then.
 */
class SenderNameLoader implements Runnable {
    final AbstractChattingListAdapter adapter;
    final Message message;
    final ChatItemViewHolder viewHolder;

    SenderNameLoader(AbstractChattingListAdapter adapter, Message message, ChatItemViewHolder viewHolder) {
        this.adapter = adapter;
        this.message = message;
        this.viewHolder = viewHolder;
    }

    /**
     * Posts update to the UI thread, where it is dropped if the row has been bound to another
     * message by then: the adapter tags the left avatar with the message the row shows.
     */
    private void showOnRow(Runnable update) {
        ThreadManager.getInstance().runOnUIThread(() -> {
            if (viewHolder.leftHeadView == null || viewHolder.leftHeadView.getTag(R.id.listview_tag) == message) {
                update.run();
            }
        });
    }

    public void run() {
        FriendDao friendDao = BCDBManager.getInstance(this.adapter.getContext()).getFriendDao();
        GroupMemberVo groupMember = null;
        // The group member is fetched first so it can serve as a fallback.
        if (AbstractChattingListAdapter.getGroupId(this.adapter) != null) {
            groupMember = BCDBManager.getInstance(this.adapter.getContext()).getGroupMemberInfoDao().getMemberGroupInfo(Integer.valueOf(AbstractChattingListAdapter.getGroupId(this.adapter)), Integer.valueOf(this.message.getSenderId()));
        }

        if (friendDao != null) {
            FriendVoListDTO friend = friendDao.getAllFriendListDB(Integer.valueOf(this.message.getSenderId()));
            // A friend record wins and shows the remark name. Otherwise the group member nickname
            // is used, then the message's own display name.
            if (friend != null) {
                showOnRow(new FriendNameUpdater(this, friend));
            } else {
                showOnRow(new GroupNameUpdater(this, groupMember));
            }
        } else {
            // Without the friend table, the message's display name is used.
            showOnRow(new SenderDisplayNameUpdater(this));
        }

    }
}
