/*
 * Shows the messages that match a query inside one conversation. onCreate reads the conversation's
 * targetId, conversationType (4 when absent), name, portraitUrl and the query "searchText" from
 * the intent and puts the query in the title bar. It then observes the view model's pending
 * results and starts the search once through handleSearchEvent. Each result list passes through
 * updateData3, which shows either the highlighted empty hint or the rows. The activity is the
 * listener for all row kinds: message rows open the conversation details route, conversation rows
 * open a chat screen, and friend, group and show-more taps are ignored.
 */
package com.renvovan.rainbowchat.search;

import router.RouteNavigator;
import router.RouteNavigator.PostcardBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.renvovan.rainbowchat.search.adapter.SearchAdapter;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.renvovan.rainbowchat.utils.HighlightUtils;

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

public class SearchMessageMoreActivity extends AppCompatActivity implements FriendListener, GroupListener, ConversationListener, ShowMoreListener, MessageListener {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private SearchAdapter adapter;
    private SealSearchViewModel viewModel;
    /**
     * Id of the conversation being searched; it is also the private-chat target when a message row
     * is tapped.
     */
    private String targetId;
    /**
     * Falls back to 4 when the intent has no "conversationType" extra; it is only forwarded to
     * handleSearchEvent.
     */
    private int conversationType;
    private String name;
    private String portraitUrl;
    /**
     * Query text shown as the title and quoted in the empty-result message.
     */
    private String searchText;

    @Override
    public void onFriendClicked(FriendVoListDTO friendVoListDTO) {
    }

    @Override
    public void onShowMoreClicked(int type) {
    }

    @Override
    public void onGroupClicked(CreateGroupBean createGroupBean) {
    }

    @Override
    public void onMessageClicked(MessageItem messageItem) {
        // Groups are opened by group id. Private chats are opened by the target id of this
        // conversation.
        ChatMessageHolder context = messageItem.getHolder();
        // Set in exactly one branch below, then finished with the shared targetId and navigation
        // call.
        PostcardBuilder builder;
        String senderId;
        if (!android.text.TextUtils.isEmpty(context.getMessage().getGid())) {
            builder = RouteNavigator.getInstance().build("/message/conversation/details").withString("ConversationType", "group").withString("nameTitle", messageItem.getName());
            senderId = context.getMessage().getGid();
        } else {
            builder = RouteNavigator.getInstance().build("/message/conversation/details").withString("ConversationType", "private").withString("nameTitle", messageItem.getName());
            senderId = targetId;
        }
        // Both branches end here, so group and private rows differ only in ConversationType and
        // the id used.
        builder.withString("targetId", senderId).navigation();
    }

    @Override
    public void onConversationClicked(ContactResult contactResult) {
        Intent intent;
        ChatMessageHolder context = contactResult.getHolder();
        if (!android.text.TextUtils.isEmpty(context.getMessage().getGid())) {
            // Group chats are built by the ActivityIntents helper from group id and name; private
            // chats get an explicit intent keyed by the message's uid.
            intent = ActivityIntents.newGroupChattingIntent(this, context.getMessage().getGid(), contactResult.getName());
        } else {
            intent = new Intent(this, FriendChattingNewActivity.class);
            intent.putExtra("__selected$friend__", context.getMessage().getUid());
            intent.putExtra("__startupRealTimeVoiceBeCallingForInit__", false);
            intent.putExtra("__startupRealTimeVoiceBeCallingTimeForInit__", 0);
        }
        // The activity is not finished here, so Back from the chat returns to these results,
        // unlike onConversationClicked in SearchAllActivityDetail.
        startActivity(intent);
    }

    /**
     * Same rule as updateData2: an empty list, or a list holding only a title row, counts as no
     * result.
     */
    public void updateData3(List<ValueWithRank> searchModels) {
        Log.i("SearchAllActivityDetail", "updateData() size: " + searchModels.size());

        // Nothing but a title row counts as an empty result
        if (searchModels.size() == 0 || (searchModels.size() == 1 && searchModels.get(0).getLayoutId() == R.layout.search_fragment_recycler_title_layout)) {
            emptyView.setVisibility(View.VISIBLE);
            // The query is formatted into seal_search_empty and its first occurrence in the text
            // is highlighted in blue from start to start plus its length.
            String content = String.format(getString(R.string.seal_search_empty), searchText);
            final int start = content.indexOf(searchText);

            emptyView.setText(HighlightUtils.createBlueHighlight(content, start, start + searchText.length()));
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(android.view.View.VISIBLE);
            if (adapter != null) {
                adapter.setData(searchModels);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_message);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();


        ImageView back = findViewById(R.id.iv_title_left);
        TextView textView = findViewById(R.id.tv_title);
        emptyView = findViewById(R.id.tv_empty_view);
        recyclerView = findViewById(R.id.rvSearchHistory);

        // Scoped to this activity, so a recreated activity gets the same view model instance.
        viewModel = new ViewModelProvider(this).get(SealSearchViewModel.class);


        back.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchAdapter(this, this, this, this, this);
        recyclerView.setAdapter(adapter);

        searchText = getIntent().getStringExtra("searchText");
        targetId = getIntent().getStringExtra("targetId");
        name = getIntent().getStringExtra("name");
        // 4 is the value used when the caller passes no conversation type.
        conversationType = getIntent().getIntExtra("conversationType", 4);
        portraitUrl = getIntent().getStringExtra("portraitUrl");

        textView.setText(searchText);

        // The results of the handleSearchEvent call below reach the list only through this
        // observer.
        viewModel.getPendingResults().observe(this, new Observer<List<ValueWithRank>>() {
            @Override
            public void onChanged(List<ValueWithRank> searchModels) {
                Log.i("SearchAllActivityDetail", "searchModels.size(): " + searchModels.size());
                updateData3(searchModels);
            }
        });

        // Runs on every onCreate, including after recreation, with the same intent extras each
        // time.
        viewModel.handleSearchEvent(
                targetId,
                conversationType,
                name,
                portraitUrl,
                searchText
        );
    }
}
