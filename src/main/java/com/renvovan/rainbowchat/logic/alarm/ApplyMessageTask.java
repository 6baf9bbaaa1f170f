/*
 * Runs on the UI thread when LoadNicknameTask finds no friend record, setting the row title to the
 * alarm's own title.
 */
package com.renvovan.rainbowchat.logic.alarm;

/**
 * 本地库中没有该好友时显示会话标题。
 */
class ApplyMessageTask implements Runnable {

    private LoadNicknameTask task;

    ApplyMessageTask(LoadNicknameTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.holder.titleView.setText(task.alarm.getTitle());
    }
}
