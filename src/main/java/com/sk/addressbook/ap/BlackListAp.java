/*
 * Binds each blacklisted-friend row. The VIP level goes to the HeadView, the avatar is loaded by
 * member id through UserAvatarLoader into the portrait inside that HeadView, and the nickname
 * fills the text view. The row layout id comes from the constructor.
 */
package com.sk.addressbook.ap;

import app.alarm.UserAvatarLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.lib.bean.BlackFriendVoListDTO;
import com.sk.addressbook.R;
import com.sk.baselib.view.HeadView;

import java.util.List;

public class BlackListAp extends BaseQuickAdapter<BlackFriendVoListDTO, BaseViewHolder> {
    public BlackListAp(int layoutResId, List<BlackFriendVoListDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BlackFriendVoListDTO item) {
        HeadView headView = holder.getView(R.id.vip_head);

        headView.setVip(item.getVipLevel());
        UserAvatarLoader.refreshAvatarForContext(headView.getRc_conversation_portrait(), getContext(), item.getMemberId(), 8, false, false);
        holder.setText(R.id.nick_name_tv, item.getNickName());
    }
}
