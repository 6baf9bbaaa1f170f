/*
 * Searches the signed-in user's local friends, groups and stored text messages for a keyword, and
 * publishes each result list through its own LiveData. searchAll merges the three kinds into one
 * list through appendSection, while the three *Only methods and handleSearchEvent each post a
 * single kind. Every public search builds its list inside a lambda passed to g_2.h and publishes
 * it with postValue. friends, groups and conversations return an empty list for an empty keyword.
 * When a query throws, the error is logged and the rows collected before the failure are still
 * returned.
 */
package com.renvovan.rainbowchat.search;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.common.lib.bean.CreateGroupBean;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.db.BCDBManager;
import com.im.lib.im.R;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

import java.util.ArrayList;
import java.util.List;

import app.chat.state.ChatMessageHolder;
import app.chat.storage.ChatMessageDao;
import app.chat.storage.GroupMessageTable;
import net.x52im.mobileimsdk.android.utils.g_2;
import result.ContactResult;
import result.FriendListResult;
import result.GroupResult;
import result.IntegerCountResult;
import result.IntegerResult;
import result.MessageItem;
import result.ValueWithRank;

/**
 * 全局搜索：在本地好友、群组和聊天记录中查找关键字，结果以"标题行 + 结果行 + 查看更多"的形式交给界面.
 * 查询在后台线程执行，结果通过 LiveData 发布.
 */
public class SealSearchViewModel extends AndroidViewModel {
    private static final String TAG = SealSearchViewModel.class.getSimpleName();
    /** 综合搜索中每类最多显示的条数 */
    private static final int MAX_IN_ALL = 3;

    /**
     * Written only by searchAll: a title row for each kind that has hits, up to MAX_IN_ALL of its
     * items, and a "more" row when that kind has extra hits.
     */
    private final MutableLiveData<List<ValueWithRank>> mergedResults = new MutableLiveData<>();
    private final MutableLiveData<List<ValueWithRank>> friendResults = new MutableLiveData<>();
    private final MutableLiveData<List<ValueWithRank>> groupResults = new MutableLiveData<>();
    private final MutableLiveData<List<ValueWithRank>> conversationResults = new MutableLiveData<>();
    /**
     * Written only by handleSearchEvent with the matches inside one conversation; it receives an
     * empty list when there is no user or no search text.
     */
    private final MutableLiveData<List<ValueWithRank>> pendingResults = new MutableLiveData<>();

    public SealSearchViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<List<ValueWithRank>> getMergedResults() {
        return mergedResults;
    }

    public MutableLiveData<List<ValueWithRank>> getFriendResults() {
        return friendResults;
    }

    public MutableLiveData<List<ValueWithRank>> getGroupResults() {
        return groupResults;
    }

    public MutableLiveData<List<ValueWithRank>> getConversationResults() {
        return conversationResults;
    }

    public MutableLiveData<List<ValueWithRank>> getPendingResults() {
        return pendingResults;
    }

    /** 综合搜索：好友、群组、聊天记录各取前几条. */
    public void searchAll(final String keyword) {
        g_2.h(() -> {
            List<ValueWithRank> out = new ArrayList<>();
            // The order of these three calls fixes the section order: friends, then groups, then
            // chat records. A kind with no hits adds no rows at all.
            appendSection(out, friends(keyword), R.string.seal_search_title_friend, R.string.seal_search_more_friend);
            appendSection(out, groups(keyword), R.string.seal_search_title_group, R.string.seal_search_more_group);
            appendSection(out, conversations(keyword), R.string.seal_search_title_chatting_records, R.string.seal_ac_search_more_chatting_records);
            // postValue rather than setValue, so the list can be published from whatever thread
            // runs the lambda.
            mergedResults.postValue(out);
        });
    }

    public void searchFriendOnly(final String keyword) {
        g_2.h(() -> friendResults.postValue(friends(keyword)));
    }

    public void searchGroupOnly(final String keyword) {
        g_2.h(() -> groupResults.postValue(groups(keyword)));
    }

    public void searchConversationOnly(final String keyword) {
        g_2.h(() -> conversationResults.postValue(conversations(keyword)));
    }

    /** 在某个会话（会话类型 9 群聊 / 其它 单聊，同首页提醒类型）内查找聊天记录. */
    public void handleSearchEvent(final String targetId, final int conversationType, final String name,
                                  final String portraitUrl, final String searchText) {
        g_2.h(() -> {
            List<ValueWithRank> out = new ArrayList<>();
            String myUid = myUid();
            // An empty list is still posted, so the observer's earlier results are replaced even
            // when nothing can be searched.
            if (myUid == null || TextUtils.isEmpty(searchText)) {
                pendingResults.postValue(out);
                return;
            }
            try {
                ArrayList<Message> found;
                if (conversationType == 9) {
                    GroupMessageTable table = GroupMessageTable.getInstance(getApplication());
                    table.ensureOpen();
                    found = table.searchGroupTextMessages(myUid, targetId, searchText);
                } else {
                    ChatMessageDao dao = ChatMessageDao.getInstance(getApplication());
                    dao.ensureOpen();
                    found = dao.searchTextMessages(myUid, targetId, searchText);
                }
                if (found != null) {
                    for (int i = 0; i < found.size(); i++) {
                        ChatMessageHolder holder = new ChatMessageHolder();
                        holder.setMessage(found.get(i));
                        // Every row gets the same conversation name passed in by the caller, the
                        // index i as its rank, and the message's own text.
                        out.add(new MessageItem(holder, i, name, found.get(i).getText()));
                    }
                }
            } catch (Exception e) {
                // Rows added before the exception stay in out and are posted below.
                Log.w(TAG, "message search failed", e);
            }
            pendingResults.postValue(out);
        });
    }

    // ------------------------------------------------------------------

    private static void appendSection(List<ValueWithRank> out, List<ValueWithRank> items, int titleRes, int moreRes) {
        // Example: with 5 friend hits and an empty out, this adds a title row (rank 0, count 5),
        // items 0 to 2, then a "more" row with rank 4 (1 title + 3 items) and count 5. With
        // exactly 3 hits there is no "more" row.
        if (items.isEmpty()) {
            return;
        }
        // The rank passed is out.size(), which is the row's position in the merged list, not in
        // its own section.
        out.add(new IntegerCountResult(titleRes, out.size(), items.size()));
        for (int i = 0; i < items.size() && i < MAX_IN_ALL; i++) {
            out.add(items.get(i));
        }
        if (items.size() > MAX_IN_ALL) {
            out.add(new IntegerResult(moreRes, out.size(), items.size()));
        }
    }

    /**
     * Returns null when there is no user info; otherwise returns the member id as a string, so it
     * can be compared with the message tables' string ids.
     */
    private static String myUid() {
        return DataManager.Companion.getInstance().getMyInfo() == null ? null
                : String.valueOf(DataManager.Companion.getInstance().getMyInfo().getMemberId());
    }

    private List<ValueWithRank> friends(String keyword) {
        List<ValueWithRank> out = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            return out;
        }
        try {
            List<FriendVoListDTO> list = BCDBManager.getInstance(getApplication()).getFriendDao().searchAllFriendName(keyword);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    FriendVoListDTO f = list.get(i);
                    // Null names become "" so indexOf returns -1 instead of throwing.
                    String nick = f.getNickName() == null ? "" : f.getNickName();
                    String remark = f.getRemarkName() == null ? "" : f.getRemarkName();
                    int nickAt = nick.indexOf(keyword);
                    int remarkAt = remark.indexOf(keyword);
                    // Each match is a start index and an end index one past the last matched
                    // character, or -1 for both when the name does not contain the keyword.
                    // Example: nickname "Alice" and keyword "li" give 1 and 3. Matching with
                    // indexOf is case-sensitive.
                    out.add(new FriendListResult(f, i, nickAt, nickAt < 0 ? -1 : nickAt + keyword.length(),
                            remarkAt, remarkAt < 0 ? -1 : remarkAt + keyword.length()));
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "friend search failed", e);
        }
        return out;
    }

    private List<ValueWithRank> groups(String keyword) {
        List<ValueWithRank> out = new ArrayList<>();
        // The group query is keyed by the user's member id, so without user info there is nothing
        // to search.
        if (TextUtils.isEmpty(keyword) || DataManager.Companion.getInstance().getMyInfo() == null) {
            return out;
        }
        try {
            int memberId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
            List<CreateGroupBean> list = BCDBManager.getInstance(getApplication()).getGroupDao().searchAllFriendName(memberId, keyword);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    CreateGroupBean g = list.get(i);
                    String name = g.getGroupName() == null ? "" : g.getGroupName();
                    int at = name.indexOf(keyword);
                    // The group name's match range is computed as in friends(); the last argument
                    // is always a new empty list.
                    out.add(new GroupResult(g, i, at, at < 0 ? -1 : at + keyword.length(), new ArrayList<>()));
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "group search failed", e);
        }
        return out;
    }

    /**
     * Text messages of all one-to-one chats and groups that hold the keyword. Each result carries the keyword
     * (highlighted by the row), the chat's name and the id its avatar and chat open by; a group message's holder is
     * selected, which the screens read as "group".
     */
    private List<ValueWithRank> conversations(String keyword) {
        List<ValueWithRank> out = new ArrayList<>();
        String myUid = myUid();
        if (TextUtils.isEmpty(keyword) || myUid == null) {
            return out;
        }
        try {
            ChatMessageDao dao = ChatMessageDao.getInstance(getApplication());
            dao.ensureOpen();
            // One-to-one results come first and group results after them. Because the rank is
            // out.size(), the numbering runs on across both loops.
            for (Message m : dao.searchTextMessagesWithUid(myUid, keyword)) {
                // Integer.parseInt throws on a non-numeric uid. The catch at the end then stops
                // the whole search and keeps only the rows built so far.
                FriendVoListDTO f = BCDBManager.getInstance(getApplication()).getFriendDao().getAllFriendListDB(Integer.parseInt(m.getUid()));
                // Name choice: with no friend record, the sender's display name; with an empty
                // remark, the nickname; otherwise the remark.
                m.setDispyName(f == null ? m.getSenderDisplayName() : TextUtils.isEmpty(f.getRemarkName()) ? f.getNickName() : f.getRemarkName());
                out.add(result(m, false, keyword, m.getUid(), out.size()));
            }
            GroupMessageTable table = GroupMessageTable.getInstance(getApplication());
            table.ensureOpen();
            for (Message m : table.searchTextMessages(myUid, keyword)) {
                CreateGroupBean g = BCDBManager.getInstance(getApplication()).getGroupDao().getGroup(Integer.parseInt(m.getGid()));
                // When the group is not in the local database, its id string is shown as the name.
                m.setDispyName(g == null ? m.getGid() : g.getGroupName());
                out.add(result(m, true, keyword, m.getGid(), out.size()));
            }
        } catch (Exception e) {
            Log.w(TAG, "conversation search failed", e);
        }
        return out;
    }

    private static ContactResult result(Message m, boolean group, String keyword, String chatId, int idx) {
        ChatMessageHolder holder = new ChatMessageHolder();
        holder.setMessage(m);
        holder.setSelected(group);
        // getDispyName is read after conversations() has set it, so the row shows the name chosen
        // there.
        return new ContactResult(holder, idx, keyword, m.getDispyName(), chatId);
    }
}
