/*
 * Keeps an in-memory map from a peer uid to an observable message list, backed by a SQLite message
 * table reached through ChatMessageDao, and tracks sent messages that still await a server
 * acknowledgement. addMessage is the main send path: it appends to the cached list, loading that
 * list from the database on first use through getMessages. It then registers the message as a
 * ghost keyed by its fingerprint, unless an early ack already arrived, and finally persists it.
 * Acks arrive through confirmGhostMessage or rememberEarlyAck and timeouts through
 * removeGhostMessage; rememberEarlyAck and addMessage share the earlyAcks monitor so an ack racing
 * ahead of its send is not lost. The database methods first require a logged-in local user, key
 * rows by that user's uid plus the peer uid, and open and close the DAO around their work, while
 * the load methods either refill or replace the cached list or fill a fresh list without touching
 * the cache.
 */
package app.alarm;

import android.content.Context;
import android.util.Log;

import app.chat.storage.ChatMessageDao;
import com.selsatec.android.ArrayListObservable;
import com.google.gson.Gson;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 聊天消息缓存。
 * 以uid为key缓存每个聊天会话的消息记录，并管理已发出但尚未收到应答的鬼魂消息。
 */
public class ChatMessageCache {
    /**
     * Log tag for the class's warnings; in most methods an exception thrown inside the DAO block
     * is written here and swallowed instead of reaching the caller.
     */
    private static final String TAG = ChatMessageCache.class.getSimpleName();


    /**
     * 聊天消息内存缓存（key为uid，存放的是已被观察者模式封装后的数据）。
     */
    protected ConcurrentHashMap<String, ArrayListObservable<Message>> chatMessages = new ConcurrentHashMap<String, ArrayListObservable<Message>>();

    /**
     * Persists one message for the conversation between the local user and uid, without touching
     * the cache or the ghost map. addMessage calls it as its last step, so any send status set by
     * an early ack is already on the message when it is saved. When no user is logged in the
     * message stays only in memory.
     */
    protected void insertMessage(Context ctx, String uid, Message msg) {
        RosterElementEntity myself = MyApplication.from(ctx)
				.getImManager().getLocalUserInfo(); // myself
		if (myself == null) // 用户未登录
			return; // 消息的本地持久化直接丢弃
        // Serializes the whole message with Gson purely for this log line, on every insert.
        Log.i("testMessage",new Gson().toJson(msg));
        // Declared outside the try so finally can close it; it stays null if getInstance throws,
        // which the null check in finally covers.
        ChatMessageDao chatMessageDao = null;
        try {
            chatMessageDao = ChatMessageDao.getInstance(ctx);
            chatMessageDao.ensureOpen();  // 确保db是打开状态
            chatMessageDao.saveMessage(myself.getUser_uid(), uid, msg);
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            try {
                // A failing close is ignored so it never escapes to the caller after the main work
                // has already succeeded or been logged.
                if(chatMessageDao != null)
                    chatMessageDao.close();
            } catch (Exception ee){}
        }
    }

    /**
     * 添加一条消息到本地sqlite数据库。
     *
     * @param ctx
     * @param uid
     * @param msg
     * @see 本方法只会变更数据库的内容，并不会通知UI刷新
     */
    public void storeMessage(Context ctx, String uid, Message msg) {
        // Same persistence steps as insertMessage but public and separate from the cache: the
        // message is neither added to chatMessages nor registered as a ghost, so a conversation
        // that is already cached will not show it until its list is reloaded, for example by
        // resetMessageList.
        RosterElementEntity myself = MyApplication.from(ctx)
                .getImManager().getLocalUserInfo(); // myself
        if (myself == null) // 用户未登录
            return; // 消息的本地持久化直接丢弃

        Log.i("testMessage",new Gson().toJson(msg));

        ChatMessageDao chatMessageDao = null;
        try {
            chatMessageDao = ChatMessageDao.getInstance(ctx);
            chatMessageDao.ensureOpen();  // 确保db是打开状态
            chatMessageDao.saveMessage(myself.getUser_uid(), uid, msg);
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            try {
                if(chatMessageDao != null)
                    chatMessageDao.close();
            } catch (Exception ee){}
        }
    }

    /**
     * 指定的鬼魂消息未收到应答且已超时，将其从鬼魂消息集合中删除。
     *
     * @param fingerPrint 消息的指纹（即唯一标识）
     */
    public void removeGhostMessage(String fingerPrint) {
        // A null fingerprint is ignored; otherwise the removal and the log line with the remaining
        // ghost count happen even when the fingerprint is absent, whereas confirmGhostMessage logs
        // only after an actual removal.
        if(fingerPrint != null) {
            ghostMessages.remove(fingerPrint);
            Log.w(TAG, "【QoS------------R2】fingerPrint=" + fingerPrint + "未收到应答且超时了，已从ghost中删除！" + ghostMessages.size());
        }
    }

    /**
     * 更新本地数据库中指定消息的持久化数据（不修改内存缓存）。
     * @param ctx 当前上下文
     * @param uid 要更新的是哪个好友的本地聊天消息数据
     * @param messageFingerPrint 要更新的那条持久化数据的指纹
     */
    public void sendVideoUrl(Context ctx, String uid, String messageFingerPrint){
        // Hands only the fingerprint to the DAO's updateImageUrl, so what gets written is decided
        // inside the DAO; the cached Message object is not changed, so lists already shown keep
        // their old data until reloaded.
        RosterElementEntity myself = MyApplication.from(ctx)
                .getImManager().getLocalUserInfo(); // myself
        if (myself == null) // 用户未登录
            return; // 消息的本地持久化直接丢弃

        // 本地db数据持久层状态更新
        ChatMessageDao chatMessageDao = null;
        try {
            chatMessageDao = ChatMessageDao.getInstance(ctx);
            chatMessageDao.ensureOpen();  // 确保db是打开状态
            // The affected-row count returned by the DAO is only logged, never returned or
            // checked.
            long uncount = chatMessageDao.updateImageUrl(myself.getUser_uid(), uid, messageFingerPrint);
            Log.i(TAG, uncount  + "  updateStatus");
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            try {
                if(chatMessageDao != null)
                    chatMessageDao.close();
            } catch (Exception ee){}
        }
    }

    public void updateImageMessage(Context ctx, String uid, String messageFingerPrint,String extend){
        // Same database-only pattern, passing both the fingerprint and the extend string to
        // updateImageAndText; the cached Message with that fingerprint keeps its old fields.
        RosterElementEntity myself = MyApplication.from(ctx)
                .getImManager().getLocalUserInfo(); // myself
        if (myself == null) // 用户未登录
            return; // 消息的本地持久化直接丢弃

        // 本地db数据持久层状态更新
        ChatMessageDao chatMessageDao = null;
        try {
            chatMessageDao = ChatMessageDao.getInstance(ctx);
            chatMessageDao.ensureOpen();  // 确保db是打开状态
            long uncount = chatMessageDao.updateImageAndText(myself.getUser_uid(), uid, messageFingerPrint,extend);
            Log.i(TAG, uncount  + "  updateStatus");
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            try {
                if(chatMessageDao != null)
                    chatMessageDao.close();
            } catch (Exception ee){}
        }
    }

    public void updateMessageStatusByType(Context ctx, String uid, int sendStatus){
        // Unlike the fingerprint-based updates this passes only the peer uid and a status, so
        // which rows of the conversation change is decided by updateSendStatus; ghost entries and
        // cached messages are left as they are.
        RosterElementEntity myself = MyApplication.from(ctx)
                .getImManager().getLocalUserInfo(); // myself
        if (myself == null) // 用户未登录
            return; // 消息的本地持久化直接丢弃

        // 本地db数据持久层状态更新
        ChatMessageDao chatMessageDao = null;
        try {
            chatMessageDao = ChatMessageDao.getInstance(ctx);
            chatMessageDao.ensureOpen();  // 确保db是打开状态
            long uncount = chatMessageDao.updateSendStatus(myself.getUser_uid(), uid, sendStatus);
            Log.i(TAG, uncount  + "  updateStatus");
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            try {
                if(chatMessageDao != null)
                    chatMessageDao.close();
            } catch (Exception ee){}
        }
    }

    public void updateMessageText(Context ctx, String uid, String text){
        // Passes the peer uid and text, with no fingerprint, to updateText; the memory cache is
        // not updated.
        RosterElementEntity myself = MyApplication.from(ctx)
                .getImManager().getLocalUserInfo(); // myself
        if (myself == null) // 用户未登录
            return; // 消息的本地持久化直接丢弃

        // 本地db数据持久层状态更新
        ChatMessageDao chatMessageDao = null;
        try {
            chatMessageDao = ChatMessageDao.getInstance(ctx);
            chatMessageDao.ensureOpen();  // 确保db是打开状态
            long uncount = chatMessageDao.updateText(myself.getUser_uid(), uid, text);
            Log.i(TAG, uncount  + "  updateStatus");
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            try {
                if(chatMessageDao != null)
                    chatMessageDao.close();
            } catch (Exception ee){}
        }
    }

    public void updateMessageExtend(Context ctx, String uid, String text){
        // Passes the peer uid and the text argument to updateExtend, again without a fingerprint
        // and without touching the memory cache.
        RosterElementEntity myself = MyApplication.from(ctx)
                .getImManager().getLocalUserInfo(); // myself
        if (myself == null) // 用户未登录
            return; // 消息的本地持久化直接丢弃

        // 本地db数据持久层状态更新
        ChatMessageDao chatMessageDao = null;
        try {
            chatMessageDao = ChatMessageDao.getInstance(ctx);
            chatMessageDao.ensureOpen();  // 确保db是打开状态
            long uncount = chatMessageDao.updateExtend(myself.getUser_uid(), uid, text);
            Log.i(TAG, uncount  + "  updateStatus");
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            try {
                if(chatMessageDao != null)
                    chatMessageDao.close();
            } catch (Exception ee){}
        }
    }

    /**
     * 清空指定uid的内存消息集合，并可选地同时删除本地数据库中的聊天记录。
     *
     * @param deleteChatHistoryAlso true表示同时删除本地数据库中与该uid的聊天记录
     * @param notifyObservers 传给消息集合清空操作的通知标志
     */
    public void clearMessages(Context ctx, String uid, boolean deleteChatHistoryAlso, boolean notifyObservers) {
        // The emptied list object stays in chatMessages, so a later getMessages returns it empty
        // instead of reloading from the database, even when deleteChatHistoryAlso is false.
        ArrayListObservable<Message> ds = chatMessages.get(uid);
        if (ds != null)
            ds.clear(notifyObservers);
        // Runs after the memory clear; with no logged-in user deleteChatHistory returns silently,
        // leaving only memory cleared.
        if (deleteChatHistoryAlso)
            deleteChatHistory(ctx, uid);
    }

    /**
     * 删除本地数据库中与指定uid的聊天记录。
     * 注意本方法不会删除本地对应uid的聊天消息的内存缓存。
     */
    protected void deleteChatHistory(Context ctx, String uid) {
        // Deletion is scoped to the local user's uid plus the peer uid; a null uid or a logged-out
        // state does nothing.
        RosterElementEntity myself = MyApplication.from(ctx).getImManager()
                .getLocalUserInfo(); // myself
        if (myself == null) // 用户未登录
            return;

        if (uid != null) {
            ChatMessageDao msgDao = null;
            try {
                msgDao = ChatMessageDao.getInstance(ctx);
                msgDao.ensureOpen();
                msgDao.deleteByUid(myself.getUser_uid(), uid); // 删除与此uid的聊天数据
            } catch (Exception e) {
                Log.w(TAG, e);
            } finally {
                try {
                    if(msgDao != null)
                        msgDao.close();
                } catch (Exception ee){}
            }
        }
    }

    /**
     * 从本地数据库中删除指定指纹的消息记录（不修改内存缓存）。
     *
     * @param ctx
     * @param uid 要删除的消息的指纹
     */
    protected void clearChatHistory(Context ctx, String uid) {
        // removeMessage passes a message fingerprint as uid, and the value goes to
        // deleteByFingerprint together with the local user's uid, with no peer uid among the query
        // arguments.
        RosterElementEntity myself = MyApplication.from(ctx).getImManager().getLocalUserInfo(); // myself
        if (myself == null) // 用户未登录
            return;

        if (uid != null) {
            ChatMessageDao msgDao = null;
            try {
                msgDao = ChatMessageDao.getInstance(ctx);
                msgDao.ensureOpen();
                msgDao.deleteByFingerprint(myself.getUser_uid(), uid); // 按指纹删除这条消息记录
            } catch (Exception e) {
                Log.w(TAG, e);
            } finally {
                try {
                    if(msgDao != null)
                        msgDao.close();
                } catch (Exception ee){}
            }
        }
    }

    /**
     * 获得指定uid、指定指纹的消息的index。
     * @param uid
     * @param messageFingerPrint
     * @return 返回-1表示无效值
     */
    public int indexOfMessage(String uid, String messageFingerPrint) {
        // Returns -1 when the fingerprint is null, the conversation is uncached or empty, or
        // nothing matches. The index is a snapshot of the scan, so any later insert or removal in
        // the list makes it stale; removeMessage feeds it straight into removeMessageAt.
        IndexedMessage im = findIndexedMessage(uid, messageFingerPrint);
        return im != null?im.getIndex():-1;
    }

    /**
     * 根据uid和消息指纹来获得所对应的消息对象。
     * @param uid
     * @param messageFingerPrint
     * @return null表示没有找到
     */
    public Message findMessage(String uid, String messageFingerPrint) {
        // Searches only the memory cache; findMessage(Context, String, String) is the database
        // counterpart.
        IndexedMessage im = findIndexedMessage(uid, messageFingerPrint);
        return im != null?im.getMessage():null;
    }

    /**
     * 根据uid和消息指纹查找消息及其在内存集合中的位置，没有找到时返回null。
     */
    public IndexedMessage findIndexedMessage(String uid, String messageFingerPrint) {
        // A null fingerprint, or a conversation that is uncached or empty, returns null without
        // scanning.
        if(messageFingerPrint != null) {
            ArrayListObservable<Message> tmp = chatMessages.get(uid);
            if (tmp == null || tmp.getDataList().size() <= 0)
                return null;

            // Linear scan returning the first message whose protocol fingerprint equals the
            // argument, so later duplicates are never found. Example: for the list [m0, m1, m2]
            // with m1 matching, the result is IndexedMessage(m1, 1).
            for (int i = 0; i < tmp.getDataList().size(); i++) {
                Message msg = tmp.getDataList().get(i);
                if (messageFingerPrint.equals(msg.getFingerPrintOfProtocal()))
                    return new IndexedMessage(msg, i);
            }
        }
        return null;
    }

    /**
     * 鬼魂消息集合：K为消息发出时的指纹，V为与之对应的消息对象。
     *
     * @see #addMessage(Context, String, Message) 消息发出时放入本集合；
     * @see #confirmGhostMessage(String) 收到应答时从本集合中删除；
     * @see #removeGhostMessage(String) 未收到应答且超时时从本集合中删除；
     */
    private ConcurrentHashMap<String, Message> ghostMessages = new ConcurrentHashMap<String, Message>();

    /**
     * Pairs a cached message with its list position at lookup time; index defaults to -1, but the
     * only constructor always overwrites it.
     */
    public static class IndexedMessage {
        private Message message;
        private int index = -1;

        public int getIndex() {
            return this.index;
        }

        public Message getMessage() {
            return this.message;
        }

        public IndexedMessage(Message message, int index) {
            super();
            this.message = message;
            this.index = index;
        }
    }

    /**
     * 指定的鬼魂消息已收到应答，将其从鬼魂消息集合中删除。
     *
     * @param fingerPrint
     */
    public void confirmGhostMessage(String fingerPrint) {
        // Only removes the entry; if the ack comes before addMessage registered the ghost, nothing
        // is remembered here, whereas rememberEarlyAck would store the fingerprint for addMessage
        // to consume. The message's send status is not changed.
        if (fingerPrint == null)
            return;

        Message msg = ghostMessages.remove(fingerPrint);
        if (msg != null) {
            Log.w(TAG, "【QoS------------R1】fingerPrint=" + fingerPrint + "已收到应答，已从ghost中删除！" + ghostMessages.size());
        }
    }

    /**
     * Acks whose message was not yet in the ghost list: on a fast link the ack can arrive before
     * the send's own callback records the message (bounded; oldest dropped).
     */
    private final java.util.Map<String, Boolean> earlyAcks = new java.util.LinkedHashMap<String, Boolean>() {
        // LinkedHashMap calls this after each put; returning true once size exceeds 200 drops the
        // oldest inserted fingerprint, so the map never holds more than 200. Example: with 200
        // stored, the 201st put evicts the first one added.
        @Override
        protected boolean removeEldestEntry(java.util.Map.Entry<String, Boolean> eldest) {
            return size() > 200;
        }
    };

    /**
     * Holds the earlyAcks monitor, which addMessage also holds while registering a ghost, so for
     * one fingerprint one side always sees the other: either the ghost already exists and is
     * removed and marked status 1 here, or the fingerprint is stored for addMessage to consume.
     * Only the in-memory message changes; nothing here writes the database. A null fingerprint
     * skips the ghost lookup and is stored as a key itself.
     */
    public void rememberEarlyAck(String fingerPrint) {
        synchronized (earlyAcks) {
            Message ghost = fingerPrint != null ? ghostMessages.remove(fingerPrint) : null;
            if (ghost != null)
                ghost.setSendStatus(1);
            else
                earlyAcks.put(fingerPrint, Boolean.TRUE);
        }
    }

    /**
     * Removes the entry while reporting it, so each early ack is consumed at most once; Java
     * monitors are reentrant, so the call from inside addMessage's synchronized block does not
     * block.
     */
    private boolean takeEarlyAck(String fingerPrint) {
        synchronized (earlyAcks) {
            return earlyAcks.remove(fingerPrint) != null;
        }
    }

    /**
     * 鬼魂消息管理集合的get。
     */
    public ConcurrentHashMap<String, Message> getGhostMessages() {
        // Returns the live map, not a copy; callers that add or remove entries directly bypass the
        // QoS logging and the earlyAcks coordination.
        return ghostMessages;
    }


    /**
     * Lazy load: the first call for a uid fills a new list from the database with
     * loadAllLocalMessages and caches it, and later calls return the cached list even if the
     * database has changed since. With no logged-in user the new list is simply empty and still
     * gets cached.
     */
    public ArrayListObservable<Message> getMessages(Context ctx, String uid) {
        // 本地内存中无本地聊天消息缓存，需要从本地持久化聊天消息数据加载
        if (chatMessages.get(uid) == null) {
            ArrayListObservable<Message> list = new ArrayListObservable<Message>();
            loadAllLocalMessages(ctx, list, uid);

            chatMessages.put(uid, list);
        }
        return chatMessages.get(uid);
    }


    /**
     * With isClean the page goes into a fresh list that replaces the cache entry; otherwise it is
     * prepended to the cached list, so repeated calls stack pages in front of the existing
     * messages. Without isClean the uid must already be cached, because loadPagedMessages skips a
     * null list and ConcurrentHashMap rejects a null value.
     */
    public ArrayListObservable<Message> loadMessages(Context ctx, String uid, int pageNo, long lastDate,int mType, boolean isLoadMore,boolean isClean) {

        Log.e("groups", mType+"  " + mType);
        ArrayListObservable<Message> list = chatMessages.get(uid);

        if(isClean)
            list = new ArrayListObservable<Message>();

        loadPagedMessages(ctx, list, uid, pageNo,mType, lastDate,isLoadMore);
        chatMessages.put(uid, list);

        return chatMessages.get(uid);
    }

    /**
     * Database lookup by fingerprint within the conversation, returning the first row or null.
     * Unlike the other DAO methods, exceptions are not caught and reach the caller, while close
     * still runs in finally.
     */
    public Message findMessage(Context ctx, String uid, String fimgperin) {
        RosterElementEntity myself = MyApplication.from(ctx)
                .getImManager().getLocalUserInfo(); // myself
        if (myself == null) // 用户未登录
            return null; // 消息的本地持久化直接丢弃
        ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(ctx);
        try {
            chatMessageDao.ensureOpen();  // 确保db是打开状态
            ArrayList<Message> list = chatMessageDao.findByFingerprint(myself.getUser_uid(), uid, fimgperin);

            if(list!=null &&list. size()>0){
                return list.get(0);
            }
            return null;
        } finally {
            try {
                if(chatMessageDao != null)
                    chatMessageDao.close();
            } catch (Exception ee){}
        }
    }

    /**
     * 重置消息列表，并将数据库中的最新聊天记录加载植入。
     */
    public ArrayListObservable<Message> resetMessageList(Context ctx, String uid) {

        // Reloads from the database into a new list and swaps it into the cache, so observers
        // attached to the previous list object stop receiving updates for this conversation.
        ArrayListObservable<Message> listOld = chatMessages.get(uid);

        ArrayListObservable<Message> list = new ArrayListObservable<Message>();
        loadAllLocalMessages(ctx, list, uid);

        chatMessages.put(uid, list);

        return chatMessages.get(uid);
    }

    /**
     * The loaded page goes only into the returned fresh list. The cache entry is either replaced
     * by a new empty list (isClean) or re-put with the list it already had, so the cache never
     * receives this page.
     */
    public ArrayListObservable<Message> loadHistoryPage(Context ctx, String uid, int pageNo, long lastDate,int mType, boolean isLoadMore, boolean isClean) {

        Log.e("groups", mType+"  " + mType);
        ArrayListObservable<Message> listOld = chatMessages.get(uid);

        ArrayListObservable<Message> list = new ArrayListObservable<Message>();

        ArrayListObservable<Message> listClean;

        if(isClean)
            listClean = new ArrayListObservable<Message>();
        else
            listClean = listOld;

        loadPagedMessages(ctx, list, uid, pageNo,mType, lastDate,isLoadMore);
        chatMessages.put(uid, listClean);

        return list;
    }

    /**
     * Builds a new list with loadMergedMessages and replaces the cache entry; pageNo is handed on
     * as the page size of both DAO queries.
     */
    public ArrayListObservable<Message> loadFullHistory(Context ctx, String uid, int pageNo, long lastDate,int mType, boolean isLoadMore) {

        ArrayListObservable<Message> listOld = chatMessages.get(uid);

        ArrayListObservable<Message> list = new ArrayListObservable<Message>();

        loadMergedMessages(ctx, list, uid, pageNo,mType, lastDate);
        chatMessages.put(uid, list);

        return chatMessages.get(uid);
    }

    /**
     * 加载指定uid本地chatMessages数据集合,不刷新内存数据
     */
    public ArrayListObservable<Message> loadLocalMessages(Context ctx, String uid) {
        // Fresh list, cache untouched; loadNewestMessages returns null when no user is logged in,
        // so callers must handle null.
        return loadNewestMessages(ctx, new ArrayListObservable<Message>(), uid);
    }

    public ArrayListObservable<Message> loadLocalMessagesFrom(Context ctx, String uid, String id) {
        // Fresh list filled from searchTextMessages with id as the query argument; the cache is
        // not modified, and null comes back when no user is logged in.
        return loadMessagesFromFingerprint(ctx, new ArrayListObservable<Message>(), uid, id);
    }

    public ArrayListObservable<Message> getChattingDatas(Context ctx, String uid, int current) {
        // Fresh list filled through getMessagesByType with current; no cache change, and null when
        // no user is logged in.
        return loadOlderMessages(ctx, new ArrayListObservable<Message>(), uid, current);
    }

    protected ArrayListObservable<Message> loadOlderMessages(Context ctx,
                                                             ArrayListObservable<Message> 待填充的集合, String uid, int current) {
        // Returns null for a null collection or a logged-out user, otherwise the same collection,
        // unchanged if the query failed or found nothing.
        if (待填充的集合 == null)
            return null;

        RosterElementEntity myself = MyApplication.from(ctx).getImManager().getLocalUserInfo(); // myself
        if (myself == null) // 用户未登录
            return null; // 消息的本地持久化直接丢弃

        ChatMessageDao chatMessageDao = null;
        try {
            chatMessageDao = ChatMessageDao.getInstance(ctx);
            chatMessageDao.ensureOpen();  // 确保db是打开状态

            // 先清除超出存储期限的老聊天消息（下面的查询只是加载，并不会清除）
            long line = chatMessageDao.deleteExpiredByUid(myself.getUser_uid(), uid);
            Log.i(TAG, "删除与uid:" + uid + "的超出存储期限的老聊天消息完成，影响的行数为：" + line);

            ArrayList<Message> data = chatMessageDao.getMessagesByType(myself.getUser_uid(), uid, current);
            if(data != null && data.size() > 0) {
                // Walks backwards so each message is compared with data.get(i+1), the one that
                // sits directly before it once the front-insert loop below has reversed the order;
                // the last row of data has no predecessor and always shows its time. Example: data
                // [c, b, a] ends as [a, b, c], with a marked, b compared against a and c against
                // b.
                for (int i = data.size() - 1 ; i>=0; i--){
                    Message m = data.get(i);
                    markTopTimeIfGap(m, (i==data.size()-1) ? null : data.get(i+1));
                }

                // Each add at index 0 reverses data; when the collection already holds messages
                // the whole batch lands in front of them.
                for(Message cm : data) {
                    待填充的集合.add(0, cm, false);
                }
                Log.i(TAG, "与uid:" + uid + "本地历史记录读取完成，读取的行数为：" + data.size());
            } else {
                Log.i(TAG, "与uid:" + uid + "本地历史记录读取完成，但没有数据记录.");
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            try {
                if(chatMessageDao != null)
                    chatMessageDao.close();
            } catch (Exception ee){}
        }

        return 待填充的集合;
    }

    /**
     * 仅用于设置消息数据中，用于界面显示的time数据是否显示（就是聊天消息的收发间隔较大时，是否显示上下两条消息对应的时间戳）。
     */
    public static void markTopTimeIfGap(Message cm, Message cmPrevious) {
        // Only ever sets the flag to true and never clears it, so a message already flagged stays
        // flagged. Example: previous at 1,000,000 ms and current at 1,130,000 ms give a delta of
        // 130,000, above the 120,000 threshold, so the time shows; a delta of exactly 120,000 does
        // not.
        if (cm != null) {
            if (cmPrevious == null) {
                cm.setShowTopTime(true);
            } else {
                long delta = cm.getDate() - cmPrevious.getDate();

                if(delta > (2 * (60*1000)))  // 聊天消息的收发间隔超过2分钟时，显示时间戳
                    cm.setShowTopTime(true);
            }
        }
    }

    protected ArrayListObservable<Message> loadMessagesFromFingerprint(Context ctx,
                                                                             ArrayListObservable<Message> 待填充的集合, String uid, String mFimgerpr) {
        // Same steps as loadOlderMessages: prune expired rows, mark times, prepend. The rows come
        // from searchTextMessages with mFimgerpr as the query argument, and the same null returns
        // apply.
        if (待填充的集合 == null)
            return null;

        RosterElementEntity myself = MyApplication.from(ctx).getImManager().getLocalUserInfo(); // myself
        if (myself == null) // 用户未登录
            return null; // 消息的本地持久化直接丢弃

        ChatMessageDao chatMessageDao = null;
        try {
            chatMessageDao = ChatMessageDao.getInstance(ctx);
            chatMessageDao.ensureOpen();  // 确保db是打开状态

            // 先清除超出存储期限的老聊天消息（下面的查询只是加载，并不会清除）
            long line = chatMessageDao.deleteExpiredByUid(myself.getUser_uid(), uid);
            Log.i(TAG, "删除与uid:" + uid + "的超出存储期限的老聊天消息完成，影响的行数为：" + line);

            ArrayList<Message> data = chatMessageDao.searchTextMessages(myself.getUser_uid(), uid, mFimgerpr);
            if(data != null && data.size() > 0) {
                for (int i = data.size() - 1 ; i>=0; i--){
                    Message m = data.get(i);
                    markTopTimeIfGap(m, (i==data.size()-1) ? null : data.get(i+1));
                }

                for(Message cm : data) {
                    待填充的集合.add(0, cm, false);
                }
                Log.i(TAG, "与uid:" + uid + "本地历史记录读取完成，读取的行数为：" + data.size());
            } else {
                Log.i(TAG, "与uid:" + uid + "本地历史记录读取完成，但没有数据记录.");
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            try {
                if(chatMessageDao != null)
                    chatMessageDao.close();
            } catch (Exception ee){}
        }

        return 待填充的集合;
    }


    protected void loadAllLocalMessages(Context ctx, ArrayListObservable<Message> 待填充的集合, String uid) {
        // Used by getMessages and resetMessageList; it returns nothing, so a logged-out user or a
        // failing query leaves the passed list as it was.
        if (待填充的集合 == null)
            return;

        RosterElementEntity myself = MyApplication.from(ctx).getImManager().getLocalUserInfo(); // myself
        if (myself == null) // 用户未登录
            return; // 消息的本地持久化直接丢弃

        ChatMessageDao chatMessageDao = null;
        try {
            chatMessageDao = ChatMessageDao.getInstance(ctx);
            chatMessageDao.ensureOpen();  // 确保db是打开状态

            // 先清除超出存储期限的老聊天消息（下面的查询只是加载，并不会清除）
            long line = chatMessageDao.deleteExpiredByUid(myself.getUser_uid(), uid);
            Log.i(TAG, "删除与uid:" + uid + "的超出存储期限的老聊天消息完成，影响的行数为：" + line);

            ArrayList<Message> data = chatMessageDao.getRecentMessages(myself.getUser_uid(), uid);
            if(data != null && data.size() > 0) {
                for (int i = data.size() - 1 ; i>=0; i--){
                    Message m = data.get(i);
                    markTopTimeIfGap(m, (i==data.size()-1) ? null : data.get(i+1));
                }

                for(Message cm : data) {
                    待填充的集合.add(0, cm, false);
                }
                Log.i(TAG, "与uid:" + uid + "本地历史记录读取完成，读取的行数为：" + data.size());
            } else {
                Log.i(TAG, "与uid:" + uid + "本地历史记录读取完成，但没有数据记录.");
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            try {
                if(chatMessageDao != null)
                    chatMessageDao.close();
            } catch (Exception ee){}
        }
    }

    protected void loadPagedMessages(Context ctx, ArrayListObservable<Message> 待填充的集合, String uid, int pageNo, int mType, long lastDate, boolean isLoadMore) {
        // pageNo, mType and lastDate go to the DAO unchanged; isLoadMore chooses between
        // getMessagesByDateRange, bounded by 0 and lastDate, and getMessagesBefore.
        if (待填充的集合 == null)
            return;

        RosterElementEntity myself = MyApplication.from(ctx).getImManager().getLocalUserInfo(); // myself
        if (myself == null) // 用户未登录
            return; // 消息的本地持久化直接丢弃

        ChatMessageDao chatMessageDao = null;
        try {
            chatMessageDao = ChatMessageDao.getInstance(ctx);
            chatMessageDao.ensureOpen();  // 确保db是打开状态

            // 先清除超出存储期限的老聊天消息（下面的查询只是加载，并不会清除）
            long line = chatMessageDao.deleteExpiredByUid(myself.getUser_uid(), uid);
            Log.i(TAG, "删除与uid:" + uid + "的超出存储期限的老聊天消息完成，影响的行数为：" + line);

            ArrayList<Message> 數據集;
            if (isLoadMore) {
                 數據集 = chatMessageDao.getMessagesByDateRange(myself.getUser_uid(), uid, 0, lastDate, pageNo, mType, false);
                // This reversal plus the one done by the front-insert loop leaves this batch in
                // the order getMessagesByDateRange returned it, while the other branch ends up
                // reversed.
                Collections.reverse(數據集);
            } else {
                 數據集 = chatMessageDao.getMessagesBefore(myself.getUser_uid(), uid, lastDate, 0, pageNo, mType);
            }
            if(數據集 != null && 數據集.size() > 0) {
                for (int  i= 數據集.size() -1 ; i>=0; i--){
                    Message m = 數據集.get(i);
                    markTopTimeIfGap(m, (i==數據集.size()-1) ? null : 數據集.get(i+1));
                }
                for(Message cm : 數據集) {
                    待填充的集合.add(0, cm, false);
                }
                Log.i(TAG, "与uid:" + uid + "本地历史记录读取完成，读取的行数为：" + 數據集.size());
            } else {
                Log.i(TAG, "与uid:" + uid + "本地历史记录读取完成，但没有数据记录.");
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            try {
                if(chatMessageDao != null)
                    chatMessageDao.close();
            } catch (Exception ee){}
        }
    }

    protected void loadMergedMessages(Context ctx, ArrayListObservable<Message> 待填充的集合, String uid, int pageSize, int mType, long lastDate) {
        // Combines two queries around lastDate, each limited by pageSize. The collection ends with
        // the getMessagesBeforeDate batch reversed, followed by the getMessagesByDateRange batch
        // in returned order, because the first batch is reversed before joining and the
        // front-insert loop reverses the whole list. Example: range batch [a1, a2] and before
        // batch [b1, b2] give data [a2, a1, b1, b2] and collection [b2, b1, a1, a2].
        if (待填充的集合 == null)
            return;

        RosterElementEntity myself = MyApplication.from(ctx).getImManager().getLocalUserInfo(); // myself
        if (myself == null) // 用户未登录
            return; // 消息的本地持久化直接丢弃

        ChatMessageDao chatMessageDao = null;
        try {
            chatMessageDao = ChatMessageDao.getInstance(ctx);
            chatMessageDao.ensureOpen();  // 确保db是打开状态

            // 先清除超出存储期限的老聊天消息（下面的查询只是加载，并不会清除）
            chatMessageDao.deleteExpiredByUid(myself.getUser_uid(), uid);

            ArrayList<Message> data = new ArrayList<>();

            ArrayList<Message> 數據集 = chatMessageDao.getMessagesByDateRange(myself.getUser_uid(), uid, 0, lastDate, pageSize, mType,true);

            ArrayList<Message> 數據集1 = chatMessageDao.getMessagesBeforeDate(myself.getUser_uid(), uid, 0, pageSize, mType, lastDate);

            // A null result from either query makes reverse or addAll throw; the catch logs it and
            // the collection stays unfilled.
            Collections.reverse(數據集);
            data.addAll(數據集);
            data.addAll(數據集1);

            if (data.size() > 0) {
                // Time flags are computed across the join as well, so in the example a1 is
                // compared with b1.
                for (int i = data.size() - 1    ; i >= 0; i--) {
                    Message m = data.get(i);
                    markTopTimeIfGap(m, (i == data.size()-1) ? null : data.get(i+1));
                }
                for (Message cm : data) {
                    待填充的集合.add(0, cm, false);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            try {
                if(chatMessageDao != null)
                    chatMessageDao.close();
            } catch (Exception ee){}
        }
    }

    protected ArrayListObservable<Message> loadNewestMessages(Context ctx,
                                                              ArrayListObservable<Message> 待填充的集合, String uid) {
        // Unlike the other loaders it does not prune expired rows first; rows from
        // searchTextMessagesWithUid go through the same mark and prepend steps.
        if (待填充的集合 == null)
            return null;

        RosterElementEntity myself = MyApplication.from(ctx).getImManager().getLocalUserInfo(); // myself
        if (myself == null) // 用户未登录
            return null; // 消息的本地持久化直接丢弃

        ChatMessageDao chatMessageDao = null;
        try {
            chatMessageDao = ChatMessageDao.getInstance(ctx);
            chatMessageDao.ensureOpen();  // 确保db是打开状态

            ArrayList<Message> data = chatMessageDao.searchTextMessagesWithUid(myself.getUser_uid(), uid);
            if(data != null && data.size() > 0) {
                // 设置各条消息是否显示时间戳
                for (int i = data.size() - 1 ; i>=0; i--){
                    Message m = data.get(i);
                    markTopTimeIfGap(m, (i==data.size()-1) ? null : data.get(i+1));
                }

                // 插入至集合里
                for(Message cm : data) {
                    待填充的集合.add(0, cm, false);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            try {
                if(chatMessageDao != null)
                    chatMessageDao.close();
            } catch (Exception ee){}
        }

        return 待填充的集合;
    }

    /**
     * 通知所有观察者数据发生了更新.
     */
    public void notifyAllObservers() {
        // Iteration over ConcurrentHashMap keys is weakly consistent, so uids added or removed
        // during the loop may or may not be notified; the value is re-read with a null check in
        // case its key has vanished. Each list gets one update of type unknow with null data.
        for (String friend_uid : ((AbstractMap<String, ArrayListObservable<Message>>) chatMessages).keySet()) {
            ArrayListObservable<Message> data = chatMessages.get(friend_uid);
            if (data != null)
                data.notifyObservers(new ArrayListObservable.UpdateDataToObserver<Message>(ArrayListObservable.UpdateTypeToObserver.unknow, null));
        }
    }

    /**
     * Uses getMessages, so the first message to an uncached uid triggers the database load before
     * being appended. msg must be non-null because its fingerprint is read below. Persisting last
     * means the stored row already has status 1 when the ack came early; a later ack changes only
     * the in-memory object through rememberEarlyAck.
     */
    public void addMessage(Context ctx, String uid, Message msg) {
        ArrayListObservable<Message> ds = getMessages(ctx, uid);
        if(ds != null) {
            // The predecessor for the time flag is the current last cached message; an empty list
            // gives null, so the message shows its time.
            Message previousMessage = ds.getDataList().size() > 0 ? ds.get(ds.getDataList().size() - 1) : null;
            markTopTimeIfGap(msg, previousMessage);

            ds.add(msg);
        }

        // 加入鬼魂消息集合（应答已先到达的消息直接记为已送达）
        synchronized (earlyAcks) {
            // Inside the monitor shared with rememberEarlyAck a stored early ack is consumed and
            // the message marked status 1 without ever becoming a ghost; otherwise the fingerprint
            // registers the ghost. A null fingerprint skips both, so that message is never
            // tracked.
            if (msg.getFingerPrintOfProtocal() != null && takeEarlyAck(msg.getFingerPrintOfProtocal())) {
                msg.setSendStatus(1);
            } else if(msg.getFingerPrintOfProtocal() != null) {
                ghostMessages.put(msg.getFingerPrintOfProtocal(), msg);
                Log.w(TAG, "【QoS------------A0】fingerPrint=" + msg.getFingerPrintOfProtocal() + "已发出，正在放入ghost列表中哦." + ghostMessages.size());
            }
        }

        // 本地持久化
        insertMessage(ctx, uid, msg);
    }

    /**
     * Fields keep their defaults (not deleted, nulls) unless removal succeeds, and at most one of
     * previousMessage and nextMessage is set: previousMessage when the removed message was last,
     * nextMessage otherwise.
     */
    public static class RemoveResult {
        private boolean deleted = false;


        /**
         * 被删除的消息。当 {@link #isDeleted()} 为true时有效，否则为null.
         */
        private Message removedMessage;

        /**
         * 被删除的是最后一个元素时，其前一个元素（即新的最后一条消息），否则为null。
         */
        private Message previousMessage;

        /**
         * 被删除的不是最后一个元素时，其后一个元素，否则为null。
         */
        private Message nextMessage;

        /**
         * 删除的目标消息是否为整个集合的最后一个元素。
         */
        private boolean wasLast = false;

        public Message getNextMessage() {
            return nextMessage;
        }

        public Message getRemovedMessage() {
            return this.removedMessage;
        }

        public Message getPreviousMessage() {
            return previousMessage;
        }

        public boolean isDeleted() {
            return this.deleted;
        }
        public boolean isWasLast() {
            return this.wasLast;
        }

        /**
         * Returns void, unlike the other setters, so in a chain it has to be the final call.
         */
        public void setNextMessage(Message nextMessage) {
            this.nextMessage = nextMessage;
        }

        public RemoveResult setRemovedMessage(Message removedMessage) {
            this.removedMessage = removedMessage;
            return this;
        }
        public RemoveResult setDeleted(boolean deleted) {
            this.deleted = deleted;
            return this;
        }

        public RemoveResult setWasLast(boolean wasLast) {
            this.wasLast = wasLast;
            return this;
        }

        public RemoveResult setPreviousMessage(Message previousMessage) {
            this.previousMessage = previousMessage;
            return this;
        }
    }

    /**
     * 从内存缓存中删除指定uid会话中指定位置的消息。
     */
    public synchronized RemoveResult removeMessageAt(String uid, int index) {
        // 删除结果对象
        RemoveResult removeResult = new RemoveResult();

        // The synchronized method locks this cache instance, which serializes removals with each
        // other but not with addMessage or the loaders, which take no such lock. Any exception is
        // logged and the not-deleted result is returned.
        try {
            if (index >= 0) {
                // 获取指定key的集合
                ArrayListObservable<Message> ds = chatMessages.get(uid);
                if (ds.getDataList().size() > 0) {
                    boolean isLast = false;
                    Message lastMessage = null;
                    Message previousMessage = null;

                    int size = ds.getDataList().size();
                    if (ds != null && size > index) {
                        // Example: size 5 and index 4 give wasLast with previousMessage at index
                        // 3; index 2 gives nextMessage at index 3; size 1 and index 0 give wasLast
                        // with previousMessage null. An index at or above size deletes nothing.
                        if (index == (size - 1)) {
                            isLast = true;
                        }

                        // 先取得被删除消息的前一条或后一条消息
                        if (isLast) {
                            if (index - 1 >= 0) {
                                previousMessage = ds.get(index - 1);
                            } else {
                                previousMessage = null;
                            }
                        } else {
                            if (index + 1 <= (size - 1))
                                lastMessage = ds.get(index + 1);
                            else
                                lastMessage = null;
                        }

                        // 从内存缓存中移除
                        Message removedM = ds.remove(index, true);
                        if (removedM != null) {
                            // 删除成功，封装本次操作结果
                            removeResult.setDeleted(true).setRemovedMessage(removedM).setWasLast(isLast)
                                    .setPreviousMessage(previousMessage).setNextMessage(lastMessage);
                        }
                    }
                }
            } else {
                Log.w(TAG, "removeMessage" + "\u65f6\uff0c" + "无效的index=" + index + "\uff0c" + "无法完成删除操作！");
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }

        return removeResult;
    }

    /**
     * 从内存集合中删除指定uid会话中指定指纹的消息。
     *
     * @param ctx
     * @param uid
     * @param messageFingerPrint 要删除的消息的指纹
     * @param deleteChatHistoryAlso 本值为true表示同时会从db中删除该指纹对应的消息记录，否则表示仅从当前内存中的数据集中移除
     * @return
     */
    public RemoveResult removeMessage(Context ctx, String uid, String messageFingerPrint, boolean deleteChatHistoryAlso) {
        int index = 0;

        // indexOfMessage yields -1 for an unknown fingerprint, which removeMessageAt rejects with
        // a log, so isDeleted stays false. The database row is deleted only after the memory
        // removal succeeded, so a message absent from the cache stays in the database even with
        // deleteChatHistoryAlso true; the ghost map is not touched.
        index = indexOfMessage(uid, messageFingerPrint);
        RemoveResult removeResult = removeMessageAt(uid, index);
        if (removeResult.isDeleted()){
            if (deleteChatHistoryAlso) {
                clearChatHistory(ctx, messageFingerPrint);
            }
        } else {
            Log.w(TAG, "removeMessage" + "\u65f6\uff0c" + "removeResult.isDeletedSucess()?" + removeResult
                    .isDeleted() + ".");
        }

        return removeResult;
    }

}
