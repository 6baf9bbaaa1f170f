/*
 * Handles the server reply for offline broadcasts. Each record gets its own OfflineBroadcastTask
 * on a work thread, and then the last record's id is passed to MessageBroadcast.delBrodCast. A
 * connection or data error posts the "LOADGROUP" string on the default EventBus.
 */
package com.im.lib.im.utils;

import androidx.annotation.Nullable;

import com.common.lib.bean.BroadcastOffine;
import com.common.lib.db.ThreadManager;
import com.common.lib.network.HttpListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

class BroadcastHistoryListener implements HttpListener<ArrayList<BroadcastOffine>> {
    BroadcastHistoryListener() {
    }

    @Override
    public void onSuccess(@Nullable ArrayList<BroadcastOffine> data, @Nullable String detail) {
        if (data != null && data.size() > 0) {
            for (BroadcastOffine offine : data) {
                ThreadManager.getInstance().runOnWorkThread(new OfflineBroadcastTask(this,offine));

            }


            // This runs right after the tasks are queued, without waiting for the work-thread
            // tasks, and it uses only the id of the last record in the list.
            MessageBroadcast.delBrodCast(data.get(data.size() - 1).getId());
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
