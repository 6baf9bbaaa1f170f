package com.renvovan.rainbowchat.logic.chat_root.chat_adater;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.GroupMemberVo;
import com.common.lib.dao.FriendDao;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

/**
 * Runs on a work thread. A friend record takes precedence over the group nickname. When the friend
 * DAO is null, only the sender display name is used. Each result is posted to the UI thread, where
 * it is dropped if the row shows another message by then.
 */
class NameLoader implements Runnable {


    final ChattingMoreAdapter adapter;
    final Message message;
    final BaseViewHolder holder;

    NameLoader(ChattingMoreAdapter adapter, Message message,BaseViewHolder holder) {

        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    /**
     * Posts update to the UI thread, where it is dropped if the row has been bound to another
     * message by then: the adapter tags the left avatar with the message the row shows.
     */
    private void showOnRow(Runnable update) {
        ThreadManager.getInstance().runOnUIThread(() -> {
            if (holder.getView(R.id.mv_userhead_left).getTag(R.id.mv_userhead_left) == message) {
                update.run();
            }
        });
    }

    @Override
    public void run() {
        FriendDao dao = BCDBManager.getInstance(adapter.getContext()).getFriendDao();
        // The group member lookup runs in group chats only and stays null otherwise.
        GroupMemberVo groupMemberVo = adapter.getGroupId() != null ? BCDBManager.getInstance(adapter.getContext()).getGroupMemberInfoDao()
                .getMemberGroupInfo(Integer.valueOf(adapter.getGroupId()),Integer.valueOf(message.getSenderId())) : null;
        if (dao != null) {
            FriendVoListDTO friend = dao.getAllFriendListDB(Integer.valueOf(message.getSenderId()));
            if (friend != null) {
                showOnRow(new FriendNameUpdater(this,friend));
            } else {
                showOnRow(new GroupNameUpdater(this, groupMemberVo));
            }
        }else {
            showOnRow(new SenderNameUpdater(this));
        }
    }
}
