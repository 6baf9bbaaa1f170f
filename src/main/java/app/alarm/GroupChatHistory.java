/*
 * Keeps the group-chat side of a message cache: per-group lists of Message held in the inherited
 * chatMessages map, backed by rows in GroupMessageTable that are scoped to the uid of the local
 * user reported by the IM manager. Each database method follows one pattern: look up the local
 * user and quit if there is none, get the table, call ensureOpen, run the query or update, log any
 * exception, and close the table in a finally block. The loaders set gap marks with
 * markTopTimeIfGap over the fetched rows and then insert each row at index 0 of a destination
 * list, which reverses the rows and puts them ahead of what the list already held. The public load
 * methods decide whether that result replaces the cached list, is added to it, or is only
 * returned; addMessage cuts the cached list to its last 300 entries once it holds 350 or more.
 */
package app.alarm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selsatec.android.ArrayListObservable;
import com.google.gson.Gson;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;
import app.chat.storage.GroupMessageTable;
import reflection.ReflectHelper;

import java.util.ArrayList;
import java.util.Collections;

public class GroupChatHistory extends ChatMessageCache {
    /**
     * Tag for this class's warning and info logs; the page-loading entry points log under "groups"
     * instead.
     */
    private static String logTag = "e";

    /**
     * Integer division makes this true only from 350 cached messages on: 349/50 is 6, which is not
     * above 6, while 350/50 is 7.
     */
    private boolean isTrimNeeded(Context ctx, String theKey) {
        return  getMessages(ctx, theKey).getDataList().size()/50 > 6;
    }

      /**
       * Fills the given list with the group's stored rows whose times fall between the two longs,
       * after deleting the group's expired rows. A null list or a missing local user leaves
       * everything untouched; errors are logged and not rethrown.
       */
      protected void loadMessagesInRange(Context paramContext, ArrayListObservable<Message> paramArrayListObservable, String paramString, long paramLong1, long paramLong2) {
        if (paramArrayListObservable != null) {
          RosterElementEntity rosterElementEntity = MyApplication.from(paramContext).getImManager().getLocalUserInfo();
          if (rosterElementEntity == null)
            return;
          GroupMessageTable groupMessageTable = null;
          try {
            groupMessageTable = GroupMessageTable.getInstance(paramContext);
            groupMessageTable.ensureOpen();
            // The purge runs before the read, so expired rows are not returned by the query that
            // follows.
            groupMessageTable.deleteExpiredByGroup(rosterElementEntity.getUser_uid(), paramString);
            ArrayList<Message> arrayList = groupMessageTable.loadGroupMessagesBetween(rosterElementEntity.getUser_uid(), paramString, paramLong1, paramLong2, 0, 0);
            if (arrayList != null && arrayList.size() > 0) {
              // Walks from the last row back to the first, pairing each row with the one after it
              // and the last row with null; for rows [a, b, c] the calls are (c, null), (b, c),
              // (a, b), all before any row is inserted.
              for (int i = arrayList.size() - 1; i >= 0; i--)
                markTopTimeIfGap(arrayList.get(i), (i == arrayList.size() - 1) ? null : arrayList.get(i + 1));
              // Inserting each row at index 0 reverses them: [a, b, c] ends up as c, b, a at the
              // front, ahead of anything the list already held.
              for (Message message : arrayList)
                paramArrayListObservable.add(0, message, false);
            }
          } catch (Exception exception) {
            Log.w(logTag, exception);
          } finally {
            if (groupMessageTable != null)
              try {
                // A failing close is swallowed so it cannot replace the outcome of the work above.
                groupMessageTable.close();
              } catch (Exception exception) {}
          }
          return;
        }
      }

    /**
     * Stores one message for the group under the local user's uid; groups for which
     * GroupEntity.isWorldChat is true are never written, and a missing local user also skips the
     * write. Only the database is touched; no cached list changes here.
     */
    @Override
    protected void insertMessage(Context ctx, String groupId, Message chatMessage) {
        if(!GroupEntity.isWorldChat(groupId)) {
            RosterElementEntity localOwerRosterElementEntity = MyApplication.from(ctx).getImManager().getLocalUserInfo();
            if (localOwerRosterElementEntity == null)
                return;

            GroupMessageTable gmTable = null;
            try {
                gmTable = GroupMessageTable.getInstance(ctx);
                gmTable.ensureOpen();
                gmTable.saveMessage(localOwerRosterElementEntity.getUser_uid(), groupId, chatMessage);
            } catch (Exception e) {
                Log.w(logTag, e);
            } finally {
                if(gmTable != null) {
                    try {
                        gmTable.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Updates the send status of the group's stored rows through updateSendStatusByProtocal with
     * cpf as given, and logs the number the table returns. The cached lists in chatMessages are
     * not read or changed here.
     */
    @Override
    public void updateMessageStatusByType(Context ctx, String groupId, int cpf) {
        RosterElementEntity localOwerRosterElementEntity = MyApplication.from(ctx).getImManager().getLocalUserInfo();
        if(localOwerRosterElementEntity == null)
            return;

        GroupMessageTable myTable = null;
        try{
            myTable = GroupMessageTable.getInstance(ctx);
            myTable.ensureOpen();
            long updateRestult = myTable.updateSendStatusByProtocal(localOwerRosterElementEntity.getUser_uid(), groupId, cpf);
            Log.i(logTag, updateRestult + "  updateStatus");
        } catch (Exception e) {
            Log.w(logTag, e);
        } finally {
            if(myTable != null) {
                try {
                    myTable.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Same flow as the status update, but flag is handed to updateTextByProtocal as the new value;
     * the logged number is the table's return value.
     */
    @Override
    public void updateMessageText(Context ctx, String groupId, String flag) {
        RosterElementEntity localOwerRosterElementEntity = MyApplication.from(ctx).getImManager().getLocalUserInfo();
        if(localOwerRosterElementEntity == null)
            return;

        GroupMessageTable myTable = null;
        try{
            myTable = GroupMessageTable.getInstance(ctx);
            myTable.ensureOpen();
            long updateRestult = myTable.updateTextByProtocal(localOwerRosterElementEntity.getUser_uid(), groupId, flag);
            Log.i(logTag, updateRestult + "  updateStatus");
        } catch (Exception e) {
            Log.w(logTag, e);
        } finally {
            if(myTable != null) {
                try {
                    myTable.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Scans only the cached list for groupId, never the database, and returns the first message
     * whose getFingerPrintOfParent equals flag. A null flag, an uncached or empty group, or no
     * match gives null.
     */
    public Message findGroupMessage(String groupId, String flag) {
        if(flag != null) {
            ArrayListObservable<Message> chatMessages = this.chatMessages.get(groupId);
            if(chatMessages != null && chatMessages.getDataList().size() > 0) {
                for (Message compareMessage : chatMessages.getDataList()) {
                    if(flag.equals(compareMessage.getFingerPrintOfParent())){
                        return compareMessage;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Passes friendUserId on as the group id; queryMessage reads the local user itself for the uid
     * it queries with.
     */
    public Message findMessage(Context ctx, String localUserId, String friendUserId, String fingerPrint){
        return queryMessage(ctx, localUserId, friendUserId, fingerPrint);
    }

    /**
     * Loads one page into a new list and returns that list, not the cached one. The cache entry
     * becomes a fresh empty list when keepCurrent is true and is put back unchanged otherwise.
     * Argument order matters: startPage becomes loadPagedMessages's limit, pageSize its offset,
     * startTime the cursor and previous the history flag.
     */
    public ArrayListObservable<Message> loadHistoryPage2(Context context, String groupId, int startPage, long startTime, int pageSize,
                                                        boolean previous, boolean keepCurrent) {
        Log.e("groups", pageSize + "  " + pageSize);
        ArrayListObservable<Message> currentMessages = chatMessages.get(groupId);
        ArrayListObservable<Message> messageChunk = new ArrayListObservable();
        ArrayListObservable<Message> combined = keepCurrent ? new ArrayListObservable() : currentMessages;
        ArrayListObservable<Message> cachedChunk = messageChunk;
        loadPagedMessages(context, cachedChunk, groupId, startPage, pageSize, startTime, previous);
        chatMessages.put(groupId, combined);
        return messageChunk;
    }

    /**
     * Replaces the group's cached list with the rows between startDate and endDate and returns
     * that new list. When there is no local user or the query fails, the group's cache still ends
     * up as a new empty list.
     */
    public ArrayListObservable<Message> loadMessagesBetween(Context context, String groupId, int ownerUserId, long startDate, long endDate) {
        ArrayListObservable<Message> currentMessages = chatMessages.get(groupId);

        ArrayListObservable<Message> updatedMessages = new ArrayListObservable();
        loadMessagesInRange(context, updatedMessages, groupId, startDate, endDate);

        chatMessages.put(groupId, updatedMessages);

        return chatMessages.get(groupId);
    }

    /**
     * Returns what findByFingerPrint gives for the local user's uid, the group and fingerPrint, or
     * null when there is no local user or an exception occurs.
     */
    public Message queryMessage(Context context, String ownerUserId, String groupId, String fingerPrint){
        GroupMessageTable groupMessageTable = null;
        try {
            RosterElementEntity localOwerRosterElementEntity = MyApplication.from(context).getImManager().getLocalUserInfo();
            if(localOwerRosterElementEntity == null)
                return null;
            groupMessageTable = GroupMessageTable.getInstance(context);
            groupMessageTable.ensureOpen();
            return groupMessageTable.findByFingerPrint(localOwerRosterElementEntity.getUser_uid(), groupId, fingerPrint);
        } catch (Exception e) {
            // Unlike the other methods, errors here go to printStackTrace; control then falls
            // through to the final return of null.
            e.printStackTrace();
        } finally {
            if(groupMessageTable != null) {
                try { groupMessageTable.close(); } catch (Exception e) { }
            }
        }
        return null;
    }


    /**
     * Returns null when there is no user, no matching rows or any error. When
     * destinationObservable is null it is returned as is. getChattingDatas passes its limit
     * here as beforeTimestamp.
     */
    protected ArrayListObservable<Message> prependRecentMessages(Context context, ArrayListObservable<Message> destinationObservable, String groupId, int beforeTimestamp) {
        // A null destination is returned as is without any database access.
        if (destinationObservable!=null)
        {
            RosterElementEntity localOwerRosterElementEntity = MyApplication.from(context)
                    .getImManager().getLocalUserInfo();
            if(localOwerRosterElementEntity == null)
                return null;

            GroupMessageTable groupMessageTable = null;
            try
            {
                groupMessageTable = GroupMessageTable.getInstance(context);
                groupMessageTable.ensureOpen();

                ArrayList<Message> localChatMessages = groupMessageTable
                        .loadGroupMessagesByType(
                                localOwerRosterElementEntity.getUser_uid(), groupId, beforeTimestamp);
                if(localChatMessages != null && localChatMessages.size() > 0)
                {
                    // Gap marks are set in query order before any insert, the same pairing with
                    // the next row as in the range loader.
                    for(int i=localChatMessages.size() - 1; i >= 0; --i)
                        markTopTimeIfGap(localChatMessages.get(i), i==localChatMessages.size()-1?null:localChatMessages.get(i+1));
                    for(Message m : localChatMessages)

                        destinationObservable.add(0, m, false);
                }
                else
                    // nothing found yields null
                    return null;
            }
            catch (Exception e)
            {
                Log.w(logTag, e);
                return null;
            }
            finally
            {
                if(groupMessageTable != null) {
                    try { groupMessageTable.close(); } catch (Exception e) { }
                }
            }
        }
        return destinationObservable;
    }

    /**
     * Prepends to destination, reversed, the group text rows that searchGroupTextMessages returns
     * for fingerprintOfLast. Returns null when there is no local user, no row or an error; a null
     * destination is returned as is.
     */
    protected ArrayListObservable<Message> loadMessagesAfterFingerprint(Context context, String groupId, ArrayListObservable<Message> destination, String fingerprintOfLast) {
        if (destination!=null)
        {
            RosterElementEntity localOwerRosterElementEntity = MyApplication.from(context)
                    .getImManager().getLocalUserInfo();
            if(localOwerRosterElementEntity == null)
                return null;


            GroupMessageTable groupMessageTable = null;
            try
            {
                groupMessageTable = GroupMessageTable.getInstance(context);
                groupMessageTable.ensureOpen();

                ArrayList<Message> localChatMessages = groupMessageTable
                        .searchGroupTextMessages(
                                localOwerRosterElementEntity.getUser_uid(), groupId, fingerprintOfLast);
                // An empty or null result returns null rather than the still-empty destination.
                if(localChatMessages != null && localChatMessages.size() > 0)
                {
                    for(int i=localChatMessages.size() - 1; i >= 0; --i)
                        markTopTimeIfGap(localChatMessages.get(i), i==localChatMessages.size()-1?null:localChatMessages.get(i+1));
                    for(Message m : localChatMessages)
                        destination.add(0, m, false);
                }
                else
                    // nothing found yields null
                    return null;
            }
            catch (Exception e)
            {
                Log.w(logTag, e);
                return null;
            }
            finally
            {
                if(groupMessageTable != null) {
                    try { groupMessageTable.close(); } catch (Exception e) { }
                }
            }
        }
        return destination;
    }



    /**
     * Runs updateTextByParent for the group with extend as its value and logs the count the table
     * returns; the cached lists are left alone.
     */
    public void updateHistoryGroupImage(Context ctx, String groupId, String extend) {
        RosterElementEntity localOwerRosterElementEntity = MyApplication.from(ctx).getImManager().getLocalUserInfo();
        if(localOwerRosterElementEntity == null)
            return;

        GroupMessageTable myTable = null;
        try{
            myTable = GroupMessageTable.getInstance(ctx);
            myTable.ensureOpen();
            long updateResult = myTable.updateTextByParent(localOwerRosterElementEntity.getUser_uid(), groupId, extend);
            Log.i(logTag, updateResult + "  updateHistoryGroupImageMessage");
        } catch (Exception e) {
            Log.w(logTag, e);
        } finally {
            if(myTable != null) {
                try {
                    myTable.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Passes fingerPrint to updateImageUrlByParent for the group; its log label is the same as in
     * the method above, so the log lines alone do not tell the two apart.
     */
    public void updateParentImageUrl(Context ctx, String groupId, String fingerPrint) {
        RosterElementEntity localOwerRosterElementEntity = MyApplication.from(ctx).getImManager().getLocalUserInfo();
        if(localOwerRosterElementEntity == null)
            return;

        GroupMessageTable myTable = null;
        try{
            myTable = GroupMessageTable.getInstance(ctx);
            myTable.ensureOpen();
            long updateResult = myTable.updateImageUrlByParent(localOwerRosterElementEntity.getUser_uid(), groupId, fingerPrint);
            Log.i(logTag, updateResult + "  updateHistoryGroupImageMessage");
        } catch (Exception e) {
            Log.w(logTag, e);
        } finally {
            if(myTable != null) {
                try {
                    myTable.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Updates image URL and text together through updateImageUrlAndTextByParent, passing
     * fingerPrint and path in that order.
     */
    public void updateImageMessage(Context ctx, String groupId, String fingerPrint, String path) {
        RosterElementEntity localOwerRosterElementEntity = MyApplication.from(ctx).getImManager().getLocalUserInfo();
        if(localOwerRosterElementEntity == null)
            return;

        GroupMessageTable myTable = null;
        try{
            myTable = GroupMessageTable.getInstance(ctx);
            myTable.ensureOpen();
            long updateResult = myTable.updateImageUrlAndTextByParent(localOwerRosterElementEntity.getUser_uid(), groupId, fingerPrint, path);
            Log.i(logTag, updateResult + "  updateHistoryGroupImageMessage");
        } catch (Exception e) {
            Log.w(logTag, e);
        } finally {
            if(myTable != null) {
                try {
                    myTable.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Unlike the other update methods, the value updateSendStatusByParent returns is not kept and
     * nothing is logged on success.
     */
    public void updateGroupSendStatus(Context ctx, String groupId, int flag) {
        RosterElementEntity localOwerRosterElementEntity = MyApplication.from(ctx).getImManager().getLocalUserInfo();
        if(localOwerRosterElementEntity == null)
            return;

        GroupMessageTable myTable = null;
        try{
            myTable = GroupMessageTable.getInstance(ctx);
            myTable.ensureOpen();
            myTable.updateSendStatusByParent(localOwerRosterElementEntity.getUser_uid(), groupId,flag);
        } catch (Exception e) {
            Log.w(logTag, e);
        } finally {
            if(myTable != null) {
                try {
                    myTable.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Writes extend through updateExtendByParent and logs the returned count under the same label
     * as the status update.
     */
    public void updateMessageExtend(Context ctx, String groupId, String extend) {
        RosterElementEntity localOwerRosterElementEntity = MyApplication.from(ctx).getImManager().getLocalUserInfo();
        if(localOwerRosterElementEntity == null)
            return;

        GroupMessageTable myTable = null;
        try{
            myTable = GroupMessageTable.getInstance(ctx);
            myTable.ensureOpen();
            long updateRestult = myTable.updateExtendByParent(localOwerRosterElementEntity.getUser_uid(), groupId, extend);
            Log.i(logTag, updateRestult + "  updateStatus");
        } catch (Exception e) {
            Log.w(logTag, e);
        } finally {
            if(myTable != null) {
                try {
                    myTable.close();
                } catch (Exception e) {
                }
            }
        }
    }
    /**
     * Deletes the group's stored rows for the local user, after first saving the latest message
     * that loadLatestMessage returns as JSON in the personal preferences. A null group id or a
     * missing local user does nothing.
     */
    @Override
    protected void deleteChatHistory(Context context, String groupId) {
        RosterElementEntity localOwerRosterElementEntity = MyApplication.from(context).getImManager().getLocalUserInfo();
        if(localOwerRosterElementEntity == null || groupId == null)
            return;

        GroupMessageTable groupMessageTable = null;
        try
        {
            groupMessageTable = GroupMessageTable.getInstance(context);
            groupMessageTable.ensureOpen();

            // keep the newest stored message in the preferences if it is newer than the saved one
            Message lastMessage = groupMessageTable.loadLatestMessage(localOwerRosterElementEntity.getUser_uid());
            // loadLatestMessage is given only the uid, not the group id. The delete below shares
            // this try block, so an exception during the preference step, such as a stored value
            // Gson cannot parse, skips the delete and leaves the rows in place.
            if(lastMessage!=null){
                String lastMessageJson =  PreferencesToolkits.getPersonalPrefs(context);
                // An empty or missing preference value means nothing is saved yet, so the message
                // is written without a date check.
                if(TextUtils.isEmpty(lastMessageJson)){
                    Gson gson = new Gson();
                    String  json = gson.toJson(lastMessage);
                    PreferencesToolkits.setPersonalPrefs(context, json);
                }else {
                    Gson gson = new Gson();
                    Message message = gson.fromJson(lastMessageJson, Message.class);
                    long lastMessageDate = message.getDate();
                    long messageDate = lastMessage.getDate();
                    // Strict comparison: a saved message with an equal date is kept. Saved date
                    // 1000 and new date 1000 writes nothing; new date 1001 replaces it.
                    if(lastMessageDate < messageDate){
                        String  json = gson.toJson(lastMessage);
                        PreferencesToolkits.setPersonalPrefs(context, json);
                    }
                }
            }
            // delete all message in group
            groupMessageTable.deleteByGroup(localOwerRosterElementEntity.getUser_uid(), groupId);
        }
        catch (Exception e)
        {
            Log.w(logTag, e);
        }
        finally
        {
            if(groupMessageTable != null) {
                try { groupMessageTable.close(); } catch (Exception e) { }
            }
        }
    }

    /**
     * Same preference step as deleteChatHistory, then deleteByProtocal instead of deleteByGroup
     * for the group's rows; removeMessage calls this when its flag asks for it.
     */
    @Override
    protected void clearChatHistory(Context context, String groupId) {
        RosterElementEntity localOwerRosterElementEntity = MyApplication.from(context).getImManager().getLocalUserInfo();
        if(localOwerRosterElementEntity == null || groupId == null)
            return;

        GroupMessageTable groupMessageTable = null;
        try
        {
            groupMessageTable = GroupMessageTable.getInstance(context);
            groupMessageTable.ensureOpen();

            // keep the newest stored message in the preferences if it is newer than the saved one
            Message lastMessage = groupMessageTable.loadLatestMessage(localOwerRosterElementEntity.getUser_uid());
            if(lastMessage!=null){
                Log.e("messagemessage", lastMessage.getFingerPrintOfParent() + " " + lastMessage.getText());
                String lastMessageJson =  PreferencesToolkits.getPersonalPrefs(context);
                if(TextUtils.isEmpty(lastMessageJson)){
                    Gson gson = new Gson();
                    String  json = gson.toJson(lastMessage);
                    PreferencesToolkits.setPersonalPrefs(context, json);
                }else {
                    Gson gson = new Gson();
                    Message message = gson.fromJson(lastMessageJson, Message.class);
                    long lastMessageDate = message.getDate();
                    long messageDate = lastMessage.getDate();
                    if(lastMessageDate < messageDate){
                        String  json = gson.toJson(lastMessage);
                        PreferencesToolkits.setPersonalPrefs(context, json);
                    }
                }
            }
            // Reached only when the preference step succeeded; any exception there skips this
            // delete.
            groupMessageTable.deleteByProtocal(localOwerRosterElementEntity.getUser_uid(), groupId);
        }
        catch (Exception e)
        {
            Log.w(logTag, e);
        }
        finally
        {
            if(groupMessageTable != null) {
                try { groupMessageTable.close(); } catch (Exception e) { }
            }
        }
    }
    /**
     * Loads one page straight into the list that is then cached and returned. With keepCurrent
     * true that list is new, so the cache holds only this page; with keepCurrent false the page is
     * prepended to the cached list, and if none is cached nothing is loaded. startPage goes in as
     * the limit and pageSize as the offset.
     */
    @Override
    public ArrayListObservable<Message> loadMessages(Context context, String groupId, int startPage, long startTime,
                                                          int pageSize, boolean previous, boolean keepCurrent) {
        Log.e("groups", pageSize + "  " + pageSize);
        ArrayListObservable<Message> currentMessages = chatMessages.get(groupId);
        ArrayListObservable<Message> combined = keepCurrent ? new ArrayListObservable() : currentMessages;
        ArrayListObservable<Message> cachedChunk = combined;
        loadPagedMessages(context, cachedChunk, groupId, startPage, pageSize, startTime, previous);
        chatMessages.put(groupId, combined);
        return chatMessages.get(groupId);
    }

    /**
     * Same body as loadHistoryPage2: returns only the new chunk and either resets the cached list
     * or puts it back unchanged.
     */
    @Override
    public ArrayListObservable<Message> loadHistoryPage(Context context, String groupId, int startPage, long startTime, int pageSize,
                                                        boolean previous, boolean keepCurrent) {
        Log.e("groups", pageSize + "  " + pageSize);
        ArrayListObservable<Message> currentMessages = chatMessages.get(groupId);
        ArrayListObservable<Message> messageChunk = new ArrayListObservable();
        ArrayListObservable<Message> combined = keepCurrent ? new ArrayListObservable() : currentMessages;
        ArrayListObservable<Message> cachedChunk = messageChunk;
        loadPagedMessages(context, cachedChunk, groupId, startPage, pageSize, startTime, previous);
        chatMessages.put(groupId, combined);
        return messageChunk;
    }

    /**
     * Replaces the group's cached list with the result of loadMergedMessages and returns it;
     * startPage goes in as the limit, pageSize as the offset and startTime as the cursor.
     */
    @Override
    public ArrayListObservable<Message> loadFullHistory(Context context, String groupId, int startPage, long startTime, int pageSize,
                                                        boolean previous) {
        Log.e("groups", pageSize + "  " + pageSize);
        ArrayListObservable<Message> currentMessages = chatMessages.get(groupId);
        ArrayListObservable<Message> mergedMessages = new ArrayListObservable();
        ArrayListObservable<Message> cachedMerged = mergedMessages;
        loadMergedMessages(context, cachedMerged, groupId, startPage, pageSize, startTime);
        chatMessages.put(groupId, mergedMessages);
        return chatMessages.get(groupId);
    }

    /**
     * Uses a fresh list each call and neither reads nor writes the cache; loadNewestMessages
     * returns null when it finds nothing.
     */
    @Override
    public ArrayListObservable<Message> loadLocalMessages(Context context, String groupId) {
        ArrayListObservable<Message> recentMessages = new ArrayListObservable();
        return loadNewestMessages(context, recentMessages, groupId);
    }

    /**
     * Fresh list each call; the cache map is neither read nor written, and null comes back when no
     * row follows the fingerprint.
     */
    @Override
    public ArrayListObservable<Message> loadLocalMessagesFrom(Context context, String groupId, String fingerprintOfLast) {
        ArrayListObservable<Message> filteredMessages = new ArrayListObservable();
        return loadMessagesAfterFingerprint(context, groupId, filteredMessages, fingerprintOfLast);
    }

    /**
     * The returned list is new on each call and is not stored in the cache.
     */
    @Override
    public ArrayListObservable<Message> getChattingDatas(Context context, String groupId, int limit) {
        ArrayListObservable<Message> historyMessages = new ArrayListObservable();
        return prependRecentMessages(context, historyMessages, groupId, limit);
    }

    /**
     * Deletes the group's expired rows, then prepends all its remaining stored rows, reversed, to
     * the given list. Returns silently on a null list or a missing local user.
     */
    @Override
    protected void loadAllLocalMessages(Context context, ArrayListObservable<Message> paramArrayListObservable, String paramString) {
        if (paramArrayListObservable != null) {
            RosterElementEntity rosterElementEntity = MyApplication.from(context).getImManager().getLocalUserInfo();
            if (rosterElementEntity == null)
                return;
            GroupMessageTable groupMessageTable = null;
            try {
                groupMessageTable = GroupMessageTable.getInstance(context);
                groupMessageTable.ensureOpen();
                groupMessageTable.deleteExpiredByGroup(rosterElementEntity.getUser_uid(), paramString);
                ArrayList<Message> arrayList = groupMessageTable.loadGroupMessages(rosterElementEntity.getUser_uid(), paramString);
                if (arrayList != null && arrayList.size() > 0) {
                    for (int i = arrayList.size() - 1; i >= 0; i--)
                        markTopTimeIfGap(arrayList.get(i), (i == arrayList.size() - 1) ? null : arrayList.get(i + 1));
                    for (Message message : arrayList)
                        paramArrayListObservable.add(0, message, false);
                }
            } catch (Exception exception) {
                Log.w(logTag, exception);
            } finally {
                if (groupMessageTable != null)
                    try {
                        groupMessageTable.close();
                    } catch (Exception exception) {}
            }
            return;
        }
    }

    /**
     * Fetches one page of the group's rows relative to cursorTimestamp and prepends it to
     * destination. loadHistory picks loadGroupMessagesFrom, whose rows are reversed first, and
     * otherwise loadGroupMessagesBefore; both receive limit and offset as passed. A null
     * destination or a missing local user does nothing, and errors are only logged.
     */
    @Override
    protected void loadPagedMessages(Context context, ArrayListObservable<Message> destination, String groupId, int limit, int offset, long cursorTimestamp, boolean loadHistory) {
        if (destination!=null)
        {
            RosterElementEntity localOwerRosterElementEntity = MyApplication.from(context)
                    .getImManager().getLocalUserInfo();
            if(localOwerRosterElementEntity == null)
                return;

            GroupMessageTable myTable = null;
            try
            {
                myTable = GroupMessageTable.getInstance(context);
                myTable.ensureOpen();

                // Expired rows are purged before either query, so they never reach destination.
                myTable.deleteExpiredByGroup(
                        localOwerRosterElementEntity.getUser_uid(), groupId);
                ArrayList<Message> localChatMessages = null;
                if(loadHistory)
                {
                    localChatMessages = myTable
                            .loadGroupMessagesFrom(
                                    localOwerRosterElementEntity.getUser_uid(),
                                    groupId,
                                    cursorTimestamp,
                                    0,
                                    limit,
                                    offset,
                                    false);
                    // Reversing before the prepend loop leaves these rows in query order: [a, b,
                    // c] becomes [c, b, a], and prepending gives a, b, c. A null query result
                    // throws here; the catch logs it and destination stays as it was.
                    Collections.reverse(localChatMessages);
                }
                else
                {
                    localChatMessages = myTable
                            .loadGroupMessagesBefore(
                                    localOwerRosterElementEntity.getUser_uid(),
                                    groupId,
                                    cursorTimestamp,
                                    0,
                                    limit,
                                    offset);
                }

                if(localChatMessages != null && localChatMessages.size() > 0)
                {
                    for(int i=localChatMessages.size() - 1; i >= 0; --i)
                        markTopTimeIfGap(localChatMessages.get(i), i==localChatMessages.size()-1?null:localChatMessages.get(i+1));
                    for(Message m : localChatMessages)
                        destination.add(0, m, false);
                }
            }
            catch (Exception e)
            {
                Log.w(logTag, e);
            }
            finally
            {
                if(myTable != null) {
                    try { myTable.close(); } catch (Exception e) { }
                }
            }
        }
    }

    /**
     * Joins two queries around cursorTimestamp with the same limit and offset:
     * loadGroupMessagesFrom with its last flag true, reversed, then loadGroupMessagesPage. Rows
     * [L1, L2] and [P1, P2] form [L2, L1, P1, P2], and prepending puts P2, P1, L1, L2 at the front
     * of destination.
     */
    @Override
    protected void loadMergedMessages(Context context,ArrayListObservable<Message> destination, String groupId, int limit, int offset, long cursorTimestamp) {
        if (destination != null) {
            RosterElementEntity localOwerRosterElementEntity = MyApplication.from(context).getImManager().getLocalUserInfo();
            if(localOwerRosterElementEntity == null)
                return;

            GroupMessageTable myTable = null;
            try
            {
                myTable = GroupMessageTable.getInstance(context);
                myTable.ensureOpen();


                myTable.deleteExpiredByGroup(localOwerRosterElementEntity.getUser_uid(), groupId);
                ArrayList<Message> futureMessages = new ArrayList<Message>();
                ArrayList<Message> laterMessages = myTable.loadGroupMessagesFrom(localOwerRosterElementEntity.getUser_uid(), groupId, cursorTimestamp, 0, limit, offset, true);
                ArrayList<Message> pageMessages = myTable.loadGroupMessagesPage(localOwerRosterElementEntity.getUser_uid(), groupId, cursorTimestamp, 0, limit, offset);
                // A null result from either query makes reverse or addAll throw; the catch logs it
                // and destination is left unchanged.
                Collections.reverse(laterMessages);
                futureMessages.addAll(laterMessages);
                futureMessages.addAll(pageMessages);
                if(futureMessages.size() > 0)
                {
                    for(int i=futureMessages.size() - 1; i >= 0; --i)
                        markTopTimeIfGap(futureMessages.get(i), i==futureMessages.size()-1?null:futureMessages.get(i+1));
                    for(Message m : futureMessages)
                        destination.add(0, m, false);
                }
            }
            catch (Exception e)
            {
                Log.w(logTag, e);
            }
            finally
            {
                if(myTable != null) {
                    try { myTable.close(); } catch (Exception e) { }
                }
            }
            return;
        }
    }

    /**
     * Prepends, reversed, the rows searchTextMessages returns for the group and returns
     * destinationObservable. It returns null for a null destination, a missing local user, no rows
     * or an error; no expiry purge runs first, unlike the paged loaders.
     */
    @Override
    protected ArrayListObservable<Message> loadNewestMessages(Context context, ArrayListObservable<Message> destinationObservable, String groupId) {
        if (destinationObservable!=null)
        {
            RosterElementEntity localOwerRosterElementEntity = MyApplication.from(context)
                    .getImManager().getLocalUserInfo();
            if(localOwerRosterElementEntity == null)
                return null;


            GroupMessageTable groupMessageTable = null;
            try
            {
                groupMessageTable = GroupMessageTable.getInstance(context);
                groupMessageTable.ensureOpen();

                ArrayList<Message> localChatMessages = groupMessageTable
                        .searchTextMessages(
                                localOwerRosterElementEntity.getUser_uid(), groupId);
                if(localChatMessages != null && localChatMessages.size() > 0)
                {
                    for(int i=localChatMessages.size() - 1; i >= 0; --i)
                        markTopTimeIfGap(localChatMessages.get(i), i==localChatMessages.size()-1?null:localChatMessages.get(i+1));
                    for(Message m : localChatMessages)
                        destinationObservable.add(0, m, false);
                }
                else
                    // nothing found yields null
                    return null;
            }
            catch (Exception e)
            {
                Log.w(logTag, e);
                return null;
            }
            finally
            {
                if(groupMessageTable != null) {
                    try { groupMessageTable.close(); } catch (Exception e) { }
                }
            }
            return destinationObservable;
        }
        return null;
    }

    /**
     * Checks the cached count before the parent class adds the message: at 350 or more the list is
     * cut to its last 300 and the message is added as the 301st, while at 349 nothing is cut and
     * the list grows to 350. The debug log records the count, the page size 50, the page limit 6
     * and the result of the check.
     */
    @Override
    public void addMessage(Context paramContext, String paramString, Message paramMessage) {
        boolean bool = isTrimNeeded(paramContext, paramString);
        Log.d(logTag, "【群聊】当前消息总数=" + getMessages(paramContext, paramString).getDataList().size() + ", 允许的每页行数=50, 最大页数=6, 是否溢出？" + bool);
        if (bool)
            trimMessages(paramContext, paramString);
        super.addMessage(paramContext, paramString, paramMessage);
    }

    /**
     * Removes the entry that indexOfMessage finds for paramString2 from paramString1's cached
     * list. When that removal succeeds and paramBoolean is true, clearChatHistory is called with
     * paramString2; a failed removal is only logged, and the result is returned either way.
     */
    @Override
    public RemoveResult removeMessage(Context paramContext, String paramString1, String paramString2, boolean paramBoolean) {
        RemoveResult removeResult = removeMessageAt(paramString1, indexOfMessage(paramString1, paramString2));
        if (removeResult.isDeleted()) {
            if (paramBoolean)
                clearChatHistory(paramContext, paramString2);
        } else {
            Log.w(logTag, "removeMessage时，removeResult.isDeletedSucess()?" + removeResult.isDeleted() + ".");
        }
        return removeResult;
    }

    /**
     * Drops the leading entries of the list that getDataList returns so that 300 remain; a list of
     * 300 or fewer is left as is.
     */
    private void trimMessages(Context paramContext, String paramString) {
        ArrayListObservable<Message> arrayListObservable = getMessages(paramContext, paramString);
        Log.d(logTag, "【群聊】trim前的消息总数=" + getMessages(paramContext, paramString).getDataList().size() + "[1]");
        // With 360 cached, i is 60 and removeRange(0, 60) removes indices 0 through 59, leaving
        // 300.
        int i = arrayListObservable.getDataList().size() - 300;
        if (i > 0)
            // ArrayList.removeRange is protected, so it is called reflectively
            ReflectHelper.invokeMethod(ArrayList.class, arrayListObservable.getDataList(), "removeRange",
                    new Class[]{int.class, int.class}, new Object[]{0, i}, true);
        Log.d(logTag, "【群聊】trim后的消息总数=" + getMessages(paramContext, paramString).getDataList().size() + "[2]");
    }
}
