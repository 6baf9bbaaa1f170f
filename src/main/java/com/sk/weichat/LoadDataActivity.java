/*
 * Fetches the signed-in member's friends, groups, group members and group black lists,
 * black-listed friends, blocked ids, collections, system contacts and conversation flags from the
 * server, stores them in the member database or in preferences, and then opens the main screen.
 * Each request owns an int state field (NO_LOAD, LOADING, CONNECT_ERROR, SUCCESS); every callback
 * sets its field and then calls updateProgress. updateProgress sums the successes into the
 * progress bar and then either navigates, shows the failure text with a tap-to-retry listener, or
 * shows the loading text. startAllLoads starts six requests at once. Once a non-empty group list
 * is saved, the group request walks the groups one at a time and also starts the two conversation
 * requests, so all nine states must reach SUCCESS before navigation. Database writes run as
 * ThreadManager work tasks, and view changes are posted back to the UI thread.
 */
package com.sk.weichat;

import com.renvovan.rainbowchat.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.GsonUtils;
import com.common.lib.bean.BasicResponse;
import com.common.lib.bean.BlackFriendVoListDTO;
import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.bean.ConversatonList;
import com.common.lib.bean.CreateGroupBean;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.GroupBlackVo;
import com.common.lib.bean.GroupMemberBlackBean;
import com.common.lib.bean.GroupMemberVo;
import com.common.lib.bean.MyCollectBean;
import com.common.lib.bean.SystemVoListBean;
import com.common.lib.dao.BlackFriendDao;
import com.common.lib.dao.FriendDao;
import com.common.lib.dao.GroupDao;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.mvp.IPresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.im.lib.im.MyApplicationUtils;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import router.RouteNavigator;

public class LoadDataActivity extends BaseActivity {

    /**
     * Holds the loading, success or failure text; after a failure it also gets the click listener
     * that starts a new round.
     */
    TextView statusText;
    ProgressBar progressBar;
    /**
     * Own member id, copied in prepareLoading. Once a request's retries run out, each dataError
     * handler compares it with 3 to choose CONNECT_ERROR (above 3) or SUCCESS.
     */
    int myMemberId;
    /**
     * Groups stored by saveGroups, in server order; onGroupMemberBlackLoaded reads it to pick the
     * next group and to tell when the walk is over.
     */
    private CopyOnWriteArrayList<CreateGroupBean> groupList;
    /**
     * Position of the next group to fetch. saveGroups resets it to 0, and each member callback
     * advances it by one, whether the request succeeded or not.
     */
    private int groupIndex = 0;
    /**
     * Set on the UI thread the first time every state is SUCCESS, so later updateProgress calls
     * that also see all SUCCESS do not post a second navigation.
     */
    private boolean navigated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        statusText = findViewById(R.id.tv_data);
        progressBar = findViewById(R.id.pb_data);
    }

    @Override
    protected void updateUIText() {
        // Loading is started from here rather than from onCreated, and only when profile info is
        // present.
        prepareLoading();
    }

    private void prepareLoading() {
        // Without stored profile info nothing is requested, and the screen keeps its initial text
        // and progress. startAllLoads depends on this check because it reads the profile without
        // one.
        if (DataManager.Companion.getInstance().getMyInfo() != null) {
            myMemberId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
            startAllLoads();
        }
    }

    /**
     * Requests the friend list. The member database is opened first, so getFriendDao has a
     * database behind it when the callback's worker task runs.
     */
    private void loadFriends() {
        friendState = LOADING;
        String memberId = DataManager.Companion.getInstance().getMyInfo().getMemberId() + "";
        BCDBManager.getInstance(this).openDb(memberId);
        HttpMethods.Companion.getInstance().getFriendsAlls(
                new HttpObserver<BasicResponse<ArrayList<FriendVoListDTO>>, ArrayList<FriendVoListDTO>>(new HttpListener<ArrayList<FriendVoListDTO>>() {
                    @Override
                    public void onSuccess(@Nullable final ArrayList<FriendVoListDTO> data, @Nullable String msg) {
                        // A null or empty list leaves the friend table untouched, yet the state
                        // still becomes SUCCESS.
                        if (data != null && data.size() > 0) {
                            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                                @Override
                                public void run() {
                                    FriendDao friendDao = BCDBManager.getInstance(getContext()).getFriendDao();
                                    if (friendDao != null) {
                                        saveFriends(data, friendDao);
                                    }
                                }
                            });
                        }
                        // SUCCESS is set as soon as the response arrives, before the posted worker
                        // task has written anything, so the bar can reach its end while friends
                        // are still being saved.
                        friendState = SUCCESS;
                        updateProgress();
                    }

                    @Override
                    public void connectError(@Nullable Throwable e) {
                        // A network failure is not retried; it keeps the screen from navigating
                        // until the user taps the status text.
                        friendState = CONNECT_ERROR;
                        updateProgress();
                    }

                    @Override
                    public void dataError(int code, @Nullable String msg) {
                        // A server-side error re-sends the same request. With maxRetries at 5, the
                        // counter goes from 0 to 5, so the request is sent at most six times
                        // before the handler gives up.
                        if (friendRetries < maxRetries) {
                            friendRetries++;
                            loadFriends();
                        } else {
                            // After the last retry the outcome depends on the own member id: above
                            // 3 the load counts as failed, otherwise it counts as done and does
                            // not hold back navigation.
                            if (myMemberId > 3) {
                                friendState = CONNECT_ERROR;
                            } else {
                                friendState = SUCCESS;
                            }
                            updateProgress();
                        }
                    }
                }, getCompositeDisposable()));
    }

    /**
     * Runs on a work thread. It replaces the whole friend table with the server list and then adds
     * the own profile as one more friend row, built from the stored profile info. An exception
     * from the DAO is printed and swallowed, and the table keeps whatever was written before it.
     */
    private void saveFriends(ArrayList<FriendVoListDTO> data, FriendDao friendDao) {
            if (friendDao != null) {
                friendDao.deleteAllFriend();
            }

        try {
            if (friendDao != null)
                friendDao.insertFriendShipList(data);

            if (DataManager.Companion.getInstance().getMyInfo() != null) {
                CompleteInfoBean myInfo = DataManager.Companion.getInstance().getMyInfo();
                FriendVoListDTO friendVoListDTO = new FriendVoListDTO();
                friendVoListDTO.setMemberId(myInfo.getMemberId());
                friendVoListDTO.setUserId(myInfo.getUserId());
                friendVoListDTO.setNickName(myInfo.getNickName());
                friendVoListDTO.setAccountId(myInfo.getAccountId());
                friendVoListDTO.setOriginalUrl(myInfo.getOriginalUrl());
                friendVoListDTO.setSmallUrl(myInfo.getSmallUrl());
                friendVoListDTO.setSex(myInfo.getSex());
                friendVoListDTO.setFriendStats(myInfo.getFriendStats());
                friendDao.insertFriendShip(friendVoListDTO);
            }
            // No state changes here; the call only recomputes the bar and repeats the navigation
            // check, which the navigated flag guards.
            updateProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the group list. Its success path is the only place that starts the group member,
     * conversation and conversation-top loads, so every outcome below must also settle those
     * states.
     */
    public void loadGroups() {

        groupState = LOADING;
        HttpMethods.Companion.getInstance().getGroupAll(new HttpObserver<>(new HttpListener<ArrayList<CreateGroupBean>>() {
            @Override
            public void onSuccess(@Nullable final ArrayList<CreateGroupBean> data, @Nullable String msg) {
                if (data != null && data.size() > 0) {
                    ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            GroupDao groupDao = BCDBManager.getInstance(getContext()).getGroupDao();
                            if (groupDao != null) {
                                saveGroups(data, groupDao);
                            }
                        }
                    });
                } else {
                    // With no groups, no member fetch or conversation request is ever started.
                    // Their states are completed here; otherwise they would stay NO_LOAD and
                    // navigation would never happen.
                    groupMemberState = SUCCESS;
                    conversationState = SUCCESS;
                    conversationTopState = SUCCESS;
                }
                // groupState becomes SUCCESS at once. groupMemberState stays NO_LOAD until the
                // worker task starts the walk, and then stays LOADING until the last group is
                // done.
                groupState = SUCCESS;
                updateProgress();
            }

            @Override
            public void connectError(@Nullable Throwable e) {
                // Also fails the member state, because no member fetch will start after a failed
                // group request.
                groupState = CONNECT_ERROR;
                groupMemberState = CONNECT_ERROR;
                updateProgress();
            }

            @Override
            public void dataError(int code, @Nullable String msg) {
                if (groupRetries < maxRetries) {
                    groupRetries++;
                    loadGroups();
                } else {
                    // This uses the same member-id rule as the friend request. On the SUCCESS side
                    // the three dependent states are completed as well, because no group list will
                    // start them.
                    if (myMemberId > 3) {
                        groupState = CONNECT_ERROR;
                        groupMemberState = CONNECT_ERROR;
                    } else {
                        groupState = SUCCESS;
                        groupMemberState = SUCCESS;
                        conversationState = SUCCESS;
                        conversationTopState = SUCCESS;
                    }
                    updateProgress();
                }
            }
        }, getCompositeDisposable()));
    }

    private CreateGroupBean currentGroup;

    /**
     * Replaces the stored groups with the server list, stamping each with the current member id
     * and type 1. It then fetches members and black lists one group at a time, starting from
     * the first group, and starts both conversation loads.
     */
    private void saveGroups(ArrayList<CreateGroupBean> memberListBean, GroupDao groupDao) {
        // Runs on a work thread. The group table is emptied before the insert, so groups the
        // server no longer returns are dropped locally.
        groupDao.removeGroup();
        groupList = new CopyOnWriteArrayList<>();
        groupIndex = 0;
        for(int x = 0; x < memberListBean.size(); x++){
            CreateGroupBean create = memberListBean.get(x);
            // Every group is stamped with the own member id. The conversation loads later read the
            // groups back by that id through getAllGroupAdapter.
            create.setMemberId(DataManager.Companion.getInstance().getMyInfo().getMemberId());
            create.setType(1);
            groupList.add(create);
        }
        groupDao.insertAll(groupList);
        // The database is reopened when the member DAO is missing, because the next two lines use
        // the member and black-group DAOs directly.
        if(BCDBManager.getInstance(getContext()).getGroupMemberInfoDao()==null){
            BCDBManager.getInstance(getContext()).openDb(DataManager.Companion.getInstance().getMyInfo().getMemberId()+"");
        }
        // Both tables are emptied before the walk, so each group's members and black entries go
        // into empty tables.
        BCDBManager.getInstance(getContext()).getGroupMemberInfoDao().removeAll();
        BCDBManager.getInstance(getContext()).getBlackGroupDao().removeAll();
        // The caller only posts this task for a non-empty list, and groupIndex was just set to 0,
        // so the walk always starts with the first group. Each later group is started from
        // onGroupMemberBlackLoaded.
        if(memberListBean.size() > 0){
            Log.i("sizes",groupIndex+" memberListBean.size() "+memberListBean.size());
            if(groupIndex < memberListBean.size()){
                loadGroupMembers(memberListBean.get(groupIndex));
            }
        }
        // Both conversation requests start here, on the work thread, and run alongside the member
        // walk; they are only started once a group list has been stored.
        loadConversations();
        loadConversationTop();
        updateProgress();
    }

    /**
     * Starts the member and black-list fetch for one group. The walk keeps a single fetch in
     * flight, because the next group is only started from the previous group's callback.
     */
    private void loadGroupMembers(CreateGroupBean create) {
        currentGroup = create;
        loadGroupMemberBlack(create.getGroupId());
    }

    /**
     * Requests black-listed friends. Unlike the friend and group requests, a network failure here
     * counts as SUCCESS and never blocks navigation.
     */
    public void loadBlackFriends() {
        blackFriendState = LOADING;
        HttpMethods.Companion.getInstance().getFriendBlackAll(new HttpObserver<>(new HttpListener<ArrayList<BlackFriendVoListDTO>>() {
            @Override
            public void onSuccess(final @Nullable ArrayList<BlackFriendVoListDTO> result, @Nullable String msg) {

                if (result != null && result.size() > 0) {
                    ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null && result.size() > 0) {
                                List<BlackFriendVoListDTO> friendVoListDTOS = new ArrayList<BlackFriendVoListDTO>();
                                friendVoListDTOS.addAll(result);
                                BlackFriendDao blackFriendDao = BCDBManager.getInstance(getContext()).getBlackDao();
                                // If the DAO is missing, the member database is opened again
                                // before the DAO is used.
                                if (blackFriendDao == null) {
                                    BCDBManager.getInstance(getContext()).openDb(DataManager.Companion.getInstance().getMyInfo().getMemberId() + "");
                                    blackFriendDao = BCDBManager.getInstance(getContext()).getBlackDao();
                                }
                                saveBlackFriends(friendVoListDTOS, blackFriendDao);
                            }
                        }
                    });
                }
                // As with friends, SUCCESS is set before the worker task has stored the list.
                blackFriendState = SUCCESS;
                updateProgress();
            }

            @Override
            public void connectError(@Nullable Throwable e) {
                blackFriendState = SUCCESS;
                updateProgress();
            }

            @Override
            public void dataError(int code, @Nullable String msg) {
                if (blackFriendRetries < maxRetries) {
                    blackFriendRetries++;
                    loadBlackFriends();
                } else {
                    if (myMemberId > 3) {
                        blackFriendState = CONNECT_ERROR;
                    } else {
                        blackFriendState = SUCCESS;
                    }
                    updateProgress();
                }
            }
        }, getCompositeDisposable()));
    }

    /**
     * Runs on the calling work thread. It replaces the black-friend table with the given list and
     * then recomputes the bar without changing any state.
     */
    private void saveBlackFriends(List<BlackFriendVoListDTO> friendVoListDTOS, BlackFriendDao blackDao) {
        blackDao.removeAll();
        Log.e("TAG", "run: 黑名单");
        blackDao.insertFriendShipAll(friendVoListDTOS);
        updateProgress();
    }

    /**
     * Requests blocked members and keeps only their member ids, saved in preferences as a JSON
     * array. For ids 7 and 9 the saved text is [7,9], and a null result saves an empty array.
     */
    public void loadBlockedList() {
        blockedState = LOADING;
        HttpMethods.Companion.getInstance().getBlockedList(new HttpObserver<>(new HttpListener<ArrayList<FriendVoListDTO>>() {
            @Override
            public void onSuccess(@Nullable ArrayList<FriendVoListDTO> result, @Nullable String msg) {
                ArrayList<Integer> list = new ArrayList<>();
                if (result != null) {
                    for (FriendVoListDTO bean : result
                    ) {
                        list.add(bean.getMemberId());
                    }
                }
                String json = GsonUtils.toJson(list);
                PreferencesToolkits.setBlackList(MyApplicationUtils.getInstance(), json);
                blockedState = SUCCESS;
                updateProgress();
            }

            @Override
            public void connectError(@Nullable Throwable e) {
                // A network failure counts as SUCCESS and leaves the previously saved list in
                // place.
                blockedState = SUCCESS;
                updateProgress();
            }

            @Override
            public void dataError(int code, @Nullable String msg) {
                if (blockedRetries < maxRetries) {
                    blockedRetries++;
                    loadBlockedList();
                } else {
                    if (myMemberId > 3) {
                        blockedState = CONNECT_ERROR;
                    } else {
                        blockedState = SUCCESS;
                    }
                    updateProgress();
                }
            }
        }, getCompositeDisposable()));
    }

    /**
     * Requests collected items. For a non-empty list the collect table is replaced on a work
     * thread; a null or empty list keeps the old rows.
     */
    public void loadCollects() {
        collectState = LOADING;
        HttpMethods.Companion.getInstance().getCollectAll(new HttpObserver<>(new HttpListener<ArrayList<MyCollectBean>>() {
            @Override
            public void onSuccess(@Nullable final ArrayList<MyCollectBean> data, @Nullable String msg) {
                if (data != null && data.size() > 0) {
                    ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            BCDBManager.getInstance(getContext()).getCollectDao().removeAll();
                            BCDBManager.getInstance(getContext()).getCollectDao().addCollect(data);
                        }
                    });
                }
                collectState = SUCCESS;
                updateProgress();
            }

            @Override
            public void connectError(@Nullable Throwable e) {
                collectState = SUCCESS;
                updateProgress();
            }

            @Override
            public void dataError(int code, @Nullable String msg) {
                if (collectRetries < maxRetries) {
                    collectRetries++;
                    loadCollects();
                } else {
                    if (myMemberId > 3) {
                        collectState = CONNECT_ERROR;
                    } else {
                        collectState = SUCCESS;
                    }
                    updateProgress();
                }
            }
        }, getCompositeDisposable()));
    }

    /**
     * Requests system contacts. Each one is stored in the system table and also, as a
     * FriendVoListDTO with friendStats 2 and friendType taken from memberType, in the friend
     * table. A network failure counts as SUCCESS.
     */
    public void loadSystemFriends() {
        systemFriendState = LOADING;
        HttpMethods.Companion.getInstance().getFriendSystemAll(new HttpObserver<>(new HttpListener<ArrayList<SystemVoListBean>>() {
            @Override
            public void onSuccess(final @Nullable ArrayList<SystemVoListBean> result, @Nullable String msg) {

                if (result != null && result.size() > 0) {
                    ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null && result.size() > 0) {
                                // Nothing is stored when the system DAO is missing; the friend
                                // entries are only built inside this check.
                                if (BCDBManager.getInstance(getContext()).getSystemDao() != null) {
                                    List<FriendVoListDTO> friendVoList = new ArrayList<>();
                                    for (int x = 0; x < result.size(); x++) {
                                        // System rows are inserted one by one, while the matching
                                        // friend entries are collected and inserted in one call
                                        // after the loop.
                                        BCDBManager.getInstance(getContext()).getSystemDao().insertSystem(result.get(x));
                                        FriendVoListDTO friendVoListDTO = new FriendVoListDTO();
                                        friendVoListDTO.setAccountId(result.get(x).getAccountId());
                                        friendVoListDTO.setNickName(result.get(x).getNickName());
                                        friendVoListDTO.setFriendType(result.get(x).getMemberType());
                                        friendVoListDTO.setMemberId(result.get(x).getMemberId());
                                        friendVoListDTO.setFriendStats(2);
                                        friendVoList.add(friendVoListDTO);
                                    }
                                    FriendDao friendDao = BCDBManager.getInstance(getContext()).getFriendDao();
                                    if (friendDao != null) {
                                        friendDao.insertFriendShipList(friendVoList);
                                    }
                                }
                            }
                        }
                    });
                }
                systemFriendState = SUCCESS;
                updateProgress();
            }

            @Override
            public void connectError(@Nullable Throwable e) {
                systemFriendState = SUCCESS;
                updateProgress();
            }

            @Override
            public void dataError(int code, @Nullable String msg) {
                if (systemFriendRetries < maxRetries) {
                    systemFriendRetries++;
                    loadSystemFriends();
                } else {
                    if (myMemberId > 3) {
                        systemFriendState = CONNECT_ERROR;
                    } else {
                        systemFriendState = SUCCESS;
                    }
                    updateProgress();
                }
            }
        }, getCompositeDisposable()));

    }

    /**
     * Handles one group's member fetch; bean is null when the request failed. groupIndex is raised
     * first so the check at the end picks the following group. For example, with three groups the
     * third callback raises it to 3, which is not below 3, so groupMemberState becomes SUCCESS.
     */
    public void onGroupMemberBlackLoaded(GroupMemberBlackBean bean) {
        groupIndex += 1;

        // A null bean or an empty member list skips all storage for this group, including its
        // black entries and the finished mark, but the walk still moves on.
        if (bean != null && bean.getGroupMemberVoList()!= null && bean.getGroupMemberVoList().size() > 0) {
            if (BCDBManager.getInstance(getContext()).getGroupMemberInfoDao() != null) {
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only members with no stored row for this group id and member id are
                        // kept. Each kept member is tagged with the group's id, its rong group id
                        // and chooseType 1.
                        CopyOnWriteArrayList<GroupMemberVo> groupMemberVos = new CopyOnWriteArrayList<>();
                        for (int x = 0; x < bean.getGroupMemberVoList().size(); x++) {
                            if (BCDBManager.getInstance(getContext()).getGroupMemberInfoDao().getMemberGroupInfo(bean.getGroupVo().getGroupId(), bean.getGroupMemberVoList().get(x).getMemberId()) == null) {
                                GroupMemberVo groupMemberVo = bean.getGroupMemberVoList().get(x);
                                groupMemberVo.setGroupId(bean.getGroupVo().getGroupId());
                                groupMemberVo.setRongGroupId(bean.getGroupVo().getRongGroupId());
                                groupMemberVo.setChooseType(1);
                                groupMemberVos.add(groupMemberVo);
                            }
                        }
                        BCDBManager.getInstance(getContext()).getGroupMemberInfoDao().insertGroupMemberList(groupMemberVos);
                        // Black entries are copied field by field into new GroupBlackVo objects
                        // that carry this group's id, so each row records the group it came from.
                        if (bean.getGroupBlackVoList() != null && bean.getGroupBlackVoList().size() > 0) {
                            CopyOnWriteArrayList<GroupBlackVo> groupBlackVos = new CopyOnWriteArrayList<>();
                            if (BCDBManager.getInstance(getContext()).getBlackGroupDao() != null) {
                                // groupIndex is read when this worker task runs, not when it was
                                // posted, and the table is emptied only if it reads 1 at that
                                // moment. saveGroups has already emptied the table before the walk
                                // began.
                                if(groupIndex == 1) {
                                    BCDBManager.getInstance(getContext()).getBlackGroupDao().removeAll();
                                }
                                for (int x = 0; x < bean.getGroupBlackVoList().size(); x++) {
                                    GroupBlackVo groupblack = new GroupBlackVo();
                                    groupblack.setAccountId(bean.getGroupBlackVoList().get(x).getAccountId());
                                    groupblack.setAddress(bean.getGroupBlackVoList().get(x).getAddress());
                                    groupblack.setBirthday(bean.getGroupBlackVoList().get(x).getBirthday());
                                    groupblack.setMemberId(bean.getGroupBlackVoList().get(x).getMemberId());
                                    groupblack.setGroupId(bean.getGroupVo().getGroupId());
                                    groupblack.setNickName(bean.getGroupBlackVoList().get(x).getNickName());
                                    groupblack.setAddress(bean.getGroupBlackVoList().get(x).getAddress());
                                    groupblack.setOriginalUrl(bean.getGroupBlackVoList().get(x).getOriginalUrl());
                                    groupblack.setSmallUrl(bean.getGroupBlackVoList().get(x).getSmallUrl());
                                    groupblack.setSex(bean.getGroupBlackVoList().get(x).getSex());
                                    groupblack.setSignature(bean.getGroupBlackVoList().get(x).getSignature());
                                    groupblack.setVipLevel(bean.getGroupBlackVoList().get(x).getVipLevel());
                                    groupblack.setId(bean.getGroupBlackVoList().get(x).getId());
                                    groupBlackVos.add(groupblack);
                                }
                            Log.i("blacks",""+bean.getGroupVo().getGroupName()+" "+bean.getGroupVo().getGroupId() + " "+groupBlackVos.size());
                                BCDBManager.getInstance(getContext()).getBlackGroupDao().insertFriendShipAll(groupBlackVos);
                            }
                        }
                        // The group is marked finished once its members are stored.
                        if(bean.getGroupVo() != null){
                                BCDBManager.getInstance(getContext()).getGroupDao().updateFinishGroup(1, bean.getGroupVo().getGroupId());
                        }
                    }
                });
            }
        }
        // The next fetch starts right away on the calling thread, without waiting for the posted
        // storage task to finish.
        if (groupList != null && groupIndex < groupList.size()) {
            loadGroupMembers(groupList.get(groupIndex));
        } else {
            // Reached once every group in the list has been visited, whether its fetch succeeded
            // or not.
            groupMemberState = SUCCESS;
        }
        updateProgress();
    }

    /**
     * Fetches members and the black list for one group and passes the result on. Every outcome,
     * including failures, ends in onGroupMemberBlackLoaded, so the walk never stops early and
     * never retries. groupMemberState is set back to LOADING for each group.
     */
    public void loadGroupMemberBlack(int groupId) {
        groupMemberState = LOADING;
        HttpMethods.Companion.getInstance().getMemberAndBlack(groupId, new HttpObserver<>(new HttpListener<GroupMemberBlackBean>() {
            @Override
            public void onSuccess(GroupMemberBlackBean data, String msg) {
                onGroupMemberBlackLoaded(data);
            }

            @Override
            public void connectError(Throwable e) {
                // A failed member request skips this group and moves on to the next one.
                onGroupMemberBlackLoaded(null);
            }

            @Override
            public void dataError(int code, String msg) {
                onGroupMemberBlackLoaded(null);
            }
        }, getCompositeDisposable()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_load_data;
    }

    @NonNull
    @Override
    protected IPresenter onCreatePresenter() {
        return null;
    }

    /**
     * One state per request, read together by updateProgress. All nine must be SUCCESS to leave
     * the screen, and a single CONNECT_ERROR brings up the retry text.
     */
    public int friendState = NO_LOAD;
    public int groupState = NO_LOAD;
    public int blackFriendState = NO_LOAD;
    public int systemFriendState = NO_LOAD;
    public int collectState = NO_LOAD;
    public int groupMemberState = NO_LOAD;
    public int blockedState = NO_LOAD;
    public int conversationTopState = NO_LOAD;
    public int conversationState = NO_LOAD;

    /**
     * Extra requests allowed after a dataError, counted by the counters below. The group member,
     * conversation and conversation-top requests have no counter and are never retried.
     */
    public int maxRetries = 5;
    // Progress added for each finished request
    public int stepWeight = 12;
    /**
     * Retry counters; only the retry tap in updateProgress resets them.
     */
    public int friendRetries = 0;
    public int groupRetries = 0;
    public int blackFriendRetries = 0;
    public int collectRetries = 0;
    public int systemFriendRetries = 0;
    public int blockedRetries = 0;

    // Load states of each request
    static final int NO_LOAD = 0;
    static final int LOADING = 3;
    static final int CONNECT_ERROR = 1;
    static final int SUCCESS = 2;

    /**
     * Requests topped conversations. Each returned conversation id is marked topped in
     * preferences. A null or empty result instead marks every stored group of this member as not
     * topped, on a work thread. With a non-empty result, stored groups missing from it keep their
     * earlier flag.
     */
    public void loadConversationTop() {
        conversationTopState = LOADING;
        // The bar is recomputed before the request is sent. With no error present, this call
        // changes no text.
        updateProgress();
        HttpMethods.Companion.getInstance().getConversationTop(new HttpObserver<>(new HttpListener<ArrayList<ConversatonList>>() {
            @Override
            public void onSuccess(final @Nullable ArrayList<ConversatonList> result, @Nullable String msg) {
                if (result != null && result.size() > 0) {
                    Log.e("tag", "onSuccess");
                    for (ConversatonList bean : result
                    ) {
                        PreferencesToolkits.setGroupTopped(MyApplicationUtils.getInstance(),true,String.valueOf(bean.getConversationId()));
                    }
                } else {
                    ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            if(DataManager.Companion.getInstance().getMyInfo() != null){
                                int memberId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
                                List<CreateGroupBean> allGroupAdapter = BCDBManager.getInstance(MyApplicationUtils.getInstance()).getGroupDao().getAllGroupAdapter(memberId);
                                if(allGroupAdapter != null){
                                    for (int x = 0; x < allGroupAdapter.size(); x++)
                                    PreferencesToolkits.setGroupTopped(MyApplicationUtils.getInstance(),false,String.valueOf(allGroupAdapter.get(x).getGroupId()));
                                }
                            }
                        }
                    });
                }

                conversationTopState = SUCCESS;
                updateProgress();
            }

            @Override
            public void connectError(@Nullable Throwable e) {
                // Only a network failure fails this load; a dataError counts as SUCCESS and is not
                // retried.
                conversationTopState = CONNECT_ERROR;
                updateProgress();
            }

            @Override
            public void dataError(int code, @Nullable String msg) {
                conversationTopState = SUCCESS;
                updateProgress();
            }
        }, getCompositeDisposable()));
    }

    /**
     * Requests the conversation list. Each returned conversation id is marked not muted in
     * preferences. A null or empty result marks every stored group of this member as muted, on a
     * work thread.
     */
    public void loadConversations() {
        conversationState = LOADING;
        HttpMethods.Companion.getInstance().getConversation(new HttpObserver<>(new HttpListener<ArrayList<ConversatonList>>() {
            @Override
            public void onSuccess(final @Nullable ArrayList<ConversatonList> result, @Nullable String msg) {
                if (result != null && result.size() > 0) {
                    for (ConversatonList bean: result
                         ) {
                        PreferencesToolkits.setGroupMuted(MyApplicationUtils.getInstance(),false,String.valueOf(bean.getConversationId()));
                    }
                } else {
                    ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            if(DataManager.Companion.getInstance().getMyInfo() != null){
                                int memberId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
                                List<CreateGroupBean> allGroupAdapter = BCDBManager.getInstance(MyApplicationUtils.getInstance()).getGroupDao().getAllGroupAdapter(memberId);
                                if(allGroupAdapter != null){
                                    for (int x = 0; x < allGroupAdapter.size(); x++)
                                    PreferencesToolkits.setGroupMuted(MyApplicationUtils.getInstance(),true,String.valueOf(allGroupAdapter.get(x).getGroupId()));
                                }
                            }
                        }
                    });
                }
                conversationState = SUCCESS;
                updateProgress();
            }

            @Override
            public void connectError(@Nullable Throwable e) {
                // As with conversation top, only a network failure fails this load; a dataError
                // below counts as SUCCESS.
                conversationState = CONNECT_ERROR;
                updateProgress();
            }

            @Override
            public void dataError(int code, @Nullable String msg) {
                conversationState = SUCCESS;
                updateProgress();
            }
        }, getCompositeDisposable()));
    }

    /**
     * Recomputes progress from the nine states and decides the screen's next step. It is called
     * from network callbacks and work threads, so every view change is posted to the UI thread.
     */
    public void updateProgress() {
        // Each SUCCESS adds stepWeight, which is 12. For example, finished friends, groups and
        // collects give 36, and all nine states give 108.
        int progress = 0;
        if (friendState == SUCCESS)
            progress += stepWeight;
        if (groupState == SUCCESS)
            progress += stepWeight;
        if (blackFriendState == SUCCESS)
            progress += stepWeight;
        if (systemFriendState == SUCCESS)
            progress += stepWeight;
        if (collectState == SUCCESS)
            progress += stepWeight;
        if (groupMemberState == SUCCESS)
            progress += stepWeight;
        if (blockedState == SUCCESS)
            progress += stepWeight;
        if (conversationTopState == SUCCESS)
            progress += stepWeight;
        if (conversationState == SUCCESS)
            progress += stepWeight;
        Log.i("BaseActivity",progress+" "+"progress");
        final int progressValue = progress;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progressValue);
            }
        });
        Log.i("sizes",friendState+" " + "friendLoadData "+groupState +" "+blackFriendState+" "+systemFriendState +" "+collectState+" "+ groupMemberState +" "+blockedState+" "+conversationTopState+" "+conversationState);
        // A single CONNECT_ERROR is enough to take the failure branch below, even while other
        // requests are still LOADING.
        boolean connectError = friendState == CONNECT_ERROR || groupState == CONNECT_ERROR || blackFriendState == CONNECT_ERROR || systemFriendState == CONNECT_ERROR || collectState == CONNECT_ERROR || groupMemberState == CONNECT_ERROR || blockedState == CONNECT_ERROR || conversationTopState == CONNECT_ERROR || conversationState == CONNECT_ERROR;
        if (friendState == SUCCESS && groupState == SUCCESS && blackFriendState == SUCCESS && systemFriendState == SUCCESS && collectState == SUCCESS && groupMemberState == SUCCESS && blockedState == SUCCESS &&conversationTopState == SUCCESS && conversationState == SUCCESS) {
            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // updateProgress can see all SUCCESS more than once, because saveFriends and
                    // saveBlackFriends call it again after storing. This flag lets only the first
                    // posted task navigate.
                    if (navigated) {
                        return;
                    }
                    navigated = true;
                    statusText.setText("数据加载成功");
                    // The loaded flag in preferences is set to true here and to false in the
                    // failure branch.
                    PreferencesToolkits.setUserLoaded(LoadDataActivity.this,true);
                    // The success text stays for 500 ms. The main screen then opens as a new task
                    // that clears this one, and this activity finishes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RouteNavigator.getInstance().build("/app/MainActivity")
                                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .navigation();
                            finish();
                        }
                    }, 500);

                }
            });
        } else if (friendState == LOADING || groupState == LOADING || blackFriendState == LOADING || systemFriendState == LOADING || collectState == LOADING || groupMemberState == LOADING || blockedState == LOADING || conversationTopState== LOADING || conversationState == LOADING || connectError) {
            // The failure text and the tap-to-retry listener are set once any request has
            // ended in CONNECT_ERROR.
            if (connectError) {
                // The failure text and listener are posted each time updateProgress runs while an
                // error is present; setting them again has no further effect.
                ThreadManager.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        PreferencesToolkits.setUserLoaded(LoadDataActivity.this,false);
                        statusText.setText("数据加载失败");
                        statusText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The tap resets every state and retry counter and then starts a
                                // full round. Callbacks still pending from the earlier round can
                                // still set their states after this.
                                friendState = NO_LOAD;
                                groupState = NO_LOAD;
                                blackFriendState = NO_LOAD;
                                systemFriendState = NO_LOAD;
                                collectState = NO_LOAD;
                                groupMemberState = NO_LOAD;
                                blockedState = NO_LOAD;
                                conversationTopState = NO_LOAD;
                                conversationState = NO_LOAD;
                                friendRetries = 0;
                                groupRetries = 0;
                                blackFriendRetries = 0;
                                collectRetries = 0;
                                systemFriendRetries = 0;
                                blockedRetries = 0;
                                startAllLoads();
                            }
                        });
                    }
                });
            }
        } else {
            // This branch is reached when no state is LOADING or CONNECT_ERROR and not all are SUCCESS, including
            // the moment when every state is still NO_LOAD.
            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    statusText.setText("数据加载中...请勿关闭");
                }
            });
        }
    }

    /**
     * Starts one loading round; getMyInfo must return a profile, because it is used here without a
     * check. The profile is saved with requestFriendList set to true and the member database is
     * opened. Then the six top-level requests start, and the group request later starts the
     * remaining three.
     */
    public void startAllLoads() {
        CompleteInfoBean myInfo = DataManager.Companion.getInstance().getMyInfo();
        myInfo.setRequestFriendList(true);
        DataManager.Companion.getInstance().saveMyInfo(myInfo);
        BCDBManager.getInstance(this).openDb(myInfo.getMemberId() + "");
        loadFriends();
        loadGroups();
        loadCollects();
        loadSystemFriends();
        loadBlackFriends();
        loadBlockedList();
    }

    /**
     * Does nothing; the retry tap is handled by the listener that updateProgress sets on
     * statusText.
     */
    @Override
    public void onClick(View v) {

    }
}
