/*
 * Footer row showing how many friends the list holds. The count comes from the adapter rather than
 * from the bound FooterData, so it reflects getFriendCount at the moment of binding.
 */
package com.renvovan.rainbowchat.logic.contact.viewholder.foot;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.im.lib.im.R;
import com.renvovan.rainbowchat.logic.contact.FriendListAdapter;

import contactlist.FooterData;

public class FriendCountItemViewHolder extends FooterItemViewHolder<FooterData> {
    private TextView countTextView;
    private FriendListAdapter adapter;

    public FriendCountItemViewHolder(Fragment mFragment, FriendListAdapter adapter, View itemView) {
        super(mFragment, adapter, itemView);
        this.adapter = adapter;
        countTextView = itemView.findViewById(R.id.countTextView);
    }

    @Override
    public void onBind(FooterData data) {
        int count = adapter.getFriendCount();
        // Zero shows the fixed no-friends text. Any other count is prefixed to the suffix, e.g. 5
        // becomes "5个好友".
        if (count == 0){
            countTextView.setText("暂无好友");
        }else {
            countTextView.setText(count + "个好友");
        }
    }
}
