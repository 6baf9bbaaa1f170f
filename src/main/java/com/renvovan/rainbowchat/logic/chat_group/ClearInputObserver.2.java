package com.renvovan.rainbowchat.logic.chat_group;

import java.util.Observable;

import app.util.MainThreadObserver;

/**
 * Clears the chat input box each time the observed object notifies; the notification's argument is
 * ignored.
 */
class ClearInputObserver extends MainThreadObserver {
    final GroupChattingNewActivity activity;
    
    ClearInputObserver(GroupChattingNewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onUpdate(Observable o, Object arg) {
        GroupChattingNewActivity.getInputEdit(activity).setText("");
    }
}
