/*
 * Shows the stored friend requests newest first and lets the user accept one, delete one or clear
 * them all. onCreated zeroes the unread counter, posts "UNREAD_COUNT" on EventBus and calls
 * loadNewFriends. That method observes the new-friend table as LiveData and rebuilds the adapter
 * on each emission, and it marks the entries read on a worker thread. Deletes and the clear action
 * go through the DAO on worker threads. Accepting goes through the presenter, and its
 * onFriendAccepted callback copies the request into the friend table, saves a greeting message and
 * posts "UPDATEFRIEND".
 */
package com.sk.addressbook.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Observer;

import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.NewFriendVoListDTO;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.event.NewFriend;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.pop.BottomBasePop;
import com.sk.addressbook.R;
import com.sk.baselib.pop.CommPreBtnPop;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.utils.AppCommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.DiscoverNavigator;

import app.chat.RevokeMessageHandler;

import adapter.NewFriendAdapter;

import contract.AcceptFriendContract;
import contract.AcceptFriendView;

import im.presenter.AcceptFriendPresenter;

import router.RouteNavigator;

import com.lxj.xpopup.XPopup;

public class NewFriendAc extends BaseActivity<AcceptFriendContract> implements AcceptFriendView {
    /**
     * Kept in a field so the confirm callback can dismiss the same popup it was built into; a
     * fresh one is built on each tap of the right title label.
     */
    BottomBasePop bottomPop;

    private NewFriendAdapter adapter;
    private PullToRefreshListView listView;
    /**
     * One list instance is handed to every adapter this activity creates; it is refilled in place,
     * and positions passed to onDeleteClick index into it.
     */
    private List<NewFriendVoListDTO> friendList;
    /**
     * Created on the first delete tap and reused, but each tap installs a new listener, so ok()
     * deletes the position from the latest tap.
     */
    private CommPreBtnPop popup;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_new_friend;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void updateUIText() {
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        setText(R.id.tv_title_center, getString(R.string.newFriend));

        findViewById(R.id.mergerStatus).setBackgroundColor(this.getResources().getColor(R.color.hd_view_line));


        listView = findViewById(R.id.pull_refresh_list);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_book_sousuo, null);
        friendList = new ArrayList<>();

        // Opening this screen counts as reading every request, so the shared counter is zeroed and
        // the string event lets subscribers refresh their badges.
        DataManager.Companion.getInstance().setUnReadCount(0);
        EventBus.getDefault().post("UNREAD_COUNT");
        setText(R.id.tv_title_right, "清空");
        setViewVisible(R.id.tv_title_right);
        setViewsOnClickListener(R.id.tv_title_right, R.id.rlSearch);
        setText(R.id.search_edit, "搜索小咚號/手機號");
        loadNewFriends();

        setViewsOnClickListener(R.id.iv_title_left);
        // Pull-to-refresh is turned off; the list is refreshed only through the LiveData observer
        // below.
        listView.setReflashable(false);
    }



    private void loadNewFriends(){
        // A null DAO means the database is not open yet; this call opens it under the current
        // member id and registers no observer on this pass.
        if(BCDBManager.getInstance(getContext()).getNewFriendDao() == null){
            BCDBManager.getInstance(getContext()).openDb(DataManager.Companion.getInstance().getMyInfo().getMemberId()+"");
        }else {


            // The observer is bound to this activity's lifecycle and receives the table's content
            // whenever it changes, so deletes, clears and status updates appear without a manual
            // reload.
            BCDBManager.getInstance(getContext()).getNewFriendDao().getAllNewFriendListDB().observe(this, new Observer<List<NewFriendVoListDTO>>() {
                @Override
                public void onChanged(List<NewFriendVoListDTO> friends) {
                    sortByTimestamp(friends);
                    if (friends != null) {
                        if( friendList != null){
                            // Cleared in place rather than replaced so every adapter keeps
                            // pointing at the same list object.
                            friendList.clear();
                        }
                        friendList.addAll(friends);
                        // A new adapter is built and set on each emission, replacing the previous
                        // one.
                        adapter = new NewFriendAdapter(NewFriendAc.this, friendList);
                        adapter.setOnItemActionListener(new NewFriendAdapter.OnItemActionListener() {
                            @Override
                            public void onDeleteClick(int position) {//刪除
                                //提示框
                                if(popup == null){
                                    popup = new CommPreBtnPop(getContext());
                                }
                                popup.setOnUpdateListener(new CommPreBtnPop.OnLoadListener() {
                                    @Override
                                    public void cancel() {
                                    }

                                    @Override
                                    public void ok() {
                                        // position is the one captured from this tap and is
                                        // resolved against friendList inside deleteNewFriend.
                                        deleteNewFriend(position);
                                        popup.dismiss();
                                    }
                                });
                                popup.openPopWindow(Gravity.CENTER);
                                popup.setTitle("確定刪除該條數據?");
                                popup.setConfig(getString(R.string.ok));
                            }

                            @Override
                            public void onAcceptClick(NewFriendVoListDTO friend) {//接受
                                // Only requests of type 10 reach the presenter. Once accepted, a
                                // request is set to status 20, so tapping it again sends nothing.
                                if(friend.getFriendType() == 10){
                                    getPresenter().acceptFriend2(friend.getMemberId(),"", getString(R.string.hi));
                                }
                            }

                            @Override
                            public void onUserClick(int userId) {
                                DiscoverNavigator.openUserPage(userId, -1,2,0);
                            }
                        });
                        listView.setAdapter(adapter);
                    }
                }
            });

            // The read-flag update runs through ThreadManager on a worker thread rather than on
            // the UI thread.
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    BCDBManager.getInstance(getContext()).getNewFriendDao().updateFriendRead();
                }
            });
        }
    }
    private void deleteNewFriend(final int position){
        // The member id is read on the calling thread before the hand-off, so the delete is keyed
        // by member id, not by list position.
        final int memberId = friendList.get(position).getMemberId();
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                BCDBManager.getInstance(getContext()).getNewFriendDao().removeAll(memberId);
            }
        });
    }



    private  void clearAllNewFriends(){
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                // After the table is wiped, loadNewFriends runs again on the UI thread. It
                // registers another observer, or opens the database if the DAO is still missing.
                BCDBManager.getInstance(getContext()).getNewFriendDao().removeAll();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadNewFriends();
                    }
                });
            }
        });
    }



    /**
     * Presenter callback after an accept. All the database work runs on a worker thread, and
     * nothing happens unless the request is still stored.
     */
    @Override
    public void onFriendAccepted(NewFriendVoListDTO friend) {//好友直接添加
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                NewFriendVoListDTO friendDb = BCDBManager.getInstance(getContext()).getNewFriendDao().getNewFriend(friend.getMemberId());
                if(friendDb != null){
                    // The request's status moves to 20, which is the value onAcceptClick does not
                    // act on.
                    BCDBManager.getInstance(getContext()).getNewFriendDao().updateNewFriendStatus(20,friend.getMemberId());
                    // Builds a friend record from the request's profile fields, with friendType 20
                    // and friendStats 2 set explicitly.
                    FriendVoListDTO friend1 = new FriendVoListDTO();
                    friend1.setCheck(friend.isCheck());
                    friend1.setVipLevel(friend.getVipLevel());
                    friend1.setFriendType(20);
                    friend1.setSignature(friend.getSignature());
                    friend1.setNickName(friend.getNickName());
                    friend1.setSmallUrl(friend.getSmallUrl());
                    friend1.setOriginalUrl(friend.getOriginalUrl());
                    friend1.setCityId(friend.getCityId());
                    friend1.setProvinceId(friend.getProvinceId());
                    friend1.setCountryId(friend.getCountryId());
                    friend1.setSex(friend.getSex());
                    friend1.setUserId(friend.getUserId());
                    friend1.setAccountId(friend.getAccountId());
                    friend1.setMemberId(friend.getMemberId());
                    friend1.setFriendStats(2);
                    // Acts as an upsert. An existing friend row gets only its original URL,
                    // nickname and black flag updated; otherwise the full record is inserted.
                    if(BCDBManager.getInstance(getContext()).getFriendDao().getAllFriendListDB(friend.getMemberId())!=null){//如果有数据就更新，没数据就插入
                        Log.e("TAG", "run:  有数巨");
                        BCDBManager.getInstance(getContext()).getFriendDao().updateFriend(friend1.getOriginalUrl(), friend1.getNickName(), friend1.getBlack(), friend1.getMemberId());
                    }else {
                        Log.e("TAG", "run:  查数据");
                        BCDBManager.getInstance(getContext()).getFriendDao().insertFriendShip(friend1);
                    }
                    // Records a friend-added alarm keyed by the member id as a string.
                    MyApplication.from(NewFriendAc.this).getImManager().getAlarmsProvider().addFriendAddedAlarm(NewFriendAc.this,"" + friend1.getMemberId(),friend1.getNickName());

                    // A local notice message for the new conversation. It gets a freshly generated
                    // fingerprint, send status 1, and is saved under the member id's chat.
                    Message message2 = new Message("" + friend1.getMemberId(), friend1.getNickName(), AppCommonUtils.getCurrentTimeMillis(), friend1.getNickName() +"已是您的好友了，点击开始聊天吧...", 0, 3);
                    message2.setFingerPrintOfProtocal(Protocal.genFingerPrint());
                    message2.setSendStatus(1);
                    RevokeMessageHandler.saveMessage(NewFriendAc.this,""+friend1.getMemberId(), message2);

                    // String event telling other subscribers to reload friend data.
                    EventBus.getDefault().post("UPDATEFRIEND");
                }
            }
        });

    }


    /**
     * Sorts in place by timestamp, descending; for example, 100, 300, 200 becomes 300, 200, 100.
     * Equal timestamps compare as 0, and any exception from the getters is printed and also
     * treated as equal.
     */
    static private void sortByTimestamp(List<NewFriendVoListDTO> list) {//按照时间排序
        Collections.sort(list, new Comparator<NewFriendVoListDTO>() {
            @Override
            public int compare(NewFriendVoListDTO left, NewFriendVoListDTO right) {
                try {
                    if (left.getTimestamp() > right.getTimestamp()) {
                        return -1;
                    } else if (left.getTimestamp() < right.getTimestamp()) {
                        return 1;
                    }
                    return 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        });
    }

    /**
     * Delivered on the main thread for NewFriend events; it only calls isLoad() on the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(NewFriend messageEvent) {
        messageEvent.isLoad();
    }


    @Override
    protected AcceptFriendContract onCreatePresenter() {
        return new AcceptFriendPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_title_left){
            finish();
        }
        if(v.getId() == R.id.rlSearch){
            // Opens the search screen with "isLocth" set to false; the autowired injector copies
            // that into localSearch, so that screen queries the server.
            RouteNavigator.getInstance().build("/live/address_search_friend").withBoolean("isLocth", false).navigation();
        }else if(v.getId() == R.id.tv_title_right) {
            // Bottom sheet with a confirm button; confirming clears every stored request and then
            // dismisses the sheet.
            bottomPop = new BottomBasePop(this).isShowOk(true, "清空").setStringData("是否清空好友添加数据", null, null).setOnConfirmListener(new BottomBasePop.OnConfirmListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            clearAllNewFriends();
                            bottomPop.dismiss();
                        }
                    });
            // XPopup shows the custom sheet, and a touch outside it dismisses it.
            new XPopup.Builder(NewFriendAc.this).dismissOnTouchOutside(true).asCustom(bottomPop).show();
        }
    }
}
