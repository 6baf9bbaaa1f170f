package com.renvovan.rainbowchat.logic.chat_group;

import java.util.Observable;

import app.util.MainThreadObserver;

/**
 * Completion callback of a text send. It clears the input box on the main thread.
 * (Serves both GroupChattingActivity and GroupChattingNewActivity; the notification's argument is ignored.)
 */
class ClearInputObserver extends MainThreadObserver {
   final GroupChattingActivity outer;
   final GroupChattingNewActivity activity;

   ClearInputObserver(GroupChattingActivity activity) {
      super();
      outer = activity;
      this.activity = null;
   }

   ClearInputObserver(GroupChattingNewActivity activity){
      super();
      outer = null;
      this.activity = activity;
   }

   @Override
   public void onUpdate(Observable observable, Object data) {
      if (outer != null)
         GroupChattingActivity.getMessageEdit(outer).setText("");
      else
         GroupChattingNewActivity.getInputEdit(activity).setText("");
   }
}
