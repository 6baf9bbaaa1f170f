/*
 * Backs a RecyclerView laid out as a block of header rows, then the friend rows, then a block of
 * footer rows, so each position is resolved by subtracting the header count and then the friend
 * count. Each header and footer is registered with a view-holder class and a layout, and
 * onCreateViewHolder builds that holder by reflection, while every friend row uses
 * FriendItemViewHolder. A click on any created row is routed back through the adapter to an
 * ItemClickListener. Friend clicks pass the ContactInfo, and header and footer clicks pass an
 * index relative to their own block.
 */
package com.renvovan.rainbowchat.logic.contact;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.im.lib.im.R;
import com.renvovan.rainbowchat.logic.contact.viewholder.FriendItemViewHolder;
import com.renvovan.rainbowchat.logic.contact.viewholder.foot.FooterItemViewHolder;
import com.renvovan.rainbowchat.logic.contact.viewholder.head.HeaderItemViewHolder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import contactlist.ContactInfo;
import contactlist.FooterData;
import contactlist.HeaderData;

public class FriendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = FriendListAdapter.class.getSimpleName();
    /**
     * Both lists are created on the first add, and every count method treats a null list as empty.
     */
    protected List<HeaderItem> headerItems;
    protected List<FooterItem> footerItems;
    /**
     * Holds the reference passed to setFriends as is, and getFriends returns that same list.
     */
    protected List<ContactInfo> friends;
    protected Fragment fragment;
    protected FriendListAdapter.ItemClickListener listener;
    public FriendListAdapter(Fragment fragment) {
        super();
        this.fragment = fragment;
    }

    private void onHeaderClick(RecyclerView.ViewHolder holder, View v) {
        if(listener != null) {
            // A header's adapter position is also its header index, because headers take the first
            // positions.
            listener.onHeaderClicked(holder.getAdapterPosition());
        }
    }
    private void onFriendClick(RecyclerView.ViewHolder holder, View v) {
        if(listener != null) {
            // Converts the adapter position to a friend index: with 3 headers, position 5 maps to
            // friends.get(2).
            listener.onFriendItemClicked(friends.get(holder.getAdapterPosition() - getHeaderCount()));
        }
    }
    private void onFooterClick(RecyclerView.ViewHolder holder, View v) {
        if(listener != null) {
            // Gives the index within the footer block: with 3 headers and 10 friends, position 13
            // gives footer 0.
            listener.onFooterClicked(holder.getAdapterPosition() - getHeaderCount() - countFriends());
        }
    }
    private int countFriends() {
        return friends == null ? 0 : friends.size();
    }

    public void addFooter(Class<? extends FooterItemViewHolder> footerViewHolderClass, int layoutId, FooterData footerData) {
        if(footerItems == null) {
            footerItems = new ArrayList<>();
        }
        footerItems.add(new FooterItem(footerViewHolderClass, layoutId, footerData));
        // The new footer is the last row overall: with 3 headers, 10 friends and now 1 footer,
        // that is position 13.
        notifyItemInserted(getHeaderCount() + countFriends() + getFooterCount() - 1);
    }



    /**
     * Holds the registration for one footer: the holder class to instantiate, the layout to
     * inflate and the data bound to it.
     */
    static class FooterItem {
        Class<? extends FooterItemViewHolder> viewHolderClass;
        int layoutId;
        FooterData data;

        public FooterItem(Class<? extends FooterItemViewHolder> viewHolderClass, int layoutId, FooterData data) {
            this.viewHolderClass = viewHolderClass;
            this.layoutId = layoutId;
            this.data = data;
        }
    }

    public void addHeader(Class<? extends HeaderItemViewHolder> headerViewHolderClass, int layoutId, HeaderData headerData) {
        if(headerItems == null) {
            headerItems = new ArrayList<>();
        }
        // The count is read before adding, so the new header is reported at the end of the header
        // block, and every friend and footer row shifts down by one.
        int offset = getHeaderCount();
        headerItems.add(new HeaderItem(headerViewHolderClass, layoutId, headerData));
        notifyItemInserted(offset);
    }
    /**
     * Holds the same registration record for one header row.
     */
    static class HeaderItem {
        Class<? extends HeaderItemViewHolder> viewHolderClass;
        int layoutId;
        HeaderData data;

        public HeaderItem(Class<? extends HeaderItemViewHolder> viewHolderClass, int layoutId, HeaderData data) {
            this.viewHolderClass = viewHolderClass;
            this.layoutId = layoutId;
            this.data = data;
        }
    }

    public int getFooterCount() {
        return footerItems == null ? 0 : footerItems.size();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + countFriends();
    }

    /**
     * View types encode the block. A header's type is its own position, so each header gets its
     * own holder, friends share 100, and footers get 200 plus their footer index.
     * onCreateViewHolder treats any type below 100 as a header, so the ranges stay apart only
     * while there are fewer than 100 headers. Example: with 3 headers and 10 friends, position 14
     * gives 14 - 3 - 10 + 200 = 201.
     */
    @Override
    public int getItemViewType(int position) {
        if(position < getHeaderCount()) {
            return position;
        }
        if(position - getHeaderCount() < countFriends()) {
            return 100;
        }
        //footer
        return position - getHeaderCount() - countFriends() + 200;
    }

    public int getFriendCount() {
        return countFriends();
    }

    public List<ContactInfo> getFriends() {
        return friends;
    }

    public int getHeaderCount() {
        return headerItems == null ? 0 : headerItems.size();
    }

    public void setListener(FriendListAdapter.ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws every row, since a new list can move every footer position.
     */
    public void setFriends(List<ContactInfo> friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, which onCreateViewHolder chose from the view type, so the
        // index arithmetic here must mirror getItemViewType.
        if(holder instanceof FriendItemViewHolder) {
            int friendIdx = position - getHeaderCount();

            FriendItemViewHolder friendItem = ((FriendItemViewHolder) holder);
            ContactInfo friendInfo = friends.get(friendIdx);
            friendItem.onBind(friendInfo);

        } else if(holder instanceof HeaderItemViewHolder) {
            // Header positions equal header indexes, so no offset is needed.
            HeaderItem headerItem = headerItems.get(position);
            ((HeaderItemViewHolder) holder).onBind(headerItem.data);

        } else if(holder instanceof FooterItemViewHolder) {
            FooterItem footerItem = footerItems.get(position - getHeaderCount() - countFriends());
            ((FooterItemViewHolder) holder).onBind(footerItem.data);
        }
    }

    /**
     * Header and footer holder classes must declare a public constructor taking (Fragment,
     * FriendListAdapter, View), because getConstructor only finds public ones. Any reflection
     * failure is logged and rethrown as a RuntimeException, so the row is never created.
     */
    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View itemView;
        View.OnClickListener listener;
        if(viewType < 100) {
            HeaderItem headerItem = headerItems.get(viewType);
            // Inflates against parent without attaching, so RecyclerView can add the view itself.
            itemView = LayoutInflater.from(fragment.getActivity()).inflate(headerItem.layoutId, parent, false);
            try {
                Constructor<? extends HeaderItemViewHolder> constructor = headerItem.viewHolderClass.getConstructor(Fragment.class, FriendListAdapter.class, View.class);
                viewHolder = constructor.newInstance(fragment, this, itemView);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                throw new RuntimeException("创建 header viewHolder 失败了", e.getCause());
            }

            // The lambda captures the holder, so a click reads the holder's adapter position at
            // click time, not the position it had when created.
            listener = v -> onHeaderClick(viewHolder, v);
        } else if(viewType == 100) {
            int friendLayoutId = R.layout.contact_item_friend;
            itemView = LayoutInflater.from(fragment.getActivity()).inflate(friendLayoutId, parent, false);
            viewHolder = new FriendItemViewHolder(fragment, this, itemView);
            listener = v -> onFriendClick(viewHolder, v);
        } else {
            FooterItem footerItem = footerItems.get(viewType - 200);
            itemView = LayoutInflater.from(fragment.getActivity()).inflate(footerItem.layoutId, parent, false);

            try {
                Constructor<? extends FooterItemViewHolder> constructor = footerItem.viewHolderClass.getConstructor(Fragment.class, FriendListAdapter.class, View.class);
                viewHolder = constructor.newInstance(fragment, this, itemView);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                throw new RuntimeException("创建 footer viewHolder 失败了", e.getCause());
            }

            listener = v -> onFooterClick(viewHolder, v);
        }

        // Each row gets one click listener at creation, and a recycled holder keeps it across
        // rebinds.
        itemView.setOnClickListener(listener);

        return viewHolder;
    }

    /**
     * Keeps the header's holder class and layout and swaps only its data, so the view type stays
     * the same and notifyItemChanged rebinds the existing row. position must be a valid header
     * index.
     */
    public void updateHeaderData(int position, HeaderData headerData) {
        HeaderItem item = headerItems.get(position);
        headerItems.set(position, new HeaderItem(item.viewHolderClass, item.layoutId, headerData));
        notifyItemChanged(position);
    }


    public interface ItemClickListener {
        void onFriendItemClicked(ContactInfo friend);
        void onFooterClicked(int index);
        void onHeaderClicked(int index);
    }
}
