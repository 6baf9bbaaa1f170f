/*
 * Runs the network send for one GroupSendTask off the main thread and reports the result back on
 * it. The caller's observer arrives as the first execute argument and is kept for onPostExecute.
 * On code 0, onPostExecute notifies the observer and, for groups other than world chat, calls
 * AlarmCenter.createAlwaysTopAlarm with the group's name. Any other code is logged and shown as an
 * error toast.
 */
package app.chat3;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.selsatec.android.widget.WidgetUtils;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;

import app.alarm.AlarmCenter;

import java.util.Observer;

class GroupSendAsyncTask extends AsyncTask<Object, Integer, Integer> {
    private Observer callback = null;
    final GroupSendRunnable runnable;

    GroupSendAsyncTask(GroupSendRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    protected Integer doInBackground(Object... vals) {
        if(vals != null) {
            this.callback = (Observer)vals[0];
        }
        GroupSendTask task = runnable.task;
        return ChatMessageSender.sendGroupChatMessage(task.activity, task.msgType, task.groupId, task.content, task.fingerPrint);
    }

    @Override
    protected void onPostExecute(Integer re) {
        // Only 0 counts as success, and the callback runs before the AlarmCenter call.
        if(re == 0) {
            if (callback != null) {
                callback.update(null, null);
            }

            if(!GroupEntity.isWorldChat(runnable.task.groupId)) {
                GroupSendTask task = runnable.task;
                AlarmCenter.createAlwaysTopAlarm(task.activity, task.msgType, task.groupId, runnable.group.getGroupName(), task.content);
            }
        } else {
            String logTag = ChatMessageSender.getLogTag();
            Log.e(logTag, "网络发送数据失败，错误码：code=" + re);
            Activity activity = runnable.task.activity;
            WidgetUtils.showToastLong(activity, activity.getString(R.string.chat_message_send_error), WidgetUtils.ToastType.ERROR);
        }
    }
}
