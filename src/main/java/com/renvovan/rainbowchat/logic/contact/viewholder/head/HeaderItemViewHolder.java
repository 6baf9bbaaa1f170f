/*
 * Base for rows above the friend list. It stores the fragment and adapter for subclasses, and its
 * type parameter ties each subclass's onBind to the HeaderData type it expects.
 */
package com.renvovan.rainbowchat.logic.contact.viewholder.head;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renvovan.rainbowchat.logic.contact.FriendListAdapter;

import contactlist.HeaderData;

public abstract class HeaderItemViewHolder<T extends HeaderData> extends RecyclerView.ViewHolder {
    protected FriendListAdapter adapter;
    protected Fragment fragment;


    public HeaderItemViewHolder(Fragment mFragment, FriendListAdapter adapter, View itemView) {
        super(itemView);
        this.fragment = mFragment;
        this.adapter = adapter;
    }

    /**
     * The adapter passes the header item for this position, and a subclass may ignore it.
     */
    public abstract void onBind(T data);
}
