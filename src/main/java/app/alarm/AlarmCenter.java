package app.alarm;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.AppImManager;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.im.dto.MsgBody4Group;
import com.renvovan.rainbowchat.logic.chat_root.model.MessageExt;
import com.renvovan.rainbowchat.sqlite.AlarmsHistoryTable;
import com.selsatec.android.ArrayListObservable;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Observer;

import alarm.AlarmDto;
import app.chat.storage.GroupMessageTable;

/**
 * 首页"消息"列表（会话提醒）的数据中心：内存中的提醒列表（可被观察）+ 本地 alarms_history 表的持久化。
 * <p>
 * 提醒类型：1 好友验证提醒、2 加好友被拒、4 好友聊天、6 聊天室（世界频道）、7 问答、8 陌生人聊天、9 群聊.
 * 列表顺序：置顶的在前，其余按最新时间排在前.
 */
public class AlarmCenter {
    private static final String TAG = AlarmCenter.class.getSimpleName();

    /** 好友验证提醒（加好友请求），点击进入好友请求列表 */
    public static final int TYPE_FRIEND_REQUEST = 1;
    /** 加好友被拒绝的通知 */
    public static final int TYPE_FRIEND_REJECTED = 2;
    public static final int TYPE_FRIEND_CHAT = 4;
    public static final int TYPE_WORLD_CHAT = 6;
    public static final int TYPE_QNA = 7;
    public static final int TYPE_GUEST_CHAT = 8;
    public static final int TYPE_GROUP_CHAT = 9;

    private final Context context;
    private final ArrayListObservable<AlarmDto> alarmsData = new ArrayListObservable<>();
    private final GroupModeState groupModeState = new GroupModeState();
    private Observer refreshObserver;

    /** 群聊界面是否处于前台（由群聊界面设置），用于决定新消息是否计入未读. */
    public static class GroupModeState {
        private boolean active;

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }

    public AlarmCenter(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    // ------------------------------------------------------------------ 数据

    public ArrayListObservable<AlarmDto> getAlarmsData() {
        return alarmsData;
    }

    public GroupModeState getGroupModeState() {
        return groupModeState;
    }

    /** 列表需要整体刷新时通知的观察者（会话列表界面）. */
    public void setRefreshObserver(Observer refreshObserver) {
        this.refreshObserver = refreshObserver;
    }

    private void notifyRefresh() {
        if (refreshObserver != null) {
            refreshObserver.update(null, null);
        }
    }

    /** 从本地库重新载入提醒列表. */
    public synchronized void loadAlarms() {
        ArrayList<AlarmDto> list = new ArrayList<>();
        AlarmsHistoryTable table = openTable();
        if (table != null) {
            try {
                list.addAll(table.findAlarmRecords(AlarmsHistoryTable.FindHistotyType.IncludeAll));
            } catch (Exception e) {
                Log.w(TAG, "loadAlarms failed", e);
            }
        }
        // 同一会话只保留最新的一条
        ArrayList<AlarmDto> unique = new ArrayList<>();
        for (AlarmDto a : list) {
            int idx = indexIn(unique, a.getAlarmType(), a.getDataId());
            if (idx >= 0) {
                if (unique.get(idx).getDate() <= a.getDate()) {
                    unique.set(idx, a);
                }
            } else {
                unique.add(a);
            }
        }
        sort(unique);
        alarmsData.putDataList(unique, true);
        notifyRefresh();
    }

    /** 清空内存中的提醒列表（不动本地库）. */
    public synchronized void clearAlarms() {
        alarmsData.clear(true);
    }

    /** 所有会话的未读数之和. */
    public synchronized int getUnreadCount() {
        int total = 0;
        for (AlarmDto a : alarmsData.getDataList()) {
            total += parseCount(a.getUnreadCount());
        }
        return total;
    }

    public synchronized int indexOf(int alarmType, String dataId) {
        return indexIn(alarmsData.getDataList(), alarmType, dataId);
    }

    public synchronized boolean isAlwaysTop(int alarmType, String dataId) {
        int i = indexOf(alarmType, dataId);
        if (i >= 0) {
            return alarmsData.get(i).isAlwaysTop();
        }
        AlarmsHistoryTable table = openTable();
        if (table != null) {
            try {
                AlarmDto a = table.findAlarmRecordByDataId(dataId);
                return a != null && a.getAlarmType() == alarmType && a.isAlwaysTop();
            } catch (Exception e) {
                Log.w(TAG, "isAlwaysTop failed", e);
            }
        }
        return false;
    }

    /** 删除列表中第 index 项（同时删除本地记录）. index 越界时什么也不做. */
    public synchronized void removeAlarm(Context ctx, int index, boolean notify) {
        if (index < 0 || index >= alarmsData.size()) {
            return;
        }
        AlarmDto removed = alarmsData.remove(index, notify);
        deleteRecord(removed.getAlarmType(), removed.getDataId());
        notifyRefresh();
    }

    /** 把某会话的未读数设为 count. */
    public synchronized void resetUnreadCount(int alarmType, String dataId, int count, boolean notify) {
        int i = indexOf(alarmType, dataId);
        if (i < 0) {
            return;
        }
        AlarmDto a = alarmsData.get(i);
        a.setUnreadCount(String.valueOf(Math.max(0, count)));
        saveRecord(a, false);
        if (notify) {
            alarmsData.notifyObservers(new ArrayListObservable.UpdateDataToObserver<>(ArrayListObservable.UpdateTypeToObserver.set, a));
        }
    }

    /** 给某类提醒（dataId 为 null 时该类的全部提醒）的未读数加上 delta（不小于0）. */
    public synchronized void addFlagNumByType(int alarmType, String dataId, int delta) {
        for (AlarmDto a : alarmsData.getDataList()) {
            if (a.getAlarmType() == alarmType && (dataId == null || dataId.equals(a.getDataId()))) {
                a.setUnreadCount(String.valueOf(Math.max(0, parseCount(a.getUnreadCount()) + delta)));
                saveRecord(a, false);
            }
        }
        alarmsData.notifyObservers(new ArrayListObservable.UpdateDataToObserver<>(ArrayListObservable.UpdateTypeToObserver.unknow, null));
    }

    /**
     * 更新"好友验证"提醒：显示最近一个请求者，时间为请求时间，未读数累加 flagNumToAdd.
     * playSound 为 true 时由调用方负责提示音，这里只记录提醒.
     */
    public void addAddFriendAlarm(String fromUid, String nickname, long requestTime, int flagNumToAdd,
                                  boolean notify, boolean playSound) {
        putAlarm(TYPE_FRIEND_REQUEST, "0", "好友验证",
                (nickname == null ? fromUid : nickname) + " 请求添加您为好友",
                requestTime > 0 ? requestTime : System.currentTimeMillis(), flagNumToAdd, null, notify);
    }

    /** 把好友验证提醒（类型1）的未读数清零. */
    public synchronized void clearFriendAlarmFlag() {
        for (AlarmDto a : alarmsData.getDataList()) {
            if (a.getAlarmType() == TYPE_FRIEND_REQUEST) {
                a.setUnreadCount("0");
                saveRecord(a, false);
            }
        }
        alarmsData.notifyObservers(new ArrayListObservable.UpdateDataToObserver<>(ArrayListObservable.UpdateTypeToObserver.unknow, null));
    }

    // ------------------------------------------------------------------ 新增/更新提醒

    /**
     * 新增或更新一项提醒：已存在则更新标题（非空时）、内容、时间，未读数累加 flagNumToAdd，并移到应有位置.
     */
    public synchronized AlarmDto putAlarm(int alarmType, String dataId, String title, String content, long date,
                                          int flagNumToAdd, String fingerPrint, boolean notify) {
        if (dataId == null) {
            return null;
        }
        int i = indexOf(alarmType, dataId);
        AlarmDto a;
        boolean isNew = i < 0;
        if (isNew) {
            a = new AlarmDto(alarmType, dataId, title, content, date, "0");
            // 新会话的置顶状态取自已保存的置顶设置（登录后从服务端同步）
            a.setAlwaysTop(context != null && PreferencesToolkits.isConversationTop(context, dataId));
        } else {
            a = alarmsData.remove(i, false);
            if (title != null && title.length() > 0) {
                a.setTitle(title);
            }
            a.setAlarmContent(content);
            if (date > 0) {
                a.setDate(date);
            }
        }
        if (fingerPrint != null) {
            a.setFingerPrint(fingerPrint);
        }
        a.setUnreadCount(String.valueOf(Math.max(0, parseCount(a.getUnreadCount()) + flagNumToAdd)));
        alarmsData.add(insertPosition(a), a, false);
        saveRecord(a, isNew);
        if (notify) {
            alarmsData.notifyObservers(new ArrayListObservable.UpdateDataToObserver<>(
                    isNew ? ArrayListObservable.UpdateTypeToObserver.add : ArrayListObservable.UpdateTypeToObserver.set, a));
        }
        return a;
    }

    /** 好友聊天消息的提醒. */
    public void addAlarm(Context ctx, String friendUid, String nickname, String content, int flagNumToAdd, String fingerPrint) {
        putAlarm(TYPE_FRIEND_CHAT, friendUid, nickname, content, System.currentTimeMillis(), flagNumToAdd, fingerPrint, true);
    }

    /** 好友聊天消息的提醒（使用消息自身的时间）. */
    public void updateFriendMessageSummaryWithTime(Context ctx, String friendUid, String nickname, String content,
                                                    int flagNumToAdd, long timestamp) {
        putAlarm(TYPE_FRIEND_CHAT, friendUid, nickname, content,
                timestamp > 0 ? timestamp : System.currentTimeMillis(), flagNumToAdd, null, true);
    }

    /** 群聊消息的提醒：内容显示为"昵称: 内容摘要". */
    public void addGroupChatAlarm(int msgType, String gid, String gname, String fromNickname, String message,
                                  long time, int flagNumToAdd, String fingerPrint) {
        String preview = context == null ? message : MessageExt.parseMessageContentPreview(context, message, msgType);
        String content = (fromNickname == null || fromNickname.length() == 0 || msgType == 90)
                ? preview : fromNickname + ": " + preview;
        if (groupModeState.isActive() && isCurrentChatting(gid)) {
            flagNumToAdd = 0;
        }
        putAlarm(TYPE_GROUP_CHAT, gid, gname, content, time > 0 ? time : System.currentTimeMillis(),
                flagNumToAdd, fingerPrint, true);
    }

    /** 世界频道（公共群）消息的提醒. */
    public void addGuestAlarm(MsgBody4Group body, int flagNumToAdd) {
        if (body == null) {
            return;
        }
        String preview = context == null ? body.getM() : MessageExt.parseMessageContentPreview(context, body.getM(), body.getTy());
        String content = body.getNickName() == null ? preview : body.getNickName() + ": " + preview;
        putAlarm(TYPE_WORLD_CHAT, body.getT() == null ? GroupEntity.DEFAULT_GROUP_ID_FOR_BBS : body.getT(),
                "世界频道", content, System.currentTimeMillis(), flagNumToAdd, null, true);
    }

    /** "已是好友"的提醒. */
    public void addFriendAddedAlarm(Context ctx, String friendUid, String nickname, int flagNumToAdd) {
        putAlarm(TYPE_FRIEND_CHAT, friendUid, nickname, nickname + " 已是您的好友了，点击开始聊天吧...",
                System.currentTimeMillis(), flagNumToAdd, null, true);
    }

    public void addFriendAddedAlarm(Context ctx, String friendUid, String nickname) {
        addFriendAddedAlarm(ctx, friendUid, nickname, 1);
    }

    /** 更新提醒的内容与时间；content 为 null 时清空内容，date 小于 0 时时间不变. */
    public synchronized void updateAlarmContent(int alarmType, String dataId, String content, long date, boolean notify) {
        int i = indexOf(alarmType, dataId);
        if (i < 0) {
            return;
        }
        AlarmDto a = alarmsData.get(i);
        a.setAlarmContent(content == null ? "" : content);
        if (date >= 0) {
            a.setDate(date);
        }
        saveRecord(a, false);
        if (notify) {
            alarmsData.notifyObservers(new ArrayListObservable.UpdateDataToObserver<>(ArrayListObservable.UpdateTypeToObserver.set, a));
        }
    }

    public synchronized void updateAlarmTitle(int alarmType, String dataId, String title, boolean notify) {
        int i = indexOf(alarmType, dataId);
        if (i < 0) {
            return;
        }
        AlarmDto a = alarmsData.get(i);
        a.setTitle(title);
        saveRecord(a, false);
        if (notify) {
            alarmsData.notifyObservers(new ArrayListObservable.UpdateDataToObserver<>(ArrayListObservable.UpdateTypeToObserver.set, a));
        }
    }

    // ------------------------------------------------------------------ 静态便捷方法

    private static AlarmCenter of(Context ctx) {
        MyApplication app = ctx != null ? MyApplication.from(ctx) : MyApplication.getInstance();
        AppImManager im = app == null ? null : app.getImManager();
        return im == null ? null : im.getAlarmsProvider();
    }

    /** 设置/取消会话置顶（内存与本地库），必要时新建一条提醒. */
    public static void setAlwaysTopNow(Context ctx, boolean alwaysTop, int alarmType, String dataId, String title) {
        AlarmCenter c = of(ctx);
        if (c == null || dataId == null) {
            return;
        }
        synchronized (c) {
            int i = c.indexOf(alarmType, dataId);
            AlarmDto a;
            if (i < 0) {
                a = c.putAlarm(alarmType, dataId, title, "", System.currentTimeMillis(), 0, null, false);
                i = c.indexOf(alarmType, dataId);
            }
            a = c.alarmsData.remove(i, false);
            a.setAlwaysTop(alwaysTop);
            c.alarmsData.add(c.insertPosition(a), a, false);
            AlarmsHistoryTable table = c.openTable();
            if (table != null) {
                try {
                    table.setAlwaysTop(a);
                } catch (Exception e) {
                    Log.w(TAG, "setAlwaysTop failed", e);
                }
            }
            c.alarmsData.notifyObservers(new ArrayListObservable.UpdateDataToObserver<>(ArrayListObservable.UpdateTypeToObserver.unknow, a));
        }
        c.notifyRefresh();
    }

    /** 发出好友消息后更新该好友的提醒（不计未读）. */
    public static void addChatAlarm(Activity activity, int msgType, String friendUid, String nickname, String content) {
        AlarmCenter c = of(activity);
        if (c != null) {
            c.putAlarm(TYPE_FRIEND_CHAT, friendUid, nickname, MessageExt.parseMessageContentPreview(activity, content, msgType),
                    System.currentTimeMillis(), 0, null, true);
        }
    }

    /** 发出群消息后更新该群的提醒（不计未读）. */
    public static void createAlwaysTopAlarm(Activity activity, int msgType, String gid, String gname, String content) {
        AlarmCenter c = of(activity);
        if (c != null) {
            c.putAlarm(TYPE_GROUP_CHAT, gid, gname, MessageExt.parseMessageContentPreview(activity, content, msgType),
                    System.currentTimeMillis(), 0, null, true);
        }
    }

    /**
     * 清空某会话的聊天记录（内存，可选同时删除本地库），提醒项本身保留.
     */
    public static void dispatchAlarm(Context ctx, int alarmType, String dataId, boolean deleteChatHistoryAlso, boolean notify) {
        MyApplication app = ctx != null ? MyApplication.from(ctx) : MyApplication.getInstance();
        AppImManager im = app == null ? null : app.getImManager();
        if (im == null || dataId == null) {
            return;
        }
        if (alarmType == TYPE_GROUP_CHAT || alarmType == TYPE_WORLD_CHAT) {
            if (deleteChatHistoryAlso && im.getLocalUserInfo() != null) {
                try {
                    GroupMessageTable table = GroupMessageTable.getInstance(ctx);
                    table.ensureOpen();
                    table.deleteByGroup(im.getLocalUserInfo().getUser_uid(), dataId);
                } catch (Exception e) {
                    Log.w(TAG, "clear group history failed", e);
                }
            }
        } else if (im.getMessageCache() != null) {
            im.getMessageCache().clearMessages(ctx, dataId, deleteChatHistoryAlso, notify);
        }
    }

    /** 从列表和本地库中删除某会话的提醒. */
    public static void removeAlarmFromHistory(Context ctx, int alarmType, String dataId) {
        AlarmCenter c = of(ctx);
        if (c == null) {
            return;
        }
        synchronized (c) {
            int i = c.indexOf(alarmType, dataId);
            if (i >= 0) {
                c.alarmsData.remove(i, true);
            }
            c.deleteRecord(alarmType, dataId);
        }
        c.notifyRefresh();
    }

    /** 系统定义的会话（好友验证提醒、聊天室、问答）不允许删除. */
    public static boolean isSystemDefined(int alarmType) {
        return alarmType == TYPE_FRIEND_REQUEST || alarmType == TYPE_WORLD_CHAT || alarmType == TYPE_QNA;
    }

    // ------------------------------------------------------------------ 内部

    private boolean isCurrentChatting(String gid) {
        MyApplication app = MyApplication.getInstance();
        AppImManager im = app == null ? null : app.getImManager();
        return im != null && gid != null && gid.equals(im.getCurrentChattingGroupId());
    }

    private static int indexIn(ArrayList<AlarmDto> list, int alarmType, String dataId) {
        if (dataId == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            AlarmDto a = list.get(i);
            if (a.getAlarmType() == alarmType && dataId.equals(a.getDataId())) {
                return i;
            }
        }
        return -1;
    }

    /** 置顶的排在非置顶之前；同组内按时间新的在前. */
    private int insertPosition(AlarmDto a) {
        ArrayList<AlarmDto> list = alarmsData.getDataList();
        for (int i = 0; i < list.size(); i++) {
            AlarmDto b = list.get(i);
            if (a.isAlwaysTop() && !b.isAlwaysTop()) {
                return i;
            }
            if (a.isAlwaysTop() == b.isAlwaysTop() && a.getDate() >= b.getDate()) {
                return i;
            }
        }
        return list.size();
    }

    private static void sort(ArrayList<AlarmDto> list) {
        Collections.sort(list, (x, y) -> {
            if (x.isAlwaysTop() != y.isAlwaysTop()) {
                return x.isAlwaysTop() ? -1 : 1;
            }
            return Long.compare(y.getDate(), x.getDate());
        });
    }

    private static int parseCount(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private AlarmsHistoryTable openTable() {
        if (context == null) {
            return null;
        }
        try {
            AlarmsHistoryTable table = AlarmsHistoryTable.getInstance(context);
            table.ensureOpen();
            return table;
        } catch (Exception e) {
            Log.w(TAG, "alarms table unavailable: " + e);
            return null;
        }
    }

    private void saveRecord(AlarmDto a, boolean isNew) {
        AlarmsHistoryTable table = openTable();
        if (table == null) {
            return;
        }
        try {
            if (isNew || table.updateAlarmRecordFull(a) <= 0) {
                table.saveAlarmRecord(a);
                if (a.isAlwaysTop()) {
                    table.setAlwaysTop(a);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "save alarm failed", e);
        }
    }

    private void deleteRecord(int alarmType, String dataId) {
        AlarmsHistoryTable table = openTable();
        if (table == null) {
            return;
        }
        try {
            table.deleteAlarmRecord(alarmType, dataId);
        } catch (Exception e) {
            Log.w(TAG, "delete alarm failed", e);
        }
    }
}
