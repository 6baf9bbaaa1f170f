/*
 * Shows a profile screen for either a friend or a system account. The data comes from whichever of
 * friendBean and systemBean the intent filled. onCreated takes the nickname and member id from
 * that bean, sets the title and name text, and draws a placeholder avatar chosen from the member
 * id. The add-friend row opens a chat screen with the member id as an extra. The left title button
 * closes the screen, and the manager row routes to the about page.
 */
package com.sk.addressbook.ui;

import app.alarm.UserAvatarLoader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.SystemVoListBean;
import com.common.lib.mvp.IPresenter;
import com.im.lib.im.activity.BaseActivity;
import com.sk.addressbook.R;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingActivity;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingNewActivity;

import router.RouteNavigator;

public class HdInformationAc extends BaseActivity {
    SystemVoListBean systemBean;
    FriendVoListDTO friendBean;
    String memberId;
    private String nickName;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_information_hd;
    }

    @Override
    protected IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        int id;
        // friendBean wins when present. Otherwise systemBean is read, so at least one of them must
        // have been supplied.
        if (friendBean!=null){
            nickName=friendBean.getNickName();
            friendBean.getUserId();
            friendBean.getSmallUrl();
            friendBean.getAccountId();
            id=friendBean.getMemberId();
        }else {
            nickName=systemBean.getNickName();
            systemBean.getUserId();
            systemBean.getSmallUrl();
            systemBean.getAccountId();
            id=systemBean.getMemberId();

        }
        // This replaces the injected "memberId" extra with the bean's member id. For example, a
        // member id of 7 becomes "7".
        memberId = String.valueOf(id);

        setText(R.id.tv_title_center, nickName);


        setViewsOnClickListener(R.id.rlAddFriend);
        setViewsOnClickListener(R.id.iv_title_left);
        setViewsOnClickListener(R.id.rlQzManager);

        ImageView iv = (ImageView) findViewById(R.id.ivHear);
        TextView tvTeam = (TextView) findViewById(R.id.tvTeam);
        // memberId always comes from an int here, so Integer.valueOf parses it back without error.
        UserAvatarLoader.setPlaceholderByType(iv, Integer.valueOf(memberId));

        tvTeam.setText(nickName);
        // For member id 1 the add-friend row is hidden.
        if (memberId.equals("1")) {
            setViewGone(R.id.rlAddFriend);
        }


    }

    @Override
    protected void updateUIText() {

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlAddFriend) {
            // A system account opens FriendChattingNewActivity and a friend opens
            // FriendChattingActivity. The account id checks inside each branch choose the same
            // class.
            if (systemBean != null) {
                Intent intent = null;
                if (systemBean.getAccountId().equals("gwid_system")) {
                    intent = new Intent(HdInformationAc.this, FriendChattingNewActivity.class);
                } else {
                    intent = new Intent(HdInformationAc.this, FriendChattingNewActivity.class);
                }
                // The chat screen receives the member id as a string under this key.
                intent.putExtra("__selected$friend__", memberId);
                startActivity(intent);
            } else {
                Intent intent = null;
                if (friendBean.getAccountId().equals("gwid_system")) {
                    intent = new Intent(HdInformationAc.this, FriendChattingActivity.class);
                } else if (friendBean.getAccountId().equals("bdid_system")) {
                    intent = new Intent(HdInformationAc.this, FriendChattingActivity.class);
                } else {
                    intent = new Intent(HdInformationAc.this, FriendChattingActivity.class);
                }
                intent.putExtra("__selected$friend__", memberId);
                startActivity(intent);
            }
        }
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
        if (v.getId() == R.id.rlQzManager) {
            // The route path goes to the router, which opens the personal-center about page.
            RouteNavigator.getInstance().build("/personalcenter/personalcenter_about").navigation();

        }

    }

}
