/*
 * Displays one contact hit. bind takes the FriendVoListDTO from a FriendListResult and decides
 * which name fills the name line and which fills the detail line, highlighting the matched range
 * in each. An index pair of -1 means that name did not match: first and second belong to the
 * nickname, third and fourth to the remark name. The DTO is kept for the click listener, and the
 * avatar is loaded by member id.
 */
package com.renvovan.rainbowchat.search.adapter.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.alarm.UserAvatarLoader;
import com.common.lib.bean.FriendVoListDTO;
import com.im.lib.im.MyApplicationUtils;
import com.im.lib.im.R;
import com.sk.baselib.view.HeadView;
import com.renvovan.rainbowchat.utils.HighlightUtils;

import listener.FriendListener;

import result.FriendListResult;

/**
 * 搜索联系人结果
 */
public class SearchFriendViewHolder extends BaseViewHolder<FriendListResult> {

    private TextView nameView;
    private TextView detailView;
    private HeadView portrait;
    private View descriptionView;

    private FriendListener listener;

    /**
     * Replaced on every bind and read at click time, so the listener gets the contact shown now;
     * it is null before the first bind.
     */
    private FriendVoListDTO friend;

    public SearchFriendViewHolder(@NonNull View itemView, FriendListener listener) {
        super(itemView);
        this.listener = listener;
        portrait = itemView.findViewById(R.id.iv_portrait);
        nameView = itemView.findViewById(R.id.tv_name);
        detailView = itemView.findViewById(R.id.tv_detail);
        descriptionView = itemView.findViewById(R.id.ll_description);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFriendClicked(friend);
                }
            }
        });
    }

    @Override
    public void bind(FriendListResult item) {
        FriendVoListDTO friendDto = item.getFriendDto();
        friend = friendDto;
        // 显示处理
        if (!TextUtils.isEmpty(friendDto.getRemarkName())) {
            descriptionView.setVisibility(View.VISIBLE);
            if (item.getThird() != (-1)) {
                CharSequence charSequence = HighlightUtils.createBlueHighlight(friend.getRemarkName(), item.getThird(), item.getFourth());
                nameView.setText(charSequence);
            } else {
                nameView.setText(friend.getRemarkName());
            }
            if (item.getFirst() != (-1)) {
                CharSequence charSequence = HighlightUtils.createBlueHighlight(friendDto.getNickName(), item.getFirst(), item.getSecond());
                detailView.setText(charSequence);
            } else {
                detailView.setText(friendDto.getNickName());
            }

        } else {
            if (item.getFirst() != (-1)) {
                CharSequence charSequence = HighlightUtils.createBlueHighlight(friendDto.getNickName(), item.getFirst(), item.getSecond());
                nameView.setText(charSequence);
            } else {
                nameView.setText(friendDto.getNickName());

            }
            descriptionView.setVisibility(View.GONE);
        }
        UserAvatarLoader.refreshAvatarForContext(portrait.getRc_conversation_portrait(), MyApplicationUtils.getInstance(), friendDto.getMemberId(), 8, false, false);

    }
}
