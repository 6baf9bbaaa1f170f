/*
 * UI-thread step after FriendCardLoader. It takes the display name with remark and the member id
 * from the stored friend, the selected_user ContactMeta from the picker intent, and a
 * RosterElementEntity that AppVersion builds from the friend. It then calls applyFriendPick to
 * open the ListView card dialog. The avatar name is null whenever the loader had no entity.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import roster.AppVersion;

import com.common.lib.bean.FriendVoListDTO;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.model.ContactMeta;

class FriendCardSender implements Runnable {
    final FriendCardLoader outer;
    final FriendVoListDTO dto;

    FriendCardSender(FriendCardLoader friendCardLoader, FriendVoListDTO friendVoListDTO) {
        this.outer = friendCardLoader;
        this.dto = friendVoListDTO;
    }

    @Override
    public void run() {
        String nickNameWithRemark = this.dto.getNickNameWithRemark();
        String str = "" + this.dto.getMemberId();
        RosterElementEntity rosterElementEntity = this.outer.entity;
        String userAvatarFileName = rosterElementEntity == null ? null : rosterElementEntity.getUserAvatarFileName();
        ContactMeta contactMeta = (ContactMeta) this.outer.intent.getSerializableExtra("selected_user");
        AbstractChattingActivity.applyFriendPick(this.outer.activity, this.outer.hostActivity, this.outer.listAdapter, nickNameWithRemark, str, userAvatarFileName, contactMeta, AppVersion.toRosterElementEntity(this.outer.hostActivity, this.dto));
    }
}
