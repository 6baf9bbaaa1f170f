/*
 * Header row for friend requests that shows the unread request count as a badge. It is rebound
 * with a FriendRequestData each time the adapter refreshes this position.
 */
package com.renvovan.rainbowchat.logic.contact.viewholder.head;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.im.lib.im.R;
import com.renvovan.rainbowchat.logic.contact.FriendListAdapter;

import app.util.AppInfoUtils;

import contactlist.FriendRequestData;

public class FriendRequestItemViewHolder extends HeaderItemViewHolder<FriendRequestData> {
    /**
     * Data from the latest bind, replaced on each onBind.
     */
    private FriendRequestData value;
    private TextView unreadRequestCountTextView;

    public FriendRequestItemViewHolder(Fragment mFragment, FriendListAdapter adapter, View itemView) {
        super(mFragment, adapter, itemView);
        unreadRequestCountTextView = itemView.findViewById(R.id.unreadFriendRequestCountTextView);
    }

    @Override
    public void onBind(FriendRequestData value) {
        this.value = value;
        int count = value.getUnreadCount();
        String formattedCountString = AppInfoUtils.formatUnreadCount(count);
        unreadRequestCountTextView.setText(formattedCountString);
        // The badge text is set on every bind, but the badge is only shown for a positive count,
        // e.g. 3 shows the formatted 3 while 0 hides it.
        unreadRequestCountTextView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
