/*
 * Shows the signed-in user's contact list: a pull-to-refresh list whose header links to new
 * friends, the blacklist, group chats and search, whose footer shows a friend count, and next to
 * which an alphabet sidebar jumps through the list. initView builds the views, then observes two
 * database queries bound to the view lifecycle. The unread new-friend query drives a badge. The
 * friend query is filtered, sorted and pushed into the adapter and the sidebar. When the friend
 * DAO is missing or the friend table is empty, a reload popup posts "book_re_load" on the default
 * EventBus, and a received "UPDATEFRIEND" string event runs the friend loading again.
 */
package com.sk.addressbook.fg;

import app.pinyin.sort.ItemComparator;
import app.pinyin.sort.SortHelper;
import app.pinyin.sort.SortItem;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.NewFriendVoListDTO;
import com.common.lib.db.BCDBManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.im.lib.im.fragment.BaseFragment;
import com.im.lib.im.manager.DataManager;
import com.sk.addressbook.R;
import com.sk.addressbook.ui.BlackListAc;
import com.sk.addressbook.ui.GroupChatAc;
import com.sk.addressbook.ui.NewFriendAc;
import com.sk.addressbook.ui.SearchFriendsAc;
import com.sk.addressbook.view.SideBar;
import com.sk.baselib.MergerStatus;
import com.sk.baselib.pop.CommPreBtnPop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import router.RouteNavigator;

import adapter.FriendListAdapter;

import contract.ChatSettingsContract;
import contract.ChatSettingsView;

import im.presenter.ChatSettingsPresenter;

public class AddressBookFg extends BaseFragment<ChatSettingsContract> implements ChatSettingsView {



    /**
     * The presenter gets this fragment as its view, so presenter callbacks arrive through the
     * ChatSettingsView methods implemented here.
     */
    @Override
    protected ChatSettingsContract onCreatePresenter() {
        return new ChatSettingsPresenter(this);
    }
    private PullToRefreshListView friendListView;

    private FriendListAdapter adapter;

    /**
     * Replaced wholesale by each new sorted result instead of being edited in place, and the
     * adapter is told about it through updateData.
     */
    private List<SortItem<FriendVoListDTO>> friends;


    private SideBar sideBar;


    private TextView friendCountTv;

    private TextView dialogTv;

    private View headerView;

    private MergerStatus mergerStatus;

    private TextView newFriendNumTv;

    /**
     * Built and configured lazily on the first showReloadPop call, then only reopened on later
     * calls, so the title and button texts are set once.
     */
    private CommPreBtnPop reloadPop;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_addressbook;
    }

    @Override
    protected void updateUIText() {

    }

    @Override
    protected void initView(View convertView, Bundle savedInstanceState) {
        setViewGone(R.id.iv_title_left);
        setText(R.id.tv_title_center, getString(R.string.txl));
        setImage(R.id.iv_title_right, R.mipmap.icon_msg_add);
        setViewGone(R.id.iv_title_right);
        mergerStatus = convertView.findViewById(R.id.mergerStatus);
        mergerStatus.setBackgroundColor( getResources().getColor(R.color.hd_view_line) );
        friends = new ArrayList<>();
        new ItemComparator<>();
        friendListView = convertView.findViewById(R.id.pull_refresh_list);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        friendListView.setReflashable(false);
        sideBar = convertView.findViewById(R.id.sidebar);

        dialogTv = convertView.findViewById(R.id.text_dialog);

        sideBar.setTextView(dialogTv);

        headerView = inflater.inflate(R.layout.fragment_contacts_new, null);
        LinearLayout new_friend = headerView.findViewById(R.id.new_friend_rl);
        LinearLayout black = headerView.findViewById(R.id.black_rl);
        LinearLayout group_rl = headerView.findViewById(R.id.group_rl);
        RelativeLayout rlSearch = headerView.findViewById(R.id.rlSearch);
        newFriendNumTv = headerView.findViewById(R.id.num_tv);

        new_friend.setOnClickListener(this);
        group_rl.setOnClickListener(this);
        black.setOnClickListener(this);
        rlSearch.setOnClickListener(this);

        setViewsOnClickListener(R.id.iv_title_right);
        // Inflated against the list for correct layout params but not attached, because
        // addFooterView attaches it, marked non-selectable so taps on the count do nothing.
        View footerView=inflater.inflate(R.layout.footer_friend_fragment,friendListView.getRefreshableView(),false);
        friendCountTv = footerView.findViewById(R.id.tvFriendCount);
        adapter = new FriendListAdapter(getActivity(), friends);
        // Header and footer are added before setAdapter, which older ListView versions require for
        // them to appear.
        friendListView.getRefreshableView().addHeaderView(headerView);
        friendListView.getRefreshableView().addFooterView(footerView,null,false);
        friendListView.getRefreshableView().setAdapter(adapter);
        //侧边字母栏的选择监听器
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no friend starts with the touched letter, and the list then stays where
                // it is.
                if (position != -1) {
                    // Adapter positions leave out header rows, so the header count is added; with
                    // one header and the first "M" at adapter position 5, the list scrolls to row
                    // 6.
                    friendListView.getRefreshableView().setSelection(position + friendListView.getRefreshableView().getHeaderViewsCount());
                }

            }
        });
        // Tied to the view's lifecycle, like the friend list observer. The
        // badge hides at zero, and its text always holds the current unread count.
        BCDBManager.getInstance(getContext()).getNewFriendDao().getAllUnReadNewFriendListDB().observe(getViewLifecycleOwner(), new Observer<List<NewFriendVoListDTO>>() {
            @Override
            public void onChanged(List<NewFriendVoListDTO> newFriendVoListDTOS) {
                if (newFriendVoListDTOS.size()>0){
                    newFriendNumTv.setVisibility(View.VISIBLE);
                }else {
                    newFriendNumTv.setVisibility(View.GONE);
                }
                newFriendNumTv.setText(String.valueOf(newFriendVoListDTOS.size()));
            }
        });
        //从数据库加载好友，并将排序后的列表传到adapter
        if( BCDBManager.getInstance(getActivity()).getFriendDao()!=null ){
            loadFriends();
        }else {
            Log.e("TAG","reLoad");
            showReloadPop();
        }
    }

    /**
     * Opens the database named after the signed-in member id when the profile is known, then
     * observes the full friend table; each call attaches a new observer to the view lifecycle
     * owner.
     */
    private void loadFriends() {
        if(DataManager.Companion.getInstance().getMyInfo()!=null){
            BCDBManager.getInstance(getActivity()).openDb(DataManager.Companion.getInstance().getMyInfo().getMemberId()+"");
        }
        if( BCDBManager.getInstance(getActivity()).getFriendDao()==null){
            Log.e("TAG"," getFriendDao() ==null reLoad");
            showReloadPop();
        }else {
            BCDBManager.getInstance(getActivity()).getFriendDao().getAllFriendListDB().observe(getViewLifecycleOwner(), new Observer<List<FriendVoListDTO>>() {
                @Override
                public void onChanged(List<FriendVoListDTO> beans) {
                    Log.e("TAG"," getAllFriendListDB() ==null observe");
                    // The own member id is needed to drop the user's own row, so an update is
                    // ignored until the profile is available.
                    if(DataManager.Companion.getInstance().getMyInfo()==null){
                        return;
                    }
                    List<FriendVoListDTO> results=new ArrayList<>();
                    results.clear();
                    for (int i=0;i<beans.size();i++){
                        // Keeps rows that are not the user and whose black flag is 0; ten rows
                        // with the user and two blacklisted friends leave seven.
                        if(beans.get(i).getMemberId()!=DataManager.Companion.getInstance().getMyInfo().getMemberId()&&beans.get(i).getBlack()==0){
                            results.add(beans.get(i));
                        }
                    }

                    // The count shows the filtered size, with a label from resources appended to
                    // the number.
                    friendCountTv.setText(results.size()+getString(R.string.why));
                    // The emptiness test uses the unfiltered rows, so the popup shows only when
                    // the table holds nothing; rows that are all filtered out still reach the
                    // adapter as an empty sorted list.
                    if(beans.size()==0){
                        showReloadPop();
                    }else {
                        HashMap dataMap = new HashMap<>();
                        List<FriendVoListDTO> data = new ArrayList<>();
                        for (int i = 0; i < results.size(); i++) {
                            if(results.get(i).getBlack()==0){
                                data.add(results.get(i));
                            }
                        }
                        // Items are ordered by nickname with remark, and the same dataMap passed
                        // in here is then given to the sidebar, so both read one sorting pass.
                        List<SortItem< FriendVoListDTO>> sorts = SortHelper.sortedFrom(data, dataMap, FriendVoListDTO::getNickNameWithRemark);
                        sideBar.setExistMap(dataMap);
                        friends=sorts;
                        adapter.updateData(friends);
                    }
                }
            });
        }
    }

    private void showReloadPop() {
        if(reloadPop==null){
            reloadPop=new CommPreBtnPop(getContext());
            reloadPop.setOnUpdateListener(new CommPreBtnPop.OnLoadListener() {
                @Override
                public void ok() {
                    // The reload request goes out as a plain string event; what handles it lies
                    // outside this fragment, which only dismisses the popup.
                    EventBus.getDefault().post("book_re_load");
                    reloadPop.dismiss();
                }
                @Override
                public void cancel() {

                }
            });
            reloadPop.openPopWindow(Gravity.CENTER);
            reloadPop.setTitle(getString(R.string.res_load));
            reloadPop.setConfig(getString(R.string.cxjz));
            reloadPop.setTvCancel();
        }else {
            reloadPop.openPopWindow(Gravity.CENTER);
        }
    }

    /**
     * The checks are separate ifs, but each compares against a different view id, so one tap
     * starts at most one screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlSearch){
            // Search opens through a route path with the isLocth flag set to true, while the other
            // entries start their activities directly.
            RouteNavigator.getInstance().build("/live/address_search_friend").withBoolean("isLocth",true).navigation();
        }
        if (v.getId() == R.id.black_rl) {
            Intent intent = new Intent(getActivity(), BlackListAc.class);
            startActivity(intent);
        }
        if (v.getId() == R.id.group_rl) {
            Intent intent = new Intent(getActivity(), GroupChatAc.class);
            startActivity(intent);
        }
        if (v.getId() == R.id.new_friend_rl) {
            Intent intent = new Intent(getActivity(), NewFriendAc.class);
            startActivity(intent);
        }
        // The title-right button is hidden in initView, but its click still opens the friend
        // search screen if it is shown.
        if (v.getId()==R.id.iv_title_right){
            startActivity(new Intent(getActivity(),SearchFriendsAc.class));
        }
    }



    /**
     * Delivered on the main thread, which loadFriends needs because it touches views and registers
     * LiveData observers; every String event reaches this method, and only "UPDATEFRIEND" starts a
     * reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityCloseAll(String message) {
        if( message.equals("UPDATEFRIEND") ){
            loadFriends();
        }
    }

}
