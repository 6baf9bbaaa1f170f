/*
 * Runs on the UI thread after LoadNicknameTask finds a friend record, setting the row title to
 * that friend's nickname with remark.
 */
package com.renvovan.rainbowchat.logic.alarm;

import com.common.lib.bean.FriendVoListDTO;

/**
 * 显示本地库中的好友昵称。
 */
class ApplyNicknameTask implements Runnable {

    private FriendVoListDTO itemDB;

    private LoadNicknameTask task;

    public ApplyNicknameTask(LoadNicknameTask task, FriendVoListDTO itemDB) {
        this.task = task;

        this.itemDB = itemDB;
    }

    @Override
    public void run() {
        task.holder.titleView.setText(itemDB.getNickNameWithRemark());
    }
}
