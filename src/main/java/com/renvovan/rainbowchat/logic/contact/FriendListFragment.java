/*
 * Shows the contact list: a RecyclerView fed by FriendListAdapter with three headers (friend
 * requests, groups, blacklist) and one footer, plus a letter index bar that scrolls the list.
 * Friend data and the unread friend-request count come from activity-scoped view models. The
 * fragment reloads both on resume and whenever it becomes visible, and observes their LiveData to
 * push the results into the adapter. initViews2 must run before observeViewModels so the adapter
 * exists when data arrives. A gift-received observer is installed on the event manager while the
 * view exists and cleared in onDestroyView.
 */
package com.renvovan.rainbowchat.logic.contact;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.widget.DataLoadableFragment;
import com.selsatec.android.widget.LetterIndexBar;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.contact.viewholder.foot.FooterItemViewHolder;
import com.renvovan.rainbowchat.logic.contact.viewholder.foot.FriendCountItemViewHolder;
import com.renvovan.rainbowchat.logic.contact.viewholder.head.BlackFriendViewHolder;
import com.renvovan.rainbowchat.logic.contact.viewholder.head.FriendRequestItemViewHolder;
import com.renvovan.rainbowchat.logic.contact.viewholder.head.GroupItemViewHolder;
import com.renvovan.rainbowchat.logic.contact.viewholder.head.HeaderItemViewHolder;
import com.renvovan.rainbowchat.logic.contact.viewmodel.FriendsReqViewModel;
import com.renvovan.rainbowchat.logic.contact.viewmodel.FriendsViewModel;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.sk.addressbook.ui.BlackListAc;

import app.gift.GiftPopupWindow;

import app.chat.GiftReceivedObserver;

import java.util.List;
import java.util.Observer;

import profile.UserProfileHelper;

import contactlist.ContactInfo;
import contactlist.FooterData;
import contactlist.FriendRequestData;
import contactlist.HeaderData;

public class FriendListFragment extends DataLoadableFragment
        implements LetterIndexBar.LetterListener, FriendListAdapter.ItemClickListener {
    private static final String TAG = FriendListFragment.class.getSimpleName();
    /**
     * Created in initViews2, and it stays null until the content view is built; setUserVisibleHint
     * uses this as its readiness check.
     */
    private FriendListAdapter adapter;
    // 是否显示右边的索引条
    private boolean showLetterIndex = true;
    private LetterIndexBar letterIndexBar;
    private TextView letterTextView;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private FriendsViewModel friendsViewModel;
    private FriendsReqViewModel friendsReqViewModel;
    private GiftPopupWindow contactHelper = null;
    private Observer observer = null;

    @Override
    public void onPreCreate() {
        // Scoped to the activity, so these view model instances are shared with anything else in
        // the same activity that requests them. addHeaderItems reads friendsReqViewModel, so it
        // must be set before initViews2 runs.
        friendsViewModel = new ViewModelProvider(getActivity()).get(FriendsViewModel.class);
        friendsReqViewModel = new ViewModelProvider(getActivity()).get(FriendsReqViewModel.class);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.contact_list_fragment;
    }

    private void observeViewModels() {
        // 加载好友数据并更新到界面上
        friendsViewModel.getFriendsLiveData().observe(getViewLifecycleOwner(), this::onFriendsLoaded);
        // Each observer is bound to the view lifecycle owner, so it ends with the view and is
        // added again on the next createContentView.
        friendsViewModel.getDataChangedLiveData().observe(getViewLifecycleOwner(), this::onDataChanged);
        friendsReqViewModel.getUnreadCountLiveData().observe(getViewLifecycleOwner(), this::onUnreadReqCountChanged);
    }
    private void onFriendsLoaded(List<ContactInfo> friends) {
        showContent();
        // Redraws every row, because a new friend list also moves the footer positions.
        adapter.setFriends(friends);
        Log.i(TAG, "@@@@【FriendListFragment】收到reload完成的postValue！");
    }
    private void onDataChanged(Object old) {
        refreshVisibleItems(layoutManager, adapter);
        Log.i(TAG, "@@@@【FriendListFragment】收到dataChanged完成的postValue！");
    }
    private void onUnreadReqCountChanged(Integer unreadCount) {
        // Header 0 is the friend-request header because addHeaderItems registers it first.
        // updateHeaderData keeps that header's holder class and layout and swaps in the new count.
        adapter.updateHeaderData(0, new FriendRequestData(unreadCount));
        adapter.notifyItemChanged(0);
        Log.i(TAG, "@@@@【FriendListFragment】收到unreadreqCount变动的postValue！");
    }

    @Override
    public void onFriendItemClicked(ContactInfo friend) {
        UserProfileHelper.openUserProfile(getActivity(), friend.getRosterElement().getUser_uid(), null);
    }
    @Override
    public void onFooterClicked(int index) {

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "@@@@ AA-onResume已被调用，马上开始 reloadFriendsData()、reloadUnreadCountData()... " + System.currentTimeMillis());
        // Both reloads report back through the LiveData observed in observeViewModels, not through
        // a return value.
        friendsViewModel.reloadFriendsData();
        friendsReqViewModel.reloadUnreadCountData();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // adapter is null until initViews2 has run, so a visibility change that arrives before the
        // view is built triggers no reload.
        if(adapter != null && isVisibleToUser) {
            Log.i(TAG, "@@@@ AA-setUserVisibleHint已被调用，马上开始 reloadFriendsData()、reloadUnreadCountData()... " + System.currentTimeMillis());
            friendsViewModel.reloadFriendsData();
            friendsReqViewModel.reloadUnreadCountData();
        }
    }

    @Override
    public void onLetterChanged(String letter) {
        // The letter bubble is shown even when there are no friends to scroll to; onLetterReleased
        // hides it.
        letterTextView.setVisibility(View.VISIBLE);
        letterTextView.setText(letter);
        List<ContactInfo> list = adapter.getFriends();
        if(list == null || list.isEmpty()) {
            return;
        }

        // scrollToPositionWithOffset takes adapter positions, so every friend index below is
        // shifted by the header count.
        if ("↑".equalsIgnoreCase(letter)) {
            // 回到顶部
            layoutManager.scrollToPositionWithOffset(0, 0);
        } else if ("☆".equalsIgnoreCase(letter)) {
            // 回到星标
            layoutManager.scrollToPositionWithOffset(adapter.getHeaderCount(), 0);
        } else if ("#".equalsIgnoreCase(letter)) {
            // Scrolls to the first friend whose first letter is exactly "#"; if none matches, the
            // list stays where it is.
            for (int i = 0; i < list.size(); i++) {
                if(list.get(i).getFirstLetter().equals("#"))
                {
                    layoutManager.scrollToPositionWithOffset(i + adapter.getHeaderCount(), 0);
                    break;
                }
            }
        } else{
            // Picks the first friend whose first letter sorts at or after the chosen one, which
            // lands on the right group only if the list is ordered by first letter. Example: with
            // 3 headers and first letters A, B, D, choosing C stops at i = 2 and scrolls to
            // position 5. If every letter sorts before the chosen one, no scroll happens.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getFirstLetter().compareTo(letter) >= 0)
                {
                    layoutManager.scrollToPositionWithOffset(i + adapter.getHeaderCount(), 0);
                    break;
                }
            }
        }
    }

    @Override
    public void onLetterReleased() {
        letterTextView.setVisibility(View.GONE);
    }

    private void initViews2() {
        ImageView iv_title_left = (ImageView) contentView.findViewById(R.id.iv_title_left);
        ImageView iv_title_right = (ImageView) contentView.findViewById(R.id.iv_title_right);
        TextView tv_title_center = (TextView) contentView.findViewById(R.id.tv_title_center);
        iv_title_left.setVisibility(View.GONE);
        tv_title_center.setText(getString(R.string.txl));
        iv_title_right.setBackgroundResource(R.drawable.roster_list_view_more_btn);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.usersRecyclerView);
        letterIndexBar = (LetterIndexBar) contentView.findViewById(R.id.quickIndexBar);
        letterTextView = (TextView) contentView.findViewById(R.id.indexLetterTextView);
        // createAdapter is the override point. The listener, headers and footer are all registered
        // before the adapter is attached to the view.
        adapter = createAdapter();
        adapter.setListener(this);
        // The header order fixed here sets the indexes that onHeaderClicked and
        // onUnreadReqCountChanged rely on.
        addHeaderItems();
        addFooterItems();

        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        if (showLetterIndex){
            letterIndexBar.setVisibility(View.VISIBLE);
            letterIndexBar.setOnLetterIndexSelectionListener(this);
        }
        else {
            letterIndexBar.setVisibility(View.GONE);
        }

        // Replaces whatever gift observer the event manager held; onDestroyView resets it to null.
        observer = new GiftReceivedObserver(getActivity());
        MyApplication.getInstance().getImManager().getEventManager().setGiftReceivedObserver(observer);

        if(contactHelper != null) {
            contactHelper.registerObserver();
        }
    }



    /**
     * These thin wrappers let subclasses register rows from overridden addHeaderItems or
     * addFooterItems.
     */
    protected void addFooterItem(Class<? extends FooterItemViewHolder> footerViewHolderClass, int layoutId, FooterData footerData) {
        adapter.addFooter(footerViewHolderClass, layoutId, footerData);
    }

    protected void addHeaderItem(Class<? extends HeaderItemViewHolder> headerViewHolderClass, int layoutId, HeaderData headerData) {
        adapter.addHeader(headerViewHolderClass, layoutId, headerData);
    }

    public void addFooterItems(){
        addFooterItem(FriendCountItemViewHolder.class, R.layout.contact_item_footer, new FooterData());
    }
    public void addHeaderItems(){
        // Seeded with the view model's current unread count; later changes arrive through
        // onUnreadReqCountChanged.
        addHeaderItem(FriendRequestItemViewHolder.class, R.layout.contact_item_header_friend, new FriendRequestData(friendsReqViewModel.getUnreadCount()));
        addHeaderItem(GroupItemViewHolder.class, R.layout.contact_item_header_group, new HeaderData());
        addHeaderItem(BlackFriendViewHolder.class, R.layout.contact_item_header_black, new HeaderData());
    }

    protected FriendListAdapter createAdapter() {
        return new FriendListAdapter(this);
    }

    /**
     * index is the header's position, which matches the registration order in addHeaderItems; any
     * other index opens nothing.
     */
    @Override
    public void onHeaderClicked(int index) {
        Log.i(TAG, "点击了头item，index=" + index + "!!!!!!!");
        Intent intent;
        if (index==0){
            intent = ActivityIntents.newFriendsReqListIntent(getActivity());
        }
        else if (index==1){
            intent = ActivityIntents.newGroupsIntent(getContext(), false);
        }
        else if (index==2){
            intent = new Intent(getActivity(), BlackListAc.class);
        }
        else {
            return;
        }
        startActivity(intent);
    }

    @Override
    protected View createContentView(@NonNull LayoutInflater inflater, @Nullable  ViewGroup container){
        // initViews2 runs first so that adapter and layoutManager exist before any observer
        // callback uses them.
        View rootView = super.createContentView(inflater, container);
        initViews2();
        observeViewModels();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 1003){
            if(contactHelper != null) {
                contactHelper.refreshScore();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the observer installed in initViews2, so the event manager no longer holds this
        // screen's observer once its view is gone.
        MyApplication.getInstance().getImManager().getEventManager().setGiftReceivedObserver(null);
        if(contactHelper != null) {
            contactHelper.unregisterObserver();
        }
    }
}
