/*
 * Worker-thread count query: reads how many member rows the database holds for the activity's
 * groupBean id, then posts a CountTitleUpdater with that number to the UI thread.
 */
package com.sk.addressbook.ui;

import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;

class MemberCountTask implements Runnable {
    final MemberListObserver observer;

    MemberCountTask(MemberListObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        int cs = BCDBManager.getInstance(observer.activity).getGroupMemberInfoDao().getMemberAllCount(observer.activity.groupBean.getGroupId());
        ThreadManager.getInstance().runOnUIThread(new CountTitleUpdater(this, cs));
    }
}
