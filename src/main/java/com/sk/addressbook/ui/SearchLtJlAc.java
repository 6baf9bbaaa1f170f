/*
 * Searches the locally stored chat history of one group or one friend as the user types, and lists
 * the matching messages. onCreated reads groupId and contentType from the Intent, gives one shared
 * message list to the adapter and installs a text watcher. Each text change reloads matches from
 * the group history or the friend message cache and refreshes the adapter. Tapping a result opens
 * the group or friend chat screen and passes on the message's date or fingerprint fields.
 */
package com.sk.addressbook.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.lib.bean.CreateGroupBean;
import com.common.lib.db.BCDBManager;
import com.selsatec.android.ArrayListObservable;
import com.im.lib.im.manager.DataManager;
import com.sk.addressbook.R;
import com.sk.addressbook.ap.SearchLtjlAp;
import com.sk.baselib.MergerStatus;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingNewActivity;
import com.renvovan.rainbowchat.logic.chat_group.GroupChattingNewActivity;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class SearchLtJlAc extends com.im.lib.im.activity.BaseActivity {
    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place and never
     * reassigned, so the adapter keeps reading the same list.
     */
    private List<com.renvovan.rainbowchat.logic.chat_root.model.Message> messages;
    private SearchLtjlAp adapter;
    private EditText searchEdit;
    /**
     * Holds the last search result; only its data list is copied into messages.
     */
    private ArrayListObservable<com.renvovan.rainbowchat.logic.chat_root.model.Message>
            searchResults = null;
    /**
     * Package-visible so the generated injector can set them; targetId picks the friend
     * conversation that is searched and opened when contentType is not "group".
     */
    String targetId;
    String contentType;
    /**
     * Group id from the "groupId" Intent extra, 0 when it is absent; used for both the group
     * search and the group chat navigation.
     */
    private int groupId;
    @Override
    protected int getLayoutId() {
        return R.layout.ac_search_ltjl;
    }

    @Override
    protected com.common.lib.mvp.IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        setText(R.id.tv_title_center, getString(R.string.ltjl));
        MergerStatus mergerStatus = findViewById(R.id.mergerStatus);
        mergerStatus.setBackgroundColor(getResources().getColor(R.color.hd_view_line));
        searchEdit = findViewById(R.id.search_edit);
        messages = new ArrayList<>();
        recyclerView = findViewById(R.id.rvC);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // contentType is read again here although the injector also sets it; "group" selects the
        // group path everywhere below, and any other value selects the friend path.
        groupId = getIntent().getIntExtra("groupId",0);
        contentType = getIntent().getStringExtra("contentType");

        // The adapter receives this same list instance, so the later clear/addAll calls followed
        // by notifyDataSetChanged are what update the rows.
        adapter = new SearchLtjlAp(this, R.layout.list_item_search_ltjl, messages,groupId,contentType);
        recyclerView.setAdapter(adapter);
        setViewsOnClickListener(new int[]{R.id.iv_title_left});
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // position indexes messages directly, which matches the rows because the adapter
                // shares this list.
                Message msg = messages.get(position);
                new Bundle();

                // The database lookups run on a worker thread, and the chat screen is started from
                // that thread too.
                com.common.lib.db.ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        if (contentType.equals("group")){
                            // Opens the group chat only if the sender is found as a member of this
                            // group and the group exists for the current user's member id;
                            // otherwise the tap does nothing. senderId must parse as an integer.
                            if (BCDBManager.getInstance(SearchLtJlAc.this.getContext()).getGroupMemberInfoDao().getMemberGroupInfo(groupId, Integer.valueOf(msg.getSenderId())) != null) {
                                CreateGroupBean groupFromSelect = BCDBManager.getInstance(SearchLtJlAc.this.getContext()).getGroupDao().getGroup(DataManager.Companion.getInstance().getMyInfo().getMemberId(), groupId);
                                if (groupFromSelect != null){
                                    Intent in = new Intent(SearchLtJlAc.this, GroupChattingNewActivity.class);
                                    // The group id is passed as a string, and startTime and
                                    // fingerPrintOfParent come from the tapped message.
                                    in.putExtra("__gid__", String.valueOf(groupId));
                                    in.putExtra("__gname__", groupFromSelect.getGroupName());
                                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    in.putExtra("startTime",msg.getDate());
                                    in.putExtra("fingerPrintOfParent",msg.getFingerPrintOfParent());
                                    startActivity(in);
                                }
                            }
                        }else {
                            // Friend path: targetId names the friend, the protocol fingerprint
                            // comes from the message, and both realtime voice call extras are set
                            // to off.
                            Intent in = new Intent(context, FriendChattingNewActivity.class);
                            in.putExtra("__selected$friend__", targetId);
                            in.putExtra("fingerPrintOfProtocal",msg.getFingerPrintOfProtocal());
                            in.putExtra("__startupRealTimeVoiceBeCallingForInit__", false);
                            in.putExtra("__startupRealTimeVoiceBeCallingTimeForInit__", 0);
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);

                        }
                    }
                });

            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text clears the list. Otherwise the term is searched in local history: a
                // non-empty result replaces the list, and a null or empty result clears it.
                if (contentType.equals("group")){
                    if (TextUtils.isEmpty(s.toString())) {
                        messages.clear();
                    } else {
                        // Group history is queried with the group id as a string, e.g. groupId 12
                        // becomes "12"; the friend branch uses the message cache keyed by targetId
                        // instead.
                        searchResults = MyApplication.from(SearchLtJlAc.this).
                                getImManager().getGroupChatHistory().
                                loadLocalMessagesFrom(SearchLtJlAc.this, groupId+"", s.toString());
                        if (searchResults != null && searchResults.getDataList() != null && searchResults.getDataList().size() > 0) {
                            if (messages != null) {
                                messages.clear();
                            }
                            messages.addAll(searchResults.getDataList());
                        }else {
                            messages.clear();
                        }
                    }
                }else {
                    if (TextUtils.isEmpty(s.toString())) {
                        messages.clear();
                    } else {
                        searchResults = MyApplication.from(SearchLtJlAc.this).
                                getImManager().getMessageCache().
                                loadLocalMessagesFrom(SearchLtJlAc.this, targetId, s.toString());
                        if (searchResults != null && searchResults.getDataList() != null && searchResults.getDataList().size() > 0) {
                            if (messages != null) {
                                messages.clear();
                            }
                            messages.addAll(searchResults.getDataList());
                        }else {
                            messages.clear();
                        }
                    }

                }

                // Runs on every text change, including the cases that clear the list.
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the back arrow is handled, and it closes the screen.
        if (v.getId() == R.id.iv_title_left){
            finish();
        }

    }

    @Override
    protected void updateUIText() {

    }
}
