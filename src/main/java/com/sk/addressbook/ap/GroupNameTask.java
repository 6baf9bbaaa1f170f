/*
 * Looks up a group chat search row on a worker thread: it reads the sender's membership record for
 * the adapter's group from the local database, then hands the row one of two UI updates through
 * showOnRow.
 */
package com.sk.addressbook.ap;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.lib.bean.GroupMemberVo;
import com.common.lib.db.BCDBManager;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

class GroupNameTask implements Runnable {
    final BaseViewHolder holder;
    final SearchLtjlAp adapter;
    final Message message;

    GroupNameTask(SearchLtjlAp adapter, Message message, BaseViewHolder viewHolder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = viewHolder;
    }

    public void run() {
        GroupMemberVo groupInfo = BCDBManager.getInstance(SearchLtjlAp.contextOf(adapter)).getGroupMemberInfoDao().getMemberGroupInfo(SearchLtjlAp.groupIdOf(adapter), Integer.valueOf(message.getSenderId()));
        // With a record, the row gets the member's avatar and group name; without one, it gets
        // only the sender display name again.
        if (groupInfo != null) {
            SearchLtjlAp.showOnRow(holder, message, new GroupMemberNameUpdate(this, groupInfo));
        } else {
            SearchLtjlAp.showOnRow(holder, message, new SenderNameUpdate(this));
        }
    }
}
