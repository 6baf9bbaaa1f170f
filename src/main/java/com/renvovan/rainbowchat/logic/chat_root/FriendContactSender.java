/*
 * UI-thread step after FriendContactLoader. It builds the display name with remark, the member id
 * as a string, the selected_user ContactMeta from the intent, and a RosterElementEntity from the
 * stored friend via AppVersion. It then calls applyMorePick to open the RecyclerView card dialog.
 * The avatar name is null when the loader had no entity.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import roster.AppVersion;

import com.common.lib.bean.FriendVoListDTO;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.model.ContactMeta;

class FriendContactSender implements Runnable {
    final FriendContactLoader outer;
    final FriendVoListDTO dto;

    FriendContactSender(FriendContactLoader friendContactLoader, FriendVoListDTO friendVoListDTO) {
        this.outer = friendContactLoader;
        this.dto = friendVoListDTO;
    }

    @Override
    public void run() {
        String nickNameWithRemark = this.dto.getNickNameWithRemark();
        String str = "" + this.dto.getMemberId();
        RosterElementEntity rosterElementEntity = this.outer.entity;
        String userAvatarFileName = rosterElementEntity == null ? null : rosterElementEntity.getUserAvatarFileName();
        ContactMeta contactMeta = (ContactMeta) this.outer.intent.getSerializableExtra("selected_user");
        AbstractChattingActivity.applyMorePick(this.outer.activity, this.outer.hostActivity, this.outer.adapter, nickNameWithRemark, str, userAvatarFileName, contactMeta, AppVersion.toRosterElementEntity(this.outer.hostActivity, this.dto));
    }
}
