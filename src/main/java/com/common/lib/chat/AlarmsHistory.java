/*
 * Room entity for the alarms_history table, where each row is one conversation entry of an
 * account, carrying its title, latest content, time, unread count and pin and mute flags. Room
 * reads and writes every column through the paired getters and setters, so each persisted field
 * needs both. The Date update time can only be stored through a registered type converter;
 * DateConverter in this package maps it to epoch milliseconds.
 */
package com.common.lib.chat;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * 消息主题列表
 */
@Entity(tableName = "alarms_history")
public class AlarmsHistory{

    //主键相关
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int _id;

    /**
     * Together with _uid this ties a row to one account and one conversation; nothing in the
     * entity makes the pair unique, so duplicate pairs are stored unless callers check first.
     */
    @ColumnInfo(name = "_acount_uid")
    private String _acount_uid;//用户id

    @ColumnInfo(name = "_uid")
    private String _uid;//会话id

    @ColumnInfo(name = "_update_time")
    private Date _update_time;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String get_acount_uid() {
        return _acount_uid;
    }

    public void set_acount_uid(String _acount_uid) {
        this._acount_uid = _acount_uid;
    }

    public String get_uid() {
        return _uid;
    }

    public void set_uid(String _uid) {
        this._uid = _uid;
    }

    public Date get_update_time() {
        return _update_time;
    }

    public void set_update_time(Date _update_time) {
        this._update_time = _update_time;
    }

    @ColumnInfo(name = "alarmType")
    private String alarmType;
    @ColumnInfo(name = "dataId")
    private String dataId;//消息id
    /**
     * Boxed Long, so the column accepts null and a row saved without a time reads back null rather
     * than 0.
     */
    @ColumnInfo(name = "date")
    private Long date;
    /**
     * Counts and flags are stored as text, so SQL ordering on them is textual: "10" sorts before
     * "9", and callers must parse the value before doing arithmetic on it.
     */
    @ColumnInfo(name = "flag_num")
    private String flag_num;
    @ColumnInfo(name = "is_always_top")
    private String is_always_top;//是否置顶
    @ColumnInfo(name = "title")
    private String title;
    @ColumnInfo(name = "un_message_ft")
    private String un_message_ft;//是否免打扰
    @ColumnInfo(name = "alarm_content")
    private String alarm_content;//消息内容


    @ColumnInfo(name = "extra_string1")
    private String extra_string1;
    //roomSql
    //key	//类型	//用途
    //date	integer	消息时间(ms)。
    //flag_num	text	新消息数量。
    //is_always_top	text	是否置顶。
    //title	text	该消息的消息名（仅仅用于列表上的显示，是可变字段。）。

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public String getFlag_num() {
        return flag_num;
    }

    public void setFlag_num(String flag_num) {
        this.flag_num = flag_num;
    }

    public String getIs_always_top() {
        return is_always_top;
    }

    public void setIs_always_top(String is_always_top) {
        this.is_always_top = is_always_top;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUn_message_ft() {
        return un_message_ft;
    }

    public void setUn_message_ft(String un_message_ft) {
        this.un_message_ft = un_message_ft;
    }

    public String getAlarm_content() {
        return alarm_content;
    }

    public void setAlarm_content(String alarm_content) {
        this.alarm_content = alarm_content;
    }

    public String getExtra_string1() {
        return extra_string1;
    }

    public void setExtra_string1(String extra_string1) {
        this.extra_string1 = extra_string1;
    }
}
