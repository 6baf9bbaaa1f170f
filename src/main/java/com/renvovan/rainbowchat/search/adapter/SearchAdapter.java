/*
 * Draws the mixed search rows: titles, dividers, "show more" entries, friends, groups,
 * conversations and message records. Each ValueWithRank's layout resource id serves as its view
 * type. onCreateViewHolder inflates that layout and picks the matching holder class, giving each
 * clickable holder the listener for its row kind, and onBindViewHolder passes the item to the
 * holder's bind. setData replaces the whole list and redraws every row.
 */
package com.renvovan.rainbowchat.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.im.lib.im.R;
import com.renvovan.rainbowchat.search.adapter.viewholders.BaseViewHolder;
import com.renvovan.rainbowchat.search.adapter.viewholders.SearchConversationViewHolder;
import com.renvovan.rainbowchat.search.adapter.viewholders.SearchDivViewHolder;
import com.renvovan.rainbowchat.search.adapter.viewholders.SearchFriendViewHolder;
import com.renvovan.rainbowchat.search.adapter.viewholders.SearchGroupViewHolder;
import com.renvovan.rainbowchat.search.adapter.viewholders.SearchMessageViewHolder;
import com.renvovan.rainbowchat.search.adapter.viewholders.SearchShowMoreViewHolder;
import com.renvovan.rainbowchat.search.adapter.viewholders.SearchTitleViewHolder;

import java.util.ArrayList;
import java.util.List;

import listener.ConversationListener;
import listener.FriendListener;
import listener.GroupListener;
import listener.MessageListener;
import listener.ShowMoreListener;

import result.ValueWithRank;

public class SearchAdapter extends RecyclerView.Adapter<BaseViewHolder<ValueWithRank>> {

    /**
     * Starts as an empty list, so getItemCount is 0 until setData runs; setData stores the
     * caller's list itself.
     */
    private List<ValueWithRank> items;
    private ConversationListener conversationListener;
    private GroupListener groupListener;
    private ShowMoreListener showMoreListener;
    private FriendListener friendListener;
    private MessageListener messageListener;

    /**
     * Each listener is kept for its own holder type; title and divider holders receive none.
     */
    public SearchAdapter(ConversationListener conversationListener, GroupListener groupListener, ShowMoreListener showMoreListener, FriendListener friendListener, MessageListener messageListener) {
        this.conversationListener = conversationListener;
        this.groupListener = groupListener;
        this.showMoreListener = showMoreListener;
        this.friendListener = friendListener;
        this.messageListener = messageListener;

        this.items = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<ValueWithRank> holder, int position) {
        // All per-row rendering is left to the holder picked by the item's layout id.
        holder.bind(items.get(position));
    }

    @Override
    @NonNull
    public BaseViewHolder<ValueWithRank> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The view type is the item's layout resource id
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated without a parent; the holder is attached to the RecyclerView afterwards by the
        // framework.
        View view = inflater.inflate(viewType, null, false);
        BaseViewHolder holder = null;


        // Each branch compares viewType with one layout id, and this works because getItemViewType
        // returns the item's layout id.
        if (viewType == R.layout.serach_fragment_recycler_conversation_item) {
            holder = new SearchConversationViewHolder(view, conversationListener);
        } else if (viewType == R.layout.search_fragment_recycler_title_layout) {
            holder = new SearchTitleViewHolder(view);
        } else if (viewType == R.layout.search_frament_show_more_item) {
            holder = new SearchShowMoreViewHolder(view, showMoreListener);
        } else if (viewType == R.layout.search_fragment_recycler_div_layout) {
            holder = new SearchDivViewHolder(view);
        } else if (viewType == R.layout.serach_fragment_recycler_friend_item) {
            holder = new SearchFriendViewHolder(view, friendListener);
        } else if (viewType == R.layout.serach_fragment_recycler_group_item) {
            holder = new SearchGroupViewHolder(view, groupListener);
        } else if (viewType == R.layout.search_fragment_recycler_chatting_records_list) {
            // Message-record rows use the chatting-records list layout and report taps to
            // messageListener.
            holder = new SearchMessageViewHolder(view, messageListener);
        }
        return holder;
    }

    public void setData(List<ValueWithRank> newData) {
        this.items = newData;
        // Every row is rebound with no per-item diffing, so a list of any size is redrawn in full.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's layout id must be one of those tested in onCreateViewHolder.
        return items.get(position).getLayoutId();
    }
}
