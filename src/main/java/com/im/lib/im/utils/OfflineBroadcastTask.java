/*
 * Work-thread step for one offline broadcast. It looks up the sender in the local friend database
 * by user uid, turns the result into a roster entity and hands it to a BroadcastChatPostTask on
 * the UI thread.
 */
package com.im.lib.im.utils;

import com.common.lib.bean.BroadcastOffine;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.im.lib.im.MyApplicationUtils;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import roster.AppVersion;

class OfflineBroadcastTask implements Runnable{
        final BroadcastOffine offine;

        OfflineBroadcastTask(BroadcastHistoryListener offine,BroadcastOffine offine1) {
            this.offine = offine1;
        }

        @Override
        public void run() {
            FriendVoListDTO fvs = BCDBManager.getInstance(MyApplicationUtils.getInstance().getApplicationContext()).getFriendDao().getAllFriendListDB(offine.getUserUid());
            // When the sender is not found locally the lookup gives null, and that broadcast opens
            // no chat.
            if (fvs != null) {
                RosterElementEntity re = AppVersion.toRosterElementEntity(MyApplicationUtils.getInstance(), fvs);
                ThreadManager.getInstance().runOnUIThread(new BroadcastChatPostTask(this,re));
            }
        }
    }
