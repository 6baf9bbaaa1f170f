/*
 * Runs a combined search screen. Each edit of the input field sends the text to a view model, and
 * the merged, ranked list it publishes is shown in a list, or replaced by a highlighted no-results
 * message. The activity registers itself as the text watcher and as every listener the adapter
 * takes, so taps on friend, group, conversation and show-more rows come back here and open a user
 * page, a chat screen or the detail search screen. The last non-empty keyword is kept in a field,
 * saved across recreation, and reused by the empty message and the detail screen.
 */
package com.renvovan.rainbowchat.search;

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

import app.util.DiscoverNavigator;

import app.chat.state.ChatMessageHolder;

import listener.ConversationListener;
import listener.FriendListener;
import listener.GroupListener;
import listener.MessageListener;
import listener.ShowMoreListener;

import result.ContactResult;
import result.MessageItem;
import result.ValueWithRank;

public class SearchAllActivity extends AppCompatActivity implements TextWatcher, FriendListener, GroupListener, ConversationListener, ShowMoreListener, MessageListener{

    private SealSearchViewModel searchViewModel;
    private RecyclerView resultsView;
    private EditText searchInput;
    private TextView emptyView;
    private SearchAdapter searchAdapter;
    /**
     * Set only from non-empty input, so clearing the field keeps the previous keyword; it is null
     * until the first non-empty input unless restored from saved state.
     */
    private String currentKeyword;
    @Override
    public void onFriendClicked(FriendVoListDTO friendVoList) {
        String name = TextUtils.isEmpty(friendVoList.getRemarkName())? friendVoList.getNickName() : friendVoList.getRemarkName();
       DiscoverNavigator.openUserPage(friendVoList.getMemberId(),-1,1, 2);
    }

    @Override
    public void onShowMoreClicked(int viewType) {
        // viewType holds the string resource id of the tapped show-more row, and that id picks the
        // detail type.
        int speaker = R.string.seal_ac_search_more_chatting_records;
        Log.i("SearchAllActivity", "ShowMore:" + R.string.seal_ac_search_more_chatting_records + " type:" + viewType);

        Intent intent = new Intent(SearchAllActivity.this, SearchAllActivityDetail.class);;
        int type = 1;
        // Either chat-record string maps to type 3, friends to 1 and groups to 2; any other id
        // returns without starting anything, so the type defaults never reach the intent. For
        // example, R.string.seal_search_more_group gives type 2.
        if (viewType == speaker||viewType == R.string.serach_more_recoder) {
            type = 3;
        } else if (viewType == R.string.seal_search_more_friend) {
            type = 1;
        } else if (viewType == R.string.seal_search_more_group) {
            type = 2;
        } else {
            return;
        }
        intent.putExtra("type", type);

        // Hands over the last non-empty keyword under "searchName", next to the chosen type.
        intent.putExtra("searchName", currentKeyword);

        startActivity(intent);
    }

    @Override
    public void onGroupClicked(CreateGroupBean gInfo) {

        Intent intent = new Intent(this, GroupChattingNewActivity.class);
        // The group id is turned into a String by concatenation before it is put in the extra.
        intent.putExtra("__gid__", "" + gInfo.getGroupId());
        intent.putExtra("__gname__", gInfo.getGroupName());
        this.startActivity(intent);
    }

    @Override
    public void onMessageClicked(MessageItem model) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Non-empty text records the keyword and starts searchAll; results arrive later through
        // the observer set up in onCreate. Empty text clears the adapter directly and does not
        // call the view model.
        if (!TextUtils.isEmpty(searchInput.getText().toString())) {
            currentKeyword = searchInput.getText().toString();
            searchViewModel.searchAll(searchInput.getText().toString());
        } else {
            searchAdapter.setData(new ArrayList<>());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onConversationClicked(ContactResult item) {
        ChatMessageHolder chatMessageHolder = item.getHolder();
        // isSelected decides between group and private chat. True opens the group chat with the
        // message's group id, date as start time and parent fingerprint. False opens the friend
        // chat keyed by the message uid and protocol fingerprint, with the voice-call startup
        // extras set to false and 0.
        if (chatMessageHolder.isSelected()) {
            Intent intent = new Intent(SearchAllActivity.this, GroupChattingNewActivity.class);
            intent.putExtra("__gid__", chatMessageHolder.getMessage().getGid());
            intent.putExtra("__gname__", item.getSecondText());
            intent.putExtra("startTime", chatMessageHolder.getMessage().getDate());
            intent.putExtra("fingerPrintOfParent", chatMessageHolder.getMessage().getFingerPrintOfParent());
            SearchAllActivity.this.startActivity(intent);
        } else {
            Intent intent = new Intent(SearchAllActivity.this, FriendChattingNewActivity.class);
            intent.putExtra("__selected$friend__", chatMessageHolder.getMessage().getUid());
            intent.putExtra("fingerPrintOfProtocal", chatMessageHolder.getMessage().getFingerPrintOfProtocal());

            intent.putExtra("__startupRealTimeVoiceBeCallingForInit__", false);
            intent.putExtra("__startupRealTimeVoiceBeCallingTimeForInit__", 0);
            SearchAllActivity.this.startActivity(intent);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void updateResults(List<ValueWithRank> searchModels) {
        Log.i("SearchAllActivity", "updateData() size: " + searchModels.size());
        // A list holding only one section-title row counts as empty, just like a zero-size list,
        // so a title with no entries under it shows the message instead.
        if (searchModels.size() == 0 || (searchModels.size() == 1 && searchModels.get(0).getLayoutId() == R.layout.search_fragment_recycler_title_layout)) {
            emptyView.setVisibility(View.VISIBLE);
            String allStr = String.format(getString(R.string.seal_search_empty), currentKeyword);
            // The keyword's position in the formatted text sets the highlight range. With a
            // template of the form "No results for %s" and keyword "abc", from is 15 and the span
            // covers 15 to 18.
            int from = allStr.indexOf(currentKeyword);
            CharSequence builder = HighlightUtils.createBlueHighlight(allStr, from, from + currentKeyword.length());
            emptyView.setText(builder);
            resultsView.setVisibility(View.GONE);
        } else {

            emptyView.setVisibility(View.GONE);
            resultsView.setVisibility(View.VISIBLE);
            // Guards the adapter, which is created in onCreate only after the view model exists.
            if(searchAdapter != null)  {
                searchAdapter.setData(searchModels);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentKeyword", currentKeyword);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_all);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.color_f5_f5_f5)
                .fitsSystemWindows(true).init();
        // A ViewModelProvider scoped to the activity returns the same view model across
        // configuration changes.
        searchViewModel = new ViewModelProvider(this).get(SealSearchViewModel.class);
        if (savedInstanceState != null) {
            // Restored before the observer is registered, so a result delivered after recreation
            // builds the empty message with the saved keyword.
            currentKeyword = savedInstanceState.getString("currentKeyword");
        }
        resultsView = findViewById(R.id.rvSearchHistory);
        searchInput = findViewById(R.id.search_edit);
        emptyView = findViewById(R.id.tv_empty_view);
        findViewById(R.id.tv_finsh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchAllActivity.this.finish();
            }
        });
        resultsView.setLayoutManager(new LinearLayoutManager(this));
        // The activity fills all five listener slots, so every row click is handled by the methods
        // above.
        searchAdapter = new SearchAdapter(this, this, this, this, this);
        resultsView.setAdapter(searchAdapter);
        searchViewModel.getMergedResults().observe(this, new Observer<List<ValueWithRank>>() {
            @Override
            public void onChanged(List<ValueWithRank> searchModels) {
                Log.i("SearchAllActivity", "searchModels.size(): " + searchModels.size());
                SearchAllActivity.this.updateResults(searchModels);
            }
        });
        // Added last because afterTextChanged uses both the adapter and the view model, which must
        // already be set.
        searchInput.addTextChangedListener(this);

    }
}
