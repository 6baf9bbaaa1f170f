/*
 * Turns incoming IM group payloads (chat messages, joins, admin commands, dismissals, blacklist
 * changes, quits, kicks and renames) into updates of the local group database, EventBus events and
 * chat tip or system messages. Each public handler parses the raw JSON, either through
 * ChatMessageSender or by running Gson over its "data" field, branches on an operation string, and
 * queues the database work on ThreadManager's worker thread, so the caller returns before anything
 * is stored. The shared state is BCDBManager's DAOs, the current user from DataManager's
 * getMyInfo, and the default EventBus. Most handlers take a fromOffLine flag that suppresses
 * notifications and tip messages for offline-delivered payloads. The smaller helpers, such as
 * updateMembersAdminType, setGroupBlocked, fetchGroupMembers, transferGroupOwner, notifyGroupInfo
 * and notifyGroupMessage, are called from these handlers rather than on their own.
 */
package com.renvovan.rainbowchat.network.im;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.JsonUtils;
import com.common.lib.bean.CreateGroupBean;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.GroupBlackVo;
import com.common.lib.bean.GroupBulletinEventBean;
import com.common.lib.bean.GroupMemberVo;
import com.common.lib.bean.GroupMention;
import com.common.lib.bean.GroupNameEventBean;
import com.common.lib.bean.UserImage;
import com.common.lib.dao.FriendDao;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.event.GroupBulletinEvent;
import com.common.lib.event.GroupNameEvent;
import com.common.lib.network.CodeApi;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.google.gson.Gson;
import com.im.lib.im.MyApplicationUtils;
import com.im.lib.im.R;
import com.im.lib.im.bean.ChatMessage;
import com.im.lib.im.bean.GroupMessageData;
import com.im.lib.im.bean.GroupMemberChoose;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.utils.MessageBroadcast;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.im.dto.CMDBody4GroupNameChangedNotification;
import com.renvovan.rainbowchat.im.dto.MsgBody4Group;
import com.renvovan.rainbowchat.utils.AppCommonUtils;
import com.renvovan.rainbowchat.utils.NotificationHelper;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;
import app.alarm.AlarmCenter;
import app.chat3.ChatMessageSender;
import app.chat3.GroupMessageHelper;
import text.StringUtils;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds only static methods and no instance state. Every queued Runnable keeps the Context it was
 * given until it runs on the worker thread.
 */
public class GroupMessageHandler {

    /**
     * Read once when the class loads. Some handlers log through this field, and others call
     * getLogTag() again at the point of logging.
     */
    private static final String logTag = getLogTag();

    static String getLogTag() {
        String result = "";
        return result;
    }

    /**
     * The string ids are converted to Integer on the calling thread before anything is queued. A
     * non-numeric id therefore throws NumberFormatException, which the surrounding catch absorbs,
     * and no row is changed. That catch only covers the conversion and the queueing. Exceptions
     * thrown later inside run() on the worker thread are not caught here.
     */
    private static void updateMembersAdminType(final Context context, final int adminType, final int groupId, ArrayList<String> adminList) {
        try {
            final List<Integer> memberIds = new ArrayList<>();
            // For example, adminList ["12", "40"] becomes [12, 40]. A null list throws at size()
            // and ends in the catch below.
            for (int i = 0; i < adminList.size(); i++) {
                memberIds.add(Integer.valueOf(adminList.get(i)));
            }
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    // Each id costs one lookup and at most one update. Ids with no stored member
                    // row for this group are skipped, not inserted, so members the device has
                    // never loaded keep no admin type.
                    for (int i = 0; i < memberIds.size(); i++) {
                        GroupMemberVo memberBean = BCDBManager.getInstance(context).getGroupMemberInfoDao().getMemberGroupInfo(groupId, memberIds.get(i));
                        // The update writes only adminType for the pair (memberId, groupId). The
                        // lookup is there only to decide whether that pair exists locally.
                        if (memberBean != null) {
                            BCDBManager.getInstance(context).getGroupMemberInfoDao().updateGroupMember(adminType, memberIds.get(i), groupId);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The status constant depends on the flag: CodeApi.groupFJ when blocking and CodeApi.groupZC
     * when unblocking. Either is passed to the same updateGroup(int, int) that
     * handleGroupDismissed uses with CodeApi.groupJS. The write is queued, so callers that post
     * events right after calling this do not wait for it.
     */
    public static void setGroupBlocked(final Context context, final int groupId, final boolean blocked) {
        try {
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    if (blocked) {  //屏蔽群
                        BCDBManager.getInstance(context).getGroupDao().updateGroup(CodeApi.groupFJ, groupId);
                    } else {   //取消屏蔽群
                        BCDBManager.getInstance(context).getGroupDao().updateGroup(CodeApi.groupZC, groupId);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No image is downloaded here. A UserImage record keyed by the group id from group.getT() is
     * inserted with the current time in milliseconds as its signature key, and then the same
     * object is posted on EventBus. Each avatar change thus gets a distinct key. This runs on the
     * caller's thread; handleGroupCommand calls it from a worker Runnable. A non-numeric group id
     * throws NumberFormatException before the insert.
     */
    public static void updateGroupAvatar(final Context context, final MsgBody4Group group) {
        final UserImage userImage = new UserImage();
        userImage.setMemberId(Integer.valueOf(group.getT()));
        userImage.setSignatureKey(String.valueOf(System.currentTimeMillis()));
        BCDBManager.getInstance(context).getUserImageDao().insert(userImage);
        EventBus.getDefault().post(userImage);
    }

    /**
     * Asks the server for the details of the given member ids, then stores only the members
     * missing locally. For example, if the server returns members 5, 6 and 7 and member 6 already
     * has a row for this group, only 5 and 7 are inserted, each stamped with groupId and
     * chooseType 1. handleGroupJoin calls this when members other than the current user join.
     */
    public static void fetchGroupMembers(final int groupId, ArrayList<Integer> memberList) {
        HttpMethods.Companion.getInstance().getMemberList(groupId, memberList, new HttpObserver<>(new HttpListener<ArrayList<GroupMemberVo>>() {
            @Override
            public void onSuccess(final ArrayList<GroupMemberVo> memberList, String msg) {
                // onSuccess moves the database work to the worker thread, so one lookup per member
                // plus the batch insert do not run on the thread that delivers the response.
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        CopyOnWriteArrayList<GroupMemberVo> result = new CopyOnWriteArrayList<>();
                        for (int i = 0; i < memberList.size(); i++) {
                            GroupMemberVo temp = BCDBManager.getInstance(MyApplicationUtils.getInstance()).getGroupMemberInfoDao().getMemberGroupInfo(groupId, memberList.get(i).getMemberId());
                            if (temp == null) {
                                GroupMemberVo memberVo = memberList.get(i);
                                memberVo.setGroupId(groupId);
                                memberVo.setChooseType(1);
                                result.add(memberVo);
                            }
                        }
                        // subList(0, size) spans every collected member, so the whole batch is
                        // stored in one insertGroupMemberList call.
                        BCDBManager.getInstance(MyApplicationUtils.getInstance()).getGroupMemberInfoDao().insertGroupMemberList(result.subList(0, result.size()));
                        // UPDATE_GROUP is posted even when every returned member already existed
                        // and nothing was inserted.
                        EventBus.getDefault().post(CodeApi.UPDATE_GROUP);
                    }
                });

            }

            // Network failures are dropped: nothing is stored and no UPDATE_GROUP event is posted.
            @Override
            public void connectError(Throwable throwable) {

            }

            // Server-reported errors are dropped in the same way as connection errors.
            @Override
            public void dataError(int code, String msg) {

            }
        }, new CompositeDisposable()));
    }

    /**
     * Delivers a group chat message to the chat list. The message goes through only when the
     * target group exists in the local group table, and it is marked as mentioning the current
     * user when the mention JSON in M2 says so. A non-numeric group id from getT() throws
     * NumberFormatException inside the worker Runnable.
     */
    public static void handleGroupMessage(final Context context, final String fingerPrint, final String originalJson) {
        Log.d(logTag, ChatMessageSender.parseGroupMsgBody(originalJson).toString());
        final MsgBody4Group group = ChatMessageSender.parseGroupMsgBody(originalJson);
        final String groupId = group.getT();
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                // The lookup happens before the M2 branch so that both paths share one result.
                final CreateGroupBean createGroupBean = BCDBManager.getInstance(context).getGroupDao().getGroup(Integer.valueOf(groupId));
                // M2 carries the mention selection as JSON. When it is empty or null, the message
                // is delivered without any mention check.
                if (!TextUtils.isEmpty(group.getM2())) {
                    ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            String json = group.getM2();
                            GroupMemberChoose temp = new Gson().fromJson(json, GroupMemberChoose.class);
                            // With no current user loaded, this branch does nothing at all. No
                            // mention row is stored and the message is not delivered, even when
                            // the group exists.
                            if (DataManager.Companion.getInstance().getMyInfo() != null) {
                                int memberId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
                                boolean isAtMe = false;
                                // A mentionAll value of 1 counts as a mention of the current user
                                // without looking at selectUser.
                                if (temp.getMentionAll() == 1) {
                                    isAtMe = true;
                                } else if (temp.getSelectUser() != null) {
                                    for (int i = 0; i < temp.getSelectUser().size(); i++) {
                                        // selectUser holds ids as strings, so memberId is turned
                                        // into text before comparing. For example, memberId 42
                                        // matches "42". The loop stops at the first match.
                                        if (temp.getSelectUser().get(i).equals("" + memberId)) {
                                            isAtMe = true;
                                            break;
                                        }
                                    }
                                }
                                if (isAtMe) {
                                    GroupMention groupMention = new GroupMention();
                                    groupMention.setGroupId(Integer.valueOf(groupId));
                                    groupMention.setMemberId(memberId);
                                    groupMention.setFingerPrint(fingerPrint);
                                    // When the raw JSON contains the text parentFp, the mention
                                    // row keeps that field's value instead of this message's own
                                    // fingerprint.
                                    if (originalJson.contains("parentFp")) {
                                        groupMention.setFingerPrint(JsonUtils.getString(originalJson, "parentFp"));
                                    }
                                    // The mention row is stored even when the group is missing
                                    // locally; only the delivery below depends on the group
                                    // existing.
                                    BCDBManager.getInstance(context).getGroupMentionDao().insert(groupMention);
                                    if (createGroupBean != null) {
                                        notifyGroupMessage(createGroupBean, context, group, fingerPrint, true);
                                    }
                                } else if (createGroupBean != null) {
                                    notifyGroupMessage(createGroupBean, context, group, fingerPrint, false);
                                }
                            }
                        }
                    });
                } else {
                    // Without mention data, a message for an unknown group is only logged and then
                    // dropped.
                    if (createGroupBean != null) {  // 目标群已存在时
                        notifyGroupMessage(createGroupBean, context, group, fingerPrint, false);
                    } else {  // 目标群在本机并不存在
                        Log.w(getLogTag(), "" + group.getF() + "的群聊消息虽收到，但目标群" + groupId + "并不在我的群列表里，本条群消息将被忽略！！");
                    }
                }
            }
        });
    }

    /**
     * Handles the "create" and "add" operations from the "data" payload; any other operation, or a
     * null groupVo, stores nothing. A payload whose raw text has no "data", or whose data field is
     * empty, returns before any parsing.
     */
    public static void handleGroupJoin(final Context context, final String originalJson, final long timestamp, final boolean fromOffLine) {
        if (!originalJson.contains("data")) {
            return;
        }
        String data = JsonUtils.getString(originalJson, "data");
        if (TextUtils.isEmpty(data)) {
            return;
        }
        final GroupMessageData messageData = new Gson().fromJson(data, GroupMessageData.class);
        final CreateGroupBean groupVo = messageData.getGroupVo();
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                if (groupVo != null) {
                    // The existence check is keyed by groupVo's groupMemberId together with
                    // groupId. The "add" branch below checks with the current user's member id
                    // instead.
                    final CreateGroupBean createGroupBean = BCDBManager.getInstance(context).getGroupDao().getGroup(groupVo.getGroupMemberId(), groupVo.getGroupId());
                    if (messageData != null && messageData.getOperation().equals("create")) {
                        // Only the first create payload for a group inserts rows. A repeated one
                        // skips the inserts but still produces the notification and the tip
                        // message.
                        if (createGroupBean == null) { //创建群组
                            // The group row is stamped with the current user's member id before it
                            // is inserted, so later lookups by (my memberId, groupId) find it.
                            groupVo.setMemberId(DataManager.Companion.getInstance().getMyInfo().getMemberId());
                            GroupMemberVo memberBean = new GroupMemberVo(); //创建者为群主
                            memberBean.setUserId(DataManager.Companion.getInstance().getMyInfo().getUserId());
                            memberBean.setRongGroupId(groupVo.getGroupId() + "");
                            memberBean.setNickName(groupVo.getInitveBeNickName());
                            memberBean.setMemberId(groupVo.getGroupMemberId());
                            // 30 is also the admin type that transferGroupOwner writes for a new
                            // owner.
                            memberBean.setAdminType(30);
                            memberBean.setGroupId(groupVo.getGroupId());
                            memberBean.setChooseType(1);
                            BCDBManager.getInstance(context).getGroupMemberInfoDao().insertGroupMemberInfo(memberBean);
                            BCDBManager.getInstance(context).getGroupDao().insertGroup(groupVo); //群组信息添加到群组表
                        }
                        // The system notification appears only while the app is in the background
                        // and notifications are enabled for this group id. Online payloads get the
                        // tip message either way.
                        if (!fromOffLine) { // 离线消息不显示通知
                            if (!com.blankj.utilcode.util.AppUtils.isAppForeground() && PreferencesToolkits.isGroupNotificationEnabled(context, groupVo.getGroupId() + "")) {
                                NotificationHelper.notifyGroupJoined(context, groupVo.getGroupName(), String.valueOf(groupVo.getGroupId()));
                            }
                            String message = "\"" + groupVo.getGroupName() + "\"群組創建成功";
                            if (!fromOffLine) { // 离线消息不显示通知
                                // When the raw JSON contains parentFp, its value is passed as the
                                // last argument; otherwise an empty string is passed.
                                if (originalJson.contains("parentFp")) {
                                    GroupMessageHelper.addGroupTipMessage(context, groupVo.getGroupId() + "", groupVo.getGroupName() + "", message, timestamp, true, true, JsonUtils.getString(originalJson, "parentFp"));
                                } else {
                                    GroupMessageHelper.addGroupTipMessage(context, groupVo.getGroupId() + "", groupVo.getGroupName() + "", message, timestamp, true, true, "");
                                }
                            }
                        }
                    } else if (messageData != null && messageData.getOperation().equals("add") && messageData.getJoinMemberIdList() != null) {  //加入群组
                        // This branch stops silently when no current user is loaded, and also when
                        // joinMemberIdList is null, which the branch condition already checks.
                        if (DataManager.Companion.getInstance().getMyInfo() == null) {
                            return;
                        }
                        int memberId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
                        // A group the current user has not stored yet is inserted, stamped with
                        // the current user's member id. An existing row is left unchanged.
                        if (BCDBManager.getInstance(context).getGroupDao().getGroup(memberId, groupVo.getGroupId()) == null) { //群组信息添加到群组表
                            groupVo.setMemberId(DataManager.Companion.getInstance().getMyInfo().getMemberId());
                            BCDBManager.getInstance(context).getGroupDao().insertGroup(groupVo);
                        }
                        // addMessage is the default text. The loop below replaces it with
                        // inviteMessage when the current user is among the joiners.
                        String message = messageData.getAddMessage();
                        if (!fromOffLine) { // 离线消息不显示通知
                            // The notification runs before that replacement, so it always carries
                            // addMessage, while the tip message further down can carry
                            // inviteMessage.
                            if (!com.blankj.utilcode.util.AppUtils.isAppForeground() && PreferencesToolkits.isGroupNotificationEnabled(context, groupVo.getGroupId() + "")) {
                                NotificationHelper.notifyGroupJoinedByOther(context, groupVo.getGroupName(), String.valueOf(groupVo.getGroupId()), message);
                            }
                        }
                        boolean isSelfJoin = false;   // 自己加群
                        // The current user's int id is compared with each list entry through
                        // unboxing. For example, with the list [12, 42] and current user 42, the
                        // loop sets isSelfJoin and stops at the second entry.
                        for (int i = 0; i < messageData.getJoinMemberIdList().size(); i++) {
                            if (memberId == messageData.getJoinMemberIdList().get(i)) {
                                isSelfJoin = true;
                                message = messageData.getInviteMessage();
                                break;
                            }
                        }
                        if (isSelfJoin) {  // 自己加入群
                            // When the current user joins, no member details are fetched. The
                            // group gets 0 written through updateFinishGroup, and UPDATE_GROUP is
                            // posted at once.
                            BCDBManager.getInstance(context).getGroupDao().updateFinishGroup(0, groupVo.getGroupId());
                            EventBus.getDefault().post(CodeApi.UPDATE_GROUP);
                        } else {  // 别人加入群
                            // When other members join, the same id list goes to the server, and
                            // fetchGroupMembers posts UPDATE_GROUP later, once the response has
                            // been stored.
                            fetchGroupMembers(groupVo.getGroupId(), messageData.getJoinMemberIdList());
                        }
                        if (!fromOffLine) { // 离线消息不显示通知
                            if (originalJson.contains("parentFp")) {
                                GroupMessageHelper.addGroupTipMessage(context, groupVo.getGroupId() + "", groupVo.getGroupName() + "", message, timestamp, true, true, JsonUtils.getString(originalJson, "parentFp"));
                            } else {
                                GroupMessageHelper.addGroupTipMessage(context, groupVo.getGroupId() + "", groupVo.getGroupName() + "", message, timestamp, true, true, "");
                            }
                        }
                    }
                } else {
                    // A payload without groupVo is only logged; nothing is stored.
                    Log.w(getLogTag(), "");
                }
            }
        });
    }

    /**
     * Dispatches group command payloads by operation name. Each recognised branch queues its work
     * and returns. An operation matching none of them reaches the final block, which merges
     * groupMemberVoList into the member table. A getOperation() of null throws at the first equals
     * call, before any branch runs.
     */
    public static void handleGroupCommand(final Context context, final String fromId, final String originalJson, final String fingerPrint, final boolean fromOffLine) {
        final MsgBody4Group group = ChatMessageSender.parseGroupMsgBody(originalJson);
        Log.d(logTag, group != null ? group.toString() : null);
        if (!originalJson.contains("data")) {
            return;
        }
        String data = JsonUtils.getString(originalJson, "data");
        if (TextUtils.isEmpty(data)) {
            return;
        }
        final GroupMessageData messageData = new Gson().fromJson(data, GroupMessageData.class);
        // The avatar update runs on the worker thread because updateGroupAvatar writes to the
        // database on whatever thread calls it.
        if (messageData.getOperation().equals("group_avatar")) {//群头像修改
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    updateGroupAvatar(context, group);
                }
            });
            return;
        } else if (messageData.getOperation().equals("clear_group_msg")) {//全部清空消息
            // Unlike the other branches, clearing runs on the calling thread and needs a non-null
            // parsed body for getT().
            clearGroupHistory(context, group.getT());
            return;
        } else if (messageData.getOperation().equals("change_bulletin")) {//修改群公告
            // Storing the bulletin needs a parsed body. The current user's id is read here on the
            // calling thread, so a missing user throws here before anything is queued.
            if (group != null) {
                int memberId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        CreateGroupBean createGroupBean = BCDBManager.getInstance(context).getGroupDao().getGroup(Integer.valueOf(group.getT()));
                        if (createGroupBean == null) {
                            return;
                        }
                        // The bulletin text comes from the body's M field. Then the per-group
                        // preference "group_notice_<groupId>" is set to false; for group 105 the
                        // key is group_notice_105.
                        BCDBManager.getInstance(context).getGroupDao().updateGroupBulletin(group.getM(), Integer.valueOf(group.getT()));
                        PreferencesToolkits.putBoolean(context, "group_notice_" + createGroupBean.getGroupId(), false);
                        GroupBulletinEventBean groupBulletinEventBean = new GroupBulletinEventBean();
                        groupBulletinEventBean.setValue(group.getM());
                        EventBus.getDefault().post(new GroupBulletinEvent(groupBulletinEventBean));
                        group.setM("" + group.getM());
                        // getF() is the sender id as text. A mention row is stored only when
                        // someone other than the current user changed the bulletin, keyed by
                        // parentFp when the raw JSON has it.
                        if (!group.getF().equals("" + memberId)) {    //不是自己操作，记录提醒
                            GroupMention groupMention = new GroupMention();
                            groupMention.setGroupId(Integer.valueOf(createGroupBean.getGroupId()));
                            groupMention.setMemberId(DataManager.Companion.getInstance().getMyInfo().getMemberId());
                            groupMention.setFingerPrint(fingerPrint);
                            if (originalJson.contains("parentFp")) {
                                groupMention.setFingerPrint(JsonUtils.getString(originalJson, "parentFp"));
                            }
                            BCDBManager.getInstance(context).getGroupMentionDao().insert(groupMention);
                        }
                        // The notice message is added whether or not the payload came offline,
                        // unlike most branches here.
                        GroupMessageHelper.addGroupNoticeMessage(context, null, "" + group.getT(), createGroupBean.getGroupName(),
                                group, 0, true, true, false, true);
                    }
                });
            }
            return;
        } else if (messageData.getOperation().equals("ban")) {//禁言
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    CreateGroupBean createGroupBean = BCDBManager.getInstance(context).getGroupDao().getGroup(Integer.valueOf(group.getT()));
                    // The system message needs both the local group and an online payload. The ban
                    // state below is written even when the group is not stored locally.
                    if (createGroupBean != null && !fromOffLine) {
                        GroupMessageHelper.addGroupSystemMessage(context, null, "" + createGroupBean.getGroupId(), createGroupBean.getGroupName(),
                                group, 0, true, true);
                    }
                    BCDBManager.getInstance(context).getGroupDao().updateGroupBanStats(messageData.getBanStats(), messageData.getGroupId());
                }
            });
            return;
        }
        // Every listed member gets the payload's single adminType; updateMembersAdminType skips
        // members that are not stored. The tip text comes from the body's M field through
        // notifyGroupInfo.
        if (messageData.getOperation().equals("add_admin") || messageData.getOperation().equals("remove_admin")) {  //群管理
            updateMembersAdminType(context, messageData.getAdminType(), messageData.getGroupId(), messageData.getMemberIdList());  //更改群成员身份类型
            if (!fromOffLine) { // 离线消息不显示通知
                notifyGroupInfo(context, originalJson, messageData, group);
            }
            return;
        } else if (messageData.getOperation().equals("transfer")) {  //转让群
            // The new owner id comes from getTransferMemberId and the old owner id from
            // getMemberId.
            transferGroupOwner(context, messageData.getGroupId(), messageData.getTransferMemberId(), messageData.getMemberId());
            if (!fromOffLine) { // 离线消息不显示通知
                notifyGroupInfo(context, originalJson, messageData, group);
            }
            return;
        } else if (messageData.getOperation().equals("group_block")) { //屏蔽群
            setGroupBlocked(context, messageData.getGroupId(), true);
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    CreateGroupBean createGroupBean = BCDBManager.getInstance(context).getGroupDao().getGroup(Integer.valueOf(group.getT()));
                    if (createGroupBean != null) {
                        if (!fromOffLine) {
                            GroupMessageHelper.addGroupSystemMessage(context, null, "" + createGroupBean.getGroupId(), createGroupBean.getGroupName(),
                                    group, 0, true, true);
                        }
                    }
                }
            });
            EventBus.getDefault().postSticky("groupBlock");
            return;
        } else if (messageData.getOperation().equals("un_group_block")) { //取消屏蔽群
            // Same sequence as blocking, with CodeApi.groupZC written and the sticky event
            // "upGroupBlock".
            setGroupBlocked(context, messageData.getGroupId(), false);
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    CreateGroupBean createGroupBean = BCDBManager.getInstance(context).getGroupDao().getGroup(Integer.valueOf(group.getT()));
                    if (createGroupBean != null) {
                        if (!fromOffLine) {
                            GroupMessageHelper.addGroupSystemMessage(context, null, "" + createGroupBean.getGroupId(), createGroupBean.getGroupName(),
                                    group, 0, true, true);
                        }
                    }
                }
            });
            EventBus.getDefault().postSticky("upGroupBlock");
            return;
        } else if (messageData.getOperation().equals("inform") || messageData.getOperation().equals("change_allow_add_stats")) {  //群通知
            // Only change_allow_add_stats also writes the payload's allowAddStats through
            // updateGroupBanAllStats. Both operations then add the same system message when the
            // group exists and the payload is online.
            if (messageData.getOperation().equals("change_allow_add_stats")) {
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        BCDBManager.getInstance(context).getGroupDao().updateGroupBanAllStats(messageData.getAllowAddStats(), Integer.valueOf(group.getT()));
                    }
                });
            }
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    CreateGroupBean createGroupBean = BCDBManager.getInstance(context).getGroupDao().getGroup(Integer.valueOf(group.getT()));
                    if (createGroupBean != null) {
                        if (!fromOffLine) {
                            GroupMessageHelper.addGroupSystemMessage(context, null, "" + createGroupBean.getGroupId(), createGroupBean.getGroupName(),
                                    group, 0, true, true);
                        }
                    }
                }
            });
            return;
        }
        // Reached for any operation not matched above. Each member in groupMemberVoList is
        // inserted when missing, with admin type 10 and chooseType 1. A member that exists only
        // gets its admin type and small image URL refreshed.
        final CreateGroupBean groupVo = messageData.getGroupVo();
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                // messageData is always non-null here because getOperation() was already called on
                // it. Without groupVo the task does nothing.
                if (messageData != null && groupVo != null) {
                    final CreateGroupBean createGroupBean = BCDBManager.getInstance(context).getGroupDao().getGroup(Integer.valueOf(groupVo.getGroupId()));
                    if (createGroupBean != null) {
                        if (messageData.getGroupMemberVoList() != null) {
                            for (int i = 0; i < messageData.getGroupMemberVoList().size(); i++) {
                                GroupMemberVo memberInfo = BCDBManager.getInstance(context).getGroupMemberInfoDao().getMemberGroupInfo(createGroupBean.getGroupId(), messageData.getGroupMemberVoList().get(i).getMemberId());
                                if (memberInfo == null) {
                                    GroupMemberVo memberBean = messageData.getGroupMemberVoList().get(i);
                                    // Admin type 10 is also what transferGroupOwner writes for the
                                    // previous owner.
                                    memberBean.setAdminType(10);
                                    memberBean.setChooseType(1);
                                    memberBean.setGroupId(createGroupBean.getGroupId());
                                    memberBean.setRongGroupId(createGroupBean.getGroupId() + "");
                                    BCDBManager.getInstance(context).getGroupMemberInfoDao().insertGroupMemberInfo(memberBean);
                                } else {
                                    BCDBManager.getInstance(context).getGroupMemberInfoDao().updateGroupMember(messageData.getGroupMemberVoList().get(i).getAdminType(),
                                            messageData.getGroupMemberVoList().get(i).getSmallUrl(), messageData.getGroupMemberVoList().get(i).getMemberId(), createGroupBean.getGroupId());
                                }
                            }
                        }
                        if (!fromOffLine) {
                            GroupMessageHelper.addGroupSystemMessage(context, null, "" + createGroupBean.getGroupId(), createGroupBean.getGroupName(),
                                    group, 0, true, true);
                        }
                    } else {
                        // A group missing locally only produces a warning; its members are not
                        // inserted.
                        Log.w(getLogTag(), "" + fromId + "" + messageData.getGroupVo().getGroupName() + "并不在我的群列表里，本条群消息将被忽略！！");
                    }
                }
            }
        });
    }

    /**
     * When the group exists locally, dismissal removes every member row and writes the groupJS
     * status. It then deletes the group row, adds a system message for online payloads and tells
     * the groups provider, and finally posts CLOSE_GROUP. The body must parse, because getT() is
     * called on it before the null check.
     */
    public static void handleGroupDismissed(final Context context, final String fromId, final String originalJson, final boolean fromOffLine) {
        final MsgBody4Group group = ChatMessageSender.parseGroupMsgBody(originalJson);
        Log.d(logTag, group != null ? group.toString() : null);
        final String groupId = group.getT();
        if (groupId != null) {
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    CreateGroupBean createGroupBean = BCDBManager.getInstance(context).getGroupDao().getGroup(Integer.valueOf(groupId));
                    if (createGroupBean != null) {
                        // Member rows go first, so nothing is left keyed to the group id once its
                        // row is deleted.
                        BCDBManager.getInstance(context).getGroupMemberInfoDao().deleteAllGroupMember(createGroupBean.getGroupId());
                        BCDBManager.getInstance(context).getGroupDao().updateGroup(CodeApi.groupJS, createGroupBean.getGroupId());
                        BCDBManager.getInstance(context).getGroupDao().deleteGroup(createGroupBean.getGroupId());
                        if (!fromOffLine) {
                            GroupMessageHelper.addGroupSystemMessage(context, null, "" + createGroupBean.getGroupId(), createGroupBean.getGroupName(),
                                    group, 0, true, true);
                        }
                        MyApplication.from(context).getImManager().getGroupsProvider().onGroupRemoved(createGroupBean.getGroupId());
                        EventBus.getDefault().post(CodeApi.CLOSE_GROUP);
                    }
                }
            });
            // delKickGroup runs on the calling thread at once, even when the group turns out to be
            // missing locally and the queued task does nothing.
            MessageBroadcast.delKickGroup(Integer.valueOf(groupId));
        } else {
            Log.w(getLogTag(), "" + fromId + "" + groupId + "并不在我的群列表里，本条群消息将被忽略！！");
        }
    }

    /**
     * Handles "add_black" and "remove_black", and returns after queueing either one. Any other
     * operation, and any exception thrown while parsing or queueing, falls through to the last
     * block. That block drops the whole group for the current user, and its system message is
     * added even for offline payloads.
     */
    public static void handleBlackListChange(final Context context, final String fromId, final String originalJson, final long timestamp, final boolean fromOffLine) {
        final MsgBody4Group group = ChatMessageSender.parseGroupMsgBody(originalJson);
        Log.d(logTag, group != null ? group.toString() : null);
        final String groupId = group.getT();
        if (!originalJson.contains("data")) {
            return;
        }
        String data = JsonUtils.getString(originalJson, "data");
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            final GroupMessageData messageData = new Gson().fromJson(data, GroupMessageData.class);
            if (messageData.getOperation() != null && messageData.getOperation().equals("add_black")) { // 加入黑名单
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        List<GroupBlackVo> list = messageData.getGroupBlackVoList();
                        // A missing current user throws here on the worker thread, outside the
                        // surrounding try, so the whole task stops.
                        int memberId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                // Each listed member's row is deleted before the group lookup. The
                                // return below ends the whole task, so if the group is missing
                                // locally, only the first listed member is deleted.
                                BCDBManager.getInstance(context).getGroupMemberInfoDao().deleteGroupMember(list.get(i).getMemberId(), Integer.valueOf(messageData.getGroupId()));
                                final CreateGroupBean createGroupBean = BCDBManager.getInstance(context.getApplicationContext()).getGroupDao().getGroup(messageData.getGroupId());
                                if (createGroupBean == null) {
                                    return;
                                }
                                // When the current user is the one blacklisted, the tip text
                                // becomes the group_add_black string resource.
                                if (list.get(i).getMemberId() == memberId) {
                                    messageData.setOtherMessage(context.getString(R.string.group_add_black));
                                }
                                if (!fromOffLine) {
                                    if (originalJson.contains("parentFp")) {
                                        String fp = JsonUtils.getString(originalJson, "parentFp");
                                        GroupMessageHelper.addGroupTipMessage(context, "" + createGroupBean.getGroupId(), createGroupBean.getGroupName(), messageData.getOtherMessage(), timestamp, true, true, fp);
                                    } else {
                                        GroupMessageHelper.addGroupTipMessage(context, "" + createGroupBean.getGroupId(), createGroupBean.getGroupName(), messageData.getOtherMessage(), timestamp, true, true, "");
                                    }
                                }
                                // When the current user is blacklisted, the group is removed for
                                // that user and CLOSE_GROUP is posted. Any other member is stored
                                // in the black table unless the pair (groupId, memberId) is
                                // already there.
                                if (memberId == list.get(i).getMemberId()) {
                                    BCDBManager.getInstance(context).getGroupDao().removeGroup(list.get(i).getMemberId(), messageData.getGroupId());
                                    EventBus.getDefault().post(CodeApi.CLOSE_GROUP);
                                    MessageBroadcast.delKickGroup(Integer.valueOf(messageData.getGroupId()));
                                } else {
                                    GroupBlackVo blackBean = list.get(i);
                                    blackBean.setGroupId(messageData.getGroupId());
                                    GroupBlackVo temp = BCDBManager.getInstance(context).getBlackGroupDao().getGroupBlackMemberInfo(messageData.getGroupId(), blackBean.getMemberId());
                                    if (temp == null) {
                                        BCDBManager.getInstance(context).getBlackGroupDao().insertFriendShip(blackBean);
                                    }
                                }
                            }
                        }
                    }
                });
                return;
            } else if (messageData.getOperation() != null && messageData.getOperation().equals("remove_black")) { // 移除黑名单
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        List<Integer> list = messageData.getBlackIdList();
                        int memberId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                // intValue() compares by value. Comparing the boxed Integer by
                                // reference would not. The current user's own id is never removed
                                // from the black table here.
                                if (memberId != list.get(i).intValue()) { //泛型不可直接用equal
                                    BCDBManager.getInstance(context).getBlackGroupDao().removeBlack(messageData.getGroupId(), list.get(i));
                                }
                            }
                        }
                    }
                });
                if (messageData.getOperation() != null) {
                    messageData.getOperation().equals("clear_single_msg");
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only this last path checks groupId for null. It is reached by unknown operations and by
        // exceptions from the try block.
        if (groupId != null) {
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    final CreateGroupBean createGroupBean = BCDBManager.getInstance(context).getGroupDao().getGroup(Integer.valueOf(groupId));
                    if (createGroupBean != null) {
                        BCDBManager.getInstance(context).getGroupMemberInfoDao().deleteAllGroupMember(createGroupBean.getGroupId());
                        BCDBManager.getInstance(context).getGroupDao().removeGroup(DataManager.Companion.getInstance().getMyInfo().getMemberId(), createGroupBean.getGroupId());
                        GroupMessageHelper.addGroupSystemMessage(context, null, "" + createGroupBean.getGroupId(), createGroupBean.getGroupName(),
                                group, 0, true, true);
                        MyApplication.from(context).getImManager().getGroupsProvider().onGroupRemoved(createGroupBean.getGroupId());
                    }
                }
            });
        } else {
            Log.w(logTag, "" + fromId + "" + groupId + "并不在我的群列表里，本条群消息将被忽略！！");
        }
    }

    /**
     * Handles "quit" and "kicked"; other operations do nothing. Exceptions on the calling thread,
     * such as a parse failure, are caught and only printed.
     */
    public static void handleGroupQuitOrKick(final Context context, final String fromId, final String originalJson, final boolean fromOffLine) {
        if (!originalJson.contains("data")) {
            return;
        }
        String data = JsonUtils.getString(originalJson, "data");
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            final GroupMessageData messageData = new Gson().fromJson(data, GroupMessageData.class);
            if (messageData.getOperation() != null && messageData.getOperation().equals("quit")) {  //主动退群
                final MsgBody4Group group = ChatMessageSender.parseGroupMsgBody(originalJson);
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        if (messageData != null) {
                            final CreateGroupBean createGroupBean = BCDBManager.getInstance(context).getGroupDao().getGroup(Integer.valueOf(messageData.getGroupId()));
                            if (createGroupBean != null) {
                                // A voluntary quit deletes only the departing member's row. The
                                // system message text is the payload's message, not the parsed
                                // body's own M.
                                BCDBManager.getInstance(context).getGroupMemberInfoDao().deleteGroupMember(Integer.valueOf(messageData.getMemberId()), createGroupBean.getGroupId());
                                group.setM(messageData.getMessage());
                                if (!fromOffLine) {
                                    GroupMessageHelper.addGroupSystemMessage(context, null, "" + createGroupBean.getGroupId(), createGroupBean.getGroupName(),
                                            group, 0, true, true);
                                }
                            }
                        }
                    }
                });
                return;
            } else if (messageData.getOperation() != null && messageData.getOperation().equals("kicked")) { //被踢
                final MsgBody4Group group = ChatMessageSender.parseGroupMsgBody(originalJson);
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        if (messageData != null) {
                            final CreateGroupBean createGroupBean = BCDBManager.getInstance(context).getGroupDao().getGroup(Integer.valueOf(messageData.getGroupId()));
                            if (createGroupBean != null) {
                                int memberId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
                                // When the current user is the one kicked, the text becomes the
                                // group_move_member string resource, CLOSE_GROUP is posted and
                                // delKickGroup is called. For anyone else, the payload's
                                // otherMessage is shown.
                                if (memberId == messageData.getKickId()) {
                                    group.setM(context.getString(R.string.group_move_member));
                                    EventBus.getDefault().post(CodeApi.CLOSE_GROUP);
                                    MessageBroadcast.delKickGroup(Integer.valueOf(messageData.getGroupId()));
                                } else {
                                    group.setM(messageData.getOtherMessage());
                                }
                                // 删除被踢成员
                                if (messageData.getKickId() != 0) {
                                    BCDBManager.getInstance(context).getGroupMemberInfoDao().deleteGroupMember((int) messageData.getKickId(), createGroupBean.getGroupId());
                                    EventBus.getDefault().post(CodeApi.UPDATE_GROUP);
                                }
                                // 被踢的我
                                if (memberId == (int) messageData.getKickId()) {
                                    // Only the current user's own kick deletes the group row. That
                                    // happens after the member row is gone and before the system
                                    // message is added.
                                    BCDBManager.getInstance(context).getGroupDao().deleteGroup(createGroupBean.getGroupId());
                                }
                                if (!fromOffLine) {
                                    GroupMessageHelper.addGroupSystemMessage(context, null, "" + createGroupBean.getGroupId(), createGroupBean.getGroupName(),
                                            group, 0, true, true);
                                }
                            } else {
                                if (messageData != null) {
                                    // A kick for a group that is not stored locally still issues
                                    // deleteGroup with the payload's group id.
                                    BCDBManager.getInstance(context).getGroupDao().deleteGroup(messageData.getGroupId());
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a group rename and shows a tip message with the payload's notificationContent for
     * online payloads. It then writes the name to the group table and posts a GroupNameEvent with
     * it. The parsed command must not be null, because getGid() is called on it before any check.
     */
    public static void handleGroupNameChanged(final Context context, final String originalJson, final long timestamp, final boolean fromOffLine) {
        final CMDBody4GroupNameChangedNotification cmd = ChatMessageSender.parseGroupNameChangedCmd(originalJson);
        Log.d(logTag, cmd != null ? cmd.toString() : null);
        final String groupId = cmd.getGid();
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                if (groupId != null) {
                    GroupEntity groupEntity = new GroupEntity();
                    // The name is copied only when StringUtils.isEmpty(name, true) reports it as
                    // not empty. Otherwise it stays unset on the entity, and whatever getG_name()
                    // then returns goes to updateGroup and to the event.
                    if (!StringUtils.isEmpty(cmd.getNnewGroupName(), true)) {
                        groupEntity.setG_name(cmd.getNnewGroupName());
                    }
                    groupEntity.setG_id(groupId);
                    String content = cmd.getNotificationContent();
                    if (!fromOffLine) { // 离线消息不显示通知
                        // The tip uses the payload timestamp, and parentFp's value when the raw
                        // JSON contains it.
                        if (originalJson.contains("parentFp")) {
                            GroupMessageHelper.addGroupTipMessage(context, groupEntity.getG_id(), groupEntity.getG_name(), content, timestamp, true, true, JsonUtils.getString(originalJson, "parentFp"));
                        } else {
                            GroupMessageHelper.addGroupTipMessage(context, groupEntity.getG_id(), groupEntity.getG_name(), content, timestamp, true, true, "");
                        }
                    }
                    // The group id text must be numeric, or Integer.valueOf throws on the worker
                    // thread after the tip message has already been added.
                    BCDBManager.getInstance(context).getGroupDao().updateGroup(groupEntity.getG_name(), Integer.valueOf(groupEntity.getG_id()));
                    GroupNameEventBean groupNameEventBean = new GroupNameEventBean();
                    groupNameEventBean.setValue(groupEntity.getG_name());
                    EventBus.getDefault().post(new GroupNameEvent(groupNameEventBean));
                } else {
                    Log.w(getLogTag(), "" + groupId + "");
                }
            }
        });
    }


    /**
     * Follows the same steps as handleGroupNameChanged, with the same rules for blank names and
     * numeric ids, but never adds a tip message and has no fromOffLine check.
     */
    public static void updateGroupNameSilently(final Context context, final String originalJson, final long timestamp) {
        final CMDBody4GroupNameChangedNotification cmd = ChatMessageSender.parseGroupNameChangedCmd(originalJson);
        Log.d(logTag, cmd != null ? cmd.toString() : null);
        final String groupId = cmd.getGid();
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                if (groupId != null) {
                    GroupEntity groupEntity = new GroupEntity();
                    if (!StringUtils.isEmpty(cmd.getNnewGroupName(), true)) {
                        groupEntity.setG_name(cmd.getNnewGroupName());
                    }
                    groupEntity.setG_id(groupId);
                    cmd.getNotificationContent();
                    BCDBManager.getInstance(context).getGroupDao().updateGroup(groupEntity.getG_name(), Integer.valueOf(groupEntity.getG_id()));
                    GroupNameEventBean groupNameEventBean = new GroupNameEventBean();
                    groupNameEventBean.setValue(groupEntity.getG_name());
                    EventBus.getDefault().post(new GroupNameEvent(groupNameEventBean));
                } else {
                    Log.w(getLogTag(), "" + groupId + "");
                }
            }
        });
    }

    /**
     * Runs on the calling thread and does nothing when the alarms provider is null. The same type
     * code 9 and group id go to dispatchAlarm and updateAlarmContent, and then the unread count
     * for TYPE_GROUP_CHAT is reset to 0. ALARMSLOADHISTORY is posted last, after those three
     * calls. Any exception from those calls is caught and printed, and the event is then skipped.
     */
    public static void clearGroupHistory(Context context, String groupId) {
        try {
            // The provider is taken from MyApplication.getInstance(), not from the context
            // argument, which is only passed on to dispatchAlarm.
            AlarmCenter alarmCenter = MyApplication.getInstance().getImManager().getAlarmsProvider();
            if (alarmCenter != null) {
                AlarmCenter.dispatchAlarm(context, 9, groupId, true, true);
                alarmCenter.updateAlarmContent(9, groupId, null, -1, true);
                MyApplication.getInstance().getImManager().getAlarmsProvider().resetUnreadCount(AlarmCenter.TYPE_GROUP_CHAT, groupId, 0, true);
                EventBus.getDefault().post(CodeApi.ALARMSLOADHISTORY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors clearGroupHistory for a one-to-one chat. The key is the message's member id as text,
     * with type code 4 and TYPE_FRIEND_CHAT. A null message throws and ends in the catch.
     */
    public static void clearSingleChatHistory(Context context, ChatMessage message) {
        try {
            AlarmCenter alarmCenter = MyApplication.getInstance().getImManager().getAlarmsProvider();
            if (alarmCenter != null) {
                AlarmCenter.dispatchAlarm(context, 4, message.getMemberId() + "", true, true);
                alarmCenter.updateAlarmContent(4, message.getMemberId() + "", null, -1, true);
                MyApplication.getInstance().getImManager().getAlarmsProvider().resetUnreadCount(AlarmCenter.TYPE_FRIEND_CHAT, message.getMemberId() + "", 0, true);
                EventBus.getDefault().post(CodeApi.ALARMSLOADHISTORY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the sender in the friend table on the worker thread, then adds the chat message on
     * the UI thread. Every branch adds the same message. Only a sender found as a friend first
     * gets a nickname, taken from getNickNameWithRemark.
     */
    public static void notifyGroupMessage(final CreateGroupBean createGroupBean, final Context context, final MsgBody4Group group, final String fingerPrint, final boolean isAtMe) {
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                FriendDao friendDao = BCDBManager.getInstance(context).getFriendDao();
                if (friendDao != null) {
                    // getF() must be a numeric member id, or Integer.valueOf throws inside the
                    // worker task and nothing is added.
                    final FriendVoListDTO friendBean = friendDao.getAllFriendListDB(Integer.valueOf(group.getF()));
                    if (friendBean != null) {
                        ThreadManager.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // The nickname is set on the UI thread just before the add, so the
                                // body passed on already carries the friend's remark name.
                                group.setNickName(friendBean.getNickNameWithRemark());
                                GroupMessageHelper.addGroupChatMessage(context, fingerPrint, "" + createGroupBean.getGroupId(), createGroupBean.getGroupName(),
                                        group, 0, true, true, isAtMe, false);
                            }
                        });
                    } else {
                        ThreadManager.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                GroupMessageHelper.addGroupChatMessage(context, fingerPrint, "" + createGroupBean.getGroupId(), createGroupBean.getGroupName(),
                                        group, 0, true, true, isAtMe, false);
                            }
                        });
                    }
                } else {
                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            GroupMessageHelper.addGroupChatMessage(context, fingerPrint, "" + createGroupBean.getGroupId(), createGroupBean.getGroupName(),
                                    group, 0, true, true, isAtMe, false);
                        }
                    });
                }
            }
        });
    }

    /**
     * Adds a tip message only when the group is stored under the current user's member id. Its
     * text is the parsed body's M field, and its time is the current time rather than the
     * payload's timestamp. A null body throws when getM() is called, and a missing current user
     * throws at getMyInfo(); both happen inside the worker task.
     */
    public static void notifyGroupInfo(final Context context, final String originalJson, final GroupMessageData messageData, final MsgBody4Group group) {
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                int memberId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
                final CreateGroupBean createGroupBean = BCDBManager.getInstance(context).getGroupDao().getGroup(memberId, Integer.valueOf(messageData.getGroupId()));
                if (createGroupBean != null) {
                    if (originalJson.contains("parentFp")) {
                        String fp = JsonUtils.getString(originalJson, "parentFp");
                        GroupMessageHelper.addGroupTipMessage(context, "" + messageData.getGroupId(), createGroupBean.getGroupName(), group.getM(), AppCommonUtils.getCurrentTimeMillis(), true, true, fp);
                    } else {
                        GroupMessageHelper.addGroupTipMessage(context, "" + messageData.getGroupId(), createGroupBean.getGroupName(), group.getM(), AppCommonUtils.getCurrentTimeMillis(), true, true, "");
                    }
                }
            }
        });
    }

    /**
     * Writes admin type 30 for the new owner, then 10 for the previous one, on the worker thread.
     * Members with no stored row for the group are not inserted. If both ids are equal, the second
     * write wins and the member ends at 10. The try only covers the queueing.
     */
    public static void transferGroupOwner(final Context context, final int groupId, final int newOwnerId, final int oldOwnerId) {
        try {
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    BCDBManager.getInstance(context).getGroupMemberInfoDao().updateGroupMember(30, newOwnerId, groupId);
                    BCDBManager.getInstance(context).getGroupMemberInfoDao().updateGroupMember(10, oldOwnerId, groupId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
