/*
 * Checks, on ThreadManager's work thread, whether the local user may still post to the group
 * before sending. The group is read from the local database by numeric id. A missing group, a
 * status other than CodeApi.groupZC, or a ban where the member's admin type is 10 stops the send.
 * Toasts are posted to the UI thread because this code runs off it. When every check passes, a
 * GroupSendRunnable goes to the UI thread to start the AsyncTask.
 */
package app.chat3;

import android.app.Activity;

import com.common.lib.bean.CreateGroupBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.network.CodeApi;
import com.selsatec.android.widget.WidgetUtils;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.utils.MessageBroadcast;

import java.util.Observer;

class GroupSendTask implements Runnable {
    final Activity activity;
    final String groupId;
    final int msgType;
    final String content;
    final String fingerPrint;
    final Observer callback;

    GroupSendTask(Activity activity, String groupId, int msgType, String content, String fingerPrint, Observer callback) {
        this.activity = activity;
        this.groupId = groupId;
        this.msgType = msgType;
        this.content = content;
        this.fingerPrint = fingerPrint;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Integer.valueOf throws NumberFormatException for a non-numeric groupId before any check
        // runs.
        final CreateGroupBean group = BCDBManager.getInstance(activity).getGroupDao().getGroup(Integer.valueOf(groupId));
        if (group == null) {
            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                public void run() {
                    WidgetUtils.showToast(activity, "您已不在該群組中，無法發送消息哦！", WidgetUtils.ToastType.WARN);
                }
            });
            return;
        }
        if (group.getStats() != CodeApi.groupZC) {
            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                public void run() {
                    // groupFJ gets its own wording; any other status that is not groupZC shows the
                    // same text as a missing group.
                    if (group.getStats() == CodeApi.groupFJ) {
                        WidgetUtils.showToast(activity, "該群組，已经被封禁！", WidgetUtils.ToastType.WARN);
                    } else {
                        WidgetUtils.showToast(activity, "您已不在該群組中，無法發送消息哦！", WidgetUtils.ToastType.WARN);
                    }
                }
            });
            return;
        }
        if (group.getBanStats() == 1) {
            // 禁言状态下，管理类型为 10 的成员不能发送
            if (BCDBManager.getInstance(activity).getGroupMemberInfoDao()
                    .getMemberGroupInfo(group.getGroupId(), DataManager.Companion.getInstance().getMyInfo().getMemberId())
                    .getAdminType() == 10) {
                // In this case the block is broadcast instead of shown as a toast, and the
                // callback never runs.
                MessageBroadcast.sendMessageForbidden(activity, groupId, group.getGroupName());
                return;
            }
        }
        // 发送消息
        ThreadManager.getInstance().runOnUIThread(new GroupSendRunnable(this, group));
    }
}
