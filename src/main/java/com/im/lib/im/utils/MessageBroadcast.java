package com.im.lib.im.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.AppUtils;
import com.common.lib.bean.CreateGroupBean;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.GroupMention;
import com.common.lib.bean.NewFriendVoListDTO;
import com.common.lib.bean.OffHistoryMsg;
import com.common.lib.bean.OffHistoryMsgNew;
import com.common.lib.bean.UnMessage;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.im.lib.im.MyApplicationUtils;
import com.im.lib.im.bean.AlarmNew;
import com.im.lib.im.bean.ChatMessage;
import com.im.lib.im.bean.GroupMemberChoose;
import com.im.lib.im.bean.GroupMessageData;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.im.dto.CMDBody4GroupNameChangedNotification;
import com.renvovan.rainbowchat.im.dto.MsgBody4Group;
import com.renvovan.rainbowchat.im.dto.MsgBodyRoot;
import com.renvovan.rainbowchat.im.dto.RevokedMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.logic.chat_root.model.MessageExt;
import com.renvovan.rainbowchat.network.im.GroupMessageHandler;
import com.renvovan.rainbowchat.utils.AppCommonUtils;
import com.renvovan.rainbowchat.utils.LoginStatusChecker;
import com.renvovan.rainbowchat.utils.NotificationHelper;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;
import com.renvovan.rainbowchat.utils.SoundPlayerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import org.greenrobot.eventbus.EventBus;

import alarm.AlarmDto;
import imcore.ImManager;
import app.chat3.ChatMessageSender;
import app.chat3.GroupMessageHelper;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import chat.voice.RevokeManager;
import app.chat.storage.ChatDatabaseManager;
import app.chat.storage.GroupMessageTable;
import app.alarm.AlarmCenter;

/**
 * Pulls offline history after login: single-chat first, then every group page by page, plus
 * broadcasts. It collects one unread alarm per group and per friend, then adds them all in time
 * order once every group has finished.
 */
public class MessageBroadcast {

    private static final String TAG = MessageBroadcast.class.getSimpleName();
    private static int pageIndex = 1;
    private static int pageSize = 500;
    /**
     * Number of groups fetched in the current round. index counts the groups whose last page is
     * done. changeAlarmData does nothing until the two are equal.
     */
    private static int groupSize = 0;
    private static int index = 0;
    /**
     * Reset to 0 whenever getGroupNewHistory is called with sum 0. It is then passed on to the
     * next page and to delGroupNewHistory.
     */
    public static int sumNumberSize = 0;
    private ArrayList<String> list;
    /**
     * Group alarm entries for the current round. Only getGroupPerList replaces this list. While it
     * is null, no group alarm is collected.
     */
    private static List<AlarmNew> alarmNews;
    /**
     * Friend alarm entries, filled by FriendHistorySaveTask and FriendAlarmTask and merged into
     * alarmNews by changeAlarmData.
     */
    private static List<AlarmNew> alarmNewsFriend;

    /**
     * Adds the collected alarms, but only once every group of the round has finished. Any earlier
     * call returns without effect.
     */
    public static void changeAlarmData(Context context) {


        if (index == groupSize) {
            Log.i("TAGes", "groupSizegroupSizegroupSize " + groupSize);
            if(alarmNews!=null){


                // Friend entries are appended to alarmNews itself. This list is not cleared here;
                // only getGroupPerList resets it.
                if(alarmNewsFriend!=null){
                    alarmNews.addAll(alarmNewsFriend);
                }
                AlarmNew as=new AlarmNew();

                // Bubble sort by time, oldest first, so the newest alarm is added last. Example:
                // times 30, 10, 20 become 10, 20, 30. The strict < keeps equal times in their
                // original order.
                for (int j = 0; j < alarmNews.size(); j++) {
                    for (int i = 0; i < alarmNews.size() - 1 - j; i++) {
                        if (alarmNews.get(i + 1).getTime() < alarmNews.get(i).getTime()) {
                            //借用中间变量
                            as = alarmNews.get(i);
                            alarmNews.set(i, alarmNews.get(i + 1));
                            alarmNews.set(i + 1, as);
                        }
                    }
                }

                for (int j = 0; j < alarmNews.size(); j++) {


                    AlarmNew alarmNew = alarmNews.get(j);


                    // Without an alarms provider, every collected entry is dropped silently.
                    if (MyApplication.from(context).getImManager().getAlarmsProvider() != null) {


                        // Group entries come from the AlarmNew constructor and carry
                        // friendMemberId 0. Any non-zero id is taken as a friend entry.
                        if (alarmNew.getFriendMemberId() != 0) {


                            // A friend entry without a roster entity is skipped, because the alarm
                            // needs its uid and nickname.
                            if (alarmNew.getRosterElementEntity() != null) {


                                MyApplication.from(context).getImManager().getAlarmsProvider().addAlarm(context, alarmNew.getRosterElementEntity().getUser_uid(),
                                        alarmNew.getRosterElementEntity().getNickNameWithRemark(), alarmNew.getMsg(), alarmNew.getFlagNumToAdd(), alarmNew.getFingerPrintOfProtocal());

                            }

                        } else {


                            MyApplication.from(context).getImManager().getAlarmsProvider().addGroupChatAlarm(alarmNew.getMsgType(), "" + alarmNew.getToGid(),
                                    alarmNew.getToGname(),
                                    alarmNew.getFromUserNickName(),
                                    alarmNew.getMsg(),
                                    alarmNew.getTime(),
                                    alarmNew.getFlagNumToAdd(),
                                    alarmNew.getFingerPrintOfProtocal());

                        }


                    }

                }

            }

        }

    }

    public MessageBroadcast() {
        this.list = new ArrayList<>();

    }

    /**
     * Deletes on the server are fire-and-forget. Success and both error callbacks are empty, so a
     * failed delete is neither retried nor reported.
     */
    public static void delBrodCast(int id) {
        HttpMethods.Companion.getInstance().delBroadCast(id, new HttpObserver<>(new HttpListener<Object>() {
            @Override
            public void onSuccess(Object data, String detail) {

            }

            @Override
            public void connectError(Throwable throwable) {

            }

            @Override
            public void dataError(int code, String message) {

            }
        }, new CompositeDisposable()));
    }

    /**
     * Deletes the group's server history up to maxHistoryId. The sum argument is not sent.
     */
    public static void delGroupNewHistory(long maxHistoryId, int id, int sum) {
        HttpMethods.Companion.getInstance().delGroupNewHistory(id, maxHistoryId, new HttpObserver<>(new HttpListener<Object>() {
            @Override
            public void onSuccess(Object data, String detail) {

            }

            @Override
            public void connectError(Throwable throwable) {

            }

            @Override
            public void dataError(int code, String message) {

            }
        }, new CompositeDisposable()));
    }

    public static void delHistory(int id) {
        HttpMethods.Companion.getInstance().delHistory(id, new HttpObserver<>(new HttpListener<Object>() {
            @Override
            public void onSuccess(Object data, String detail) {

            }

            @Override
            public void connectError(Throwable throwable) {

            }

            @Override
            public void dataError(int code, String message) {

            }
        }, new CompositeDisposable()));
    }

    public static void delKickGroup(int id) {
        HttpMethods.Companion.getInstance().delKickGroup(id, new HttpObserver<>(new HttpListener<Object>() {
            @Override
            public void onSuccess(Object data, String detail) {

            }

            @Override
            public void connectError(Throwable throwable) {

            }

            @Override
            public void dataError(int code, String message) {

            }
        }, new CompositeDisposable()));
    }

    /**
     * Deletes the single-chat server history up to maxId, the last id of a processed batch.
     */
    public static void delSingHistory(long maxId) {
        HttpMethods.Companion.getInstance().delNewSingHistory(maxId, new HttpObserver<>(new HttpListener<Object>() {
            @Override
            public void onSuccess(Object data, String detail) {

            }

            @Override
            public void connectError(Throwable throwable) {

            }

            @Override
            public void dataError(int code, String message) {

            }
        }, new CompositeDisposable()));
    }

    public static void getBewGroupList(String memberId) {
        HttpMethods.Companion.getInstance().getNewpfGroup(memberId, new HttpObserver<>(new HttpListener<ArrayList<Integer>>() {

            @Override
            public void onSuccess(@Nullable ArrayList<Integer> arrayList, @Nullable String detail) {

            }

            @Override
            public void connectError(@Nullable Throwable throwable) {

            }

            @Override
            public void dataError(int code, @Nullable String detail) {

            }
        }, new CompositeDisposable()));
    }

    /**
     * Independent of the group and single-chat flow. Its listener deletes broadcasts up to the
     * last id received.
     */
    public static void getBrodcastHistory() {
        HttpMethods.Companion.getInstance().getBroadCast(new HttpObserver<>(new BroadcastHistoryListener(), new CompositeDisposable()));
    }

    /**
     * Fetches one page of a group's offline history after maxHistoryId (0 for the first page). It
     * follows further pages while the response has more.
     */
    public static void getGroupNewHistory(Context context, int id, long maxHistoryId, int sum, int size) {
        if (sum == 0) {
            sumNumberSize = 0;
        }
        HttpMethods.Companion.getInstance().getGroupNewHistory(id, maxHistoryId, new HttpObserver<>(new HttpListener<OffHistoryMsgNew>() {

            @Override
            public void onSuccess(@Nullable OffHistoryMsgNew offHistoryMsgNew, @Nullable String detail) {

                // Runs before the null check on the message list, so the kicked-member record is
                // deleted even when the page has no messages.
                if (offHistoryMsgNew != null && offHistoryMsgNew.isRemoveGroupMember()) {
                    delKickGroup(id);
                }
                if (offHistoryMsgNew != null && offHistoryMsgNew.getOfflineMsgVoList() != null) {


                    if (offHistoryMsgNew.isHasMsg()) {


                        // The next page is requested before this page is saved. A maintainer
                        // cannot assume pages finish in order.
                        getGroupNewHistory(context, id, offHistoryMsgNew.getMaxHistoryId(), sumNumberSize, size);

                    }

                    // Remembers the parent fingerprint of the first message of the page, keyed by
                    // group id. An empty page goes to LOADGROUP instead.
                    ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {


                            if (offHistoryMsgNew.getOfflineMsgVoList() != null) {
                                try {
                                    if (offHistoryMsgNew.getOfflineMsgVoList().size() > 0) {


                                        UnMessage unMessage = new UnMessage();
                                        unMessage.setIdTyp(id);
                                        unMessage.setUn_message_ft(offHistoryMsgNew.getOfflineMsgVoList().get(0).getParentFp());
                                        BCDBManager.getInstance(context.getApplicationContext()).insertOrUpdate(unMessage);


                                    } else {


                                        EventBus.getDefault().post("LOADGROUP");
                                    }
                                } catch (Exception e) {
                                    // A failure while storing the UnMessage still ends in the
                                    // LOADGROUP call, so the loading state is not left waiting.
                                    e.printStackTrace();
                                    EventBus.getDefault().post("LOADGROUP");
                                }


                            }

                        }
                    });


                    // Saved on the callback thread. The UnMessage write above runs separately on a
                    // worker thread.
                    saveGroupOnNewMessageList(context, offHistoryMsgNew.getOfflineMsgVoList(), offHistoryMsgNew, id);


                } else {

                    // A null response or null list counts as this group being finished.
                    setIndex(getIndex() + 1);
                    changeAlarmData(context);

                    if (getIndex() == getGroupSize()) {
                        EventBus.getDefault().post("LOADGROUP");
                    }

                }
            }

            @Override
            public void connectError(@Nullable Throwable throwable) {
                // Errors do not advance index, so this group never reaches groupSize in this round
                // and changeAlarmData will not add the alarms.
                EventBus.getDefault().post("LOADGROUP");
            }

            @Override
            public void dataError(int code, @Nullable String detail) {
                EventBus.getDefault().post("LOADGROUP");
            }
        }, new CompositeDisposable()));
    }

    /**
     * Entry point of a fetch round. The counters and alarmNews must be reset before any group
     * request starts.
     */
    public static void getGroupPerList(Context context, String memberId) {
        groupSize = 0;
        index = 0;
        alarmNews = new CopyOnWriteArrayList<>();
        HttpMethods.Companion.getInstance().getNewpfGroup(memberId, new HttpObserver<>(new HttpListener<ArrayList<Integer>>() {
            @Override
            public void onSuccess(@Nullable ArrayList<Integer> arrayList, @Nullable String detail) {
                EventBus.getDefault().post("LOADGROUPING");
                // Single-chat history is fetched first. Its listener starts the per-group
                // requests, so groupSize is set there and not here.
                getSingleHistoryBroad(context, arrayList);

                // The single-chat request above runs even when the user has no groups.
                if (arrayList == null || arrayList.size() <= 0) {
                    EventBus.getDefault().post("LOADGROUP");
                }

                getBrodcastHistory();


            }

            @Override
            public void connectError(@Nullable Throwable throwable) {
                EventBus.getDefault().post("LOADGROUP");
            }

            @Override
            public void dataError(int code, @Nullable String detail) {
                EventBus.getDefault().post("LOADGROUP");
            }
        }, new CompositeDisposable()));
    }

    /**
     * Older single-chat history path, paged by the last history id.
     */
    public static void getHistoryId(Context context, int id) {
        HttpMethods.Companion.getInstance().getHistory(id, new HttpObserver<>(new HttpListener<ArrayList<OffHistoryMsg>>() {
            @Override
            public void onSuccess(@Nullable ArrayList<OffHistoryMsg> arrayList, @Nullable String detail) {
                if (arrayList != null) {
                    Log.d(TAG, "离线消息读取成功，共有消息条数： getHistoryId " + arrayList.size());

                    // A batch of 10000 or more is neither saved nor deleted here. Only the next
                    // request is made, starting from its last id.
                    if (arrayList.size() >= 10000) {

                        getHistoryId(context, arrayList.get(arrayList.size() - 1).getHistoryId());
                    } else {
                        if (arrayList.size() > 0) {


                            Log.d(TAG, "离线消息读取成功，共有消息条数：" + arrayList.size());
                            for (OffHistoryMsg msg : arrayList) {
                                saveHistoryChat(context, msg);
                            }


                        }
                        // The server copy is deleted up to the last id only after the whole batch
                        // has been passed to saveHistoryChat.
                        if (arrayList.size() >= 1) {
                            delHistory(arrayList.get(arrayList.size() - 1).getHistoryId());
                        }
                    }


                }
            }

            @Override
            public void connectError(@Nullable Throwable throwable) {

            }

            @Override
            public void dataError(int code, @Nullable String detail) {

            }
        }, new CompositeDisposable()));
    }

    public static void getSingHistory(Context context, long maxHistoryId, ArrayList<Integer> ids) {
        HttpMethods.Companion.getInstance().getSingleHistory(maxHistoryId, new HttpObserver<>(new SingleHistoryListener(context, ids), new CompositeDisposable()));
    }

    public static void getSingleHistoryBroad(Context context, ArrayList<Integer> ids) {
        getSingHistory(context, 0, ids);
    }

    public static void postReport(OffHistoryMsgNew offHistoryMsgNew) {
        ArrayList<Long> ids = new ArrayList<>();
        for (OffHistoryMsg historyMsg : offHistoryMsgNew.getOfflineMsgVoList()) {
            ids.add(Long.valueOf(historyMsg.getHistoryId()));
        }
        HttpMethods.Companion.getInstance().postReportOffline(ids, new HttpObserver<>(new HttpListener<Object>() {
            @Override
            public void onSuccess(Object data, String detail) {

            }

            @Override
            public void connectError(Throwable throwable) {

            }

            @Override
            public void dataError(int code, String message) {

            }
        }, new CompositeDisposable()));

    }

    /**
     * Updates every alarm of the message's group. Only the last position i of the list passes i as
     * the count; earlier positions pass 0.
     */
    public static void removeMessage(Context context, OffHistoryMsg tcmd, int i, List<OffHistoryMsg> offlineMsgVoList) {
        ArrayList<AlarmDto> alarmDtoList = MyApplication.from(context).getImManager().getAlarmsProvider().getAlarmsData().getDataList();
        Log.i(TAG, "getAlarmsProvider().getAlarmsData().get(j)333 " + alarmDtoList.size());
        for (int ls = 0; ls < alarmDtoList.size(); ls++) {
            if (alarmDtoList.get(ls).getDataId().equals("" + tcmd.getGroupId())) {
                Log.i(TAG, "getAlarmsProvider().getAlarmsData().get(j)333 " + i);

                if (i == offlineMsgVoList.size() - 1) {
                    MyApplication.from(context).getImManager().getAlarmsProvider().resetUnreadCount(AlarmCenter.TYPE_GROUP_CHAT, "" + tcmd.getGroupId(), i, true);
                } else {
                    MyApplication.from(context).getImManager().getAlarmsProvider().resetUnreadCount(AlarmCenter.TYPE_GROUP_CHAT, "" + tcmd.getGroupId(), 0, true);
                }
            }
        }

    }

    /**
     * Stores one page of a group's offline messages in a single transaction. It collects the
     * group's alarm entry and then asks the server to delete the page.
     */
    public static void saveGroupOnNewMessageList(Context context, ArrayList<OffHistoryMsg> offlineMsgVoList, OffHistoryMsgNew offHistoryMsgNew, int id) {

        // Both early returns come before the transaction. For them, index is not advanced, the
        // alarms are not added and the server page is not deleted.
        if (DataManager.Companion.getInstance().getMyInfo() == null) {
            return;
        }
        if (offlineMsgVoList.size() == 0) {
            return;
        }


        Message cm = null;
        // One transaction per page. Any exception thrown in the loop rolls back the whole page.
        ChatDatabaseManager.getInstance(context).getDatabase(true).beginTransaction();
        Log.i("TAGes", "beginTransaction " + Thread.currentThread().getName());
        int myMemberId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
        try {
            // Messages that must not raise the unread count of the group alarm
            int duplicateSkipCount = 0;
            for (int i = 0; i < offlineMsgVoList.size(); i++) {
                OffHistoryMsg tcmd = offlineMsgVoList.get(i);
                MsgBody4Group groupMsg = MsgBody4Group.constructGroupChatMsgBody(tcmd.getMsgType(), tcmd.getUserUid() + "", tcmd.getNickName(), tcmd.getGroupId() + "", tcmd.getMsgContent(), tcmd.getParentFp());


                String f = groupMsg.getF();

                String fromUserNickName = groupMsg.getNickName();
                String msg = groupMsg.getM();

                // A missing or non-positive server time falls back to the local clock.
                long timestamp = tcmd.getHistoryTime2() <= 0 ? AppCommonUtils.getCurrentTimeMillis() : tcmd.getHistoryTime2();
                int localMsgType = groupMsg.getTy();

                cm = MessageExt.prepareChatMessageData_incoming(f, fromUserNickName, msg,
                        context, timestamp, localMsgType);


                // If the incoming message cannot be built, the message is skipped entirely: it is
                // not stored, not alarmed and not counted.
                if (cm != null) {
                    // MsgContent2 becomes the protocol fingerprint. It is also what the mention
                    // record and the alarm entry use.
                    cm.setFingerPrintOfProtocal(tcmd.getMsgContent2());

                    cm.setFingerPrintOfParent(groupMsg.getParentFp());
                    // Type 102 goes to the else branch at the end. Every other type is first
                    // checked against the special types below.
                    if (tcmd.getMsgType() != 102) {


                        // Type 99 needs a non-empty "data" field. Without it the message is
                        // skipped and not stored.
                        if (tcmd.getMsgType() == 99) {
                            if (tcmd.getMsgContent().contains("data")) {
                                String msgContent = JsonUtils.getString(tcmd.getMsgContent(), "data");

                                if (!TextUtils.isEmpty(msgContent)) {

                                    GroupMessageData messageData = new Gson().fromJson(msgContent, GroupMessageData.class);

                                    if ((messageData.getOperation() != null && messageData.getOperation().equals("quit")) || (messageData.getOperation() != null && messageData.getOperation().equals("kicked"))) {
                                        MsgBody4Group tmp = ChatMessageSender.parseGroupMsgBody(tcmd.getMsgContent());
                                        // "quit" shows getMessage and "kicked" shows
                                        // getOtherMessage. For other operations the original cm is
                                        // kept.
                                        tmp.setM(messageData.getOperation().equals("quit") ? messageData.getMessage() : messageData.getOtherMessage());
                                        cm = MessageExt.prepareChatMessageData_incoming(tmp.getF(), tmp.getNickName(), tmp.getM(),
                                                context, tcmd.getHistoryTime2() <= 0 ? AppCommonUtils.getCurrentTimeMillis() : tcmd.getHistoryTime2(), tmp.getTy());

                                        cm.setText(tmp.getM());
                                        groupMsg.setM(tmp.getM());
                                        groupMsg.setTy(tmp.getTy());

                                        if (tcmd.getMsgContent().contains("parentFp")) {
                                            String parentFp = JsonUtils.getString(tcmd.getMsgContent(), "parentFp");
                                            cm.setFingerPrintOfParent(parentFp);
                                        }


                                    }


                                } else {
                                    continue;
                                }

                            } else {
                                continue;
                            }
                        } else if (tcmd.getMsgType() == 100) {
                            if (tcmd.getMsgContent().contains("data")) {

                                String msgContent = JsonUtils.getString(tcmd.getMsgContent(), "data");
                                if (!TextUtils.isEmpty(msgContent)) {

                                    GroupMessageData messageData = new Gson().fromJson(msgContent, GroupMessageData.class);
                                    if (messageData.getOperation() != null && messageData.getOperation().equals("quit")) {
                                        MsgBody4Group tmp = ChatMessageSender.parseGroupMsgBody(tcmd.getMsgContent());
                                        tmp.setM(messageData.getOtherMessage());
                                        cm = MessageExt.prepareChatMessageData_incoming(tmp.getF(), tmp.getNickName(), tmp.getM(),
                                                context, tcmd.getHistoryTime2() <= 0 ? AppCommonUtils.getCurrentTimeMillis() : tcmd.getHistoryTime2(), tmp.getTy());
                                        cm.setText(tmp.getM());
                                        groupMsg.setM(tmp.getM());
                                        groupMsg.setTy(tmp.getTy());

                                        if (tcmd.getMsgContent().contains("parentFp")) {
                                            String parentFp = JsonUtils.getString(tcmd.getMsgContent(), "parentFp");
                                            cm.setFingerPrintOfParent(parentFp);
                                        }


                                    } else if (messageData.getOperation() != null && messageData.getOperation().equals("kicked")) {
                                        MsgBody4Group tmp = ChatMessageSender.parseGroupMsgBody(tcmd.getMsgContent());
                                        tmp.setM(messageData.getOtherMessage());
                                        cm = MessageExt.prepareChatMessageData_incoming(tmp.getF(), tmp.getNickName(), tmp.getM(),
                                                context, tcmd.getHistoryTime2() <= 0 ? AppCommonUtils.getCurrentTimeMillis() : tcmd.getHistoryTime2(), tmp.getTy());
                                        cm.setText(tmp.getM());
                                        groupMsg.setM(tmp.getM());
                                        groupMsg.setTy(tmp.getTy());

                                        if (tcmd.getMsgContent().contains("parentFp")) {
                                            String parentFp = JsonUtils.getString(tcmd.getMsgContent(), "parentFp");
                                            cm.setFingerPrintOfParent(parentFp);
                                        }
                                    } else if (messageData.getOperation() != null && messageData.getOperation().equals("add_black")) {
                                        // The blacklist is updated before the notice is built, and
                                        // it runs even if building the notice then fails.
                                        GroupMessageHandler.handleBlackListChange(context, "", tcmd.getMsgContent(), tcmd.getHistoryTime2(), true);
                                        MsgBody4Group tmp = ChatMessageSender.parseGroupMsgBody(tcmd.getMsgContent());
                                        tmp.setM(messageData.getOtherMessage());
                                        cm = MessageExt.prepareChatMessageData_incoming(tmp.getF(), tmp.getNickName(), tmp.getM(),
                                                context, tcmd.getHistoryTime2() <= 0 ? AppCommonUtils.getCurrentTimeMillis() : tcmd.getHistoryTime2(), tmp.getTy());
                                        cm.setText(tmp.getM());
                                        groupMsg.setM(tmp.getM());
                                        groupMsg.setTy(tmp.getTy());

                                        if (tcmd.getMsgContent().contains("parentFp")) {
                                            String parentFp = JsonUtils.getString(tcmd.getMsgContent(), "parentFp");
                                            cm.setFingerPrintOfParent(parentFp);
                                        }
                                    } else if (messageData.getOperation() != null && messageData.getOperation().equals("remove_black")) {


                                        // remove_black only updates the local blacklist, on a
                                        // worker thread, and never removes the user's own id.
                                        // Nothing is stored for it.
                                        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                                            @Override
                                            public void run() {


                                                List<Integer> removeBlacks = messageData.getBlackIdList();

                                                if (DataManager.Companion.getInstance().getMyInfo() != null) {
                                                    int memId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
                                                    if (removeBlacks != null) {
                                                        for (int i = 0; i < removeBlacks.size(); i++) {
                                                            if (memId != removeBlacks.get(i)) {


                                                                BCDBManager.getInstance(context).getBlackGroupDao().removeBlack(Integer.valueOf(messageData.getGroupId()), removeBlacks.get(i));
                                                            }
                                                        }
                                                    }

                                                }


                                            }
                                        });

                                        continue;

                                    }


                                } else {
                                    continue;
                                }
                            } else {
                                continue;
                            }

                        } else if (tcmd.getMsgType() == 97) {
                            if (tcmd.getMsgContent().contains("data")) {

                                String msgContent = JsonUtils.getString(tcmd.getMsgContent(), "data");


                                if (!TextUtils.isEmpty(msgContent)) {
                                    GroupMessageData messageData = new Gson().fromJson(msgContent, GroupMessageData.class);


                                    MsgBody4Group tmp = ChatMessageSender.parseGroupMsgBody(tcmd.getMsgContent());
                                    // For type 97 the shown text depends on the operation.
                                    // Operations not listed here keep the original cm.
                                    if (messageData.getOperation().equals("change_bulletin")) {

                                        // A bulletin change is stored with a prefix but counted as
                                        // skipped, so it does not raise the unread count.
                                        duplicateSkipCount++;
                                        tmp.setM("群公告" + "\n" + tmp.getM());
                                        cm = MessageExt.prepareChatMessageData_incoming(tmp.getF(), tmp.getNickName(), tmp.getM(),
                                                context, tcmd.getHistoryTime2() <= 0 ? AppCommonUtils.getCurrentTimeMillis() : tcmd.getHistoryTime2(), tmp.getTy());
                                        cm.setText(tmp.getM());
                                        groupMsg.setM(tmp.getM());
                                        groupMsg.setTy(tmp.getTy());

                                        if (tcmd.getMsgContent().contains("parentFp")) {
                                            String parentFp = JsonUtils.getString(tcmd.getMsgContent(), "parentFp");
                                            cm.setFingerPrintOfParent(parentFp);
                                        }
                                    } else if (messageData.getOperation().equals("group_block") || messageData.getOperation().equals("un_group_block") || messageData.getOperation().equals("ban")
                                            || messageData.getOperation().equals("add_admin") || messageData.getOperation().equals("change_allow_add_stats") || messageData.getOperation().equals("remove_admin") || messageData.getOperation().equals("inform") || messageData.getOperation().equals("transfer")) {

                                        if (messageData.getOperation().equals("change_allow_add_stats")) {
                                            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    // The allow-add status is written on a worker
                                                    // thread, keyed by the target id parsed from the
                                                    // body.
                                                    BCDBManager.getInstance(context).getGroupDao().updateGroupBanAllStats(messageData.getAllowAddStats(), Integer.valueOf(tmp.getT()));


                                                }
                                            });
                                        }

                                        cm = MessageExt.prepareChatMessageData_incoming(tmp.getF(), tmp.getNickName(), tmp.getM(),
                                                context, tcmd.getHistoryTime2() <= 0 ? AppCommonUtils.getCurrentTimeMillis() : tcmd.getHistoryTime2(), tmp.getTy());
                                        cm.setText(tmp.getM());

                                        groupMsg.setM(tmp.getM());
                                        groupMsg.setTy(tmp.getTy());

                                        if (tcmd.getMsgContent().contains("parentFp")) {
                                            String parentFp = JsonUtils.getString(tcmd.getMsgContent(), "parentFp");
                                            cm.setFingerPrintOfParent(parentFp);
                                        }
                                    } else if (messageData.getOperation().equals("group_avatar")) {

                                        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                                            @Override
                                            public void run() {


                                                // An avatar change only updates the group, on a
                                                // worker thread. No chat message is stored.
                                                GroupMessageHandler.updateGroupAvatar(context, tmp);

                                            }
                                        });

                                        continue;

                                    } else if (messageData.getOperation().equals("clear_group_msg")) {
                                        Message clearMsg = MessageExt.prepareChatMessageData_incoming(tmp.getF(), tmp.getNickName(), tmp.getM(),
                                                context, tcmd.getHistoryTime2() <= 0 ? AppCommonUtils.getCurrentTimeMillis() : tcmd.getHistoryTime2(), tmp.getTy());
                                        clearMsg.setText(tmp.getM());

                                        groupMsg.setM(tmp.getM());
                                        groupMsg.setTy(tmp.getTy());

                                        if (tcmd.getMsgContent().contains("parentFp")) {
                                            String parentFp = JsonUtils.getString(tcmd.getMsgContent(), "parentFp");
                                            clearMsg.setFingerPrintOfParent(parentFp);
                                        }
                                        duplicateSkipCount++;

                                        // Clearing wipes the group's local history and counts as
                                        // skipped. No message is stored for it.
                                        GroupMessageHandler.clearGroupHistory(context, tmp.getT());

                                        continue;

                                    }


                                } else {
                                    continue;
                                }

                            } else {
                                continue;
                            }

                        } else if (tcmd.getMsgType() == 90) {
                            // Type 90 reuses the cm built above and only replaces its type and
                            // text.
                            CMDBody4GroupNameChangedNotification dto = ChatMessageSender.parseGroupNameChangedCmd(tcmd.getMsgContent());

                            MsgBody4Group tmp = MsgBody4Group.constructGroupSystenMsgBody(dto.getGid(), dto.getNotificationContent());
                            groupMsg.setM(dto.getNotificationContent());
                            groupMsg.setTy(tmp.getTy());
                            cm.setMsgType(tmp.getTy());
                            cm.setText(groupMsg.getM());
                        } else if (tcmd.getMsgType() == 98) {
                            MsgBody4Group tmp = ChatMessageSender.parseGroupMsgBody(tcmd.getMsgContent());
                            cm = MessageExt.prepareChatMessageData_incoming(tmp.getF(), tmp.getNickName(), tmp.getM(),
                                    context, tcmd.getHistoryTime2() <= 0 ? AppCommonUtils.getCurrentTimeMillis() : tcmd.getHistoryTime2(), tmp.getTy());
                            groupMsg.setM(tmp.getM());
                            groupMsg.setTy(tmp.getTy());
                            cm.setText(groupMsg.getM());
                            if (tcmd.getMsgContent().contains("parentFp")) {
                                String parentFp = JsonUtils.getString(tcmd.getMsgContent(), "parentFp");
                                cm.setFingerPrintOfParent(parentFp);
                            }

                        } else if (tcmd.getMsgType() == 96) {
                            if (!tcmd.getMsgContent().contains("data")) {
                                continue;
                            }

                            String strMessage = JsonUtils.getString(tcmd.getMsgContent(), "data");

                            if (TextUtils.isEmpty(strMessage)) {
                                continue;
                            }


                            GroupMessageData messageData = new Gson().fromJson(strMessage, GroupMessageData.class);

                            CreateGroupBean groupBean = messageData.getGroupVo();

                            MsgBodyRoot tmp = ChatMessageSender.parseGroupMsgBody(tcmd.getMsgContent());


                            if (messageData.getOperation().equals("create")) {
                                tmp.setM("\"" + groupBean.getGroupName() + "\"" + "群組創建成功");

                            } else if (messageData.getOperation().equals("add")) {
                                String message = messageData.getAddMessage();
                                for (int j = 0; j < messageData.getJoinMemberIdList().size(); j++) {
                                    // If the user is among the joined members, the invite text is
                                    // shown; otherwise the add text is shown.
                                    if (myMemberId == messageData.getJoinMemberIdList().get(j)) {
                                        message = messageData.getInviteMessage();
                                        break;
                                    }
                                }
                                tmp.setM(message);


                            }


                            // The system body is keyed by the group id from groupVo, not by the
                            // message's group id.
                            MsgBody4Group groupSystenMsgBody = MsgBody4Group.constructGroupSystenMsgBody(groupBean.getGroupId() + "", tmp.getM());

                            cm = MessageExt.prepareChatMessageData_incoming(groupSystenMsgBody.getF(), groupSystenMsgBody.getNickName(), groupSystenMsgBody.getM(),
                                    context, tcmd.getHistoryTime2() <= 0 ? AppCommonUtils.getCurrentTimeMillis() : tcmd.getHistoryTime2(), groupSystenMsgBody.getTy());
                            groupMsg.setM(groupSystenMsgBody.getM());
                            groupMsg.setTy(groupSystenMsgBody.getTy());
                            cm.setText(groupMsg.getM());


                            if (tcmd.getMsgContent().contains("parentFp")) {
                                String parentFp = JsonUtils.getString(tcmd.getMsgContent(), "parentFp");
                                cm.setFingerPrintOfParent(parentFp);
                            }


                        } else if (tcmd.getMsgType() == 91) {


                            // A revoke updates the stored message and refreshes the group alarm
                            // with 0 added to its count. No new message is stored.
                            RevokedMeta rm = new Gson().fromJson(tcmd.getMsgContent(), RevokedMeta.class);

                            String fpForMess = rm.getFpForMessage();
                            String messType = MessageExt.getMessageContentPreviewForRevoked(context, rm);


                            long localRee = RevokeManager.updateSQLiteForMessage(2, fpForMess, rm);
                            Log.w(TAG, "【消息撤回】localRee == null，updateSQLiteForMessage不能继续！" + localRee + "  " + fpForMess + " " + messType);
                            MessageExt.parseMessageContentPreview(context, groupMsg.getM(), 91);

                            MyApplication.from(context).getImManager().getAlarmsProvider().addGroupChatAlarm(groupMsg.getTy(), "" + tcmd.getGroupId(),
                                    tcmd.getGroupName(), groupMsg.getNickName()
                                    , groupMsg.getM(), tcmd.getHistoryTime2(),

                                    0, tcmd.getMsgContent2());

                            continue;

                        }

                    } else {
                        // Type 102 uses the same parser as type 90 but builds a fresh system
                        // message and keeps the parent fingerprint of the original body.
                        CMDBody4GroupNameChangedNotification dto = ChatMessageSender.parseGroupNameChangedCmd(tcmd.getMsgContent());
                        String notificationContent = dto.getNotificationContent();
                        MsgBody4Group tmp = MsgBody4Group.constructGroupSystenMsgBody(dto.getGid(), notificationContent);
                        tmp.setParentFp(groupMsg.getParentFp());
                        cm = MessageExt.prepareChatMessageData_incoming(tmp.getF(), tmp.getNickName(), tmp.getM(),
                                context, tcmd.getHistoryTime2() <= 0 ? AppCommonUtils.getCurrentTimeMillis() : tcmd.getHistoryTime2(), tmp.getTy());
                        cm.setText(notificationContent);
                        groupMsg.setM(notificationContent);
                        groupMsg.setTy(tmp.getTy());
                        if (tcmd.getMsgContent().contains("parentFp")) {
                            cm.setFingerPrintOfParent(JsonUtils.getString(tcmd.getMsgContent(), "parentFp"));
                        }
                    }

                    // With no local user, nothing below runs for this message: no save, no
                    // handlers and no alarm entry.
                    RosterElementEntity re = MyApplication.from(context).getImManager().getLocalUserInfo();
                    if (re != null) {
                        boolean isSame = false;
                        GroupMessageTable groupMessageTable = null;


                        try {
                            groupMessageTable = GroupMessageTable.getInstance(context);
                            cm.setSendStatus(1);
                            long s = 0;

                            // A return of -1 marks a duplicate. Only duplicates set isSame.
                            s = groupMessageTable.saveSentMessage(re.getUser_uid(), "" + tcmd.getGroupId(), cm, true);

                            MyApplication.from(context).getImManager().getMessageCache().addMessage(context, "" + tcmd.getGroupId(), cm);

                            if (s == -1) {


                                isSame = true;
                                duplicateSkipCount++;
                            }


                        } catch (Exception e) {
                            Log.w(TAG, e);
                            isSame = false;
                        } finally {
                            // 无论如何都确保数据库游标被关闭哦
                            if (groupMessageTable != null) {
                                try {
                                    groupMessageTable.close();
                                } catch (Exception ignored) {
                                }
                            }
                        }

                        final boolean same = isSame;
                        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                            @Override
                            public void run() {

                                // Mentions are recorded only for non-duplicates that carry M2.
                                if (!same && !TextUtils.isEmpty(tcmd.getM2())) {
                                    ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            String m2 = tcmd.getM2();
                                            boolean isMessageEmpty = true;
                                            GroupMemberChoose groupMemberChoose = new Gson().fromJson(m2, GroupMemberChoose.class);
                                            // mentionAll == 1 marks everyone. Otherwise only
                                            // members listed in selectUser are matched, by their
                                            // id as text.
                                            if (groupMemberChoose.getMentionAll() != 1) {
                                                isMessageEmpty = false;
                                                if (groupMemberChoose.getSelectUser() != null) {
                                                    for (int j = 0; j < groupMemberChoose.getSelectUser().size(); j++) {
                                                        if (groupMemberChoose.getSelectUser().get(j).equals("" + myMemberId)) {
                                                            isMessageEmpty = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }

                                            if (isMessageEmpty) {
                                                GroupMention groupMention = new GroupMention();
                                                groupMention.setGroupId(tcmd.getGroupId());
                                                groupMention.setMemberId(myMemberId);
                                                groupMention.setFingerPrint(tcmd.getMsgContent2());
                                                // The group's group_notice_ flag is set to false
                                                // together with the mention record.
                                                PreferencesToolkits.putBoolean(context, "group_notice_" + tcmd.getGroupId(), false);
                                                BCDBManager.getInstance(context).getGroupMentionDao().insert(groupMention);
                                            }


                                        }
                                    });
                                }

                            }
                        });


                        // For types 1, 6 and 8, the parent fingerprint's read status is set to 1.
                        if (tcmd.getMsgType() == 1 || tcmd.getMsgType() == 6 || tcmd.getMsgType() == 8) {


                            MyApplication.from(context).getImManager().getGroupChatHistory().updateGroupSendStatus(context, tcmd.getParentFp(), 1);

                        }

                        if (tcmd.getMsgType() == 99) {
                            Log.e("ddksjk", tcmd.getMsgContent() + " tcmd.getMsgContent() ");
                            GroupMessageHandler.handleGroupQuitOrKick(context, "", tcmd.getMsgContent(), true);
                        }

                        if (tcmd.getMsgType() == 102) {
                            GroupMessageHandler.updateGroupNameSilently(context, tcmd.getMsgContent(), tcmd.getHistoryTime2());
                            Log.i(TAG, "getAlarmsProvider().getAlarmsData().get(j)3232 " + i);
                        }
                        if (tcmd.getMsgType() == 100) {
                            GroupMessageHandler.handleGroupQuitOrKick(context, "", tcmd.getMsgContent(), true);
                        }

                        if (tcmd.getMsgType() == 97) {

                            // Duplicate commands are not applied a second time.
                            if (!isSame) {
                                GroupMessageHandler.handleGroupCommand(context, "", tcmd.getMsgContent(), tcmd.getMsgContent2(), true);
                            }
                        }
                        if (tcmd.getMsgType() == 90) {

                            // Rebuilds the name-change DTO from the history fields, because the
                            // handler expects its JSON form.
                            CMDBody4GroupNameChangedNotification dto = new CMDBody4GroupNameChangedNotification();
                            dto.setNnewGroupName(tcmd.getGroupName());
                            dto.setGid(tcmd.getGroupId() + "");
                            dto.setNotificationContent(tcmd.getMsgContent());
                            GroupMessageHandler.handleGroupNameChanged(context, new Gson().toJson(dto), tcmd.getHistoryTime2(), true);

                        }
                        if (tcmd.getMsgType() == 98) {
                            GroupMessageHandler.handleGroupDismissed(context, "", tcmd.getMsgContent(), true);
                        }
                        if (tcmd.getMsgType() == 96) {
                            GroupMessageHandler.handleGroupJoin(context, tcmd.getMsgContent(), tcmd.getHistoryTime2(), true);
                        }
                        // Only the last message of a page creates an alarm entry. If that message
                        // is skipped or continued, the page adds none.
                        if (i == offlineMsgVoList.size() - 1) {
                            // flagNum is the page size minus skipped messages, floored at 0. For
                            // example, 5 messages with 2 skipped give 3. One message with none
                            // skipped gives 1.
                            int flagNum = 0;
                            if (i == 0) {

                                if (i >= duplicateSkipCount) {
                                    flagNum = 1;
                                } else {
                                    flagNum = 0;
                                }

                            } else {
                                if(i<duplicateSkipCount){
                                    flagNum=0;
                                }else{
                                    flagNum = i + 1 - duplicateSkipCount;
                                }

                            }


                            if (alarmNews != null) {
                                AlarmNew alarmNew = new AlarmNew(groupMsg.getTy(), tcmd.getGroupId(), tcmd.getGroupName(), groupMsg.getNickName(),
                                        groupMsg.getM(), tcmd.getHistoryTime2(), flagNum, tcmd.getMsgContent2());

                                alarmNews.add(alarmNew);


                            }


                        }


                    }
                }
            }

            // Reached only if the loop finished without an exception.
            ChatDatabaseManager.getInstance(context).getDatabase(true).setTransactionSuccessful();
            Log.i("TAGes", "setTransactionSuccessful ");


        } finally {
            // Without setTransactionSuccessful, ending the transaction rolls back the page.
            if (ChatDatabaseManager.getInstance(context) != null && ChatDatabaseManager.getInstance(context).getDatabase(true).inTransaction()) {
                ChatDatabaseManager.getInstance(context).getDatabase(true).endTransaction();
            }
            Log.i("TAGes", "endTransactionendTransactionendTransaction " + index + "  " + groupSize + " " + sumNumberSize);
            // index advances only on a group's last page. Each group therefore counts once toward
            // groupSize.
            if (!offHistoryMsgNew.isHasMsg()) {
                index++;
            }
            changeAlarmData(context);

            // This call runs once for every page, even when the page failed.
            EventBus.getDefault().post("LOADGROUP");
        }

        // An exception in the loop leaves the method from the finally block. In that case this
        // release and the server delete below are skipped.
        try {
            ChatDatabaseManager.getInstance(context).release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The server page is deleted only after the local save has completed.
        ThreadManager.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {


                Log.i("TAGes", "delGroupHistory ");
                delGroupNewHistory(offHistoryMsgNew.getMaxHistoryId(), id, sumNumberSize);


            }
        });
        Log.i("TAGes", "finallyfinallyfinally " + Thread.currentThread().getName());

    }

    /**
     * Handles one single-chat or system record. Chat type 0 is a friend message; the others are
     * dispatched by message type.
     */
    public static void saveHistoryChat(Context context, OffHistoryMsg offlineMsgVo) {
        Log.d(TAG, "离线消息 " + offlineMsgVo.getMsgContent() + " getMsgContent " + new Gson().toJson(offlineMsgVo));
        OffHistoryMsg tcmd = offlineMsgVo;
        if (Integer.valueOf(tcmd.getChatType()) == 0) {

            ThreadManager.getInstance().runOnWorkThread(new FriendHistorySaveTask(context,offlineMsgVo));
        } else {


            if (offlineMsgVo.getMsgType() == 101) {

                ChatMessage chatMessage = new Gson().fromJson(offlineMsgVo.getMsgContent(), ChatMessage.class);

                if (chatMessage.getInfoType().equals("remove_black")) {
                    ArrayList<Integer> list;
                    String blackIds = PreferencesToolkits.getBlackList(context);

                    if (TextUtils.isEmpty(blackIds)) {
                        // With no stored blacklist there is nothing to remove.
                        return;
                    } else {

                        list = GsonUtils.fromJson(blackIds, new TypeToken<ArrayList<Integer>>() {
                        }.getType());
                    }


                    // The loop runs over a copy so that the list can be modified while iterating.
                    // Every occurrence of the id is removed.
                    CopyOnWriteArrayList<Integer> idsTmp = new CopyOnWriteArrayList(list);

                    for (Integer id : idsTmp) {
                        if (id.intValue() == chatMessage.getMemberId()) {
                            // id is an Integer, so this removes by value. Passing an int would
                            // remove by index instead.
                            list.remove(id);
                        }
                    }

                    String blackId = GsonUtils.toJson(list);
                    PreferencesToolkits.setBlackList(MyApplicationUtils.getInstance(), blackId);

                } else if (chatMessage.getInfoType().equals("add_black")) {
                    ArrayList<Integer> list;
                    String blackIds = PreferencesToolkits.getBlackList(context);


                    if (TextUtils.isEmpty(blackIds)) {

                        list = new ArrayList<>();

                    } else {

                        list = GsonUtils.fromJson(blackIds, new TypeToken<ArrayList<Integer>>() {
                        }.getType());


                    }
                    // No duplicate check is made, so adding the same id twice stores it twice.
                    list.add(chatMessage.getMemberId());


                    String blackId = GsonUtils.toJson(list);
                    PreferencesToolkits.setBlackList(MyApplicationUtils.getInstance(), blackId);


                } else if (chatMessage.getInfoType().equals("clear_single_msg")) {
                    GroupMessageHandler.clearSingleChatHistory(context, chatMessage);
                }
            } else if (offlineMsgVo.getMsgType() == ChatMessageType.TYPE_INVITE_FRIEND) {
                String tmp = JsonUtils.getString(offlineMsgVo.getMsgContent(), "memberFriendPo");

                NewFriendVoListDTO newFriendVoListDTO = new Gson().fromJson(tmp, NewFriendVoListDTO.class);
                // Every incoming request is stored with friend type 10.
                newFriendVoListDTO.setFriendType(10);


                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {


                        // Inserts the request or updates it, keyed by memberId.
                        if (BCDBManager.getInstance(context).getNewFriendDao().getNewFriend(newFriendVoListDTO.getMemberId()) == null) {
                            BCDBManager.getInstance(context).getNewFriendDao().insertFriendShip(newFriendVoListDTO);
                        } else {
                            BCDBManager.getInstance(context).getNewFriendDao().updateNewFriend(newFriendVoListDTO.getFriendType(), newFriendVoListDTO.getOriginalUrl(),
                                    newFriendVoListDTO.getNickName(), newFriendVoListDTO.getTimestamp(),
                                    newFriendVoListDTO.getMemberId());
                        }

                    }
                });


                // The unread count rises once per message, before the worker-thread write runs.
                // Repeated requests from the same member each add 1.
                int count = DataManager.Companion.getInstance().getUnReadCount() + 1;
                DataManager.Companion.getInstance().setUnReadCount(count);

                EventBus.getDefault().post("UNREAD_COUNT");


            } else if (offlineMsgVo.getMsgType() == ChatMessageType.TYPE_INFO_FRIEND) {

                String tmp = JsonUtils.getString(offlineMsgVo.getMsgContent(), "memberFriendPo");

                FriendVoListDTO friendVoListDTO = new Gson().fromJson(tmp, FriendVoListDTO.class);


                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {


                        FriendVoListDTO fvs = BCDBManager.getInstance(context).getFriendDao().getAllFriendListDB(friendVoListDTO.getMemberId());

                        // A known friend is only updated. The UPDATEFRIEND call, the notification
                        // and the alarm happen only on insert.
                        if (fvs != null) {


                            BCDBManager.getInstance(context).getFriendDao().updateFriendNameStataus(friendVoListDTO.getFriendStats(), friendVoListDTO.getNickName(), friendVoListDTO.getSex(),

                                    friendVoListDTO.getBlack(), friendVoListDTO.getMemberId());


                        } else {

                            BCDBManager.getInstance(context).getFriendDao().insertFriendShip(friendVoListDTO);

                            EventBus.getDefault().post("UPDATEFRIEND");

                            SoundPlayerUtils.stopRingtone(context);

                            if (!AppUtils.isAppForeground()) {
                                NotificationHelper.notifyFriendAddSuccess(context, friendVoListDTO.getNickName(), friendVoListDTO.getMemberId() + "");
                            }

                            if (fvs == null) {
                                MyApplication.from(context).getImManager().getAlarmsProvider().addFriendAddedAlarm(context, friendVoListDTO.getMemberId() + "", friendVoListDTO.getNickName());


                            }
                        }

                    }
                });

            } else if (offlineMsgVo.getMsgType() == ChatMessageType.TYPE_AGREE_FRIEND) {
                String tmp = JsonUtils.getString(offlineMsgVo.getMsgContent(), "memberFriendPo");
                FriendVoListDTO friendVoListDTO = new Gson().fromJson(tmp, FriendVoListDTO.class);
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {


                        // Always inserts, with no existence check.
                        BCDBManager.getInstance(context).getFriendDao().insertFriendShip(friendVoListDTO);

                        EventBus.getDefault().post("UPDATEFRIEND");

                    }
                });


                // This runs on the calling thread and may finish before the insert above.
                SoundPlayerUtils.stopRingtone(context);

                if (!AppUtils.isAppForeground()) {
                    NotificationHelper.notifyFriendAddSuccess(context, friendVoListDTO.getNickName(), friendVoListDTO.getMemberId() + "");
                }


                MyApplication.from(context).getImManager().getAlarmsProvider().addFriendAddedAlarm(context, friendVoListDTO.getMemberId() + "", friendVoListDTO.getNickName());


            } else if (offlineMsgVo.getMsgType() == ChatMessageType.TYPE_DELETE_FRIEND) {

                String tmp = JsonUtils.getString(offlineMsgVo.getMsgContent(), "memberFriendPo");
                FriendVoListDTO friendVoListDTO = new Gson().fromJson(tmp, FriendVoListDTO.class);
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {


                        if (friendVoListDTO != null) {

                            // A non-zero status is updated. Status 0 removes the friend's alarm
                            // and deletes the friend.
                            if (friendVoListDTO.getFriendStats() != 0) {

                                Log.i(TAG, "status  " + friendVoListDTO.getFriendStats());
                                BCDBManager.getInstance(context).getFriendDao().updateFriendStataus(friendVoListDTO.getFriendStats(), friendVoListDTO.getMemberId());

                            } else {

                                Log.i(TAG, "status " + friendVoListDTO.getFriendStats());
                                int id = MyApplication.from(context).getImManager().getAlarmsProvider().indexOf(AlarmCenter.TYPE_FRIEND_CHAT, "" + friendVoListDTO.getMemberId());
                                MyApplication.from(context).getImManager().getAlarmsProvider().removeAlarm(context, id, true);
                                BCDBManager.getInstance(context).getFriendDao().deleteFriend(friendVoListDTO.getMemberId());

                            }

                            EventBus.getDefault().post("UPDATEFRIEND");


                        }

                    }
                });


            }


        }


    }

    /**
     * Stores a local group notice and its alarm. It does nothing when the user is not logged in.
     */
    public static void sendMessageForbidden(Context context, String toId, String groupName) {
        if (!LoginStatusChecker.isLoggedIn()) {
            return;
        }

        Message forbiddenMsg = new Message(ImManager.getInstance().getCurrentUserId(), groupName, AppCommonUtils.getCurrentTimeMillis(), "群組已開啟全員禁言", 90, 3);
        String localFp = Protocal.genFingerPrint();
        // The same new fingerprint serves as both the protocol and the parent fingerprint.
        forbiddenMsg.setFingerPrintOfProtocal(localFp);
        forbiddenMsg.setFingerPrintOfParent(localFp);

        MyApplication.from(context).getImManager().getAlarmsProvider().addGroupChatAlarm(90, toId, groupName,
                "我",
                context.getResources().getString(com.im.lib.im.R.string.tip_remote_in_blacked),
                AppCommonUtils.getCurrentTimeMillis(),
                0, localFp);

        GroupMessageHelper.saveMessageWithParentFp(context, toId, forbiddenMsg);
    }


    /**
     * These package-level accessors let the listener and task classes share the round state.
     */
    static String getTag() {
        return TAG;
    }

    static int getGroupSize() {
        return groupSize;
    }

    static void setGroupSize(int groupSize) {
        MessageBroadcast.groupSize = groupSize;
    }

    static int getIndex() {
        return index;
    }

    static void setIndex(int index) {
        MessageBroadcast.index = index;
    }

    static List<AlarmNew> getAlarmNewsFriend() {
        return alarmNewsFriend;
    }

    static void setAlarmNewsFriend(List<AlarmNew> alarmNewsFriend) {
        MessageBroadcast.alarmNewsFriend = alarmNewsFriend;
    }
}
