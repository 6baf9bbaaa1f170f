/*
 * Worker-thread step of the local quit. It re-reads the group row by the activity's groupBean id,
 * and only when that row still exists removes it for the current member.
 */
package com.renvovan.rainbowchat.logic.chat_group;

import com.common.lib.bean.CreateGroupBean;
import com.common.lib.db.BCDBManager;
import com.im.lib.im.manager.DataManager;

class RemoveGroupTask implements Runnable {
   final QuitGroupConfirmListener listener;

   RemoveGroupTask(QuitGroupConfirmListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      // Reads groupBean through the listener's activity; the listener queues this task only after
      // checking that groupBean is non-null.
      CreateGroupBean group = BCDBManager.getInstance(listener.outer).getGroupDao().getGroup(listener.outer.groupBean.getGroupId());
      if (group != null) {
         BCDBManager.getInstance(listener.outer).getGroupDao().removeGroup(DataManager.Companion.getInstance().getMyInfo().getMemberId(), group.getGroupId());
      }

   }
}
