/*
 * Shows search results for a single category (friends, groups or conversations), chosen by the
 * "type" intent extra (1, 2 or 3). onCreate subscribes only to the matching result LiveData of
 * SealSearchViewModel. It then registers the activity as the edit box's TextWatcher and seeds the
 * box with "searchName", so the first search runs at once. Each later edit reruns the search for
 * that category, and the observer hands every result list to updateData2, which switches between
 * the highlighted empty hint and the list. The activity also serves as every click listener of its
 * SearchAdapter, so row taps come back here and open a details route or a chat screen.
 */
package com.renvovan.rainbowchat.search;

import router.RouteNavigator;
import router.RouteNavigator.PostcardBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bean.CreateGroupBean;
import com.common.lib.bean.FriendVoListDTO;
import com.gyf.immersionbar.ImmersionBar;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingNewActivity;
import com.renvovan.rainbowchat.logic.chat_group.GroupChattingNewActivity;
import com.renvovan.rainbowchat.search.adapter.SearchAdapter;
import com.renvovan.rainbowchat.utils.HighlightUtils;

import java.util.ArrayList;
import java.util.List;

import listener.ConversationListener;
import listener.FriendListener;
import listener.GroupListener;
import listener.MessageListener;
import listener.ShowMoreListener;

import result.ContactResult;
import result.MessageItem;
import result.ValueWithRank;

import app.chat.state.ChatMessageHolder;

/**
 * 搜索更多页面
 */

public class SearchAllActivityDetail extends AppCompatActivity implements TextWatcher, FriendListener, GroupListener, ConversationListener, ShowMoreListener, MessageListener {

    private EditText searchEdit;
    private TextView emptyView;
    private RecyclerView recyclerView;
    private SearchAdapter adapter;
    private SealSearchViewModel viewModel;
    /**
     * Last non-empty query text; updateData2 uses it in the empty-result message, and it is saved
     * into the instance state bundle.
     */
    private String keyword;

    /**
     * Category selector read from the intent: 1 friends, 2 groups, 3 conversations; any other
     * value (0 when the extra is missing) registers no observer and runs no search.
     */
    int type;
    /**
     * Initial query from the intent, written into the edit box at the end of onCreate.
     */
    String searchName;

    @Override
    public void onFriendClicked(FriendVoListDTO friendVoListDTO) {
        // TextUtils.isEmpty treats null and "" alike, so a friend without a remark name is titled
        // by nickname.
        String title = TextUtils.isEmpty(friendVoListDTO.getRemarkName()) ? friendVoListDTO.getNickName() : friendVoListDTO.getRemarkName();
        // The same details route serves groups; "private" plus the friend's user id as targetId
        // select the one-to-one conversation.
        RouteNavigator.getInstance()
                .build("/message/conversation/details")
                .withString("nameTitle", title)
                .withString("ConversationType", "private")
                .withString("targetId", friendVoListDTO.getUserId())
                .navigation();
    }

    @Override
    public void onShowMoreClicked(int type) {
        Log.i("SearchAllActivityDetail", "ShowMore:" + R.string.seal_ac_search_more_chatting_records + " type:" + type);
    }

    @Override
    public void onGroupClicked(CreateGroupBean createGroupBean) {
        // Groups are addressed by getRongGroupId, passed as targetId alongside the group name as
        // title.
        RouteNavigator.getInstance()
                .build("/message/conversation/details")
                .withString("ConversationType", "group")
                .withString("nameTitle", createGroupBean.getGroupName())
                .withString("targetId", createGroupBean.getRongGroupId())
                .navigation();
    }

    @Override
    public void onMessageClicked(MessageItem messageItem) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text skips the view model and clears the adapter directly; updateData2 is not
        // reached, so the visibility of emptyView and recyclerView stays as it was.
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            String keyword = searchEdit.getText().toString();
            // Stored before searching so updateData2 can quote the query that produced an empty
            // result.
            this.keyword = keyword;
            // Only the search matching type is started; its results arrive through the observer
            // that onCreate registered for that same type.
            if (type == 1) {
                viewModel.searchFriendOnly(keyword);
            } else if (type == 2) {
                viewModel.searchGroupOnly(keyword);
            } else if (type == 3) {
                viewModel.searchConversationOnly(keyword);
            }
        } else {
            adapter.setData(new ArrayList<>());
        }
    }

    @Override
    public void onConversationClicked(ContactResult result) {
        // A non-empty group id on the matched message selects the group chat screen; otherwise the
        // private chat opens for the message's uid.
        ChatMessageHolder context = result.getHolder();
        if (!android.text.TextUtils.isEmpty(context.getMessage().getGid())) {
            Intent intent = new Intent(this, GroupChattingNewActivity.class);
            intent.putExtra("__gid__", context.getMessage().getGid());
            intent.putExtra("__gname__", result.getName());
            intent.putExtra("startTime", context.getMessage().getDate());
            // Both branches pass the matched message's fingerprint; the group branch also passes
            // the message date as startTime.
            intent.putExtra("fingerPrintOfParent", context.getMessage().getFingerPrintOfProtocal());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, FriendChattingNewActivity.class);
            intent.putExtra("__selected$friend__", context.getMessage().getUid());
            intent.putExtra("fingerPrintOfProtocal", context.getMessage().getFingerPrintOfProtocal());
            intent.putExtra("__startupRealTimeVoiceBeCallingForInit__", false);
            intent.putExtra("__startupRealTimeVoiceBeCallingTimeForInit__", 0);
            startActivity(intent);
        }
        // Finishing removes this list, so Back from the chat skips it.
        finish();
    }

    /**
     * Receives each result list from the observer and decides between the empty hint and the list.
     */
    public void updateData2(List<ValueWithRank> searchModels) {
        Log.i("SearchAllActivityDetail", "updateData() size: " + searchModels.size());

        // Nothing but a title row counts as an empty result
        if (searchModels.size() == 0 || (searchModels.size() == 1 && searchModels.get(0).getLayoutId() == R.layout.search_fragment_recycler_title_layout)) {
            emptyView.setVisibility(android.view.View.VISIBLE);
            // The query is formatted into the seal_search_empty string and located again to
            // highlight it; if the text came out as "No results for cat" with keyword "cat", start
            // is 15 and the blue span covers 15 to 18.
            String content = String.format(getString(R.string.seal_search_empty), keyword);
            final int start = content.indexOf(keyword);

            emptyView.setText(HighlightUtils.createBlueHighlight(content, start, start + keyword.length()));
            recyclerView.setVisibility(android.view.View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(android.view.View.VISIBLE);
            if (adapter != null) {
                adapter.setData(searchModels);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate restores this value, but the setText(searchName) at its end overwrites it
        // whenever searchName is non-empty.
        outState.putString("keyword", keyword);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_all_more);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        // Scoped to this activity, so the same view model instance and its LiveData are returned
        // again after a configuration change.
        viewModel = new ViewModelProvider(this).get(SealSearchViewModel.class);
        if (savedInstanceState != null) {
            keyword = savedInstanceState.getString("keyword");
        }

        recyclerView = findViewById(R.id.rvSearchHistory);
        searchEdit = findViewById(R.id.search_edit);
        emptyView = findViewById(R.id.tv_empty_view);
        findViewById(R.id.tv_finsh).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity fills all five listener slots, in the order conversation, group, show-more,
        // friend, message.
        adapter = new SearchAdapter(this, this, this, this, this);
        recyclerView.setAdapter(adapter);


        type = getIntent().getIntExtra("type", 0);
        searchName = getIntent().getStringExtra("searchName");

        // Only the LiveData of the chosen category is observed, so results of other categories
        // never reach this list.
        if (type == 1) {
            viewModel.getFriendResults().observe(this, new Observer<List<ValueWithRank>>() {
                @Override
                public void onChanged(List<ValueWithRank> searchModels) {
                    Log.i("SearchAllActivityDetail", "searchModels.size(): " + searchModels.size());
                    updateData2(searchModels);
                }
            });
        } else if (type == 2) {
            viewModel.getGroupResults().observe(this, new Observer<List<ValueWithRank>>() {
                @Override
                public void onChanged(List<ValueWithRank> searchModels) {
                    Log.i("SearchAllActivityDetail", "searchModels.size(): " + searchModels.size());
                    updateData2(searchModels);
                }
            });
        } else if (type == 3) {
            viewModel.getConversationResults().observe(this, new Observer<List<ValueWithRank>>() {
                @Override
                public void onChanged(List<ValueWithRank> searchModels) {
                    Log.i("SearchAllActivityDetail", "searchModels.size(): " + searchModels.size());
                    updateData2(searchModels);
                }
            });
        }

        // The watcher must be attached before setText; in the other order the seeded text would
        // not trigger afterTextChanged, and no search would run until the user typed.
        searchEdit.addTextChangedListener(SearchAllActivityDetail.this);
        searchEdit.setText(searchName);
    }
}
