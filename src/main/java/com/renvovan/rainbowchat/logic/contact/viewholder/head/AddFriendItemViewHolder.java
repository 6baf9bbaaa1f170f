/*
 * Header row for adding friends. It holds only the base class's fragment and adapter, and its
 * onBind sets nothing from the passed data.
 */
package com.renvovan.rainbowchat.logic.contact.viewholder.head;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.renvovan.rainbowchat.logic.contact.FriendListAdapter;

import contactlist.HeaderData;

public class AddFriendItemViewHolder extends HeaderItemViewHolder<HeaderData>{

    public AddFriendItemViewHolder(Fragment mFragment, FriendListAdapter adapter, View itemView) {
        super(mFragment, adapter, itemView);
    }

    @Override
    public void onBind(HeaderData data) {

    }
}
