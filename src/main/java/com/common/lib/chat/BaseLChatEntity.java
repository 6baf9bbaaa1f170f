/*
 * Defines the chat message row in two ways: as a Room entity for the base table, and as a raw
 * CREATE TABLE template that builds the same column layout under any table name. Room annotations,
 * the SQL template and insertRow all take their column names from the shared string constants, so
 * they stay aligned as long as those constants are edited in one place. insertRow writes a row
 * carrying only the update time into any table built from that template, leaving the other columns
 * to the id counter and nulls.
 */
package com.common.lib.chat;

import android.content.ContentValues;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Date;

/**
 * Room's index makes the protocol and parent fingerprints unique as a pair, so inserting a second
 * message with the same two values hits a constraint conflict handled by the calling DAO's
 * strategy.
 */
@Entity(tableName = "base", indices = {@Index(value = {BaseLChatEntity.COLUMN_FINGER$PRINT$OF$PROTOCAL, BaseLChatEntity.COLUMN_FINGER$PRINT$OF$PARENT}, unique = true)})
public class BaseLChatEntity {

    private static final String TAG = "BaseLChatEntity";

    //主键相关
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = COLUMN_KEY_ID)
    private int _id;

    @ColumnInfo(name = COLUMN_KEY_ACOUNT$UID)
    private String _acount_uid; //客户id

    @ColumnInfo(name = COLUMN_KEY_UID)
    private String _uid;//接收方id

    @ColumnInfo(name = COLUMN_KEY_GID)
    private String _gid;

    // Room stores this Date through a type converter as a number, while the raw SQL template
    // declares the same column as TIMESTAMP with a local-time text default.
    @ColumnInfo(name = COLUMN_KEY_UPDATE$TIME)
    private Date _update_time;

    @ColumnInfo(name = COLUMN_KEY_MSG$TYPE)
    private String msgType;//消息发送类型

    @ColumnInfo(name = COLUMN_KEY_SENDER_ID)
    private String senderId;//发送方id

    @ColumnInfo(name = COLUMN_KEY_SENDER_DISPLAY_NAME)
    private String senderDisplayName;//发送方昵称

    @ColumnInfo(name = COLUMN_KEY_SENDSTATUS)
    private String sendStatus;

    @ColumnInfo(name = COLUMN_KEY_TEXT)
    private String text;//内容

    @ColumnInfo(name = COLUMN_KEY_IMAGEURL)
    private String image_url_net;

    @ColumnInfo(name = COLUMN_KEY_EXTEND)
    private String extend;

    @ColumnInfo(name = COLUMN_KEY_DATE)
    private Long date;

    @ColumnInfo(name = COLUMN_FINGER$PRINT$OF$PROTOCAL)
    private String finger_print_of_protocal;

    @ColumnInfo(name = COLUMN_FINGER$PRINT$OF$PARENT)
    private String finger_print_of_parent;

    // Inserts a row that sets only _update_time; _id comes from AUTOINCREMENT and every other
    // column is null, because the template gives no defaults apart from the timestamp, and the
    // explicit value here overrides that default. The result is the new row id from the insert
    // call, which Android reports as -1 on failure.
    @Ignore
    public static Long insertRow(SupportSQLiteDatabase database, String tableName, long update$time) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_KEY_UPDATE$TIME, update$time);
        // The middle argument is the conflict algorithm, passed as the raw integer 5 rather than a
        // named constant.
        return database.insert(tableName, 5, contentValues);
    }

    private static final String COLUMN_KEY_ACOUNT$UID = "_acount_uid";

    public static final String COLUMN_KEY_UID = "_uid";

    public static final String COLUMN_KEY_GID = "_gid";

    public static final String COLUMN_KEY_UPDATE$TIME = "_update_time";

    public static final String COLUMN_KEY_SENDER_ID = "senderId";

    public static final String COLUMN_KEY_SENDER_DISPLAY_NAME = "senderDisplayName";

    public static final String COLUMN_KEY_DATE = "date";

    public static final String COLUMN_KEY_MSG$TYPE = "msgType";

    public static final String COLUMN_KEY_SENDSTATUS = "sendStatus";

    public static final String COLUMN_KEY_TEXT = "text";

    public static final String COLUMN_KEY_IMAGEURL = "image_url_net";

    public static final String COLUMN_KEY_EXTEND = "extend";

    private static final String COLUMN_KEY_ID = "_id";

    public static final String COLUMN_FINGER$PRINT$OF$PROTOCAL = "finger_print_of_protocal";

    public static final String COLUMN_FINGER$PRINT$OF$PARENT = "finger_print_of_parent";

    // The template must have this token replaced with a real table name before execution;
    // replacing it with chat_100 yields "CREATE TABLE chat_100 ( _id INTEGER PRIMARY KEY
    // AUTOINCREMENT,...". The token occurs once, so a single replace is enough.
    public static final String BASETABLE_NAME_PLACEHOLDER = ":tablename:";

    // Built once at class initialisation from compile-time constants, which is why
    // DEFAULT_UPDATE_TIME_FUNCTION declared further down is already inlined; a non-constant value
    // there would be read as null. Each fingerprint column is UNIQUE on its own here, so a
    // repeated protocol fingerprint alone is rejected, while SQLite lets several NULLs coexist.
    // The field is not final, so any code can reassign the template.
    public static String BASETABLE_CREATE_SQL = "" +
            "CREATE TABLE "
            + BASETABLE_NAME_PLACEHOLDER + " ( "
            + COLUMN_KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_KEY_ACOUNT$UID + " TEXT  ,"
            + COLUMN_KEY_UID + " TEXT  ,"
            + COLUMN_KEY_GID + " TEXT  ,"
            + COLUMN_KEY_SENDER_ID + " TEXT,"
            + COLUMN_KEY_SENDER_DISPLAY_NAME + " TEXT,"
            + COLUMN_KEY_DATE + " INTEGER,"
            + COLUMN_KEY_MSG$TYPE + " TEXT,"
            + COLUMN_FINGER$PRINT$OF$PROTOCAL + " TEXT UNIQUE,"
            + COLUMN_FINGER$PRINT$OF$PARENT + " TEXT UNIQUE,"
            + COLUMN_KEY_SENDSTATUS + " TEXT," +
            COLUMN_KEY_TEXT + " TEXT," +
            COLUMN_KEY_IMAGEURL + " TEXT," +
            COLUMN_KEY_EXTEND + " TEXT," +
            COLUMN_KEY_UPDATE$TIME + " TIMESTAMP default " + BaseLChatEntity.DEFAULT_UPDATE_TIME_FUNCTION
            + ")";

    // Evaluated by SQLite only when an insert omits _update_time, producing local wall-clock text
    // in YYYY-MM-DD HH:MM:SS form.
    public static final String DEFAULT_UPDATE_TIME_FUNCTION = "(datetime('now', 'localtime'))";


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

    public String get_gid() {
        return _gid;
    }

    public void set_gid(String _gid) {
        this._gid = _gid;
    }

    public Date get_update_time() {
        return _update_time;
    }

    public void set_update_time(Date _update_time) {
        this._update_time = _update_time;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderDisplayName() {
        return senderDisplayName;
    }

    public void setSenderDisplayName(String senderDisplayName) {
        this.senderDisplayName = senderDisplayName;
    }

    public String getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(String sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage_url_net() {
        return image_url_net;
    }

    public void setImage_url_net(String image_url_net) {
        this.image_url_net = image_url_net;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public String getFinger_print_of_protocal() {
        return finger_print_of_protocal;
    }

    public void setFinger_print_of_protocal(String finger_print_of_protocal) {
        this.finger_print_of_protocal = finger_print_of_protocal;
    }

    public String getFinger_print_of_parent() {
        return finger_print_of_parent;
    }

    public void setFinger_print_of_parent(String finger_print_of_parent) {
        this.finger_print_of_parent = finger_print_of_parent;
    }
}
