/*
 * Runs on a worker thread after the group-info button is tapped for a groupFJ group. It reads the
 * current user's member row for the group, and if that row has admin type 30 it switches the
 * activity's exit title and flag to disband mode. It then posts ShowExitDialogTask to the UI
 * thread with the fixed notice text.
 */
package com.renvovan.rainbowchat.logic.chat_group;

import com.common.lib.bean.GroupMemberVo;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.im.lib.im.manager.DataManager;

class CheckAdminTask implements Runnable {
   final GroupChattingActivity outer;

   CheckAdminTask(GroupChattingActivity activity) {
      outer = activity;
   }

   @Override
   public void run() {
      int memberId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
      GroupMemberVo memberAdminType = BCDBManager.getInstance(outer).getGroupMemberInfoDao().getMemberGroupInfo(outer.groupBean.getGroupId(), memberId);
      String info = "該群組涉及違規或暴露，裸露等不健康內容目前已被封禁，是否退出？";
      if (memberAdminType != null && memberAdminType.getAdminType() == 30) {
         outer.exitTitle = "解散群组";
         outer.isDisbanded = true;
      }

      // The dialog is built on the UI thread because views cannot be touched from the worker
      // thread this task runs on.
      ThreadManager.getInstance().runOnUIThread(new ShowExitDialogTask(this, info));
   }
}
