/*
 * Stores and reads chat messages in one SQLite table per account, whose name is built from the
 * logged-in member id when the shared instance is created. saveMessage inserts a row through
 * insertMessageRow, and the update methods locate rows by account id plus protocol fingerprint and
 * rewrite one or two columns. Each reader builds a WHERE fragment and passes it to queryMessages
 * or queryMessagesWithUid, which prefix the account condition. It then copies cursor columns by
 * fixed index into Message objects and closes the cursor. All readers keep rows whose _update_time
 * is after a cutoff 73000 days before AppCommonUtils.getCurrentDate(), and deleteExpiredByUid
 * removes the rows at or before it.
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
 * 聊天消息本地SQLite存储操作类。
 */
public class ChatMessageDao extends BaseSqliteTable
{
	private static final String LOG_TAG = ChatMessageDao.class.getSimpleName();
	/**
	 * Created lazily by getInstance and then shared, so tableName and every other field is common
	 * to all callers in the process.
	 */
	private static ChatMessageDao instance = null;

	/**
	 * Evaluated once, when the single instance is built, from the member id of the account logged
	 * in at that moment; a later account switch leaves it unchanged unless setTableName is called.
	 * Every insert, update, delete and getTableName call reads this field at call time.
	 */
	public String tableName = "chat_msg_" + DataManager.Companion.getInstance().getMyInfo().getMemberId();

	private ChatMessageDao(Context context)
	{
		super(context);

		// 建表语句，构造后未被使用
		String CREATE_TABLE = "CREATE TABLE " + tableName + " ( " + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," + "_acount_uid" + " TEXT  ," + "_uid" + " TEXT  ," + "senderId" + " TEXT," + "senderDisplayName" + " TEXT," + "date" + " INTEGER," + "msgType"
				+ " TEXT," + "finger_print_of_protocal" + " TEXT UNIQUE," + "sendStatus" + " TEXT," + "text" + " TEXT,"
				+ "image_url_net" + " TEXT," + "extend" + " TEXT,"
				+ "_update_time" + " TIMESTAMP default (datetime('now', 'localtime'))" + ")";
	}

	/**
	 * Only the first call constructs the instance, so only the first Context passed in reaches the
	 * base class; later calls return that same object and ignore their argument.
	 */
	public static ChatMessageDao getInstance(Context context)
	{
		if (instance == null)
			instance = new ChatMessageDao(context);
		return instance;
	}

	/**
	 * Switches the table for all later calls on the shared instance, because each method reads
	 * tableName when it runs rather than caching it.
	 */
	public void setTableName(String tablename)
	{
		tableName = tablename;
	}

	/**
	 * String.valueOf turns a null into the text null before quoting, so a null argument matches
	 * that literal text rather than SQL NULL. sqlEscapeString wraps the value in single quotes and
	 * doubles any inner quote, e.g. O'Neil becomes 'O''Neil', which lets the result be
	 * concatenated straight into a WHERE clause.
	 */
	private static String sqlValue(String value)
	{
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * 按指纹码更新消息的资源图片url地址和文本内容。
	 * 
	 * @param actUid 主账号本地ID
	 * @param findByFringerPrint 原消息的指纹码
	 * @param resImageUrl 新的图片网路地址
	 * @param msg 新的消息内容
	 */
	public long updateImageAndText(String actUid, String findByFringerPrint, String resImageUrl, String msg)
	{
		ContentValues values = new ContentValues();
		// A null resImageUrl or msg is put as is, so the column becomes SQL NULL; updateText
		// instead stores the text null.
		values.put("image_url_net", resImageUrl);
		values.put("text", msg);

		// Rows are located by account id and fingerprint together, so a fingerprint stored under
		// another account is never touched; if several rows share both values, all of them are
		// updated.
		String fpWhere = "finger_print_of_protocal" + "=" + sqlValue(findByFringerPrint);
		String where = "_acount_uid" + "=" + sqlValue(actUid) + " and " + fpWhere;

		Log.i(LOG_TAG, "【消息撤回】updateForRevoke时where=" + where);

		return super.updateRows(tableName, values, where);
	}

	/**
	 * 插入一行本地聊天消息记录。
	 * 
	 * @param actUid 产生消息的主账号本地ID
	 * @param uid 消息对应的对象UID（如果是聊天消息，则为对方UID，如果是群聊，则为消息所在群的群ID）
	 * @param senderId 消息发送方ID
	 * @param senderDisplayName 消息发送方的昵称
	 * @param date 消息发送的时间戳（单位：毫秒）
	 * @param msg 消息实际内容
	 * @param msgType 消息类型
	 * @param fringerPrint 消息指纹码（全局唯一）
	 * @return 成功时返回的是新行ID
	 */
	private long insertMessageRow(String actUid, String uid, String senderId, String senderDisplayName, long date, String msg, String msgType, String fringerPrint)
	{
		// Only these eight columns are filled. sendStatus, image_url_net and extend stay unset, so
		// readers fall back to the value they pass as the sendStatus default until
		// updateSendStatus runs. _update_time takes whatever default the table defines, which the
		// 73000-day retention filters later compare against.
		ContentValues values = new ContentValues();
		values.put("_acount_uid", actUid);
		values.put("_uid", uid);
		values.put("senderId", senderId);
		values.put("senderDisplayName", senderDisplayName);
		values.put("date", date);
		values.put("text", msg);
		values.put("msgType", msgType);
		values.put("finger_print_of_protocal", fringerPrint);

		return super.insertRow(tableName, null, values);
	}

	private Cursor queryMessages(String actUid, String where)
	{
		Log.i("MessagesProvider", where);

		// Readers fetch values by these positions, not by name, so the order is a contract with
		// every method that calls queryMessages; a new column belongs at the end, or every index
		// read must shift with it.
		String columns[] = new String[] { "senderId", // 0
				"senderDisplayName", // 1
				"date", // 2
				"text", // 3
				"finger_print_of_protocal", // 4
				"msgType", // 5
				"sendStatus", // 6
				"image_url_net", // 7
				"extend" // 8
		};

		// A null where leaves only the account filter. Example: actUid a1 and where _uid='7' order
		// by date desc give the selection _acount_uid='a1' and _uid='7' order by date desc, which
		// is why callers can put ORDER BY and LIMIT at the tail of their fragment.
		String fixWhere = where == null ? "" : (" and " + where);

		String selection = "_acount_uid" + "=" + sqlValue(actUid) + fixWhere;
		return super.queryRows(columns, selection);
	}

	private Cursor queryMessagesWithUid(String actUid, String where)
	{
		Log.i("MessagesProvider", where);

		// This layout differs from queryMessages: index 6 is _uid and 7 is sendStatus, and the
		// image and extend columns are absent, so reader code written for one cursor cannot be
		// reused on the other.
		String columns[] = new String[] { "senderId", // 0
				"senderDisplayName", // 1
				"date", // 2
				"text", // 3
				"finger_print_of_protocal", // 4
				"msgType", // 5
				"_uid", // 6
				"sendStatus", // 7
		};

		String fixWhere = where == null ? "" : (" and " + where);

		String selection = "_acount_uid" + "=" + sqlValue(actUid) + fixWhere;
		return super.queryRows(columns, selection);
	}

	/**
	 * 更新指定消息记录的图片网络地址。
	 * 
	 * @param actUid 主账号ID
	 * @param findByFringerPrint 消息指纹码
	 * @param resImageUrl 新的图片网络地址
	 */
	public long updateImageUrl(String actUid, String findByFringerPrint, String resImageUrl)
	{
		ContentValues values = new ContentValues();
		// Only image_url_net is written, so the text column keeps its current value, unlike
		// updateImageAndText.
		values.put("image_url_net", resImageUrl);

		String fpWhere = "finger_print_of_protocal" + "=" + sqlValue(findByFringerPrint);
		String where = "_acount_uid" + "=" + sqlValue(actUid) + " and " + fpWhere;

		Log.i(LOG_TAG, "【消息撤回】updateForRevoke时where=" + where);

		return super.updateRows(tableName, values, where);
	}

	/**
	 * 将指定消息标记为已撤回：消息类型改为撤回类型，文本内容替换为撤回信息的JSON。
	 * 
	 * @param actUid 主账号ID
	 * @param findByFringerPrint 消息指纹码
	 * @param rm 撤回信息
	 */
	public long markRevoked(String actUid, String findByFringerPrint, RevokedMeta rm)
	{
		ContentValues values = new ContentValues();
		// msgType is stored as text and saveMessage also writes it through String.valueOf, so the
		// number and its text form line up and getMessagesByType with the same number finds the
		// row afterwards.
		values.put("msgType", String.valueOf(91));
		values.put("text", RevokedMeta.toJSON(rm));

		String fpWhere = "finger_print_of_protocal" + "=" + sqlValue(findByFringerPrint);
		String where = "_acount_uid" + "=" + sqlValue(actUid) + " and " + fpWhere;

		Log.i(LOG_TAG, "【消息撤回】updateForRevoke时where=" + where);

		return super.updateRows(tableName, values, where);
	}

	public long updateSendStatus(String actUid, String findByFringerPrint, int sendStatus)
	{
		ContentValues values = new ContentValues();
		// Stored as its decimal text; readers turn it back into an int through StringUtils.toInt.
		values.put("sendStatus", String.valueOf(sendStatus));

		String fpWhere = "finger_print_of_protocal" + "=" + sqlValue(findByFringerPrint);
		String where = "_acount_uid" + "=" + sqlValue(actUid) + " and " + fpWhere;

		Log.i(LOG_TAG, "【消息撤回】updateForRevoke时where=" + where);

		return super.updateRows(tableName, values, where);
	}

	public long updateText(String actUid, String findByFringerPrint, String text)
	{
		ContentValues values = new ContentValues();
		// String.valueOf turns a null text into the four-character string null rather than
		// clearing the column.
		values.put("text", String.valueOf(text));

		String fpWhere = "finger_print_of_protocal" + "=" + sqlValue(findByFringerPrint);
		String where = "_acount_uid" + "=" + sqlValue(actUid) + " and " + fpWhere;

		Log.i(LOG_TAG, "【消息撤回】updateForRevoke时where=" + where);

		return super.updateRows(tableName, values, where);
	}

	public long updateExtend(String actUid, String findByFringerPrint, String extend)
	{
		ContentValues values = new ContentValues();
		// Same null rule as updateText: a null extend is written as the text null.
		values.put("extend", String.valueOf(extend));

		String fpWhere = "finger_print_of_protocal" + "=" + sqlValue(findByFringerPrint);
		String where = "_acount_uid" + "=" + sqlValue(actUid) + " and " + fpWhere;

		Log.i(LOG_TAG, "【消息撤回】updateForRevoke时where=" + where);

		return super.updateRows(tableName, values, where);
	}

	/**
	 * 获取本地聊天消息的主表名。
	 * 
	 * @see com.renvovan.rainbowchat.sqlite.BaseSqliteTable#getTableName()
	 */
	@Override
	public String getTableName()
	{
		// Returns the live field, so it follows any setTableName call.
		return tableName;
	}

	/**
	 * 删除指定的本地聊天消息记录。
	 * 
	 * @param actUid 主账号ID
	 * @param uid 消息所属聊天对象UID（如是群聊，则为所在群ID）
	 */
	public long deleteByUid(String actUid, String uid)
	{
		// Removes the whole conversation for this account whatever the rows' _update_time, unlike
		// deleteExpiredByUid.
		return super.deleteRows(tableName, "_acount_uid" + "=" + sqlValue(actUid) + " and " + "_uid" + "=" + sqlValue(uid));
	}

	public long deleteByFingerprint(String actUid, String finger_print)
	{
		// Matches the fingerprint only within this account, with no conversation filter.
		return super.deleteRows(tableName, "_acount_uid" + "=" + sqlValue(actUid) + " and " + "finger_print_of_protocal" + "=" + sqlValue(finger_print));
	}

	/**
	 * 删除更新时间早于当前时间73000天的数据
	 * @param actUid
	 * @param uid
	 */
	public long deleteExpiredByUid(String actUid, String uid)
	{
		// Uses <= against the same cutoff that every reader filters with >, so each row is either
		// visible to the readers or removable here, never both.
		return super.deleteRows(tableName, "_acount_uid" + "=" + sqlValue(actUid) + " and " + "_uid" + "=" + sqlValue(uid)
				+" and "+"_update_time"+"<=datetime('"+AppCommonUtils.getCurrentDate()+"','-73000 day')");
	}


	/**
	 * 获取指定聊天对象的聊天消息记录（按时间倒序）。
	 * 
	 * @param actUid 主账号ID
	 * @param uid 消息所属聊天对象UID（如是群聊，则为所在群ID）
	 * @return 返回ArrayList<Message>对象，没有记录时返回的是size=0的空list
	 */
	public ArrayList<Message> getRecentMessages(String actUid, String uid)
	{
		ArrayList<Message> msgList = new ArrayList<Message>();

		// No LIMIT is applied, so this returns the whole retained conversation, newest first.
		Cursor c = queryMessages(actUid, "_uid=" + sqlValue(uid) + " and _update_time>datetime('" + AppCommonUtils.getCurrentDate() + "','-73000 day')  order by date desc");
		// On an empty cursor moveToFirst leaves the position after the last row, so the body never
		// runs and the empty list is returned.
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
		{
			Message m = new Message();
			m.setSenderId(c.getString(0));
			m.setSenderDisplayName(c.getString(1));
			m.setDate(c.getLong(2));
			m.setText(c.getString(3));
			m.setFingerPrintOfProtocal(c.getString(4));
			// -1 is passed as the fallback for msgType, and 1 for sendStatus on the next line.
			m.setMsgType(StringUtils.toInt(c.getString(5), -1));
			m.setSendStatus(StringUtils.toInt(c.getString(6), 1));
			m.setResImageUrl(c.getString(7));
			m.setMessageExtend(c.getString(8));
			// 以下字段属于UI上所需要，存储时均手动赋为0（基类默认值）
			m.setSendStatusSecondary(0);
			// 文件会话专属，本方法中没用用到，赋上初始值
			m.getDownloadStatus().setStatus(0);

			msgList.add(m);
		}

		// Closed before returning; the Message objects hold copied strings and numbers, not the
		// cursor.
		c.close();

		return msgList;
	}

	/**
	 * 查找指定类型的聊天记录
	 * 
	 * @param actUid 主账号ID
	 * @param uid 消息所属聊天对象UID（如是群聊，则为所在群ID）
	 * @param msgType 要查询的消息类型
	 * @return 返回ArrayList<Message>对象，没有记录时返回的是size=0的空list
	 */
	public ArrayList<Message> getMessagesByType(String actUid, String uid, int msgType)
	{
		ArrayList<Message> msgList = new ArrayList<Message>();

		// The type is quoted because msgType holds text written through String.valueOf; e.g.
		// msgType 91 becomes msgType ='91'.
		Cursor c = queryMessages(actUid, "_uid=" + sqlValue(uid) + " and msgType ='" + msgType + "' and _update_time>datetime('" + AppCommonUtils.getCurrentDate() + "','-73000 day')  order by date desc");
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
		{
			Message m = new Message();
			m.setSenderId(c.getString(0));
			m.setSenderDisplayName(c.getString(1));
			m.setDate(c.getLong(2));
			m.setText(c.getString(3));
			m.setFingerPrintOfProtocal(c.getString(4));
			m.setMsgType(StringUtils.toInt(c.getString(5), -1));
			m.setSendStatus(StringUtils.toInt(c.getString(6), 1));
			// Column 8 (extend) is fetched by queryMessages but not copied here, so these messages
			// carry no extend value.
			m.setResImageUrl(c.getString(7));
			// 以下字段属于UI上所需要，存储时均手动赋为0（基类默认值）
			m.setSendStatusSecondary(0);
			// 文件会话专属，本方法中没用用到，赋上初始值
			m.getDownloadStatus().setStatus(0);

			msgList.add(m);
		}

		c.close();

		return msgList;
	}

	public ArrayList<Message> getMessagesBefore(String actUid, String uid, long date, int mode, int pageSize, int pageIndex)
	{
		ArrayList<Message> msgList = new ArrayList<Message>();

		// Paging on date: with date 1000 and pageSize 20 this returns the 20 newest rows whose
		// date is below 1000, newest first, and the smallest date in that result is the cutoff for
		// the next page. Rows whose date equals the cutoff are excluded, so other messages sharing
		// that exact timestamp with the last one shown are skipped.
		Cursor c = queryMessages(actUid, "_uid=" + sqlValue(uid) + " and _update_time>datetime('" + AppCommonUtils.getCurrentDate() + "','-73000 day') and date<" + date + "  order by date desc limit " + pageSize);
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
		{
			Message m = new Message();
			m.setSenderId(c.getString(0));
			m.setSenderDisplayName(c.getString(1));
			m.setDate(c.getLong(2));
			m.setText(c.getString(3));
			m.setFingerPrintOfProtocal(c.getString(4));
			m.setMsgType(StringUtils.toInt(c.getString(5), -1));
			// As in the other readers, a missing or unparsable sendStatus defaults to 1 here.
			m.setSendStatus(StringUtils.toInt(c.getString(6), 1));
			m.setResImageUrl(c.getString(7));
			m.setMessageExtend(c.getString(8));
			// 以下字段属于UI上所需要，存储时均手动赋为0（基类默认值）
			m.setSendStatusSecondary(0);
			// 文件会话专属，本方法中没用用到，赋上初始值
			m.getDownloadStatus().setStatus(0);

			msgList.add(m);
		}

		c.close();

		return msgList;
	}

	/**
	 * 搜索本地聊天记录
	 * 
	 * @param actUid 主账号ID
	 * @param uid 消息所属聊天对象UID（如是群聊，则为所在群ID）
	 * @param searchKey
	 * @return 返回ArrayList<Message>对象，没有记录时返回的是size=0的空list
	 */
	public ArrayList<Message> searchTextMessages(String actUid, String uid, String searchKey)
	{
		ArrayList<Message> msgList = new ArrayList<Message>();

		// 转义单引号，避免拼接SQL出错
		String escapedKey = String.valueOf(searchKey).replace("'", "''");
		// Only msgType '0' rows are searched. Quotes in the key are doubled above, but percent and
		// underscore are left alone and keep their LIKE wildcard meaning; a null key becomes the
		// text null through String.valueOf.
		Cursor c = queryMessages(actUid, "_uid=" + sqlValue(uid) + " and text like '%" + escapedKey + "%' and msgType ='0' and _update_time>datetime('" + AppCommonUtils.getCurrentDate() + "','-73000 day')  order by date desc");
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
		{
			Message m = new Message();
			m.setSenderId(c.getString(0));
			m.setSenderDisplayName(c.getString(1));
			m.setDate(c.getLong(2));
			m.setText(c.getString(3));
			m.setFingerPrintOfProtocal(c.getString(4));
			m.setMsgType(StringUtils.toInt(c.getString(5), -1));
			m.setSendStatus(StringUtils.toInt(c.getString(6), 1));
			m.setResImageUrl(c.getString(7));
			// 以下字段属于UI上所需要，存储时均手动赋为0（基类默认值）
			m.setSendStatusSecondary(0);
			// 文件会话专属，本方法中没用用到，赋上初始值
			m.getDownloadStatus().setStatus(0);

			msgList.add(m);
		}

		c.close();

		return msgList;
	}

	/**
	 * 找到指定指纹码的消息。
	 * 
	 * @param actUid 主账号ID
	 * @param uid 消息所属聊天对象UID（如是群聊，则为所在群ID）
	 * @param fingerPrint 带查找的消息指纹码
	 * @return 返回ArrayList<Message>对象，没有记录时返回的是size=0的空list
	 */
	public ArrayList<Message> findByFingerprint(String actUid, String uid, String fingerPrint)
	{
		ArrayList<Message> msgList = new ArrayList<Message>();

		// Both uid and fingerprint must match, so a fingerprint stored under another conversation
		// is not found; the result is still a list because the query does not limit it to one row.
		Cursor c = queryMessages(actUid, "_uid=" + sqlValue(uid) + " and finger_print_of_protocal =" + sqlValue(fingerPrint) + " and _update_time>datetime('" + AppCommonUtils.getCurrentDate() + "','-73000 day')  order by date desc");
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
		{
			Message m = new Message();
			m.setSenderId(c.getString(0));
			m.setSenderDisplayName(c.getString(1));
			m.setDate(c.getLong(2));
			m.setText(c.getString(3));
			m.setFingerPrintOfProtocal(c.getString(4));
			m.setMsgType(StringUtils.toInt(c.getString(5), -1));
			m.setSendStatus(StringUtils.toInt(c.getString(6), 1));
			m.setResImageUrl(c.getString(7));
			// 以下字段属于UI上所需要，存储时均手动赋为0（基类默认值）
			m.setSendStatusSecondary(0);
			// 文件会话专属，本方法中没用用到，赋上初始值
			m.getDownloadStatus().setStatus(0);

			msgList.add(m);
		}

		c.close();

		return msgList;
	}

	/**
	 * 查找指定时间之前的消息记录（按时间倒序，最多pageSize条）。
	 * 
	 * @param actUid 主账号ID
	 * @param uid 消息所属聊天对象UID（如是群聊，则为所在群ID）
	 * @param mode
	 * @param pageSize
	 * @param pageIndex
	 * @param date
	 * @return 返回ArrayList<Message>对象，没有记录时返回的是size=0的空list
	 */
	public ArrayList<Message> getMessagesBeforeDate(String actUid, String uid, int mode, int pageSize, int pageIndex, long date)
	{
		ArrayList<Message> msgList = new ArrayList<Message>();

		// Same query as getMessagesBefore but with date as the last parameter, so callers must
		// pass arguments in this order; the paging rule is the same.
		Cursor c = queryMessages(actUid, "_uid=" + sqlValue(uid) + " and _update_time>datetime('" + AppCommonUtils.getCurrentDate() + "','-73000 day') and date<" + date + "  order by date desc limit " + pageSize);
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
		{
			Message m = new Message();
			m.setSenderId(c.getString(0));
			m.setSenderDisplayName(c.getString(1));
			m.setDate(c.getLong(2));
			m.setText(c.getString(3));
			m.setFingerPrintOfProtocal(c.getString(4));
			m.setMsgType(StringUtils.toInt(c.getString(5), -1));
			m.setSendStatus(StringUtils.toInt(c.getString(6), 1));
			m.setResImageUrl(c.getString(7));
			m.setMessageExtend(c.getString(8));
			// 以下字段属于UI上所需要，存储时均手动赋为0（基类默认值）
			m.setSendStatusSecondary(0);
			// 文件会话专属，本方法中没用用到，赋上初始值
			m.getDownloadStatus().setStatus(0);

			msgList.add(m);
		}

		c.close();

		return msgList;
	}

	/**
	 * 获取指定聊天对象在开始时间之后的聊天消息记录（支持自定义消息量）。
	 * 
	 * @param actUid 主账号ID
	 * @param uid 消息所属聊天对象UID（如是群聊，则为所在群ID）
	 * @param startDate 开始时间
	 * @param nCount 获取消息数量
	 * @param isEqual 开始时间是否包含(true:>=,false:>)
	 * @return 返回ArrayList<Message>对象，没有记录时返回的是size=0的空list
	 */
	public ArrayList<Message> getMessagesByDateRange(String actUid, String uid, int mode, long startDate, int nCount, int pageIndex, boolean isEqual)
	{
		ArrayList<Message> msgList = new ArrayList<Message>();

		// Picks the comparison: startDate 5000 with isEqual true yields date>=5000, so a message
		// stamped exactly 5000 is included; with false it yields date>5000 and that message is
		// left out.
		String strs = ">";
		if (isEqual)
			strs = ">=";

		// Rows are ordered by date ascending, so the first nCount messages after the start date come back.
		Cursor c = queryMessages(actUid, "_uid=" + sqlValue(uid) + " and _update_time>datetime('" + AppCommonUtils.getCurrentDate() + "','-73000 day') and date" + strs + startDate + "  order by date asc limit " + nCount);
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
		{
			Message m = new Message();
			m.setSenderId(c.getString(0));
			m.setSenderDisplayName(c.getString(1));
			m.setDate(c.getLong(2));
			m.setText(c.getString(3));
			m.setFingerPrintOfProtocal(c.getString(4));
			m.setMsgType(StringUtils.toInt(c.getString(5), -1));
			m.setSendStatus(StringUtils.toInt(c.getString(6), 1));
			m.setResImageUrl(c.getString(7));
			m.setMessageExtend(c.getString(8));
			// 以下字段属于UI上所需要，存储时均手动赋为0（基类默认值）
			m.setSendStatusSecondary(0);
			// 文件会话专属，本方法中没用用到，赋上初始值
			m.getDownloadStatus().setStatus(0);

			msgList.add(m);
		}

		c.close();

		return msgList;
	}

	/**
	 * 搜索当前用户的所有聊天文本消息记录。
	 * 
	 * @param actUid 主账号ID
	 * @param searchKey 搜索关键字
	 * @return 返回ArrayList<Message>对象，没有记录时返回的是size=0的空list
	 */
	public ArrayList<Message> searchTextMessagesWithUid(String actUid, String searchKey)
	{
		ArrayList<Message> msgList = new ArrayList<Message>();

		// 转义单引号，避免拼接SQL出错
		String escapedKey = String.valueOf(searchKey).replace("'", "''");
		// Searches every conversation of the account, not one uid, and uses queryMessagesWithUid
		// so each result carries the conversation it belongs to.
		Cursor c = queryMessagesWithUid(actUid,
				"text like '%" + escapedKey + "%' and msgType ='0' and _update_time>datetime('" + AppCommonUtils.getCurrentDate() + "','-73000 day')  order by date desc");
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
		{
			Message m = new Message();
			m.setSenderId(c.getString(0));
			m.setSenderDisplayName(c.getString(1));
			m.setDate(c.getLong(2));
			m.setText(c.getString(3));
			m.setFingerPrintOfProtocal(c.getString(4));
			m.setMsgType(StringUtils.toInt(c.getString(5), -1));
			// Index 6 is _uid in this column layout, which lets the caller group results or open
			// the matching conversation.
			m.setUid(c.getString(6));
			m.setSendStatus(StringUtils.toInt(c.getString(7), 1));
			// 以下字段属于UI上所需要，存储时均手动赋为0（基类默认值）
			m.setSendStatusSecondary(0);
			// 文件会话专属，本方法中没用用到，赋上初始值
			m.getDownloadStatus().setStatus(0);

			msgList.add(m);
		}

		c.close();

		return msgList;
	}

	/**
	 * 保存消息记录。
	 * 
	 * @param actUid 主账号本地ID
	 * @param uid 消息所属聊天对象UID（如果是好友聊天，则是与之聊天的好友ID，如果是群聊，则是所在群ID）
	 * @param entity 消息实体对象（注意：entity.getText()只能为String类型）
	 * @return 成功时返回的是新行ID，消息无效时返回-1
	 */
	public long saveMessage(String actUid, String uid, Message entity)
	{
		// A null entity, or a text that is not a String, falls through to the warning below; a
		// null text is still stored.
		if (entity != null && (entity.getText() == null || entity.getText() instanceof String))
			return insertMessageRow(actUid, uid, entity.getSenderId(), entity.getSenderDisplayName(), entity.getDate(), entity.getText(), String.valueOf(entity.getMsgType()), entity.getFingerPrintOfProtocal());

		Log.w(ChatMessageDao.class.getSimpleName(), "未知的text类型：" + (entity == null ? null : entity.getText()));
		// -1 signals that nothing was inserted.
		return -1L;
	}
}
