/*
 * Reads and writes the logged-in user's alarm history rows in alarms_history through a
 * process-wide singleton built on BaseSqliteTable. Every public method first resolves the current
 * uid and returns an empty result, 0 or -1 when there is none, and every statement is limited to
 * that uid. Reads go through queryAlarmRecords, whose fixed column order (0 to 7) the cursor loops
 * depend on. Updates match rows through buildWhereClause. The pin flag is_always_top holds "1" or
 * SQL NULL. ensureOpen must have run on the instance first, because every query uses the database
 * manager it sets.
 */
package com.renvovan.rainbowchat.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import alarm.AlarmDto;
import text.StringUtils;

/***
 * 消息提醒历史记录表 的增删改查操作.
 */
public class AlarmsHistoryTable extends BaseSqliteTable
{
    private final static String TAG = AlarmsHistoryTable.class.getSimpleName();

    private static AlarmsHistoryTable instance = null;

    private AlarmsHistoryTable(Context context)
    {
        super(context);
    }

    /**
     * The context from the first call is kept for the life of the process, and later contexts are
     * ignored.
     */
    public static AlarmsHistoryTable getInstance(Context context)
    {
        if(instance == null)
            instance = new AlarmsHistoryTable(context);
        return instance;
    }

    /**
     * 根据用户uid及可选的提醒类型、数据id，拼出where子句(不含where本身)，方便过滤时用.
     */
    private String buildWhereClause(String uid, String dataType, String dataId)
    {
        String result = null;

        // sqlEscapeString wraps each value in single quotes and doubles any embedded quotes. For
        // example, uid "42", dataType "1" and a null dataId give "_acount_uid='42' and
        // alarmType='1'".
        result = "_acount_uid="+DatabaseUtils.sqlEscapeString(String.valueOf(uid))
                + (dataType==null?"":(" and alarmType="+DatabaseUtils.sqlEscapeString(dataType)))
                + (dataId==null?"":(" and dataId="+DatabaseUtils.sqlEscapeString(dataId)));

        return result;
    }

    public enum FindHistotyType{OnlyAlwaysTopRecords, OnlyNotAlwaysTopRecords, IncludeAll};

    /**
     * 查询历史记录.
     */
    public ArrayList<AlarmDto> findAlarmRecords(FindHistotyType histotyType)
    {
        ArrayList<AlarmDto> result = new ArrayList<>();

        String uid = this.getCurrentUserUid();
        if(uid == null)
            return result;

        String where = "";
        // Each text is ANDed after the uid filter inside queryAlarmRecords, so the ORDER BY
        // travels inside the selection and must stay last. OnlyNotAlwaysTopRecords, for example,
        // gives "_acount_uid='42' and is_always_top is null order by date asc", oldest first.
        switch(histotyType)
        {
            case OnlyAlwaysTopRecords:
                where = " is_always_top is not null order by date asc";
                break;
            case OnlyNotAlwaysTopRecords:
                where = " is_always_top is null order by date asc";
                break;
            case IncludeAll:
                where = " 1=1 order by date asc";
                break;
        }

        Cursor cursor = this.queryAlarmRecords(uid, where);
        // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop is skipped and an
        // empty list is returned.
        cursor.moveToFirst();
        // 遍历搜索结果
        while(cursor.isAfterLast() == false)
        {
            try
            {
                AlarmDto alarm = new AlarmDto();
                // A missing or non-numeric type becomes 0.
                alarm.setAlarmType(StringUtils.toInt(cursor.getString(0), 0));// alarmType
                alarm.setDataId(cursor.getString(1));       // dataId
                alarm.setTitle(cursor.getString(2));    // title
                alarm.setAlarmContent(cursor.getString(3));  // alarm content
                alarm.setDate(cursor.getLong(4));        // date
                alarm.setUnreadCount(cursor.getString(5));       // flag_num
                // The value is read and thrown away, so no field of the AlarmDto is set from it.
                cursor.getString(6);  // extra_string1
                // Anything other than "1", including NULL, reads as not pinned.
                alarm.setAlwaysTop("1".equals(cursor.getString(7)));  // is_always_top

                // 加入结果集中
                result.add(alarm);

                Log.i(TAG, alarm.toString());
            }
            catch(Exception e)
            {
                // A row that fails to map is logged and skipped, and the loop still moves on to
                // the next row.
                Log.e(TAG, e.getMessage(), e);
            }

            // 不要忘了此句
            cursor.moveToNext();
        }
        cursor.close();

        return result;
    }

    /**
     * 通过dataId查询历史记录.
     */
    public AlarmDto findAlarmRecordByDataId(String dataId)
    {
        // The caller always gets an AlarmDto, never null: an empty one when there is no user or no
        // matching row.
        AlarmDto alarm = new AlarmDto();

        String uid = this.getCurrentUserUid();
        if(uid == null)
            return alarm;

        // Rows are filtered by dataId only, across all alarm types. If several rows match, the
        // loop overwrites alarm each time, so the last one read is returned.
        Cursor cursor = this.queryAlarmRecords(uid, "dataId="+DatabaseUtils.sqlEscapeString(String.valueOf(dataId)));
        cursor.moveToFirst();
        // 遍历搜索结果
        while(cursor.isAfterLast() == false)
        {
            try
            {
                AlarmDto record = new AlarmDto();
                record.setAlarmType(StringUtils.toInt(cursor.getString(0), 0));// alarmType
                record.setDataId(cursor.getString(1));       // dataId
                record.setTitle(cursor.getString(2));    // title
                record.setAlarmContent(cursor.getString(3));  // alarm content
                record.setDate(cursor.getLong(4));        // date
                record.setUnreadCount(cursor.getString(5));       // flag_num
                cursor.getString(6);  // extra_string1
                record.setAlwaysTop("1".equals(cursor.getString(7)));  // is_always_top

                // 读取失败时保留上一条记录
                alarm = record;

                Log.i(TAG, alarm.toString());
            }
            catch(Exception e)
            {
                Log.e(TAG, e.getMessage(), e);
            }

            // 不要忘了此句
            cursor.moveToNext();
        }
        cursor.close();

        return alarm;
    }

    /**
     * 删除历史记录.
     */
    public long deleteAlarmRecord(int dataType, String dataId)
    {
        String uid = this.getCurrentUserUid();
        if(uid == null)
            return 0;

        // The int type is inlined as a quoted string: 3 becomes alarmType='3', which matches the
        // String.valueOf form that saveAlarmRecord stores. The method returns the number of rows
        // deleted, and 0 when there is no user.
        long updateResult = this.deleteRows("alarms_history",
                "_acount_uid=" + DatabaseUtils.sqlEscapeString(uid) + " and alarmType='" + dataType + "'"
                        + " and dataId=" + DatabaseUtils.sqlEscapeString(String.valueOf(dataId)));

        return updateResult;
    }

    /**
     * 插入一条历史记录.
     * @return
     */
    private long insertAlarmRecord(String uid, String dataType,String dataId, String title, String content, long date, String flagNum)
    {
        // 要插入的数据落地到ContentValues中
        ContentValues content2 = new ContentValues();
        // is_always_top is not written here; a row only becomes pinned through updateAlarmRecord
        // or updateAlwaysTopFlag.
        content2.put("_acount_uid", uid);
        content2.put("alarmType", dataType);
        content2.put("dataId", dataId);
        content2.put("title", title);
        content2.put("alarm_content", content);
        content2.put("date", date);
        content2.put("flag_num", flagNum);
        long result = super.insertRow("alarms_history", null, content2);
        return result;
    }

    /**
     * 保存历史记录.
     */
    public long saveAlarmRecord(AlarmDto alarm)
    {
        String uid = this.getCurrentUserUid();
        if(uid == null)
            return -1;

        if(alarm != null)
        {
            // The type is converted to a string so that it matches the quoted comparisons used by
            // the delete and update filters.
            return insertAlarmRecord(uid
                    , String.valueOf(alarm.getAlarmType())
                    , alarm.getDataId()
                    , alarm.getTitle()
                    , alarm.getAlarmContent()
                    , alarm.getDate()
                    , alarm.getUnreadCount());
        }
        // 数据为null时什么事情也不干
        return -1;
    }

    /**
     * 查询必要的字段来显示.
     */
    private Cursor queryAlarmRecords(String uid, String where)
    {
        String[] alarmReocrd_queryFields = new String[]{
                "alarmType",//0

                "dataId", // 1

                "title",  // 2

                "alarm_content", // 3

                "date", // 4

                "flag_num", // 5

                // 此字段暂未使用
                "extra_string1", // 6

                "is_always_top", // 7

        };

        // When where is null, only the uid filter applies.
        String whereClause = "_acount_uid="+DatabaseUtils.sqlEscapeString(String.valueOf(uid)) + (where == null?"":(" and "+where));

        return super.queryRows(alarmReocrd_queryFields, whereClause);
    }

    /**
     * 更新整条历史记录.
     *
     * @return
     */
    private long updateAlarmRecord(String uid, String title, String contentText, long date, String flag_number, boolean isAlwaysTop, String dataType, String dataId)
    {
        // 更新时的新数据落地到ContentValues中
        ContentValues content = new ContentValues();
        content.put("title", title);
        content.put("alarm_content", contentText);
        content.put("date", date);
        content.put("flag_num", flag_number);
        // false stores SQL NULL, which is what the "is null" / "is not null" filters in
        // findAlarmRecords test for.
        content.put("is_always_top", isAlwaysTop?"1":null);
        // The timestamp is formatted in the device's local time zone.
        content.put("_update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

        // When dataId is null, buildWhereClause drops that condition, so every row of that type
        // for the user gets these values.
        long updateResult = super.updateRows("alarms_history", content, buildWhereClause(uid, dataType, dataId));

        return updateResult;
    }

    /**
     * 更新整条历史记录.
     */
    public long updateAlarmRecordFull(AlarmDto alarm)
    {
        String uid = this.getCurrentUserUid();
        if(uid == null)
            return -1;

        if(alarm != null)
            return this.updateAlarmRecord(uid,
                    alarm.getTitle(),
                    alarm.getAlarmContent(),
                    alarm.getDate(),
                    alarm.getUnreadCount(),
                    alarm.isAlwaysTop(),
                    String.valueOf(alarm.getAlarmType()),
                    alarm.getDataId());

        // 数据为null时什么事情也不干
        return -1;
    }

    /**
     * 【常顶/取消常顶】专用设置方法.
     */
    private long updateAlwaysTopFlag(String uid, boolean isAlwaysTop, String alarmType,String dataId)
    {
        // 更新时的新数据落地到ContentValues中
        ContentValues content = new ContentValues();
        // As in updateAlarmRecord, false is stored as NULL, not "0".
        content.put("is_always_top", isAlwaysTop?"1":null);
        content.put("_update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

        long updateResult = super.updateRows("alarms_history", content, buildWhereClause(uid, alarmType, dataId));

        return updateResult;
    }

    /**
     * 【常顶/取消常顶】操作设置方法.
     */
    public long setAlwaysTop(AlarmDto alarm)
    {
        String uid = this.getCurrentUserUid();
        if(uid == null)
            return -1;

        if(alarm != null)
            return this.updateAlwaysTopFlag(uid, alarm.isAlwaysTop(), String.valueOf(alarm.getAlarmType()), alarm.getDataId());
        // 数据为null时什么事情也不干
        return -1;
    }

    @Override
    public String getTableName()
    {
        return "alarms_history";
    }
}
