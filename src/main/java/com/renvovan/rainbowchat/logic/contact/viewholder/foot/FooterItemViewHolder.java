/*
 * Base for rows below the friend list. It keeps the fragment and adapter for subclasses, and its
 * type parameter ties each subclass's onBind to the FooterData type it binds.
 */
package com.renvovan.rainbowchat.logic.contact.viewholder.foot;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renvovan.rainbowchat.logic.contact.FriendListAdapter;

import contactlist.FooterData;

public abstract class FooterItemViewHolder<T extends FooterData> extends RecyclerView.ViewHolder {
    protected FriendListAdapter adapter;
    protected Fragment fragment;


    public FooterItemViewHolder(Fragment mFragment, FriendListAdapter adapter, View itemView) {
        super(itemView);
        this.fragment = mFragment;
        this.adapter = adapter;
    }

    /**
     * The adapter passes the footer item for this position, and a subclass may ignore it.
     */
    public abstract void onBind(T data);
}
