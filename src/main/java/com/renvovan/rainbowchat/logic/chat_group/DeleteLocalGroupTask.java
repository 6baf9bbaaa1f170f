/*
 * Worker-thread task queued by GroupDeleteConfirmListener. It looks up the open group by id and
 * removes it from local storage for the current member.
 */
package com.renvovan.rainbowchat.logic.chat_group;

import com.common.lib.bean.CreateGroupBean;
import com.common.lib.db.BCDBManager;
import com.im.lib.im.manager.DataManager;

class DeleteLocalGroupTask implements Runnable {
    final GroupDeleteConfirmListener listener;
    
    DeleteLocalGroupTask(GroupDeleteConfirmListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        CreateGroupBean group = BCDBManager.getInstance(listener.activity).getGroupDao().getGroup(listener.activity.groupInfo.getGroupId());
        // A null lookup means no local copy exists, so the removal is skipped.
        if (group != null) {
            BCDBManager.getInstance(listener.activity).getGroupDao().removeGroup(DataManager.Companion.getInstance().getMyInfo().getMemberId(), group.getGroupId());
        }
    }
}
