/*
 * Refreshes the local database from the server: loadData fires five independent requests (friends,
 * groups, collections, system messages, friend blacklist). Each success callback hands the rows to
 * ThreadManager's work thread, where every path except system messages clears its table before
 * inserting. Public int status fields record each request's progress with the codes in the field
 * comment, and every change of status is followed by a call to isSuccessLoadData. Group members
 * are fetched afterwards, one group at a time: loadGroup stores the kept groups, and
 * getGroupMemberDataSuccess advances loadCountGroup and requests the next group until the list
 * runs out.
 */
package com.im.lib.im.utils;

import android.util.Log;

import androidx.annotation.Nullable;

import com.common.lib.bean.BasicResponse;
import com.common.lib.bean.BlackFriendVoListDTO;
import com.common.lib.bean.CompleteInfoBean;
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
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.im.lib.im.MyApplicationUtils;
import com.im.lib.im.manager.DataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Process-wide singleton; all load state lives in its instance fields, so every caller of
 * getmInstance sees the same progress values.
 */
public class LoadDataUtils {
    /**
     * volatile is what makes the double-checked locking below sound, so another thread never sees
     * a reference to a partly built instance.
     */
    private static volatile LoadDataUtils mInstance;
    private LoadDataUtils(){}
    /**
     * The unsynchronized check skips the lock once the instance exists; the second check inside
     * the lock stops two threads that both saw null from each creating one.
     */
    public static LoadDataUtils getmInstance() {
        if(mInstance == null){
            synchronized (LoadDataUtils.class){
                if(mInstance == null){
                    mInstance = new LoadDataUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 0:准备加载
     * 1：加载失败的
     * 2：已完成加载
     * 3：加载中
     */
    public int friendLoadData =0;//好友
    public int groupLoadData=0;//群组
    public int blackFriendLoadData=0;//黑名单
    public int systemLoadData=0;//系统消息
    public int collectLoadData=0;//收藏夹
    /**
     * Covers the whole chained member fetch, not a single group: it becomes 3 on each per-group
     * request and 1 when any request fails, which ends the chain. It becomes 2 only after the last
     * group's reply, or when there is no group to fetch.
     */
    public int groupMemberLoadData = 0;//群成员信息
    /**
     * Friend rows made from this round's system messages. A friend reload that runs after them
     * puts them back, so they stay whichever answer arrives first.
     */
    private List<FriendVoListDTO> systemFriends = new ArrayList<>();


    /**
     * Issues all five requests back to back without waiting; their callbacks may arrive in any
     * order, and each status is set to 3 just before its own request goes out.
     */
    public void loadData(){
        CompleteInfoBean bean = DataManager.Companion.getInstance().getMyInfo();
        // Records in the stored profile that the friend list has been requested, and saves it
        // before any request is sent.
        bean.setRequestFriendList(true);
        DataManager.Companion.getInstance().saveMyInfo(bean);

        // Reset at the start of each round so system-message friends from an earlier round are not
        // re-inserted by loadFriend.
        systemFriends = new ArrayList<>();
        friendLoadData = 3;
        HttpMethods.Companion.getInstance().getFriendsAlls(new HttpObserver<BasicResponse<ArrayList<FriendVoListDTO>>,
                ArrayList<FriendVoListDTO>>(new HttpListener<ArrayList<FriendVoListDTO>>() {
                    @Override
                    public void onSuccess(@Nullable ArrayList<FriendVoListDTO> friends, @Nullable String msg) {
                        // A null or empty reply writes nothing, so existing friend rows stay as
                        // they are; the status still becomes 2.
                        if (friends != null && friends.size() > 0) {
                            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                                @Override
                                public void run() {
                                    FriendDao dao = BCDBManager.getInstance(MyApplicationUtils.getInstance()).getFriendDao();
                                    if (dao != null) {
                                        loadFriend(friends, dao);
                                    }
                                }
                            });

                        }
                        // Set as soon as the database work is queued, not when it finishes, so 2
                        // does not mean the rows are already written.
                        friendLoadData = 2;
                        isSuccessLoadData();
                    }

                    @Override
                    public void connectError(@Nullable Throwable e) {
                        // Network failures and server error codes are treated alike here and in
                        // every other callback: status 1, with no retry in this class.
                        friendLoadData = 1;
                        isSuccessLoadData();
                    }

                    @Override
                    public void dataError(int code, @Nullable String msg) {
                        friendLoadData = 1;
                        isSuccessLoadData();
                    }
                }, new CompositeDisposable()));
        //获取群聊信息
        groupLoadData = 3;
        HttpMethods.Companion.getInstance().getGroupAll(new HttpObserver<>(new HttpListener<ArrayList<CreateGroupBean>>() {
            @Override
            public void onSuccess(@Nullable ArrayList<CreateGroupBean> createGroupBeans, @Nullable String msg) {
                if (createGroupBeans != null && createGroupBeans.size() > 0) {
                    ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            GroupDao dao = BCDBManager.getInstance(MyApplicationUtils.getInstance()).getGroupDao();
                            if (dao != null) {
                                loadGroup(createGroupBeans, dao);
                            }
                        }
                    });
                } else {
                    // With no groups there is no member chain to run, so the member status is
                    // settled as done here.
                    groupMemberLoadData = 2;
                }
                groupLoadData = 2;
                isSuccessLoadData();
            }

            @Override
            public void connectError(@Nullable Throwable e) {
                groupLoadData = 1;
                isSuccessLoadData();
            }

            @Override
            public void dataError(int code, @Nullable String msg) {
                groupLoadData = 1;
                isSuccessLoadData();
            }
        }, new CompositeDisposable()));
        //获取收藏夹
        collectLoadData = 3;
        HttpMethods.Companion.getInstance().getCollectAll(new HttpObserver<>(new HttpListener<ArrayList<MyCollectBean>>() {
            @Override
            public void onSuccess(@Nullable ArrayList<MyCollectBean> myCollectBeans, @Nullable String msg) {
                if (myCollectBeans != null && myCollectBeans.size() > 0) {
                    ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            // Replaces the whole collection table with the server copy; an empty
                            // reply skips this, leaving old collections in place.
                            BCDBManager.getInstance(MyApplicationUtils.getInstance()).getCollectDao().removeAll();
                            BCDBManager.getInstance(MyApplicationUtils.getInstance()).getCollectDao().addCollect(myCollectBeans);
                        }
                    });
                }
                collectLoadData = 2;
                isSuccessLoadData();
            }

            @Override
            public void connectError(@Nullable Throwable e) {
                collectLoadData = 1;
                isSuccessLoadData();
            }

            @Override
            public void dataError(int code, @Nullable String msg) {
                collectLoadData = 1;
                isSuccessLoadData();
            }
        }, new CompositeDisposable()));
        //获取系统消息
        systemLoadData = 3;
        HttpMethods.Companion.getInstance().getFriendSystemAll(new HttpObserver<>(new HttpListener<ArrayList<SystemVoListBean>>() {
            @Override
            public void onSuccess(@Nullable ArrayList<SystemVoListBean> systemVoLists, @Nullable String msg) {
                if (systemVoLists != null && systemVoLists.size() > 0) {
                    ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            // Repeats the emptiness check and also requires the system DAO, so
                            // nothing is written while that table is unavailable.
                            if (systemVoLists != null && systemVoLists.size() > 0 && BCDBManager.getInstance(MyApplicationUtils.getInstance()).getSystemDao() != null) {
                                List<FriendVoListDTO> friendVoListDTOS = new ArrayList<>();
                                for (int y = 0; y < systemVoLists.size(); y++) {
                                    // Each system message is stored as it is and also mapped to a
                                    // friend row built from the same sender fields.
                                    BCDBManager.getInstance(MyApplicationUtils.getInstance()).getSystemDao().insertSystem(systemVoLists.get(y));
                                    FriendVoListDTO friendVoListDTO = new FriendVoListDTO();
                                    friendVoListDTO.setAccountId(systemVoLists.get(y).getAccountId());
                                    friendVoListDTO.setNickName(systemVoLists.get(y).getNickName());
                                    friendVoListDTO.setOriginalUrl(systemVoLists.get(y).getOriginalUrl());
                                    friendVoListDTO.setSmallUrl(systemVoLists.get(y).getSmallUrl());
                                    friendVoListDTO.setUserId(systemVoLists.get(y).getUserId());
                                    // The message's member type becomes the friend type, and every
                                    // row made here gets friendStats 2.
                                    friendVoListDTO.setFriendType(systemVoLists.get(y).getMemberType());
                                    friendVoListDTO.setMemberId(systemVoLists.get(y).getMemberId());
                                    friendVoListDTO.setFriendStats(2);
                                    friendVoListDTOS.add(friendVoListDTO);
                                }

                                systemFriends = friendVoListDTOS;
                                FriendDao dao = BCDBManager.getInstance(MyApplicationUtils.getInstance()).getFriendDao();
                                if (dao != null) {
                                    dao.insertFriendShipList(friendVoListDTOS);
                                }

                            }
                        }
                    });
                }
                systemLoadData = 2;
                isSuccessLoadData();
            }

            @Override
            public void connectError(@Nullable Throwable e) {
                systemLoadData = 1;
                isSuccessLoadData();
            }

            @Override
            public void dataError(int code, @Nullable String msg) {
                systemLoadData = 1;
                isSuccessLoadData();
            }
        }, new CompositeDisposable()));
        //获取黑单成员
        blackFriendLoadData = 3;
        HttpMethods.Companion.getInstance().getFriendBlackAll(new HttpObserver<>(new HttpListener<ArrayList<BlackFriendVoListDTO>>() {
            @Override
            public void onSuccess(@Nullable ArrayList<BlackFriendVoListDTO> blackFriendVoListDTOS, @Nullable String msg) {
                if (blackFriendVoListDTOS != null && blackFriendVoListDTOS.size() > 0) {
                    ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            if (blackFriendVoListDTOS != null && blackFriendVoListDTOS.size() > 0) {
                                // Copies the reply into a new list before handing it to the DAO.
                                List<BlackFriendVoListDTO> blackFriendList = new ArrayList<>();
                                blackFriendList.addAll(blackFriendVoListDTOS);
                                BlackFriendDao blackFriendDao = BCDBManager.getInstance(MyApplicationUtils.getInstance()).getBlackDao();
                                // If the blacklist table is unavailable, the per-user database is
                                // opened under the current member id as a string (member id 42
                                // gives "42"), and the DAO is fetched again.
                                if(blackFriendDao == null){
                                    BCDBManager.getInstance(MyApplicationUtils.getInstance()).openDb("" + DataManager.Companion.getInstance().getMyInfo().getMemberId());
                                    blackFriendDao = BCDBManager.getInstance(MyApplicationUtils.getInstance()).getBlackDao();
                                }
                                loadBlackAddressBook(blackFriendList, blackFriendDao);
                            }
                        }
                    });

                }
                blackFriendLoadData = 2;
                isSuccessLoadData();

            }

            @Override
            public void connectError(@Nullable Throwable e) {
                blackFriendLoadData = 1;
                isSuccessLoadData();
            }

            @Override
            public void dataError(int code, @Nullable String msg) {
                blackFriendLoadData = 1;
                isSuccessLoadData();
            }
        }, new CompositeDisposable()));

    }
    /**
     * 加载导入黑名单信息
     */
    private void loadBlackAddressBook(List<BlackFriendVoListDTO> blackFriendVoListDTOS,BlackFriendDao blackFriendDao) {
        // Clears the table first so entries the server no longer returns are dropped, then inserts
        // the full list.
        blackFriendDao.removeAll();
        Log.e("TAG", "run: 黑名单");
        blackFriendDao.insertFriendShipAll(blackFriendVoListDTOS);
        isSuccessLoadData();
    }
    /***
     * 批量导入好友信息
     */
    private void loadFriend(ArrayList<FriendVoListDTO> friends, FriendDao friendDao) {
        // Runs on the work thread. The order matters: delete everything, insert the server
        // friends, then systemFriends, then the user's own row, so rows from the other two sources
        // are not lost to the wipe.
        if(friendDao != null){
            friendDao.deleteAllFriend();
        }
        if(friendDao != null){
            friendDao.insertFriendShipList(friends);
            friendDao.insertFriendShipList(systemFriends);
        }
        //加入自己
        if(DataManager.Companion.getInstance().getMyInfo() != null){
            CompleteInfoBean myInfoBean = DataManager.Companion.getInstance().getMyInfo();
            FriendVoListDTO friendVoListDTO = new FriendVoListDTO();
            friendVoListDTO.setMemberId(myInfoBean.getMemberId());
            friendVoListDTO.setUserId(myInfoBean.getUserId());
            friendVoListDTO.setNickName(myInfoBean.getNickName());
            friendVoListDTO.setAccountId(myInfoBean.getAccountId());
            friendVoListDTO.setOriginalUrl(myInfoBean.getOriginalUrl());
            friendVoListDTO.setSmallUrl(myInfoBean.getSmallUrl());
            friendVoListDTO.setSex(myInfoBean.getSex());
            friendVoListDTO.setFriendStats(myInfoBean.getFriendStats());
            friendDao.insertFriendShip(friendVoListDTO);
        }
        isSuccessLoadData();
    }

    /***
     * 批量导入群聊信息
     */
    private int loadCountGroup = 0;
    /**
     * Groups kept by loadGroup, in server order; the member chain walks this list by
     * loadCountGroup.
     */
    private CopyOnWriteArrayList<CreateGroupBean> createGroupBeans;
    /**
     * Runs on the work thread. It replaces the group table with the kept groups, empties the
     * member and group-blacklist tables, and then starts the member chain.
     */
    private void loadGroup(ArrayList<CreateGroupBean> groups,GroupDao groupDao) {
        groupDao.removeGroup();
        createGroupBeans = new CopyOnWriteArrayList<>();
        loadCountGroup = 0;
        for (int i = 0 ; i<groups.size(); i++){
            // Only groups whose stats is 0 are kept; each kept group is tagged with the current
            // member id and type 1 before insertion.
            if (groups.get(i).getStats()==0){
                CreateGroupBean bean = groups.get(i);
                bean.setMemberId(DataManager.Companion.getInstance().getMyInfo().getMemberId());
                bean.setType(1);
                //只加入状态为0的群聊
                createGroupBeans.add(bean);
            }
        }

        groupDao.insertAll(createGroupBeans);

        //群成员表不可用时先打开数据库
        if (BCDBManager.getInstance(MyApplicationUtils.getInstance()).getGroupMemberInfoDao()==null){
            BCDBManager.getInstance(MyApplicationUtils.getInstance()).openDb("" +
                    DataManager.Companion.getInstance().getMyInfo().getMemberId());
        }
        // Both tables are emptied once here, before the chain refills them group by group.
        BCDBManager.getInstance(MyApplicationUtils.getInstance()).getGroupMemberInfoDao().removeAll();
        BCDBManager.getInstance(MyApplicationUtils.getInstance()).getBlackGroupDao().removeAll();

        // Starts the chain with the first kept group at index 0. If none is kept, for example when
        // every group has a non-zero stats, the member status is set to 2 directly.
        if (createGroupBeans.size() > 0) {
            loadGroupMember(createGroupBeans.get(loadCountGroup));
        } else {
            groupMemberLoadData = 2;
        }
        isSuccessLoadData();
    }
    private CreateGroupBean currentGroupBean;
    /**
     * Records the group being fetched in currentGroupBean and requests its members by group id.
     */
    private void loadGroupMember(CreateGroupBean bean) {
        currentGroupBean = bean;
        getGroupMemberId(bean.getGroupId());
    }

    /*****
     * 获取群成员信息
     * @param groupId
     */
    public void getGroupMemberId(int groupId){
        // The success path goes through getGroupMemberDataSuccess, which advances loadCountGroup
        // and may request the next stored group.
        groupMemberLoadData = 3;

        HttpMethods.Companion.getInstance().getMemberAndBlack(groupId, new HttpObserver<>(new HttpListener<GroupMemberBlackBean>() {
            @Override
            public void onSuccess(GroupMemberBlackBean bean, String msg) {
                getGroupMemberDataSuccess(bean);
            }

            @Override
            public void connectError(@Nullable Throwable e) {
                // A failure ends the chain: no later group is requested, and the remaining groups
                // get no member rows this round.
                groupMemberLoadData = 1;
                isSuccessLoadData();
            }

            @Override
            public void dataError(int code, @Nullable String msg) {
                groupMemberLoadData = 1;
                isSuccessLoadData();
            }
        }, new CompositeDisposable()));
    }

    public void getGroupMemberDataSuccess(GroupMemberBlackBean blackBean) {
        // Counted before the rows are written, because the writes are queued on the work thread
        // while the next request is issued at once.
        loadCountGroup++;
        if (blackBean != null && blackBean.getGroupMemberVoList() != null && blackBean.getGroupMemberVoList().size() > 0
                && BCDBManager.getInstance(MyApplicationUtils.getInstance()).getGroupMemberInfoDao() != null) {
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArrayList<GroupMemberVo> groupMemberVos = new CopyOnWriteArrayList<>();
                    for (int i = 0; i < blackBean.getGroupMemberVoList().size(); i++) {
                        // Members already stored for this group are skipped, so a repeated reply
                        // for the same group inserts no duplicates.
                        if (BCDBManager.getInstance(MyApplicationUtils.getInstance()).getGroupMemberInfoDao().getMemberGroupInfo(blackBean.getGroupVo().getGroupId(), blackBean.getGroupMemberVoList().get(i).getMemberId()) == null) {
                            GroupMemberVo groupMemberVo = blackBean.getGroupMemberVoList().get(i);
                            Log.e("TAG", "run: //////////////////////////////////////////////////////////////////////////"+groupMemberVo.getUserId());
                            groupMemberVo.setGroupId(blackBean.getGroupVo().getGroupId());
                            groupMemberVo.setRongGroupId(blackBean.getGroupVo().getRongGroupId());
                            // Each new member is tagged with the group id and Rong group id from
                            // the reply's group object, and chooseType 1.
                            groupMemberVo.setChooseType(1);
                            groupMemberVos.add(groupMemberVo);
                        }

                    }

                    BCDBManager.getInstance(MyApplicationUtils.getInstance()).getGroupMemberInfoDao().insertGroupMemberList(groupMemberVos);

                    // Group blacklist entries are copied field by field into new GroupBlackVo rows
                    // that carry this group's ids. They are written only when the reply also had
                    // members, since this block sits inside the member check.
                    if (blackBean.getGroupBlackVoList() != null&&blackBean.getGroupBlackVoList().size()>0){
                        CopyOnWriteArrayList<GroupBlackVo> groupBlackVos = new CopyOnWriteArrayList<>();
                        if (BCDBManager.getInstance(MyApplicationUtils.getInstance()).getBlackGroupDao()!=null){
                            for (int i = 0; i< blackBean.getGroupBlackVoList().size(); i++){
                                GroupBlackVo groupBlackVo = new GroupBlackVo();
                                groupBlackVo.setAccountId(blackBean.getGroupBlackVoList().get(i).getAccountId());
                                groupBlackVo.setAddress(blackBean.getGroupBlackVoList().get(i).getAddress());
                                groupBlackVo.setBirthday(blackBean.getGroupBlackVoList().get(i).getBirthday());
                                groupBlackVo.setMemberId(blackBean.getGroupBlackVoList().get(i).getMemberId());
                                groupBlackVo.setGroupId(blackBean.getGroupVo().getGroupId());
                                groupBlackVo.setNickName(blackBean.getGroupBlackVoList().get(i).getNickName());
                                groupBlackVo.setAddress(blackBean.getGroupBlackVoList().get(i).getAddress());
                                groupBlackVo.setOriginalUrl(blackBean.getGroupBlackVoList().get(i).getOriginalUrl());
                                groupBlackVo.setSmallUrl(blackBean.getGroupBlackVoList().get(i).getSmallUrl());
                                groupBlackVo.setSex(blackBean.getGroupBlackVoList().get(i).getSex());
                                groupBlackVo.setSignature(blackBean.getGroupBlackVoList().get(i).getSignature());
                                groupBlackVo.setUserId(blackBean.getGroupBlackVoList().get(i).getUserId());
                                groupBlackVo.setVipLevel(blackBean.getGroupBlackVoList().get(i).getVipLevel());
                                groupBlackVo.setSetRongGroupId(blackBean.getGroupVo().getRongGroupId());
                                groupBlackVos.add(groupBlackVo);
                            }
                            BCDBManager.getInstance(MyApplicationUtils.getInstance()).getBlackGroupDao().insertFriendShipAll(groupBlackVos);
                        }

                    }
                }
            });
        }

        // With three kept groups, the first reply makes the count 1 and requests group 1, and the
        // second makes it 2 and requests group 2. The third makes it 3, which is not below 3, so
        // the status becomes 2.
        if (createGroupBeans != null && loadCountGroup < createGroupBeans.size()) {
            loadGroupMember(createGroupBeans.get(loadCountGroup));
        }else {
            groupMemberLoadData = 2;
        }
        isSuccessLoadData();
    }

    /**
     * Called after every status change in this class; the body performs no work.
     */
    public void isSuccessLoadData() {
    }
}
