/*
 * Handles the server reply for single-chat offline history, paging through it and then moving on
 * to group history. While the reply says more messages remain, it asks MessageBroadcast for the
 * next page, starting from the last history id. On the final page it reports the batch, resets the
 * friend alarm list, saves each message and, half a second later, starts group loading through
 * GroupListLoadTask. An empty reply requests group history at once, and errors or an empty group
 * list post LOADGROUP.
 */
package com.im.lib.im.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;

import com.common.lib.bean.OffHistoryMsg;
import com.common.lib.bean.OffHistoryMsgNew;
import com.common.lib.network.HttpListener;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

class SingleHistoryListener implements HttpListener<OffHistoryMsgNew> {

    final Context context;
    /**
     * Untyped list of group ids, each cast to Integer when its history is requested.
     * GroupListLoadTask reads it through this listener.
     */
    final ArrayList groupIds;

    SingleHistoryListener(Context context, ArrayList groupIds) {
        this.context = context;
        this.groupIds = groupIds;
    }

    @Override
    public void onSuccess(@Nullable OffHistoryMsgNew data, @Nullable String detail) {
        if (data != null && data.getOfflineMsgVoList() != null && data.getOfflineMsgVoList().size() > 0) {

            Log.d(MessageBroadcast.getTag(), "离线消息读取成功，共有消息条数： getHistoryId " + data.getOfflineMsgVoList().size());
            if (data.isHasMsg()) {


                // The last message's history id is the cursor for the next request, so in this
                // branch the page is neither saved nor deleted.
                MessageBroadcast.getHistoryId(context, data.getOfflineMsgVoList().get(data.getOfflineMsgVoList().size() - 1).getHistoryId());
            } else {
                if (data.getOfflineMsgVoList().size() > 0) {


                    Log.d(MessageBroadcast.getTag(), "离线消息读取成功，共有消息条数：" + data.getOfflineMsgVoList().size());


                    MessageBroadcast.postReport(data);

                    // A fresh list is set before saving, so the alarm entries start empty for this
                    // batch.
                    MessageBroadcast.setAlarmNewsFriend(new CopyOnWriteArrayList<>());
                    for (OffHistoryMsg offlineMsgVo : data.getOfflineMsgVoList()) {

                        MessageBroadcast.saveHistoryChat(context, offlineMsgVo);
                    }


                    Handler handler = new Handler();
                    // The no-argument Handler binds to the current thread's looper, and
                    // GroupListLoadTask runs there after 500 ms.
                    handler.postDelayed(new GroupListLoadTask(this), 500);


                } else {
                    EventBus.getDefault().post("LOADGROUP");
                }
                if (data.getOfflineMsgVoList().size() >= 1) {
                    // Passes the last message's history id in this final page to delSingHistory.
                    MessageBroadcast.delSingHistory(data.getOfflineMsgVoList().get(data.getOfflineMsgVoList().size() - 1).getHistoryId());
                }
            }


        } else {


            if (groupIds != null && groupIds.size() >= 0) {

                if (groupIds.size() == 0) {
                    EventBus.getDefault().post("LOADGROUP");
                } else {

                    MessageBroadcast.setGroupSize(groupIds.size());

                    // The same last-to-first group request as GroupListLoadTask, run immediately
                    // instead of after a delay.
                    for (int t = groupIds.size() - 1; t >= 0; t--) {


                        MessageBroadcast.getGroupNewHistory(context, (Integer) groupIds.get(t), 0, 0, groupIds.size());


                    }


                }


            }

        }
    }

    @Override
    public void connectError(@Nullable Throwable throwable) {
        EventBus.getDefault().post("LOADGROUP");
    }

    @Override
    public void dataError(int code, @Nullable String detail) {
        EventBus.getDefault().post("LOADGROUP");
    }
}
