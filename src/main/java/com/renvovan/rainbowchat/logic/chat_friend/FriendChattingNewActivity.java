/*
 * Runs a chat screen for one friend, and also a bulk mode, entered through the "transmit" extra,
 * that sends each item to a list of member ids. In normal mode, pages of history come from the IM
 * message cache as an ArrayListObservable. The adapter is bound to that list's data list. A
 * MainThreadObserver built by createMessageObserver redraws and scrolls the list when the list
 * changes, and each registration is recorded so releaseMessageList can undo it in onDestroy.
 * Pull-to-refresh loads older pages and load-more loads newer ones. EventBus events drive quoting,
 * multi-select, send-status updates, keyboard closing and video saving, and the register in
 * onCreate is paired with the unregister in onDestroy.
 */
package com.renvovan.rainbowchat.logic.chat_friend;

import app.chat.ChatMessageSender;
import app.chat.MessageResender;
import app.chat.PresenceObserver;
import app.alarm.ChatMessageCache;
import chatpanel.PlusFunctionsPagerImpl;
import chat.voice.PlusFunctionsPager;
import chat.voice.UnreadHintController;
import event.MessageStatusEvent;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.media.DownloadInfo;
import app.media.VideoPlayerHolder;
import permission.util.PermissionUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import router.RouteNavigator;
import cache.ImageCachePaths;
import sender.MediaSender;
import app.chat.sendfile.FileSendHelper;
import app.shortvideo.ShortVideoSender;
import app.util.AppInfoUtils;
import app.util.MainThreadObserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.UriUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.UnMessage;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.network.CodeApi;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.common.lib.utils.SoftKeyBoardListener;
import com.dd.ShadowLayout;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.widget.alert.AlertDialog;
import com.google.gson.Gson;
import com.im.lib.im.R;
import com.im.lib.im.activity.ForwardListActivity;
import com.im.lib.im.audio.manager.AudioPlayManager;
import com.im.lib.im.bean.QuoteMessage;
import com.im.lib.im.bean.TrantData;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.mention.ImMentionManager;
import com.im.lib.im.pop.OptionsPopupDialog;
import com.im.lib.im.utils.HttpDownFileUtils;
import com.im.lib.im.utils.KitStorageUtils;
import com.im.lib.im.view.EmotionKeyboardNew;
import com.im.lib.im.view.WarLinearLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sk.baselib.loadutils.OnFileDownListener;
import com.sk.baselib.utils.DialogHelper;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.NumericStrings;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.AbstractChattingActivity;
import com.renvovan.rainbowchat.logic.chat_root.chat_adater.ChattingMoreAdapter;
import com.renvovan.rainbowchat.logic.chat_root.chat_adater.DiffDemoCallback;
import com.renvovan.rainbowchat.logic.chat_root.face.FaceBoardView;
import com.renvovan.rainbowchat.logic.chat_root.model.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.logic.chat_root.sendvoice.SendVoiceDialog;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.renvovan.rainbowchat.utils.BroadcastHelper;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.alarm.AlarmCenter;

/**
 * Implements ChattingMoreAdapter.SendCallback through send(), which the adapter calls to update
 * and resend prize messages. setupViews relies on readIntentData having set friendId, chatId and
 * needsRefresh.
 */
public class FriendChattingNewActivity extends AbstractChattingActivity implements ChattingMoreAdapter.SendCallback {

    /**
     * Tag used for the remark broadcast logs, the presence logs and the short video result log.
     */
    private static final String logTag = FriendChattingNewActivity.class.getSimpleName();

    private ImageView backButton = null;
    private Button seeMoreButton = null;
    private Button voiceRecordButton = null;
    private Button sendButton = null;
    private Button plusButton = null;
    private EditText inputEdit = null;
    private TextView voiceSwitchView = null;
    private RecyclerView messageListView = null;
    private UnreadHintController scrollHelper = null;
    private ChattingMoreAdapter chatAdapter = null;
    private MediaSender chatSender = null;
    private SendVoiceDialog voiceDialog = null;
    private RelativeLayout rootLayout = null;
    private TextView nickNameView = null;
    private TextView liveStatusView = null;
    private ImageView silentIconView = null;
    private TextView friendListView;
    private TextView friendsCountView;
    private LinearLayout friendsLayout;
    /**
     * In transmit mode this is the user's own member id as a string; otherwise it equals the chat
     * id taken from the intent.
     */
    private String friendId = null;
    /**
     * The observable page whose data list backs the adapter; locateUnreadMessage can replace it,
     * and releaseMessageList reassigns it from the cache.
     */
    private ArrayListObservable<Message> messageList = null;
    private MainThreadObserver messageObserver = null;
    /**
     * Each entry removes one observer registration made by trackObserver; releaseMessageList runs
     * them all and then clears the list.
     */
    private final List<Runnable> observerRemovals = new ArrayList<>();
    /**
     * True only while the last loaded page was full, meaning its size was at least pageSize. The
     * scroll listener triggers autoRefresh only when this is true.
     */
    private boolean canRefresh = false;
    /**
     * Built during field initialisation; onResume adds it to the roster live-status observers and
     * releaseMessageList removes it.
     */
    private final MainThreadObserver liveStatusObserver = createChatStatusObserver();
    private BroadcastReceiver friendNoteReceiver = null;
    private FaceBoardView faceBoardView;
    private Button openFaceButton;
    LinearLayoutManager layoutManager;
    long startTime;

    //进入聊天页面显示新消息的时间
    long lastMessageTime;
    WarLinearLayout warLayout;
    //功能pager布局
    private FrameLayout bottomContent = null;
    private PlusFunctionsPager plusMenu = null;

    private LinearLayout multiSelectBar = null;
    private TextView forwardButton = null;
    private TextView deleteButton = null;
    /**
     * Each history query asks for this many messages; a result of this size is read as "more may
     * exist".
     */
    private int defaultPageSize = 50;
    private int pageSize = defaultPageSize;
    /**
     * Incremented by every refresh and load-more call; it starts at 1, which initChatData checks.
     */
    private int pageIndex = 1;
    /**
     * Kept current by SoftKeyBoardListener so that scrolling to the top does not trigger a refresh
     * while the keyboard is open.
     */
    private boolean keyboardShown = false;
    /**
     * Flipped by the voice toggle button and reset to false by the emotion keyboard's changeVoice
     * callback.
     */
    private boolean voiceMode = false;
    private LinearLayout bottomBar;
    private RelativeLayout quoteLayout;
    private TextView quoteUserNameView;
    private TextView quoteTextView;
    private ImageView closeQuoteView;
    /**
     * Message chosen through a QuoteMessage event; clearQuote sets it back to null once the quote
     * has been sent.
     */
    private Message quoteMessage;
    private ShadowLayout newMessageLayout;
    private TextView unreadCountView;
    /**
     * Raw "unNumber" extra, parsed with Integer.valueOf in updateUnreadCount; a non-numeric
     * non-null value would throw NumberFormatException there.
     */
    String unreadNumber;
    private boolean isOneKey;
    /**
     * Recipients for transmit mode. With isOneKey it is rebuilt on every emission of the
     * friend-list LiveData, so it stays null until the first emission arrives.
     */
    private ArrayList<String> memberIds;
    private SmartRefreshLayout refreshLayout;
    List<FriendVoListDTO> memberList;

    /**
     * Finds the views, builds the list and adapter, and loads history or recipient info depending
     * on needsRefresh. It then wires the sender, panels, multi-select buttons, refresh callbacks
     * and scroll and touch listeners.
     */
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);

        this.setContentView(R.layout.chatting_list_view_new);
        // Read before any view setup so the global layout listener in initChatData can use it.
        unreadNumber = getIntent().getStringExtra("unNumber");
        this.inputEdit = (EditText) this.findViewById(R.id.chatting_list_view_msgEdit);
        this.quoteLayout = (RelativeLayout) this.findViewById(R.id.rl_quote);
        this.quoteUserNameView = (TextView) this.findViewById(R.id.tv_user_name);
        this.quoteTextView = (TextView) this.findViewById(R.id.tv_user_text);
        this.closeQuoteView = (ImageView) this.findViewById(R.id.iv_close);
        this.voiceSwitchView = (TextView) this.findViewById(R.id.tv_voice);
        LinearLayout danmuKeyboard = findViewById(R.id.fl_content);
        refreshLayout = findViewById(R.id.rc_refresh);
        newMessageLayout = findViewById(R.id.sl_message);
        unreadCountView = findViewById(R.id.rc_unread_message_count);
        this.voiceRecordButton = (Button) this.findViewById(R.id.chatting_list_view_voiceRecordBtn);
        this.sendButton = (Button) this.findViewById(R.id.chatting_list_view_sendBtn);
        this.plusButton = (Button) this.findViewById(R.id.chatting_list_view_plusBtn);
        this.nickNameView = (TextView) this.findViewById(R.id.chatting_list_view_nickNameView);
        this.silentIconView = (ImageView) this.findViewById(R.id.chatting_list_view_silentIconView);
        this.liveStatusView = (TextView) this.findViewById(R.id.chatting_list_view_liveStatusView);
        this.backButton = (ImageView) this.findViewById(R.id.chatting_list_view_backToFriendsBtn);
        this.seeMoreButton = (Button) this.findViewById(R.id.chatting_list_view_seeMoreBtn);
        this.rootLayout = (RelativeLayout) this.findViewById(R.id.chatting_list_view_rootLL);
        this.bottomContent = (FrameLayout) this.findViewById(R.id.chatting_list_view_bottomContentFL);
        friendsLayout = (LinearLayout) this.findViewById(R.id.llFriends);
        friendListView = (TextView) this.findViewById(R.id.tvListFriends);
        friendsCountView = (TextView) this.findViewById(R.id.tvFriends);
        multiSelectBar = (LinearLayout) this.findViewById(R.id.ll_bottom);
        forwardButton = (TextView) this.findViewById(R.id.tv_forward);
        deleteButton = (TextView) this.findViewById(R.id.tv_del);

        this.messageListView = (RecyclerView) this.findViewById(R.id.chatting_list_view_listView);

        // Must follow the lookup of messageListView on the line above, because initMessageList
        // sets the layout manager and adapter on it.
        initMessageList();
        bottomBar = (LinearLayout) this.findViewById(R.id.rl_bottom);
        // Transmit mode hides the see-more button and the refresh layout, and shows the recipient
        // strip that initGroupInfo fills from the intent or from the friend table.
        if (needsRefresh) {
            seeMoreButton.setVisibility(View.GONE);
            isOneKey = getIntent().getBooleanExtra("isOneKey", false);
            memberList = getIntent().getParcelableArrayListExtra("memberList");
            refreshLayout.setVisibility(View.GONE);
            friendsLayout.setVisibility(View.VISIBLE);
            initGroupInfo();
        } else {
            seeMoreButton.setVisibility(View.VISIBLE);
        }

        // History loading and the friend title lookup happen only for a normal chat; transmit mode
        // shows no history.
        if (!needsRefresh) {
            initChatData();
        }

        // Created after initChatData and initGroupInfo so that it receives the memberIds list
        // built synchronously in the non-isOneKey branch.
        this.chatSender = new MediaSender(this, this.rootLayout,
                this.friendId, NumericStrings.ZERO, needsRefresh, isOneKey, memberIds);

        // initFaceBoard assigns openFaceButton and faceBoardView, which initEmotionKeyboard and
        // several handlers dereference later.
        initPlusMenu();
        initFaceBoard();

        ImMentionManager.getInstance().createInstance(2, chatId, inputEdit);
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects every selected, non-null row, serialises the messages with Gson into
                // the "messageList" extra and opens ForwardListActivity. Multi-select closes only
                // when at least one row was picked; with none selected, nothing changes.
                List<Message> messages = new ArrayList<>();
                for (int i = 0; i < chatAdapter.getData().size(); i++) {
                    if (chatAdapter.getData().get(i) != null && chatAdapter.getData().get(i).isSelect()) {
                        messages.add(chatAdapter.getData().get(i));
                    }
                }
                if (messages.size() > 0) {
                    Intent intent = new Intent(FriendChattingNewActivity.this, ForwardListActivity.class);
                    intent.putExtra("messageList", new Gson().toJson(messages));
                    startActivity(intent);
                    chatAdapter.setMultiSelect(false);
                    bottomBar.setVisibility(View.VISIBLE);
                    multiSelectBar.setVisibility(View.GONE);
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes each selected row by its protocol fingerprint through the superclass
                // deleteMessage, using chatType and chatId. Multi-select closes in every case,
                // even with nothing selected.
                List<Message> messages = new ArrayList<>();
                for (int i = 0; i < chatAdapter.getData().size(); i++) {
                    if (chatAdapter.getData().get(i) != null && chatAdapter.getData().get(i).isSelect()) {
                        deleteMessage(chatType, chatAdapter.getData().get(i).getFingerPrintOfProtocal(), chatId);
                    }
                }
                chatAdapter.setMultiSelect(false);
                bottomBar.setVisibility(View.VISIBLE);
                multiSelectBar.setVisibility(View.GONE);
            }
        });

        // The input bar is hidden for chat id "1" and shown for every other id.
        if (chatId.equals("1")) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }
        closeQuoteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quoteLayout.setVisibility(View.GONE);
            }
        });

        // Pulling down loads an older page into the top of the list, and the header is closed as
        // soon as refreshMessages2 returns.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.e("log", "滑到顶部  onRefreshonRefresh");
                refreshMessages2();
                FriendChattingNewActivity.this.refreshLayout.finishRefresh();
            }
        });
        // Pulling up appends newer messages. Load-more is enabled only when initChatData started
        // from a startTime or locateUnreadMessage reloaded history from an older point.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreMessages();
                FriendChattingNewActivity.this.refreshLayout.finishLoadMore();
            }
        });
        // Only records keyboard visibility; the scroll listener reads it before auto-refreshing.
        SoftKeyBoardListener.setListener(FriendChattingNewActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                keyboardShown = true;
            }

            @Override
            public void keyBoardHide(int height) {
                keyboardShown = false;
            }
        });
        // Decides whether new incoming rows should auto-scroll and when to trigger loading of
        // older history. The list counts as being at the bottom only when the last laid-out
        // child's bottom equals the list bottom minus bottom padding, and that child is the last
        // adapter item. For example, with a list bottom of 1800 and padding of 20, the last child
        // must end at 1780.
        messageListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                View lastChild = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                if (lastChild != null) {
                    int lastBottom = lastChild.getBottom();
                    int recyclerBottom = recyclerView.getBottom() - recyclerView.getPaddingBottom();
                    int lastPosition = recyclerView.getLayoutManager().getPosition(lastChild);
                    int firstCompletelyVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                    //滑动到最下面就判断无需刷新  否则判断是否需要刷新
                    if (lastBottom == recyclerBottom &&
                            lastPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // At the bottom, new incoming messages will scroll into view, and the
                        // unread hint is cleared.
                        if (chatAdapter != null) {
                            boolean needsScroll = true;
                            chatAdapter.setScrollToBottom(needsScroll);
                        }
                        scrollHelper.resetUnread();
                    } else {
                        // Content is scrollable when its total height exceeds the visible height.
                        // Only then does the adapter stop auto-scrolling; a short list keeps
                        // scrolling to the bottom.
                        boolean canScroll = messageListView.computeVerticalScrollRange() > messageListView.computeVerticalScrollExtent();
                        Log.i("groups", "canScroll  " + canScroll + " " + firstCompletelyVisible + "  ");
                        // Any vertical movement broadcasts "close_keybord", which
                        // onMainActivityMore(String) handles by closing the keyboard and both
                        // bottom panels.
                        if (dy != 0) {
                            //隐藏buttomLayut ，阻挡多次滑动
                            EventBus.getDefault().post("close_keybord");
                        }
                        if (canScroll) {
                            boolean needsScroll = false;
                            chatAdapter.setScrollToBottom(needsScroll);
                        } else {
                            boolean needsScroll = true;
                            chatAdapter.setScrollToBottom(needsScroll);
                        }
                        //listview 滑动刷新  list的上下滑动判断
                        if (firstCompletelyVisible == 0) {
                            if (bottomContent.getVisibility() == View.GONE && faceBoardView.getVisibility() == View.GONE && !keyboardShown) {
                                Log.i("groups", "kdkdkdk");
                                if (canRefresh) {
                                    refreshLayout.autoRefresh();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });

        // Hides the "new messages" banner and jumps to the first unread message.
        newMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newMessageLayout.setVisibility(View.INVISIBLE);
                locateUnreadMessage();
            }
        });
        warLayout = findViewById(R.id.wl_list);
        // Any touch-down inside the content layout closes the keyboard and panels through the same
        // EventBus string the scroll listener posts.
        warLayout.setDispatchTouchChangeValue(new WarLinearLayout.DispatchTouchChangeValue() {
            @Override
            public void setDispatchTouch(MotionEvent ev) {
                Log.i("Abstract", ev.getAction() + "   setDispatchTouchsetDispatchTouch ");
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    //隐藏buttomLayut ，阻挡多次滑动
                    EventBus.getDefault().post("close_keybord");
                }
            }
        });
    }

    /**
     * Shows the unread banner only when the unread count is larger than the number of rows on
     * screen and that number is not zero. "at" is the last visible position minus the first. For
     * example, unNumber "120" with at = 8 shows the banner with "99+"; unNumber "5" with at = 8
     * hides it.
     */
    private void updateUnreadCount(int at) {
        if (unreadNumber != null && Integer.valueOf(unreadNumber) > at && at != 0) {
            newMessageLayout.setVisibility(View.VISIBLE);
            unreadCountView.setText(MessageFormat.format(getString(R.string.rc_unread_message), Integer.valueOf(unreadNumber) > 99 ? "99+" : Integer.valueOf(unreadNumber)));
        } else {
            newMessageLayout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Fills the recipient strip for transmit mode. With isOneKey, the whole friend table is
     * observed and memberIds is rebuilt from every friend on each change. Otherwise the intent's
     * memberList supplies the count, the names and memberIds. When memberList is null, memberIds
     * stays null.
     */
    private void initGroupInfo() {
        setChatTitle("群髮消息");
        if (isOneKey) {
            BCDBManager.getInstance(getApplicationContext()).getFriendDao().getAllFriendListDB().observe(this, new Observer<List<FriendVoListDTO>>() {
                @Override
                public void onChanged(List<FriendVoListDTO> friendVoListDTOS) {
                    friendsCountView.setText(getString(R.string.njfsxx) + friendVoListDTOS.size() + getString(R.string.why));
                    friendListView.setText(R.string.syhy);
                    memberIds = new ArrayList<>();
                    for (FriendVoListDTO dto : friendVoListDTOS) {
                        memberIds.add(dto.getMemberId() + "");
                    }

                }
            });
        } else {
            if (memberList != null) {
                friendsCountView.setText(getString(R.string.njfsxx) + memberList.size() + getString(R.string.why));
                // Joins nicknames with "、" and no trailing separator; for members A, B and C the
                // text is "A、B、C".
                StringBuffer friendList = new StringBuffer();
                for (int i = 0; i < memberList.size(); i++) {
                    if (i == (memberList.size() - 1)) {
                        friendList.append(memberList.get(i).getNickName());
                    } else {
                        friendList.append(memberList.get(i).getNickName());
                        friendList.append("、");
                    }
                }
                friendListView.setText(friendList.toString());

                memberIds = new ArrayList<>();
                for (FriendVoListDTO dto : memberList) {
                    memberIds.add(dto.getMemberId() + "");
                }
            }
        }
    }

    private void setChatTitle(String name) {
        this.nickNameView.setText(name);
    }

    /**
     * Loads the first history page for the friend and binds it to the adapter. A null friendId
     * only shows a dialog that finishes the activity. With a startTime extra, full history is
     * loaded from that time and load-more is enabled so newer pages can follow. Without it, the
     * latest page is loaded, its fingerprints are uploaded and load-more stays off.
     */
    private void initChatData() {
        final FriendChattingNewActivity _this = this;
        final int memberId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
        final String nameTitle = getIntent().getStringExtra("nameTitle");
        if (this.friendId == null) {
            new AlertDialog.Builder(_this).setTitle(getStringRes(R.string.general_prompt))
                    .setMessage(AppInfoUtils.getFormattedString(_this, R.string.chat_has_been_not_lover_hint, this.friendId))
                    .setPositiveButton(getStringRes(R.string.general_got_it), (dialog, which) -> _this.onExitConfirmed(dialog, which))
                    .show();
        } else {
            this.createMessageObserver();
            //初始默认值
            lastMessageTime = pageIndex == 1 ? System.currentTimeMillis() : messageList.getDataList().get(0).getDate();
            startTime = getIntent().getLongExtra("startTime", 0);
            if (startTime != 0) {
                if (MyApplication.from(FriendChattingNewActivity.this).getImManager().getMessageCache() != null) {
                    // If the cache is null in this branch, messageList keeps the empty list
                    // created by initMessageList.
                    this.messageList = MyApplication.from(this).getImManager().getMessageCache().loadFullHistory(this, this.friendId + "", pageSize, startTime, 0, true);
                    refreshLayout.setEnableLoadMore(true);
                }
            } else {
                if (MyApplication.from(FriendChattingNewActivity.this).getImManager().getMessageCache() != null) {
                    this.messageList = MyApplication.from(this).getImManager().getMessageCache().loadMessages(this, this.friendId + "", pageSize, lastMessageTime, 0, false, true);
                } else {
                    this.messageList = new ArrayListObservable<>();
                }
                uploadChatHistory();
                refreshLayout.setEnableLoadMore(false);
            }
            // A page of exactly pageSize, for example 50 of 50, allows pulling for older history;
            // 49 does not.
            if (this.messageList.getDataList().size() >= pageSize) {
                canRefresh = true;
            }
            // Registered through trackObserver so onDestroy can detach it from this exact list
            // object.
            trackObserver(this.messageList, this.messageObserver);
            // Runs on every layout until the stacking mode settles. Content taller than the list
            // is stacked from the end so the newest messages are visible. Content that fits is
            // laid out from the top. The listener removes itself only on a pass that makes no
            // change, because switching to stack-from-end needs another layout first.
            messageListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    boolean canScroll = messageListView.computeVerticalScrollRange() > messageListView.computeVerticalScrollExtent();
                    Log.i("datas", "" + layoutManager.findLastVisibleItemPosition() + "  findFirosition " + layoutManager.findFirstVisibleItemPosition() + "  " + canScroll + "  " + layoutManager.getStackFromEnd());
                    int at = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
                    if (!needsRefresh) {
                        updateUnreadCount(at);
                    }
                    if (canScroll) {
                        // 切换到从底部堆叠后保留监听，等待下一次布局
                        if (!layoutManager.getStackFromEnd()) {
                            layoutManager.setStackFromEnd(true);
                            return;
                        }
                    } else {
                        if (layoutManager.getStackFromEnd()) {
                            layoutManager.setStackFromEnd(false);
                        }
                    }
                    messageListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            // BaseQuickAdapter's setNewInstance keeps this list object as its data, so rows
            // inserted into messageList's data list, as refreshMessages2 does through the adapter,
            // are the same rows the adapter shows.
            this.chatAdapter.setNewInstance(this.messageList.getDataList());

            // The friend table read runs on a worker thread and the title is set on the UI thread.
            // Integer.valueOf(friendId) throws for a non-numeric id.
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    FriendVoListDTO dto = BCDBManager.getInstance(FriendChattingNewActivity.this).getFriendDao().getAllFriendListDB(Integer.valueOf(friendId));
                    // When the logged-in member id equals CodeApi.memberIdKF, the title comes from
                    // the "nameTitle" extra instead of the table. A DTO is built with friendStats
                    // 2, and nameTitle is also passed to setProcessName.
                    if (memberId == CodeApi.memberIdKF) {
                        dto = new FriendVoListDTO();
                        dto.setMemberId(Integer.valueOf(friendId));
                        dto.setNickName(nameTitle);
                        dto.setFriendStats(2);
                        MyApplication.from(FriendChattingNewActivity.this.getApplicationContext()).setProcessName(nameTitle);
                    }
                    FriendVoListDTO finalDto = dto;
                    if (finalDto != null) {
                        ThreadManager.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                setChatTitle(finalDto.getNickNameWithRemark());
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Jumps to the first unread message recorded for chatId and inserts a local marker row made by
     * createLocalMessage(chatName) just before it. The rows already loaded are searched first. If
     * the message is not among them, history is reloaded from that message's date so it can be
     * shown.
     */
    private void locateUnreadMessage() {
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                UnMessage unMessage = BCDBManager.getInstance(getApplicationContext()).getUnMessageDao().getAllByGroupAndMember(Integer.valueOf(chatId));
                if (unMessage != null) {
                    // A one-element array, because the anonymous runnables can only capture
                    // effectively final locals but must still record a result.
                    boolean[] hasData = new boolean[]{false};
                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < chatAdapter.getData().size(); i++) {
                                if (chatAdapter.getData().get(i).getFingerPrintOfProtocal().equals(unMessage.getUn_message_ft())) {
                                    hasData[0] = true;
                                    Message textMessage = ChatMessageSender.createLocalMessage(chatName);
                                    chatAdapter.addData(i, textMessage);
                                    // An offset of 0 puts the marker row at the top of the visible
                                    // area.
                                    layoutManager.scrollToPositionWithOffset(i, 0);
                                    break;
                                }
                            }
                        }
                    });

                    if (!hasData[0]) {
                        ThreadManager.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the UI thread, so this pass does nothing when
                                // the adapter search has already inserted the marker.
                                if (hasData[0]) {
                                    return;
                                }
                                Message textMessage2;
                                ChatMessageCache chatMessageCache = MyApplication.from(FriendChattingNewActivity.this).getImManager().getMessageCache();
                                textMessage2 = chatMessageCache.findMessage(FriendChattingNewActivity.this, friendId, unMessage.getUn_message_ft());

                                if (textMessage2 != null) {
                                    lastMessageTime = textMessage2.getDate();
                                    // The new page starts at the unread message's date. The page,
                                    // not the older rows, becomes messageList and gets its own
                                    // observer, and load-more is enabled so newer messages can
                                    // follow.
                                    messageList = MyApplication.from(FriendChattingNewActivity.this).getImManager().getMessageCache().loadFullHistory(FriendChattingNewActivity.this, friendId, pageSize, lastMessageTime, 0, false);
                                    // Replaces messageObserver; the removal for the previous
                                    // registration stays in observerRemovals and still runs on
                                    // destroy.
                                    createMessageObserver();
                                    trackObserver(messageList, messageObserver);
                                    for (int i = 0; i < messageList.getDataList().size(); i++) {
                                        if (messageList.getDataList().get(i).getFingerPrintOfProtocal().equals(unMessage.getUn_message_ft())) {
                                            Message textMessage = ChatMessageSender.createLocalMessage(chatName);
                                            messageList.getDataList().add(i, textMessage);
                                            chatAdapter.setNewInstance(messageList.getDataList());
                                            layoutManager.scrollToPositionWithOffset(i, 0);
                                            refreshLayout.setEnableLoadMore(true);
                                            return;
                                        }
                                    }
                                }
                            }
                        });
                    }


                }

            }
        });
    }

    /**
     * Creates the adapter over the current data list and sets up the layout. Stack-from-end starts
     * on and may be turned off by the global layout listener in initChatData. The failed-send icon
     * opens a resend confirmation.
     */
    private void initMessageList() {
        if (this.messageList == null) {
            this.messageList = new ArrayListObservable<>();
        }
        // The unread hint is bound to the balloon button and message layout ids; its click handler
        // is left empty here.
        this.scrollHelper = new UnreadHintController(this,
                R.id.chatting_list_view_unreadBallonBtn, R.id.sl_chat_message) {
            @Override
            protected void onHintClick() {
            }
        };
        this.chatAdapter = new ChattingMoreAdapter(messageList.getDataList(),
                null, friendId, this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        messageListView.setLayoutManager(layoutManager);
        messageListView.setAdapter(chatAdapter);
        RecyclerView.ItemAnimator itemAnimator = messageListView.getItemAnimator();
        // Turning off change animations and giving them zero duration makes the frequent
        // notifyItemChanged calls redraw rows in place without a cross-fade.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        messageListView.getItemAnimator().setChangeDuration(0);
        messageListView.setHasFixedSize(true);
        chatAdapter.setDiffCallback(new DiffDemoCallback());
        chatAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.mv_chat_send_faild) {
                    //重新发送
                    new AlertDialog.Builder(FriendChattingNewActivity.this)
                            .setTitle(getResources().getString(R.string.chat_resend_prompt_title))
                            .setMessage(getResources().getString(R.string.chat_resend_prompt_msg))
                            .setPositiveButton(getResources().getString(R.string.general_ok), (dialog, which) -> resendAfterConfirm(position, dialog, which))
                            .setNegativeButton(getResources().getString(R.string.general_cancel), null)
                            .show();
                }
            }

            // Uses the adapter position captured when the icon was tapped; if rows are inserted
            // before the dialog is confirmed, that position may point at another message.
            private void resendAfterConfirm(int position, DialogInterface dialog, int which) {
                Message message = chatAdapter.getItem(position);
                MessageResender.resend(FriendChattingNewActivity.this, message, friendId);
            }
        });
    }

    /**
     * Adds a receiver for friend remark changes on top of the superclass receivers. It keeps the
     * receiver in friendNoteReceiver so onDestroy can unregister the same instance.
     */
    @Override
    protected void registerReceivers() {
        super.registerReceivers();
        // 注册“好友信息修改成功”的广播接收器，以便及时刷新chatting界面title
        BroadcastHelper.registerFriendRemarkReceiver(this, this.friendNoteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String friendUid = intent.getStringExtra("friend_uid");
                String remark = intent.getStringExtra("friend_nickname_with_remark");

                Log.i(logTag, "【好友备注更新】收到 (friendUid=" + friendUid + "，friendNicknameWithRemark=" + remark + ") 已修改完成的广播通知！");
                // 确保是当前正在聊天的id被修改了备注才更新界面title
                if (friendUid != null && friendUid.equals(FriendChattingNewActivity.this.friendId)) {
                    setChatTitle(remark);
                    Log.i(logTag, "【好友备注更新】当前聊天界面标题更新成功！");
                }
            }
        });
    }

    /**
     * The first element of the parsed args is the chat id. With the "transmit" extra, chatId and
     * friendId are both replaced by the user's own member id. chatName is reset to null, and
     * locateUnreadMessage passes it to createLocalMessage.
     */
    @Override
    protected void readIntentData() {
        List<String> args = (List<String>) ActivityIntents.parseRealTimeVoiceArgs(getIntent());
        String tempUid = args.get(0);
        String fid = getIntent().getStringExtra("fingerPrintOfProtocal");
        this.chatId = tempUid;
        this.chatName = null;
        needsRefresh = getIntent().getBooleanExtra("transmit", false);
        if (needsRefresh) {
            this.friendId = this.chatId = "" + DataManager.Companion.getInstance().getMyInfo().getMemberId();
        } else {
            this.friendId = this.chatId;
        }
    }

    @Override
    protected void bindListeners() {
        final FriendChattingNewActivity _this = this;
        // The live status label and the see-more button share one handler.
        View.OnClickListener onClickListener = v -> _this.onInfoClicked(v);
        liveStatusView.setOnClickListener(onClickListener);
        seeMoreButton.setOnClickListener(onClickListener);
        sendButton.setOnClickListener(v -> _this.onSendButtonClicked(v));
        backButton.setOnClickListener(v -> _this.onBackClicked(v));
        voiceRecordButton.setOnClickListener(v -> _this.onVoiceToggleClicked(v));
        // The emotion keyboard is built here rather than in setupViews; it needs chatAdapter,
        // faceBoardView and openFaceButton to exist already.
        initEmotionKeyboard();
        super.setupRecyclerListeners(this, this.messageListView, this.chatAdapter);
    }

    /**
     * Ids above 3 open the message details route with the current title as name and kf set to
     * false. Lower ids look the friend up on a worker thread through FriendLookupTask. A
     * non-numeric friendId throws NumberFormatException.
     */
    private void onInfoClicked(View v) {
        final FriendChattingNewActivity _this = this;
        if (Integer.valueOf(friendId) > 3) {
            RouteNavigator.getInstance().build("/app/MessageDetails").withString("targetId", friendId).withString("name", nickNameView.getText().toString()).withBoolean("kf", false).navigation();
        } else {
            ThreadManager.getInstance().runOnWorkThread(new FriendLookupTask(_this));
        }
    }

    private void onSendButtonClicked(View v) {
        sendCurrentInput();
    }

    // 转发模式直接发给所选成员，有引用时发送引用消息，否则发送普通文本
    private void sendCurrentInput() {
        final FriendChattingNewActivity _this = this;
        if (needsRefresh) {
            // Sends type 0 with the raw text to memberIds and returns without clearing the input.
            ImageCachePaths.sendWithType(this, inputEdit.getText().toString(), 0, isOneKey, memberIds);
            return;
        }
        if (quoteLayout.getVisibility() == View.VISIBLE) {
            // The callback runs after the send and clears both the input and the quote state.
            sendQuoteWithInput((observable, arg) -> _this.clearQuote(observable, arg));
            return;
        }
        if (!TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
            sendInputText((observable, arg) -> _this.clearInput(observable, arg));
        }
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Switching between voice and text input always drops any pending quote bar. The quoteMessage
     * field itself is left unchanged.
     */
    private void onVoiceToggleClicked(View v) {
        quoteLayout.setVisibility(View.GONE);
        this.voiceMode = !voiceMode;
        updateVoiceMode();
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        this.finish();
    }

    /**
     * Gaining focus shows the cursor that item clicks and close_keybord hide, and closes the plus
     * panel. Losing focus changes nothing.
     */
    private void onInputFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            inputEdit.setCursorVisible(true);
            plusMenu.hide();
        }
    }

    /**
     * Voice mode swaps the text box for the voice-switch view and posts "close_keybord" to close
     * the keyboard and panels; text mode restores the text box. Only the toggle icon changes on
     * the record button.
     */
    private void updateVoiceMode() {
        if (voiceMode) {
            voiceSwitchView.setVisibility(View.VISIBLE);
            inputEdit.setVisibility(View.GONE);
            voiceRecordButton.setBackgroundResource(R.mipmap.icon_chat_pre_yy);
            EventBus.getDefault().post("close_keybord");
        } else {
            voiceSwitchView.setVisibility(View.GONE);
            inputEdit.setVisibility(View.VISIBLE);
            voiceRecordButton.setBackgroundResource(R.mipmap.icon_chat_yy);
        }
    }


    /**
     * Builds the plus panel and maps its function flags to actions. Flags 1, 2, 6, 7, 8 and 9
     * start their action and then hide the panel. Flag 10 opens the collection route without
     * hiding it, and any other flag does nothing.
     */
    private void initPlusMenu() {
        this.plusMenu = new PlusFunctionsPagerImpl(this, this.bottomContent, needsRefresh) {
            @Override
            protected void onFunctionClick(int flag) {
                switch (flag) {
                    case 1:
                        // The media picker reports a String array holding the file path and the
                        // length in milliseconds. A short array or a non-numeric length throws,
                        // and the exception is caught and printed here, so nothing is sent.
                        java.util.Observer callback = new java.util.Observer() {
                            @Override
                            public void update(Observable o, Object data) {
                                if (data != null) {
                                    String[] retArray = (String[]) data;
                                    try {
                                        String videoFilePath = retArray[0];//获得文件存放路径
                                        String timeLength = retArray[1];//获得以毫秒计的时间长度值
                                        new ShortVideoSender(FriendChattingNewActivity.this, String.valueOf(chatType), chatId, chatName, videoFilePath, Long.valueOf(timeLength), true, false).sendToGroup();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        };
                        chatSender
                                .pickMedia(FriendChattingNewActivity.this, FriendChattingNewActivity.this.friendId, callback, false);
                        break;
                    case 2:
                        chatSender.takePhoto();
                        break;
                    case 6:
                        FileSendHelper.openFilePicker(FriendChattingNewActivity.this);
                        break;
                    case 7:
                        // Recording starts only after camera and microphone permission are
                        // granted; the result comes back to onActivityResult as request code 1006.
                        PermissionUtils.requestCameraAndMicrophone(FriendChattingNewActivity.this, (observable, o) -> openShortVideoRecord(observable, o), null);
                        break;
                    case 8://名片
                        FriendChattingNewActivity.this.startActivityForResult(
                                ActivityIntents.newUserChooseIntent(FriendChattingNewActivity.this, 0, NumericStrings.ZERO, FriendChattingNewActivity.this.friendId), 1011);
                        break;
                    case 9:
                        Intent intentLocation = ActivityIntents.newGetLocationIntent(FriendChattingNewActivity.this);
                        // The picked location is returned under request code 1013.
                        FriendChattingNewActivity.this.startActivityForResult(intentLocation, 1013);
                        break;
                    case 10://收藏
                        RouteNavigator.getInstance().build("/personalcenter/personalcenter_my_collect").withBoolean("isConversation", true).withString("targetId", chatId).withInt("cType", 1).navigation(FriendChattingNewActivity.this, 1);
                        return;
                    default:
                        return;
                }
                hide();
            }

            private void openShortVideoRecord(Observable observable, Object o) {
                FriendChattingNewActivity.this.startActivityForResult(ActivityIntents.newShortVideoRecordIntent(FriendChattingNewActivity.this), 1006);
            }
        };
    }

    /**
     * Hands panel switching to EmotionKeyboardNew, which is bound to the plus panel, face board,
     * list, input box and buttons. When it reports a voice change, voiceMode is reset to false so
     * the next tap on the voice toggle enters voice mode again.
     */
    private void initEmotionKeyboard() {
        EmotionKeyboardNew.with(this)
                .setEmotionView(bottomContent)//绑定表情面板
                .setLvView(messageListView)//绑定内容view
                .setAdapter(chatAdapter)
                .setEmotionTwoView(faceBoardView)//新版表情
                .bindToContent(warLayout)
                .bindToEditText(inputEdit)//绑定输入框
                .bindToEmotionButton(plusButton)//bind表情开关
                .bindToEmotionTwoButton(openFaceButton)//bind新版表情开关
                .bindVoice(voiceSwitchView)//yy切换
                .bindBtnVoice(voiceRecordButton)//按键yy
                .build()
                .setChangeVoice(new EmotionKeyboardNew.EmotionKeyVoice() {
                    @Override
                    public void changeVoice(boolean changeVoice) {
                        if (changeVoice) {
                            FriendChattingNewActivity.this.voiceMode = false;
                        }
                    }
                });

        voiceSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voice dialog opens only after microphone permission is granted. Both panels
                // are closed and any playing voice clip stops first. The dialog is created once
                // and reused for later taps.
                PermissionUtils.requestMicrophone(FriendChattingNewActivity.this, new java.util.Observer() {
                    @Override
                    public void update(Observable observable, Object o) {
                        plusMenu.hide();
                        faceBoardView.setVisibility(View.GONE);
                        chatAdapter.stopVoicePlaying();
                        if (FriendChattingNewActivity.this.voiceDialog == null) {
                            FriendChattingNewActivity.this.voiceDialog = new SendVoiceDialog(FriendChattingNewActivity.this, FriendChattingNewActivity.this.friendId, NumericStrings.ZERO, needsRefresh);
                        }
                        FriendChattingNewActivity.this.voiceDialog.show();
                    }
                }, null);

            }
        });
        inputEdit.setOnFocusChangeListener((v, hasFocus) -> onInputFocusChanged(v, hasFocus));
        // All three callbacks recompute the button state. The last call comes from
        // afterTextChanged, so the final state matches the new text.
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                this.updateSendButtonState();
            }

            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
                this.updateSendButtonState();
            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                this.updateSendButtonState();
            }

            private void updateSendButtonState() {
                Log.i("txtMsg.getLineCount()", inputEdit.getLineCount() + "  ");
                String textContent = inputEdit.getText().toString();
                // Any character, including a single space, shows the send button in place of the
                // plus button.
                if (textContent != null && textContent.length() > 0) {
                    // 有内容了
                    sendButton.setVisibility(View.VISIBLE);
                    plusButton.setVisibility(View.GONE);
                } else {
                    // 木有内容呀
                    sendButton.setVisibility(View.GONE);
                    plusButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // Tapping any message row closes the keyboard, resets the face-button icon, hides the
        // cursor and closes both panels.
        chatAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                AppInfoUtils.hideSoftInput(FriendChattingNewActivity.this, inputEdit);
                openFaceButton.setBackgroundResource(R.mipmap.icon_chat_bq);
                inputEdit.setCursorVisible(false);
                plusMenu.hide();
                faceBoardView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Must run before initEmotionKeyboard and before any close_keybord event, since both use
     * openFaceButton and faceBoardView.
     */
    private void initFaceBoard() {
        openFaceButton = findViewById(R.id.chatting_list_view_openFaceBtn);
        faceBoardView = findViewById(R.id.i_faceboard);
        faceBoardView.setInputEt(inputEdit);
        super.setupFaceBoard(this, faceBoardView, inputEdit);
        faceBoardView.setOnToolBoxListener(new FaceBoardView.OnToolBoxListener() {
        });
    }

    /**
     * Acts only for prize messages. States 1 and 2 first rewrite the cached text of the message
     * identified by ticketId to type_id, then send the matching message type to friendId. Other
     * states and non-prize calls do nothing.
     */
    @Override
    public void send(int state, boolean isPrize, String type_id, String ticketId) {
        if (isPrize) {
            if (state == 1) {
                MyApplication.from(this).getImManager().getMessageCache().updateMessageText(this, ticketId, type_id);
                ChatMessageSender.sendMessageType1(this, friendId, type_id, ticketId, null);
            } else if (state == 2) {
                MyApplication.from(this).getImManager().getMessageCache().updateMessageText(this, ticketId, type_id);
                ChatMessageSender.sendMessageType2(this, friendId, type_id, ticketId, null);
            }
        }
    }

    protected void sendInputText(java.util.Observer callback) {
        this.sendTextMessage(this.inputEdit.getText().toString(), callback);
    }

    /**
     * Wraps the quoted message and the typed text in a QuoteMessage and sends its Gson JSON as a
     * quote message. When quoteMessage is null, nothing is sent and the callback never runs, so
     * the input and quote bar stay as they are.
     */
    protected void sendQuoteWithInput(java.util.Observer callback) {
        if (quoteMessage != null) {
            QuoteMessage quoteMessage1 = new QuoteMessage();
            quoteMessage1.setMessage(quoteMessage);
            quoteMessage1.setText(inputEdit.getText().toString());
            String json = new Gson().toJson(quoteMessage1);
            Log.i("test", json);
            this.sendQuoteMessage(json, callback);
        }
    }

    public void sendTextMessage(String text, java.util.Observer callback) {
        ChatMessageSender.sendTextMessage(FriendChattingNewActivity.this, friendId, text, callback);
    }

    public void sendQuoteMessage(String text, java.util.Observer callback) {
        ChatMessageSender.sendQuoteMessage(FriendChattingNewActivity.this, friendId, text, callback);
    }

    /**
     * Receives java.util.Observer callback arguments from the send call; it ignores them and
     * resets the input, the quote bar and quoteMessage.
     */
    private void clearQuote(Observable observable, Object o) {
        inputEdit.setText("");
        quoteLayout.setVisibility(View.GONE);
        quoteMessage = null;
    }

    private void clearInput(Observable observable, Object o) {
        inputEdit.setText("");
    }

    /**
     * Posts the protocol fingerprints of every message on the current page to the server. The
     * listener ignores success and both error kinds, and each call gets a fresh
     * CompositeDisposable.
     */
    public void uploadChatHistory() {
        ArrayList<String> fpList = new ArrayList<>();
        if (messageList != null) {
            for (Message message : messageList.getDataList()) {
                fpList.add(message.getFingerPrintOfProtocal());
            }
            HttpMethods.Companion.getInstance().postChatHistory(
                    fpList
                    , new HttpObserver<>(new HttpListener<Object>() {
                        @Override
                        public void onSuccess(@NonNull Object o, String msg) {
                        }

                        @Override
                        public void connectError(@NonNull Throwable e) {
                        }

                        @Override
                        public void dataError(int code, @NonNull String msg) {
                        }
                    }, new io.reactivex.rxjava3.disposables.CompositeDisposable()));
        }
    }

    /**
     * The superclass hook redraws the whole list.
     */
    @Override
    protected void refreshMessages() {
        this.chatAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the page older than the oldest row shown. It runs only when the current list holds at
     * least pageSize rows or the chat was opened from a startTime. pageIndex is incremented first,
     * so the query time is the date of row 0. For example, with 50 rows and the oldest dated T, up
     * to 50 rows before T are inserted at the top. A full page keeps refresh enabled; a page of 30
     * disables it.
     */
    private void refreshMessages2() {
        if (messageList.getDataList().size() >= pageSize || startTime > 0) {
            pageIndex++;
            long queryTime;
            if (pageIndex == 1) {
                queryTime = System.currentTimeMillis();
            } else {
                queryTime = messageList.getDataList().get(0).getDate();
            }
            // A new observer is made for the page just loaded and tracked for removal on destroy;
            // messageObserver now refers to it.
            createMessageObserver();
            ArrayListObservable<Message> tem = MyApplication.from(getApplicationContext()).getImManager().getMessageCache().loadHistoryPage(getApplicationContext(), this.friendId, pageSize, queryTime, 0, false, false);
            if (tem.getDataList().size() >= pageSize) {
                canRefresh = true;
                refreshLayout.setEnableRefresh(true);
            } else {
                canRefresh = false;
                refreshLayout.setEnableRefresh(false);
            }
            trackObserver(tem, messageObserver);
            chatAdapter.addData(0, tem.getDataList());
        } else {
            canRefresh = false;
            refreshLayout.setEnableRefresh(false);
        }
    }

    /**
     * Appends messages newer than the last row, using its date as the lower bound. An empty result
     * turns load-more off. The local variable named messageList shadows the field, so the field
     * keeps pointing at the page first shown.
     */
    private void loadMoreMessages() {
        if ((messageList.getDataList().size() >= pageSize || startTime > 0)) {
            pageIndex++;
            long tm = messageList.getDataList().get(messageList.getDataList().size() - 1).getDate();
            List<Message> list = new ArrayList<>();
            list.addAll(messageList.getDataList());
            ArrayListObservable<Message> messageList = MyApplication.from(getApplicationContext()).getImManager().getMessageCache().loadMessages(getApplicationContext(), this.friendId, pageSize, tm, 0, true, true);
            if (messageList.getDataList().size() > 0) {
                refreshLayout.setEnableLoadMore(true);
                chatAdapter.addData(messageList.getDataList());
            } else {
                refreshLayout.setEnableLoadMore(false);
            }
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * Builds the observer that keeps the list in step with cache updates. A clear update empties
     * the adapter and a remove update redraws everything. Any other update redraws the last row.
     * Outgoing messages always scroll to the end after 200 ms. Incoming ones scroll only when the
     * adapter is in scroll-to-bottom mode; otherwise an add raises the unread hint by one and
     * returns.
     */
    private void createMessageObserver() {
        this.messageObserver = new MainThreadObserver() {

            @Override
            public void onUpdate(Observable observable, Object o) {
                if (o != null) {
                    ArrayListObservable.UpdateDataToObserver updateInfoToObserver =
                            (ArrayListObservable.UpdateDataToObserver) o;
                    if (updateInfoToObserver.getUpdateType() != null &&
                            updateInfoToObserver.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.clear) {
                        chatAdapter.getData().clear();
                        chatAdapter.notifyDataSetChanged();
                        return;
                    }
                    if (updateInfoToObserver.getUpdateType() != null &&
                            updateInfoToObserver.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.remove) {
                        chatAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                // Reached for add updates and for updates with no payload; a null payload only
                // redraws the last row and neither scrolls nor touches the unread hint.
                chatAdapter.notifyItemChanged(chatAdapter.getData().size() - 1);
                if (o != null) {
                    ArrayListObservable.UpdateDataToObserver updateInfoToObserver =
                            (ArrayListObservable.UpdateDataToObserver) o;
                    if (updateInfoToObserver.getData() != null &&
                            ((Message) updateInfoToObserver.getData()).isOutgoing()) {
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                messageListView.scrollToPosition(chatAdapter.getData().size() - 1);
                            }
                        }, 200);
                    } else {
                        if (!chatAdapter.isScrollToBottom()) {
                            if (updateInfoToObserver.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.add && scrollHelper != null) {
                                scrollHelper.updateUnreadCount(1);
                            }
                            return;
                        }
                        if (FriendChattingNewActivity.this.chatAdapter != null) {
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    messageListView.scrollToPosition(chatAdapter.getData().size() - 1);
                                }
                            }, 200);
                        }
                    }
                    // Runs after either scroll branch, so any message that scrolls into view
                    // clears the unread hint.
                    scrollHelper.resetUnread();
                }
            }
        };
    }

    /**
     * Detaches every tracked observer and then also removes messageObserver from the cache's list
     * for userUid. It finally unregisters the presence observer. It is called from onDestroy.
     */
    private void releaseMessageList(String userUid) {
        for (Runnable removal : observerRemovals) {
            removal.run();
        }
        observerRemovals.clear();
        this.messageList = MyApplication.from(this).getImManager().getMessageCache().getMessages(this, userUid);
        if (this.messageList != null) {
            if (this.messageObserver != null) {
                this.messageList.deleteObserver(this.messageObserver);
            }
        }
        RosterElementEntity.removeLiveStatusChangeObs(this.liveStatusObserver);
    }

    /**
     * Hides the live-status label; refreshLiveStatus and both presence callbacks call it.
     */
    private void hideLiveStatusView(String userUid, boolean isOnline) {
        liveStatusView.setVisibility(View.GONE);
    }

    /**
     * Pairs each addObserver with a stored removal so the exact list and observer pair can be
     * detached later, even after messageList or messageObserver has been reassigned.
     */
    private void trackObserver(ArrayListObservable<Message> list, MainThreadObserver observer) {
        list.addObserver(observer);
        observerRemovals.add(() -> list.deleteObserver(observer));
    }

    /**
     * Passes the roster's online flag when the friend is in the roster and false when not.
     */
    private void refreshLiveStatus() {
        RosterElementEntity rosterElementEntity = MyApplication.from(this).getImManager().getFriendsListProvider().getRosterElement(friendId);
        if (rosterElementEntity != null) {
            hideLiveStatusView(friendId, rosterElementEntity.isOnline());
        } else {
            hideLiveStatusView(friendId, false);
        }
    }

    /**
     * Called from a field initialiser, so it runs before onCreate. It must not touch views
     * directly; its callbacks only run after onResume registers it.
     */
    private MainThreadObserver createChatStatusObserver() {
        return new PresenceObserver() {
            @Override
            protected void onOnline(String nickname, String userUid) {
                final String _nickname = nickname;
                FriendChattingNewActivity.this.hideLiveStatusView(userUid, true);
                Log.i(logTag, MessageFormat.format(FriendChattingNewActivity.this.getStringRes(R.string.chat_friend_on_line), _nickname));
            }

            @Override
            protected void onOffline(String nickname, String userUid) {
                final String _nickname = nickname;
                FriendChattingNewActivity.this.hideLiveStatusView(userUid, false);
                Log.d(logTag, MessageFormat.format(FriendChattingNewActivity.this
                        .getStringRes(R.string.chat_friend_off_line), _nickname));
            }
        };
    }

    /**
     * Stops audio and closes the voice dialog. It releases the adapter, detaches every list and
     * presence observer, unregisters the remark receiver and EventBus, and calls the superclass
     * last.
     */
    @Override
    protected void onDestroy() {
        AudioPlayManager.getInstance().stopPlay();
        if (this.voiceDialog != null) {
            this.voiceDialog.dismiss();
        }
        if (this.chatAdapter != null) {
            this.chatAdapter.release();
        }
        this.releaseMessageList(this.friendId);

        // 注销通讯录好友名称修改的广播接收器
        BroadcastHelper.unregisterFriendRemarkReceiver(FriendChattingNewActivity.this, this.friendNoteReceiver);

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The silent icon is hidden when PreferencesToolkits reports friendId as muted and shown
     * otherwise. friendId is set as the IM manager's current chat until onPause clears it, and the
     * friend-chat unread count is reset to 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (PreferencesToolkits.isGroupMuted(this, this.friendId)) {
            this.silentIconView.setVisibility(View.GONE);
        } else {
            this.silentIconView.setVisibility(View.VISIBLE);
        }
        MyApplication.from(this).getImManager().setCurrentChatId(this.friendId);

        RosterElementEntity.addLiveStatusChangeObs(this.liveStatusObserver);
        if (MyApplication.from(FriendChattingNewActivity.this).getImManager().getAlarmsProvider() != null) {
            MyApplication.from(this).getImManager().getAlarmsProvider().resetUnreadCount(AlarmCenter.TYPE_FRIEND_CHAT, this.friendId, 0, true);
        }
        this.refreshLiveStatus();

    }

    /**
     * Clears the current chat id and the chat, connection and local storage observers on the app's
     * managers. It also resets the unread count again, hides the voice dialog and stops audio
     * playback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.from(this).getImManager().setCurrentChatId(null);
        MyApplication.from(this).getImManager().getEventManager().setChatObserver(null);
        MyApplication.from(this).getImManager().getImClient().setConnectionObserver(null);
        if (MyApplication.from(this).getImManager().getAlarmsProvider() != null) {
            MyApplication.from(this).getImManager().getAlarmsProvider().resetUnreadCount(AlarmCenter.TYPE_FRIEND_CHAT, this.friendId, 0, true);
        }
        MyApplication.from(this).getLocalStorage().setObserver(null);
        if (this.voiceDialog != null) {
            this.voiceDialog.hide();
        }
        AudioPlayManager.getInstance().stopPlay();
    }

    /**
     * Routes each result by request code. Codes 1001 and 1002 go to chatSender and 1004 to the
     * file sender. 1006 carries a recorded short video and 1011 a chosen contact, and 1013 a
     * location. In transmit mode, video and location are sent straight to the member list;
     * otherwise the superclass handles them. For 1015, a result code of 2002 finishes the screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1001:
            case 1002:
                FriendChattingNewActivity.this.chatSender.handleActivityResult(requestCode, resultCode, intent);
                break;
            case 1004:
                FileSendHelper.handlePickResult(FriendChattingNewActivity.this, requestCode, resultCode, intent, NumericStrings.ZERO, FriendChattingNewActivity.this.friendId, null);
                break;
            case 1006:
                if (needsRefresh) {
                    if (intent != null) {
                        String targetFilePath = intent.getStringExtra("path");
                        long durationMillis = intent.getLongExtra("duration", 0L);
                        boolean userRecordTimeTooLong = intent.getBooleanExtra("reachedMaxRecordTime", false);
                        Log.i(FriendChattingNewActivity.logTag, "【短视频录制完成回调】录制完成(时长：" + durationMillis + "ms)，存放路径为：" + targetFilePath);
                        // The duration extra defaults to 0 when absent, and it and the
                        // reachedMaxRecordTime flag go to ShortVideoSender together with the path.
                        new ShortVideoSender(this, String.valueOf(chatType), chatId, chatName, targetFilePath, durationMillis, userRecordTimeTooLong, durationMillis).sendToFriend();

                    }
                } else {
                    super.handleShortVideoResult(intent);
                }
                break;
            case 1011:
                handleContactPickAdapter(this, chatAdapter, intent);
                break;
            case 1013:
                if (needsRefresh) {
                    if (intent != null) {
                        LocationMeta locationMeta = (LocationMeta) intent.getSerializableExtra("selected_location");
                        // The picked location is serialised with Gson and sent with type 4 to
                        // memberIds.
                        ImageCachePaths.sendWithType(this, new Gson().toJson(locationMeta), 4, isOneKey, memberIds);
                    }
                } else {
                    super.handleLocationResult(this, intent);
                }
                break;
            case 1015:
                if (resultCode == 2002) finish();
                break;
            default:
                break;
        }
    }

    /**
     * Back closes one layer per press, in this order: fullscreen video, face board, plus panel,
     * multi-select. Only when none is open does it finish the screen; every other case returns
     * false after handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (VideoPlayerHolder.getFullscreenPlayer() != null) {
                JCVideoPlayer.backPress();
                return false;
            }

            if (faceBoardView != null && faceBoardView.getVisibility() == View.VISIBLE) {
                faceBoardView.setVisibility(View.GONE);
                return false;
            }

            if (bottomContent != null && bottomContent.getVisibility() == View.VISIBLE) {
                bottomContent.setVisibility(View.GONE);
                return false;
            }

            if (multiSelectBar != null && multiSelectBar.getVisibility() == View.VISIBLE) {
                chatAdapter.setMultiSelect(false);
                bottomBar.setVisibility(View.VISIBLE);
                multiSelectBar.setVisibility(View.GONE);
                return false;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * chatType is set to 0 right after the superclass onCreate. EventBus registration is guarded,
     * so a repeated onCreate on the same instance does not register twice.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.chatType = 0;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Sends a received file in transmit mode. Type 2 events send the file name with send type 3.
     * Type 6 events with a FileMeta send its JSON with send type 2. Any other event returns
     * without finishing; the two send paths finish the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityCloseAll(TrantData trantData) {
        if (trantData.getMsgType() == 2) {
            Log.e(logTag, trantData.getImageOrVoiceFileName());
            ImageCachePaths.sendWithType(this, trantData.getImageOrVoiceFileName(), 3, isOneKey, memberIds);
        } else {
            if (trantData.getMsgType() != 6 || trantData.getFileMeta() == null) {
                return;
            }
            ImageCachePaths.sendWithType(this, new Gson().toJson(trantData.getFileMeta()), 2, isOneKey, memberIds);
        }
        finish();
    }

    /**
     * Finds the row whose fingerprint matches the event's message, copies its secondary status,
     * sets the send status to 1 and redraws only that row. Rows after the first match are not
     * checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityMore(MessageStatusEvent trantData) {
        Log.i("images", trantData.getMessage().getText());
        for (int i = 0; i < chatAdapter.getData().size(); i++) {
            if (chatAdapter.getData().get(i).getFingerPrintOfProtocal().equals(trantData.getMessage().getFingerPrintOfProtocal())) {
                chatAdapter.getData().get(i).setSendStatusSecondary(trantData.getMessage().getSendStatusSecondary());
                chatAdapter.getData().get(i).setSendStatus(1);
                chatAdapter.notifyItemChanged(i);
                break;
            }
        }

    }

    /**
     * Only messages from other senders open the quote bar. Type 0 messages show their text and all
     * other types show the "[图片]" label. Focus and the sender name label are updated even for the
     * user's own messages, but the bar stays hidden for them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityMore(QuoteMessage trantData) {
        if (trantData.getMessage() != null) {
            int memberId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
            String nickName = DataManager.Companion.getInstance().getMyInfo().getNickName();
            if (!trantData.getMessage().getSenderId().equals(memberId + "")) {
                quoteLayout.setVisibility(View.VISIBLE);
                quoteMessage = trantData.getMessage();
                if (trantData.getMessage().getMsgType() == 0) {
                    quoteTextView.setText(trantData.getMessage().getText());
                } else {
                    quoteTextView.setText("[图片]");
                }

            }
            inputEdit.requestFocus();
            quoteUserNameView.setText(trantData.getMessage().getSenderDisplayName() + ":");

        }
    }


    /**
     * Enters multi-select mode and swaps the input bar for the forward/delete bar. Only the row
     * with the event's fingerprint is preselected, unless the event message has type 2, in which
     * case nothing is. Rows without a fingerprint are always deselected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityMore(Message trantData) {
        if (trantData != null) {
            multiSelectBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
            for (int i = 0; i < chatAdapter.getData().size(); i++) {
                if (chatAdapter.getData().get(i).getFingerPrintOfProtocal() != null && trantData.getMsgType() != 2 && chatAdapter.getData().get(i).getFingerPrintOfProtocal().equals(trantData.getFingerPrintOfProtocal())) {
                    chatAdapter.getData().get(i).setSelect(true);
                } else {
                    chatAdapter.getData().get(i).setSelect(false);
                }
            }
            chatAdapter.setMultiSelect(true);

        }
    }

    /**
     * Handles the two string commands posted through EventBus: CodeApi.clear_edit empties the
     * input, and "close_keybord" closes the keyboard and both bottom panels and hides the cursor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityMore(String trantData) {
        if (CodeApi.clear_edit.equals(trantData)) {
            inputEdit.setText("");
        } else if (trantData.equals("close_keybord")) {
            AppInfoUtils.hideSoftInput(FriendChattingNewActivity.this, inputEdit);
            openFaceButton.setBackgroundResource(R.mipmap.icon_chat_bq);
            inputEdit.setCursorVisible(false);
            faceBoardView.setVisibility(View.GONE);
            bottomContent.setVisibility(View.GONE);
        }
    }


    /**
     * Kept so a second DownloadInfo event does not stack another dialog while one is showing.
     */
    private OptionsPopupDialog saveVideoDialog;

    /**
     * Acts only on events whose getTotal() is 4. It offers one save option. If the file at the
     * event's url path is missing, it downloads the video; otherwise it copies the file into the
     * public "video" directory and shows a toast on success. The progress dialog is closed on the
     * copy path here and on the download path by the download listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread2(DownloadInfo downloadInfo) {
        if (downloadInfo.getTotal() == 4) {
            String[] popText = {getString(R.string.sava_video)};
            File file = new File(downloadInfo.getUrl());
            if (saveVideoDialog == null || !saveVideoDialog.isShowing()) {
                (saveVideoDialog = OptionsPopupDialog.newInstance(this, popText)).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                    @Override
                    public void onOptionsItemClicked(int which) {
                        DialogHelper.showDefaulteMessageProgressDialog(FriendChattingNewActivity.this);
                        if (!file.exists()) {
                            downloadVideoToGallery(downloadInfo.getUrl(), downloadInfo);
                        } else {
                            try {
                                boolean success = KitStorageUtils.saveMediaToPublicDir(
                                        FriendChattingNewActivity.this,
                                        file,
                                        "video"
                                );

                                if (success) {
                                    Toast.makeText(FriendChattingNewActivity.this, getString(R.string.video_saved_jv), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            DialogHelper.dismissProgressDialog();
                        }
                    }
                }).show();
            }
        }
    }

    /**
     * 下载视频到相册
     *
     * @param url
     */
    public void downloadVideoToGallery(String url, DownloadInfo info) {
        Log.e("TAG", "onFileDownStatus:  File " + url);
        HttpDownFileUtils.getInstance().downFileFromServiceToPublicDir(
                url,
                this,
                Environment.DIRECTORY_PICTURES, // 系统相册目录
                new OnFileDownListener() {
                    // Filled from the callback's result object; one of the two is used to build
                    // the saved path.
                    private Uri uri;
                    private File file;

                    @Override
                    public void onFileDownStatus(int status, Object obj, int errorCode, long total, long downloadTime) {
                        DialogHelper.dismissProgressDialog();
                        if (status == 1) {
                            if (obj instanceof File) {
                                file = (File) obj;
                                Log.e("TAG", "onFileDownStatus:  File" + file.getPath());
                            } else if (obj instanceof Uri) {
                                uri = (Uri) obj;
                                Log.e("TAG", "onFileDownStatus:  Uri " + uri.getPath());
                            }

                            // The File result is preferred; otherwise the Uri is converted to a
                            // File with UriUtils.
                            String path = (file != null ? file : UriUtils.uri2File(uri)).getAbsolutePath();
                            Toast.makeText(FriendChattingNewActivity.this, getString(R.string.video_saved_jv), Toast.LENGTH_SHORT).show();
                            if (!TextUtils.isEmpty(path)) {
                                int myMemberId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
                                Message textMessage = MyApplication.from(FriendChattingNewActivity.this).getImManager().getMessageCache().findMessage(FriendChattingNewActivity.this, info.getProgress() + "", info.getFilePath());
                                if (textMessage != null) {
                                    FileMeta fileMeta = (FileMeta) textMessage.getTextObject();
                                    fileMeta.setFilePath(path);
                                    fileMeta.setFileLength(new File(path).length());
                                    MyApplication.from(FriendChattingNewActivity.this).getImManager().getMessageCache().updateMessageText(FriendChattingNewActivity.this, info.getFilePath(), new Gson().toJson(fileMeta));
                                }
                            }

                        }
                    }
                }
        );
    }

    /**
     * Package-private so FriendLookupTask can read the id of the friend being chatted with.
     */
    String getFriendId() {
        return friendId;
    }

}
