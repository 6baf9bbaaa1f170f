/*
 * Stores and reads group-chat messages in a per-member SQLite table named "groupchat_msg_" plus
 * the signed-in member id, held in tableName. Each insert, update and delete names that field
 * directly. Every WHERE clause is built as a string, with values quoted through sqlValue, and most
 * of them are scoped by _acount_uid. Reads go through queryMessages or queryGroupMessages, which
 * prepend the account clause and fix the column order that each loader then reads by index into
 * Message objects. The class is used as a lazily built singleton through getInstance.
 */
package app.chat.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.im.dto.RevokedMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.sqlite.BaseSqliteTable;
import com.renvovan.rainbowchat.utils.AppCommonUtils;

import java.util.ArrayList;

import text.StringUtils;

/**
 * 群聊消息存储表、数据操作类。
 *
 */
public class GroupMessageTable extends BaseSqliteTable
{
	private static final String TAG = GroupMessageTable.class.getSimpleName();

	/**
	 * Public and changeable through setTableName, so whatever name is set at the moment of a call
	 * decides which table that call touches.
	 */
	public String tableName;

	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}

	private GroupMessageTable(Context context)
	{
		super(context);

		// The name is fixed at construction from the member signed in at that moment. Because
		// getInstance caches the object, a later sign-in keeps the old name until setTableName is
		// called, as ChatDatabaseManager.clearGroupChatTable does.
		tableName = "groupchat_msg_" + DataManager.Companion.getInstance().getMyInfo().getMemberId();

		// 建表语句（此处只拼接，不执行）
		final String _CREATE_TABLE_SQL_GROUPCHAT = "CREATE TABLE " + tableName + " ( "
				+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "_acount_uid" + " TEXT  ,"
				+ "_gid" + " TEXT ,"
				+ "senderId" + " TEXT ,"
				+ "senderDisplayName" + " TEXT,"
				+ "date" + " INTEGER,"
				+ "msgType" + " TEXT,"
				+ "finger_print_of_protocal" + " TEXT,"
				+ "finger_print_of_parent" + " TEXT UNIQUE,"
				+ "text" + " TEXT,"
				+ "sendStatus" + " TEXT,"
				+ "image_url_net" + " TEXT,"
				+ "extend" + " TEXT,"
				+ "_update_time" + " TIMESTAMP default (datetime('now', 'localtime'))"
				+ ")" ;
	}

	@Override
	public String getTableName()
	{
		return tableName;
	}

	/**
	 * Returns the same field as getTableName.
	 */
	public String getTableNameValue()
	{
		return tableName;
	}

	private static String sqlValue(String value)
	{
		// Turns the value into a quoted SQL literal with inner quotes doubled, so O'Brien becomes
		// 'O''Brien'. A null value first becomes the text "null", so it matches the literal string
		// 'null' and not SQL NULL.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Returns -1 without writing when the message text is not a String. Otherwise it stores the
	 * send status and message type as decimal text, and isForCopy has no effect on the row
	 * written.
	 */
	public long saveSentMessage(String _acount_uid, String _gid
			, Message message, boolean isForCopy) {
		if(message != null && message.getText() != null && !(message.getText() instanceof String)) {
			Log.w(GroupMessageTable.class.getSimpleName(), "未知的text类型："+message.getText());
			return -1;
		}

		return insertMessageWithStatus(_acount_uid, _gid, message.getSenderId(), message.getSenderDisplayName()
				, message.getDate(), ""+message.getSendStatus(), message.getText()
				, "" +message.getMsgType(), message.getFingerPrintOfProtocal(), message.getFingerPrintOfParent());
	}

	/**
	 * Inserts the same columns as saveSentMessage except sendStatus, which is left unset in the
	 * new row.
	 */
	public long saveMessage(String _acount_uid, String _gid
			, Message message) {
		if(message != null && message.getText() != null && !(message.getText() instanceof String)) {
			Log.w(GroupMessageTable.class.getSimpleName(), "未知的text类型："+message.getText()+" "+message.getFingerPrintOfParent());
			return -1;
		}

		return insertMessage(_acount_uid, _gid, message.getSenderId(), message.getSenderDisplayName()
				, message.getDate(), message.getText()
				, "" +message.getMsgType(), message.getFingerPrintOfProtocal(), message.getFingerPrintOfParent());
	}

	private long insertMessage(String _acount_uid,String _gid,String senderId, String senderDisplayName,
							   long date, String text, String msgType, String fingerPrintOfProtocal,
							   String finger_print_of_parent) {
		//  准备插入数据用的ContentValues对象。
		ContentValues initialValues = new ContentValues();
		initialValues.put("_acount_uid", _acount_uid);

		initialValues.put("_gid", _gid);
		initialValues.put("senderId", senderId);
		initialValues.put("senderDisplayName", senderDisplayName);
		initialValues.put("date", date);
		initialValues.put("text", text);
		initialValues.put("msgType", msgType);
		initialValues.put("finger_print_of_protocal", fingerPrintOfProtocal);
		initialValues.put("finger_print_of_parent", finger_print_of_parent);
		Log.e(TAG,finger_print_of_parent+" fingerPrintOfParent  "+finger_print_of_parent);
		// Goes through the base class insertRow on tableName, whereas insertMessageWithStatus
		// writes through ChatDatabaseManager's writable database.
		return super.insertRow(tableName, null, initialValues);
	}

	/**
	 * 插入一条带发送状态的消息。
	 */
	private long insertMessageWithStatus(String _acount_uid, String _gid, String senderId, String senderDisplayName,
										 long date, String status, String text, String msgType, String fingerPrintOfProtocal,
										 String finger_print_of_parent) {
		//  准备插入数据用的ContentValues对象。
		ContentValues initialValues = new ContentValues();
		initialValues.put("_acount_uid", _acount_uid);
		initialValues.put("_gid", _gid);
		initialValues.put("senderId", senderId);
		initialValues.put("senderDisplayName", senderDisplayName);
		initialValues.put("date", date);
		initialValues.put("sendStatus", status);
		initialValues.put("text", text);
		initialValues.put("msgType", msgType);
		initialValues.put("finger_print_of_protocal", fingerPrintOfProtocal);
		initialValues.put("finger_print_of_parent", finger_print_of_parent);
		// Passes 0 as the conflict algorithm, which in SQLiteDatabase's constants means no
		// conflict clause, and returns the new row id. ChatDatabaseManager.getInstance adds a
		// reference to the manager on every call.
		long insertRow = ChatDatabaseManager.getInstance(context).getDatabase(true).insert(tableName, 0, initialValues);
		Log.e("SQLiteDatabase", insertRow + " SQLiteDatabase");
		return insertRow;
	}

	/**
	 * Matches one sent message by account and parent finger print, giving for example where
	 * _acount_uid='u1' and finger_print_of_parent='fp1', and returns the value updateRows gives
	 * back.
	 */
	public long updateImageUrlByParent(String _acount_uid, String finger_print_of_parent, String image_url_net) {
		/// 更新值start-------------
		ContentValues values = new ContentValues();

		values.put("image_url_net", image_url_net);

		/// 更新值end-------------

		String where = "finger_print_of_parent=" + sqlValue(finger_print_of_parent);
		where = "_acount_uid=" + sqlValue(_acount_uid) + " and " + where;
		Log.i(TAG, "【updateForGroupImageUrlSend】updateForRevoke时where= updateForGroupImageUrlSend" + where);
		return super.updateRows(tableName, values, where);
	}

	/**
	 * Same match as updateImageUrlByParent, but it writes the image URL and the text in one
	 * update.
	 */
	public long updateImageUrlAndTextByParent(String _acount_uid, String finger_print_of_parent, String image_url_net, String text) {
		/// 更新值start-------------
		ContentValues values = new ContentValues();

		values.put("image_url_net", image_url_net);
		values.put("text", text);

		/// 更新值end-------------

		String where = "finger_print_of_parent=" + sqlValue(finger_print_of_parent);
		where = "_acount_uid=" + sqlValue(_acount_uid) + " and " + where;
		Log.i(TAG, "【updateForGroupImageUrlSend】updateForRevoke时where= updateForGroupImageUrlSend" + where);
		return super.updateRows(tableName, values, where);
	}

	public long updateSendStatusByParent(String _acount_uid, String finger_print_of_parent, int sendStatus) {
		/// 更新值start-------------
		ContentValues values = new ContentValues();

		// The status is stored as text. The loaders parse it back with StringUtils.toInt, using a
		// default of 0.
		values.put("sendStatus", String.valueOf(sendStatus));

		/// 更新值end-------------

		String where = "finger_print_of_parent=" + sqlValue(finger_print_of_parent);
		where = "_acount_uid=" + sqlValue(_acount_uid) + " and " + where;
		Log.i(TAG, "【updateForGroupSendStatus】updateForRevoke时where= updateForGroupSendStatus" + where);
		return super.updateRows(tableName, values, where);
	}

	/**
	 * Replaces only the text column of the rows matched by account and parent finger print.
	 */
	public long updateTextByParent(String _acount_uid, String finger_print_of_parent, String text) {
		/// 更新值start-------------
		ContentValues values = new ContentValues();

		values.put("text", text);

		/// 更新值end-------------

		String where = "finger_print_of_parent=" + sqlValue(finger_print_of_parent);
		where = "_acount_uid=" + sqlValue(_acount_uid) + " and " + where;
		Log.i(TAG, "【updateForGroupImageUrlSend】updateForRevoke时where= updateForGroupImageUrlSend" + where);
		return super.updateRows(tableName, values, where);
	}

	/**
	 * Writes the extend column, which only the loaders that read cursor index 10 copy into
	 * Message.setMessageExtend.
	 */
	public long updateExtendByParent(String _acount_uid, String finger_print_of_parent, String extend) {
		/// 更新值start-------------
		ContentValues values = new ContentValues();

		values.put("extend", extend);

		/// 更新值end-------------

		String where = "finger_print_of_parent=" + sqlValue(finger_print_of_parent);
		where = "_acount_uid=" + sqlValue(_acount_uid) + " and " + where;
		Log.i(TAG, "【updateForGroupSendStatus】updateForRevoke时where= updateForGroupSendStatus" + where);
		return super.updateRows(tableName, values, where);
	}

	/**
	 * Rewrites a message in place: msgType becomes "91" and text becomes the JSON of meta. The
	 * WHERE clause matches finger_print_of_parent alone, so rows of any account with that finger
	 * print are changed.
	 */
	public long markRevoked(String _acount_uid, String messageFp, RevokedMeta meta) {
		/// 更新值start-------------
		ContentValues values = new ContentValues();

		values.put("msgType", String.valueOf(91));
		values.put("text", RevokedMeta.toJSON(meta));

		/// 更新值end-------------

		String where = "finger_print_of_parent=" + sqlValue(messageFp);
		Log.i(TAG, "【消息撤回-群聊】updateForRevoke时where=" + where);
		return super.updateRows(tableName, values, where);
	}

	/**
	 * Matches on the protocol finger print rather than the parent one, scoped by account.
	 */
	public long updateSendStatusByProtocal(String _acount_uid, String finger_print_of_protocal, int sendStatus) {
		/// 更新值start-------------
		ContentValues values = new ContentValues();

		values.put("sendStatus", String.valueOf(sendStatus));

		/// 更新值end-------------

		String where = "finger_print_of_protocal=" + sqlValue(finger_print_of_protocal);
		where = "_acount_uid=" + sqlValue(_acount_uid) + " and " + where;
		Log.i(TAG, "【updateForSendStatus】updateForRevoke时where= updateForSendStatus " + where);
		return super.updateRows(tableName, values, where);
	}

	public long updateTextByProtocal(String _acount_uid, String finger_print_of_protocal, String text) {
		/// 更新值start-------------
		ContentValues values = new ContentValues();

		// String.valueOf stores a null text as the four characters "null".
		values.put("text", String.valueOf(text));

		/// 更新值end-------------

		String where = "finger_print_of_protocal=" + sqlValue(finger_print_of_protocal);
		where = "_acount_uid=" + sqlValue(_acount_uid) + " and " + where;
		Log.i(TAG, "【updateForSendText】updateForRevoke时where= updateForSendText" + where);
		return super.updateRows(tableName, values, where);
	}

	/**
	 * Removes every stored message of one group for one account.
	 */
	public long deleteByGroup(String _acount_uid, String _gid) {
		String where = "_acount_uid=" + sqlValue(_acount_uid) + " and _gid=" + sqlValue(_gid);
		return super.deleteRows(tableName, where);
	}

	/**
	 * Removes the rows of the account whose protocol finger print equals fingerPrint.
	 */
	public long deleteByProtocal(String uid, String fingerPrint) {
		String where = "_acount_uid=" + sqlValue(uid) + " and finger_print_of_protocal=" + sqlValue(fingerPrint);
		return super.deleteRows(tableName, where);
	}

	/**
	 * Uses <= on _update_time, while the loaders keep rows with _update_time > the same cutoff, so
	 * on any one date a row falls in exactly one of the two sets.
	 */
	public long deleteExpiredByGroup(String _acount_uid, String _gid) {
		String where = "_acount_uid=" + sqlValue(_acount_uid) + " and _gid=" + sqlValue(_gid) + " and _update_time<=datetime('" + AppCommonUtils.getCurrentDate() + "','-73000 day')"; // 0天前的也就是当天的，73000天前则是200年前的
		return super.deleteRows(tableName, where);
	}

	/**
	 * The columns map to cursor indexes as senderId 0, senderDisplayName 1, date 2, text 3,
	 * protocol finger print 4, parent finger print 5, msgType 6, sendStatus 7, _id 8,
	 * image_url_net 9 and extend 10. Callers append "order by" and "limit" text to where, so it
	 * ends up after the account clause.
	 */
	private Cursor queryMessages(String _acount_uid, String where) {
		where = "_acount_uid=" + sqlValue(_acount_uid) + (where == null ? "" : " and " + where);
		String[] columns = new String[] {"senderId"
				, "senderDisplayName"
				, "date"
				, "text"
				, "finger_print_of_protocal"
				, "finger_print_of_parent"
				, "msgType"
				, "sendStatus"
				, "_id"
				, "image_url_net"
				, "extend"
		};
		return super.queryRows(columns, where);
	}

	/**
	 * Uses a different column order from queryMessages: _gid is at 7, sendStatus at 8 and
	 * image_url_net at 9, and there is no _id or extend. Loaders that use this query must read by
	 * these indexes.
	 */
	private Cursor queryGroupMessages(String _acount_uid, String where) {
		where = "_acount_uid=" + sqlValue(_acount_uid) + (where == null ? "" : " and " + where);
		String[] columns = new String[] {"senderId"
				, "senderDisplayName"
				, "date"
				, "text"
				, "finger_print_of_protocal"
				, "finger_print_of_parent"
				, "msgType"
				, "_gid"
				, "sendStatus"
				, "image_url_net"
		};
		return super.queryRows(columns, where);
	}

	// 返回给界面显示
	public ArrayList<Message> loadGroupMessages(String _acount_uid, String _gid) {
		ArrayList<Message> messages = new ArrayList<Message>();

		Cursor cursor = queryMessages(_acount_uid, "_gid=" + sqlValue(_gid) + " and _update_time>datetime('" + AppCommonUtils.getCurrentDate() + "','-73000 day') "+" order by date desc"
		);

		// On an empty cursor moveToFirst leaves it after the last row, so the loop body never runs
		// and an empty list is returned.
		for (cursor.moveToFirst();!cursor.isAfterLast(); cursor.moveToNext()) {
			Message entity = new Message();
			entity.setSenderId(cursor.getString(0));
			entity.setSenderDisplayName(cursor.getString(1));
			entity.setDate(cursor.getLong(2));
			entity.setText(cursor.getString(3));
			entity.setFingerPrintOfProtocal(cursor.getString(4));
			entity.setFingerPrintOfParent(cursor.getString(5));
			entity.setMsgType(StringUtils.toInt(cursor.getString(6), -1));
			entity.set_id(cursor.getString(8));
			entity.setResImageUrl(cursor.getString(9));

			// 通过消息进行发送状态的获取（最新版本SealTalk数据库中的消息对象有此属性）
			entity.setSendStatus(StringUtils.toInt(cursor.getString(7), 0));
			entity.setSendStatusSecondary(0);
			entity.getDownloadStatus().setStatus(0);

			messages.add(entity);
		}
		cursor.close();

		return messages;
	}

	public ArrayList<Message> loadGroupMessagesByType(String _acount_uid, String _gid,int type) {
		ArrayList<Message> messages = new ArrayList<Message>();

		// msgType is stored as text, so the type is compared as a quoted string. For example, type
		// 3 becomes msgType ='3'.
		Cursor cursor = queryMessages(_acount_uid, "_gid=" + sqlValue(_gid) + " and msgType ='"+type+"'"+" and _update_time>datetime('" + AppCommonUtils.getCurrentDate() + "','-73000 day') "+" order by date desc"
		);

		for (cursor.moveToFirst();!cursor.isAfterLast(); cursor.moveToNext()) {
			Message entity = new Message();
			entity.setSenderId(cursor.getString(0));
			entity.setSenderDisplayName(cursor.getString(1));
			entity.setDate(cursor.getLong(2));
			entity.setText(cursor.getString(3));
			entity.setFingerPrintOfProtocal(cursor.getString(4));
			entity.setFingerPrintOfParent(cursor.getString(5));
			entity.setMsgType(StringUtils.toInt(cursor.getString(6), -1));
			entity.set_id(cursor.getString(8));
			entity.setResImageUrl(cursor.getString(9));

			// The stored status is not read, and each returned message is marked with send status
			// 1.
			entity.setSendStatus(1);
			entity.setSendStatusSecondary(0);
			entity.getDownloadStatus().setStatus(0);

			messages.add(entity);
		}
		cursor.close();

		return messages;
	}

	/**
	 * Loads one older page. With anchorTimestamp 1000 and limit 20, it returns up to 20 rows dated
	 * before 1000, newest first. Only limit shapes the page.
	 */
	public ArrayList<Message> loadGroupMessagesBefore(String _acount_uid, String _gid, long anchorTimestamp, int pageIndex, int limit, int pageSize) {

		ArrayList<Message> messages = new ArrayList<Message>();

		String query_condition = "_gid=" + sqlValue(_gid) + " and _update_time>datetime('" + AppCommonUtils.getCurrentDate() + "','-73000 day')";

		query_condition += " and date<" + anchorTimestamp;
		query_condition += ("  order by date desc limit " + limit) ;

		Cursor cursor = queryMessages(_acount_uid, query_condition);

		for (cursor.moveToFirst();!cursor.isAfterLast(); cursor.moveToNext()) {
			Message entity = new Message();
			entity.setSenderId(cursor.getString(0));
			entity.setSenderDisplayName(cursor.getString(1));
			entity.setDate(cursor.getLong(2));
			entity.setText(cursor.getString(3));
			entity.setFingerPrintOfProtocal(cursor.getString(4));
			entity.setFingerPrintOfParent(cursor.getString(5));
			entity.setMsgType(StringUtils.toInt(cursor.getString(6), -1));
			entity.set_id(cursor.getString(8));
			entity.setResImageUrl(cursor.getString(9));
			entity.setMessageExtend(cursor.getString(10));

			// 通过消息进行发送状态的获取（最新版本SealTalk数据库中的消息对象有此属性）
			entity.setSendStatus(StringUtils.toInt(cursor.getString(7), 0));
			entity.setSendStatusSecondary(0);
			entity.getDownloadStatus().setStatus(0);

			messages.add(entity);
		}
		cursor.close();

		return messages;

	}

	/**
	 * Runs the same query and row mapping as loadGroupMessagesBefore.
	 */
	public ArrayList<Message> loadGroupMessagesPage(String _acount_uid, String _gid, long anchorTimestamp, int pageIndex, int limit, int pageSize) {

		ArrayList<Message> messages = new ArrayList<Message>();

		String query_condition = "_gid=" + sqlValue(_gid) + " and _update_time>datetime('" + AppCommonUtils.getCurrentDate() + "','-73000 day')";

		query_condition += " and date<" + anchorTimestamp;
		query_condition += ("  order by date desc limit " + limit) ;

		Cursor cursor = queryMessages(_acount_uid, query_condition);

		for (cursor.moveToFirst();!cursor.isAfterLast(); cursor.moveToNext()) {
			Message entity = new Message();
			entity.setSenderId(cursor.getString(0));
			entity.setSenderDisplayName(cursor.getString(1));
			entity.setDate(cursor.getLong(2));
			entity.setText(cursor.getString(3));
			entity.setFingerPrintOfProtocal(cursor.getString(4));
			entity.setFingerPrintOfParent(cursor.getString(5));
			entity.setMsgType(StringUtils.toInt(cursor.getString(6), -1));
			entity.set_id(cursor.getString(8));
			entity.setResImageUrl(cursor.getString(9));
			entity.setMessageExtend(cursor.getString(10));

			// 通过消息进行发送状态的获取（最新版本SealTalk数据库中的消息对象有此属性）
			entity.setSendStatus(StringUtils.toInt(cursor.getString(7), 0));
			entity.setSendStatusSecondary(0);
			entity.getDownloadStatus().setStatus(0);

			messages.add(entity);
		}
		cursor.close();

		return messages;

	}

	/**
	 * Rows are ordered by date ascending, so the first limit messages from the anchor come back.
	 * inclusively decides whether a row dated exactly anchorTimestamp is included.
	 */
	public ArrayList<Message> loadGroupMessagesFrom(String _acount_uid, String _gid, long anchorTimestamp, int pageIndex, int limit, int pageSize, boolean inclusively) {

		ArrayList<Message> messages = new ArrayList<Message>();

		String query_condition = "_gid=" + sqlValue(_gid) + " and _update_time>datetime('" + AppCommonUtils.getCurrentDate() + "','-73000 day')";

		query_condition += " and date" + (inclusively ? ">=" : ">") + anchorTimestamp;
		// With anchorTimestamp 1000, inclusively true and limit 20, it returns up to 20 rows with
		// date >= 1000, oldest first.
		query_condition += ("  order by date asc limit " + limit) ;

		Cursor cursor = queryMessages(_acount_uid, query_condition);

		for (cursor.moveToFirst();!cursor.isAfterLast(); cursor.moveToNext()) {
			Message entity = new Message();
			entity.setSenderId(cursor.getString(0));
			entity.setSenderDisplayName(cursor.getString(1));
			entity.setDate(cursor.getLong(2));
			entity.setText(cursor.getString(3));
			entity.setFingerPrintOfProtocal(cursor.getString(4));
			entity.setFingerPrintOfParent(cursor.getString(5));
			entity.setMsgType(StringUtils.toInt(cursor.getString(6), -1));
			entity.set_id(cursor.getString(8));
			entity.setResImageUrl(cursor.getString(9));
			entity.setMessageExtend(cursor.getString(10));

			// 通过消息进行发送状态的获取（最新版本SealTalk数据库中的消息对象有此属性）
			entity.setSendStatus(StringUtils.toInt(cursor.getString(7), 0));
			entity.setSendStatusSecondary(0);
			entity.getDownloadStatus().setStatus(0);

			messages.add(entity);
		}
		cursor.close();

		return messages;

	}

	/**
	 * Reads only the newest row of the account, across all groups, and stops there. With no rows
	 * it returns an empty Message, never null.
	 */
	public Message loadLatestMessage(String _acount_uid) {
		Cursor cursor = queryMessages(_acount_uid, "_update_time>datetime('" + AppCommonUtils.getCurrentDate() + "','-73000 day') "+" order by date desc");

		Message entity = new Message();

		for (cursor.moveToFirst();!cursor.isAfterLast(); cursor.moveToNext()) {
			entity.setSenderId(cursor.getString(0));
			entity.setSenderDisplayName(cursor.getString(1));
			entity.setDate(cursor.getLong(2));
			entity.setText(cursor.getString(3));
			entity.setFingerPrintOfProtocal(cursor.getString(4));
			entity.setFingerPrintOfParent(cursor.getString(5));
			entity.setMsgType(StringUtils.toInt(cursor.getString(6), -1));
			entity.set_id(cursor.getString(8));
			entity.setResImageUrl(cursor.getString(9));

			// 通过消息进行发送状态的获取（最新版本SealTalk数据库中的消息对象有此属性）
			entity.setSendStatus(StringUtils.toInt(cursor.getString(7), 0));
			entity.setSendStatusSecondary(0);
			entity.getDownloadStatus().setStatus(0);


			break;
		}
		cursor.close();

		return entity;
	}

	/**
	 * If several rows match, each one overwrites entity, so the last row read is returned. With no
	 * match the result is an empty Message, not null.
	 */
	public Message findByFingerPrint(String _acount_uid, String _gid, String fingerPrintOfParent) {
		Message entity = new Message();

		String _strWhere = "finger_print_of_parent=" + sqlValue(fingerPrintOfParent);
		_strWhere = "_gid=" + sqlValue(_gid) + " and " + _strWhere;
		Cursor cursor = queryMessages(_acount_uid, _strWhere);

		for (cursor.moveToFirst();!cursor.isAfterLast(); cursor.moveToNext()) {
			entity = new Message();

			entity.setSenderId(cursor.getString(0));
			entity.setSenderDisplayName(cursor.getString(1));
			entity.setDate(cursor.getLong(2));
			entity.setText(cursor.getString(3));
			entity.setFingerPrintOfProtocal(cursor.getString(4));
			entity.setFingerPrintOfParent(cursor.getString(5));
			entity.setMsgType(StringUtils.toInt(cursor.getString(6), -1));
			entity.set_id(cursor.getString(8));
			entity.setResImageUrl(cursor.getString(9));

			// 通过消息进行发送状态的获取（最新版本SealTalk数据库中的消息对象有此属性）
			entity.setSendStatus(StringUtils.toInt(cursor.getString(7), 0));
			entity.setSendStatusSecondary(0);
			entity.getDownloadStatus().setStatus(0);
		}
		cursor.close();

		return entity;
	}

	/**
	 * Searches text messages (msgType '0') in every group of the account, newest first. Doubling
	 * quotes turns it's into it''s, but % and _ in the search text still act as LIKE wildcards. A
	 * null text is inserted into the pattern as the word null.
	 */
	public ArrayList<Message> searchTextMessages(String _acount_uid, String text) {
		ArrayList<Message> messages = new ArrayList<Message>();
		// 转义单引号，避免搜索内容破坏SQL语句
		String escapedText = text == null ? null : text.replace("'", "''");
		Cursor cursor = queryGroupMessages(_acount_uid, "text like '%" + escapedText + "%' and msgType ='0'"+" and _update_time>datetime('" + AppCommonUtils.getCurrentDate() + "','-73000 day') "+" order by date desc");

		for (cursor.moveToFirst();!cursor.isAfterLast(); cursor.moveToNext()) {
			Message entity = new Message();
			entity.setSenderId(cursor.getString(0));

			entity.setSenderDisplayName(cursor.getString(1));
			entity.setDate(cursor.getLong(2));
			entity.setText(cursor.getString(3));
			entity.setFingerPrintOfProtocal(cursor.getString(4));
			entity.setFingerPrintOfParent(cursor.getString(5));
			entity.setMsgType(StringUtils.toInt(cursor.getString(6), -1));
			// These indexes follow queryGroupMessages, so sendStatus is read from 8, not 7.
			entity.setGid(cursor.getString(7));
			entity.setSendStatus(StringUtils.toInt(cursor.getString(8), 0));
			entity.setResImageUrl(cursor.getString(9));
			entity.setSendStatusSecondary(0);
			entity.getDownloadStatus().setStatus(0);

			messages.add(entity);
		}
		cursor.close();

		return messages;
	}

	/**
	 * Same search as searchTextMessages but limited to one group. Send status is forced to 1
	 * rather than read from index 8.
	 */
	public ArrayList<Message> searchGroupTextMessages(String _acount_uid, String _gid,String text) {
		ArrayList<Message> messages = new ArrayList<Message>();

		// 转义单引号，避免搜索内容破坏SQL语句
		String escapedText = text == null ? null : text.replace("'", "''");
		Cursor cursor = queryGroupMessages(_acount_uid, "_gid=" + sqlValue(_gid) + " and text like '%" + escapedText + "%' and msgType ='0'"+" and _update_time>datetime('" + AppCommonUtils.getCurrentDate() + "','-73000 day') "+" order by date desc");

		for (cursor.moveToFirst();!cursor.isAfterLast(); cursor.moveToNext()) {
			Message entity = new Message();
			entity.setSenderId(cursor.getString(0));
			entity.setSenderDisplayName(cursor.getString(1));
			entity.setDate(cursor.getLong(2));
			entity.setText(cursor.getString(3));
			entity.setFingerPrintOfProtocal(cursor.getString(4));
			entity.setFingerPrintOfParent(cursor.getString(5));
			entity.setMsgType(StringUtils.toInt(cursor.getString(6), -1));
			entity.setGid(cursor.getString(7));
			entity.setSendStatus(1);
			entity.setResImageUrl(cursor.getString(9));
			entity.setSendStatusSecondary(0);
			entity.getDownloadStatus().setStatus(0);

			messages.add(entity);
		}
		cursor.close();

		return messages;
	}

	/**
	 * SQL BETWEEN includes both ends, so start 100 and end 200 keep dates 100 and 200. A start
	 * greater than the end matches nothing. There is no limit, and rows come newest first.
	 */
	public ArrayList<Message> loadGroupMessagesBetween(String _acount_uid, String _gid, long startAnchorTimestamp, long endAnchorTimestamp, int pageIndex, int pageSize) {

		ArrayList<Message> messages = new ArrayList<Message>();

		String query_condition = "_gid=" + sqlValue(_gid) + " and _update_time>datetime('" + AppCommonUtils.getCurrentDate() + "','-73000 day')";

		query_condition += " and date Between " + startAnchorTimestamp + " and " + endAnchorTimestamp;
		query_condition += "  order by date desc";

		Cursor cursor = queryMessages(_acount_uid, query_condition);

		for (cursor.moveToFirst();!cursor.isAfterLast(); cursor.moveToNext()) {
			Message entity = new Message();
			entity.setSenderId(cursor.getString(0));
			entity.setSenderDisplayName(cursor.getString(1));
			entity.setDate(cursor.getLong(2));
			entity.setText(cursor.getString(3));
			entity.setFingerPrintOfProtocal(cursor.getString(4));
			entity.setFingerPrintOfParent(cursor.getString(5));
			entity.setMsgType(StringUtils.toInt(cursor.getString(6), -1));
			entity.set_id(cursor.getString(8));
			entity.setResImageUrl(cursor.getString(9));
			entity.setMessageExtend(cursor.getString(10));

			// 通过消息进行发送状态的获取（最新版本SealTalk数据库中的消息对象有此属性）
			entity.setSendStatus(StringUtils.toInt(cursor.getString(7), 0));
			entity.setSendStatusSecondary(0);
			entity.getDownloadStatus().setStatus(0);

			messages.add(entity);
		}
		cursor.close();

		return messages;

	}

	/**
	 * The method is not synchronized. ctx is used only by the call that builds the instance, and
	 * later calls return the cached object whatever context they pass.
	 */
	public static GroupMessageTable getInstance(Context ctx)
	{
		if(instance ==null)
		{
			instance = new GroupMessageTable(ctx);
		}
		return instance;
	}

	private static GroupMessageTable instance;
}
