/*
 * Binds one contact row of the friend list. The constructor looks up the row's child views once,
 * and onBind fills them from a ContactInfo each time the row is shown or reused. The bound contact
 * is kept so callers can read it back through getBindContact.
 */
package com.renvovan.rainbowchat.logic.contact.viewholder;

import app.alarm.UserAvatarLoader;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.logic.contact.FriendListAdapter;

import text.StringUtils;

import contactlist.ContactInfo;

public class FriendItemViewHolder extends RecyclerView.ViewHolder {
    private ImageView portraitImageView;
    private TextView nameTextView;
    protected TextView categoryTextView;
    /**
     * Status badges: a bind with status 0 or 1 leaves exactly one of the two visible.
     */
    TextView viewOnlineFlag = null;
    TextView viewOfflineFlag = null;
    protected FriendListAdapter adapter;
    protected ContactInfo userInfo;

    protected Fragment fragment;


    public FriendItemViewHolder(Fragment mFragment, FriendListAdapter adapter, View itemView) {
        super(itemView);
        this.fragment = mFragment;
        this.adapter = adapter;
        portraitImageView = itemView.findViewById(R.id.portraitImageView);
        nameTextView = itemView.findViewById(R.id.nameTextView);
        categoryTextView = itemView.findViewById(R.id.categoryTextView);

        viewOnlineFlag = itemView.findViewById(R.id.contact_item_friend_statusOnlineFlagView);
        viewOfflineFlag = itemView.findViewById(R.id.contact_item_friend_statusOfflineFlagView);
    }

    /**
     * Returns the contact from the latest onBind, or null before the first bind.
     */
    public ContactInfo getBindContact(){
        return userInfo;
    }

    public void onBind(ContactInfo data){
        this.userInfo = data;
        // Only rows that start a category show the letter header, so contacts under the same
        // letter share one header.
        if (userInfo.hasCategory()){
            categoryTextView.setVisibility(View.VISIBLE);
            categoryTextView.setText(userInfo.getFirstLetter());
        }else {
            categoryTextView.setVisibility(View.GONE);
        }

        nameTextView.setText(userInfo.getRosterElement().getNickNameWithRemark());

        // 是否在线的情况标识显示（0 离线，1 在线）
        if (userInfo.getRosterElement().getLiveStatus() == 0)
        {
            // Status 0 shows the offline badge and 1 the online one. Any other value changes
            // neither, so the row keeps the badges from its previous bind.
            viewOnlineFlag.setVisibility(View.GONE);
            viewOfflineFlag.setVisibility(View.VISIBLE);
        }
        else if (1 == userInfo.getRosterElement().getLiveStatus())
        {
            viewOnlineFlag.setVisibility(View.VISIBLE);
            viewOfflineFlag.setVisibility(View.GONE);
        }


        // load portrait
        Glide.with(fragment).clear(portraitImageView);
        // Clearing Glide's pending request first keeps an avatar still loading for this reused
        // row's previous contact from landing here. The default image then covers the row until
        // the new load finishes, or stays when the contact has no avatar.
        portraitImageView.setImageResource(R.drawable.default_avatar_for_contact_40dp_21pxround);
        // get the other user's avatar
        String oAvatarFileName = userInfo.getRosterElement().getUserAvatarFileName();
        // Only a non-empty avatar file name, as judged by StringUtils.isEmpty with its true flag,
        // starts a load keyed by the contact's uid. Otherwise the default image set above stays.
        if(!StringUtils.isEmpty(oAvatarFileName, true)){
            UserAvatarLoader.loadImageForFragment(fragment, userInfo.getRosterElement().getUser_uid(),
                        oAvatarFileName, portraitImageView, 7
                        , R.drawable.default_avatar_for_contact_40dp_21pxround
                        , false, false);
        }
    }
}
