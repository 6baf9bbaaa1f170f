/*
 * Fallback name result when the sender has no friend record: writes the group member nickname into
 * the left username label, or the sender display name when no member record exists.
 */
package com.renvovan.rainbowchat.logic.chat_root.chat_adater;

import com.common.lib.bean.GroupMemberVo;
import com.im.lib.im.R;

class GroupNameUpdater implements Runnable {
    final GroupMemberVo vo;
    final NameLoader loader;
    GroupNameUpdater(NameLoader loader, GroupMemberVo vo) {
        this.loader = loader;
        this.vo = vo;
    }

    @Override
    public void run() {
        if (vo != null){
            loader.holder.setText(R.id.mv_username_left, vo.getNickName());
        }else {
            loader.holder.setText(R.id.mv_username_left,loader.message.getSenderDisplayName());
        }
    }
}
