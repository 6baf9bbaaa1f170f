package com.renvovan.rainbowchat.logic.chat_group;

import android.view.View;

import app.util.AppInfoUtils;

import com.im.lib.im.R;

/**
 * Posted 200 ms after a touch on the list. It also resets the face button to its
 * emoji icon.
 */
class HideKeyboardTask implements Runnable {
   final GroupChattingActivity outer;

   HideKeyboardTask(GroupChattingActivity activity) {
      outer = activity;
   }

   @Override
   public void run() {
      AppInfoUtils.hideSoftInput(outer, GroupChattingActivity.getMessageEdit(outer));
      GroupChattingActivity.getMessageEdit(outer).setCursorVisible(false);
      GroupChattingActivity.getOpenFaceButton(outer).setBackgroundResource(R.mipmap.icon_chat_bq);
      GroupChattingActivity.getFaceBoardView(outer).setVisibility(View.GONE);
      GroupChattingActivity.getBottomContentFrame(outer).setVisibility(View.GONE);
   }
}
