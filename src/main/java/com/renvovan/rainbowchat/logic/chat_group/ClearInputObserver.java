package com.renvovan.rainbowchat.logic.chat_group;

import java.util.Observable;

import app.util.MainThreadObserver;

/**
 * Completion callback of a text send. It clears the input box on the main thread.
 */
class ClearInputObserver extends MainThreadObserver {
   final GroupChattingActivity outer;

   ClearInputObserver(GroupChattingActivity activity) {
      super();
      outer = activity;
   }

   @Override
   public void onUpdate(Observable observable, Object data) {
      GroupChattingActivity.getMessageEdit(outer).setText("");
   }
}
