package com.renvovan.rainbowchat.logic.chat_group;

import router.RouteNavigator;
import app.alarm.GroupCache;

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
import android.view.ViewGroup;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.UriUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.lib.bean.CreateGroupBean;
import com.common.lib.bean.GroupBlackVo;
import com.common.lib.bean.GroupMemberBlackBean;
import com.common.lib.bean.GroupMemberVo;
import com.common.lib.bean.GroupMention;
import com.common.lib.bean.GroupNotice;
import com.common.lib.bean.UnMessage;
import com.common.lib.dao.GroupMentionDao;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.event.GroupBulletinEvent;
import com.common.lib.event.GroupNameEvent;
import com.common.lib.network.CodeApi;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.common.lib.utils.SoftKeyBoardListener;
import com.dd.ShadowLayout;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.google.gson.Gson;
import com.im.lib.im.R;
import com.im.lib.im.activity.ForwardListActivity;
import com.im.lib.im.audio.manager.AudioPlayManager;
import com.im.lib.im.bean.EventGroupChatting;
import com.im.lib.im.bean.QuoteMessage;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.mention.IAddMentionedMemberListener;
import com.im.lib.im.mention.ImMentionManager;
import com.im.lib.im.pop.OptionsPopupDialog;
import com.im.lib.im.utils.AnimationUtil;
import com.im.lib.im.utils.HttpDownFileUtils;
import com.im.lib.im.utils.KitStorageUtils;
import com.im.lib.im.view.EmotionKeyboardNew;
import com.im.lib.im.view.TopLinearSmoothScroller;
import com.im.lib.im.view.WarLinearLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sk.baselib.loadutils.OnFileDownListener;
import com.sk.baselib.pop.CommPopDialog;
import com.sk.baselib.utils.DialogHelper;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.NumericStrings;
import com.renvovan.rainbowchat.logic.chat_root.AbstractChattingActivity;
import com.renvovan.rainbowchat.logic.chat_root.chat_adater.ChattingMoreAdapter;
import com.renvovan.rainbowchat.logic.chat_root.chat_adater.DiffDemoCallback;
import com.renvovan.rainbowchat.logic.chat_root.face.FaceBoardView;
import com.renvovan.rainbowchat.logic.chat_root.model.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.logic.chat_root.sendvoice.SendVoiceDialog;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.AppInfoUtils;
import app.util.MainThreadObserver;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import chat.voice.PlusFunctionsPager;
import chat.voice.UnreadHintController;

import app.shortvideo.ShortVideoSender;
import app.chat2.ChatMenuPanel;
import app.chat2.ChatGroupCache;
import app.media.DownloadInfo;
import app.media.VideoPlayerHolder;
import app.chat3.ChatMessageSender;
import chatsend.MessageResender;
import app.chat.sendfile.FileSendHelper;
import event.MessageStatusEvent;

import permission.util.PermissionUtils;
import sender.MediaSender;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import app.alarm.AlarmCenter;

/**
 * 多人聊天（群聊）界面。
 */
public class GroupChattingNewActivity extends AbstractChattingActivity implements ChattingMoreAdapter.SendCallback {


    String unreadCount;
    WarLinearLayout warLayout;

    /**
     * 群chatId，用于分辨是哪个群
     */
    String groupId = null;

    /**
     * 用于UI显示的群名称
     */
    private String groupName = null;
    /**
     * 返回按钮
     */
    private ImageView backButton = null;
    /**
     * 显示群名的viewGroup
     */
    private ViewGroup titleGroupInfoLayout = null;
    /**
     * 群信息按钮
     */
    private Button groupInfoButton = null;

    private LinearLayout multiSelectLayout = null;
    private EditText inputEdit;
    private TextView prohibitText;
    private TextView forwardText = null;
    private TextView deleteText = null;
    private ShadowLayout unreadLayout;
    private TextView unreadCountText;

    private TextView mentionCountText;

    private Button voiceToggleButton;


    private RecyclerView recyclerView;
    private ChattingMoreAdapter adapter;
    private LinearLayoutManager layoutManager;
    private Button plusButton;
    private Button sendButton;
    private Button faceButton;
    private TextView titleView;

    private EmotionKeyboardNew emotionKeyboard;

    private RelativeLayout quoteLayout;
    private TextView quoteUserName;
    private TextView quoteText;
    private ImageView quoteCloseView;
    private RelativeLayout noticeLayout;
    private TextView noticeText;
    /**
     * 未读消息提示气泡.
     */
    private UnreadHintController unreadBalloon = null;

    /**
     * 根布局.
     */
    private RelativeLayout rootLayout = null;

    /**
     * 聊天输入等面板.
     */
    private LinearLayout bottomBarLayout = null;

    private MediaSender chatSender = null;
    private TextView voiceText;

    private SendVoiceDialog sendVoiceDialog = null;
    /**
     * 底部内容（表情板和图片等）.
     */
    private FrameLayout bottomContentFrame = null;

    /**
     * 聊天界面更多功能面板的实现类对象.
     */
    private PlusFunctionsPager moreMenuHelper = null;
    private ArrayListObservable<Message> messageList = null;
    private LinearLayout bottomLayout;
    private SmartRefreshLayout refreshLayout;

    private MainThreadObserver chatObserver = null;
    private MainThreadObserver emotionObserver = createEmotionObserver();

    CreateGroupBean groupInfo;
    private int mentionLimit = 200;
    private int mentionIndex = 0;


    private int defaultPageSize = 50;
    private int pageSize = this.defaultPageSize;
    private int pageIndex = 1;
    boolean isPending = false;
    String leaveGroupText = "退出群組";

    private FaceBoardView faceBoard;

    List<GroupMention> mentions;

    private boolean voiceMode = false;

    /**
     * 初始化聊天消息观察者（主线程中执行）.
     */
    private void initMessageObserverHandler() {
        chatObserver = new MainThreadObserver() {
            @Override
            public void onUpdate(Observable o, Object ud) {
                if (ud != null) {
                    ArrayListObservable.UpdateDataToObserver udto = (ArrayListObservable.UpdateDataToObserver) ud;
                    Log.i("groups", "updateInMainupdateInMain  " + adapter.getData().size() + " udto.getUpdateType()  " + udto.getUpdateType() + "  " + ud);
                    if (udto.getUpdateType() != null && udto.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.clear) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    if (udto.getUpdateType() != null && udto.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.remove) {
                        adapter.notifyDataSetChanged();

                        return;
                    }
                }

                adapter.notifyDataSetChanged();
                if (ud != null) {

                    ArrayListObservable.UpdateDataToObserver udto = (ArrayListObservable.UpdateDataToObserver) ud;
                    ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            int id = DataManager.Companion.getInstance().getMyInfo().getMemberId();

                            BCDBManager.getInstance(GroupChattingNewActivity.this).getGroupMentionDao().deleteGroupId(Integer.valueOf(chatId), id);

                        }
                    });
                    if (udto.getExtraData() != null && ((Message) udto.getExtraData()).isOutgoing()) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.scrollToPosition(adapter.getData().size() - 1);
                            }
                        }, 200);
                        unreadBalloon.resetUnread();
                    } else if (adapter.isScrollToBottom()) {
                        if (adapter != null) {
                            Log.i("groups", "smoothScrollToPositionsmoothScrollToPosition  " + adapter.getData().size());
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.scrollToPosition(adapter.getData().size() - 1);
                            }
                        }, 200);

                        unreadBalloon.resetUnread();
                    } else {
                        if (udto.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.add) {
                            if (unreadBalloon != null) unreadBalloon.updateUnreadCount(1);
                        }
                    }
                }
            }
        };
    }

    private final List<Runnable> observerRemovals = new ArrayList<>();

    private void addChatObserver(ArrayListObservable<Message> list) {
        final MainThreadObserver observer = chatObserver;
        list.addObserver(observer);
        observerRemovals.add(() -> list.deleteObserver(observer));
    }

    private void clearMentionIfMatchAsync(Message messages) {
        if (this.mentionCountText.getVisibility() != View.VISIBLE) {
            return;
        }
        if (this.mentions == null || this.mentions.size() < 1) {
            this.mentionCountText.setVisibility(View.GONE);
            this.mentionCountText.setAnimation(AnimationUtil.moveToRight());
            return;
        }

        this.mentionIndex = this.mentions.size() - 1;

        GroupMention groupMention = this.mentions.get(this.mentions.size() - 1);
        final String ft = groupMention.getFingerPrint();

        String lastFt = messages.getFingerPrintOfParent();
        if (lastFt != null && lastFt.equals(ft)) {
            Iterator<GroupMention> answers = mentions.iterator();
            while (answers.hasNext()) {
                GroupMention objs = answers.next();
                if (objs.getFingerPrint().equals(ft)) {
                    answers.remove();
                }
            }
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    GroupMentionDao groupDao = BCDBManager.getInstance(GroupChattingNewActivity.this).getGroupMentionDao();
                    groupDao.delete(groupMention);
                }
            });

        }
    }

    private void clearUnreadIfMatchAsync(Message messageVo) {
        if (this.unreadLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                UnMessage un = BCDBManager.getInstance(getApplicationContext()).getUnMessageDao().getAllByGroupAndMember(Integer.valueOf(chatId));
                if (un == null) {
                    return;
                }
                String lastFt = messageVo.getFingerPrintOfParent();
                if (lastFt.equals(un.getUn_message_ft())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            unreadLayout.setVisibility(View.INVISIBLE);
                            unreadLayout.setAnimation(AnimationUtil.moveToRight());
                        }
                    });
                }
            }
        });
    }

    /**
     * 界面刷新观察者（主线程中执行）.
     */
    private MainThreadObserver createEmotionObserver() {
        return new MainThreadObserver() {
            @Override
            protected void onUpdate(Observable o, Object arg) {
                adapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * 取出指定会话的消息集合并移除本界面的观察者.
     *
     * @param recentKey 原消息集合的键值
     */
    private void replaceMessageList(String recentKey) {
        messageList = MyApplication.from(this).getImManager().getGroupChatHistory().getMessages(this, recentKey);

        if (messageList != null && chatObserver != null) {
            messageList.deleteObserver(chatObserver);
        }
    }

    private void showProhibitHintToast() {
        WidgetUtils.showToast(this, getStringRes(R.string.bbs_send_message_prohibit_hint), WidgetUtils.ToastType.INFO);
    }

    private void initEmotionKeyboard() {
        emotionKeyboard = EmotionKeyboardNew.with(this)
                .setEmotionView(bottomContentFrame)
                .setBottomView(bottomLayout)
                .setLvView(recyclerView)
                .setAdapter(adapter)
                .setEmotionTwoView(faceBoard)
                .bindToContent(warLayout)
                .bindToEditText(inputEdit)
                .bindToEmotionButton(plusButton)
                .bindToEmotionTwoButton(faceButton)
                .bindVoice(voiceText)
                .bindBtnVoice(voiceToggleButton)
                .build();
        emotionKeyboard.setChangeVoice(new EmotionKeyboardNew.EmotionKeyVoice() {
            @Override
            public void changeVoice(boolean isShow) {
                if (isShow) {
                    voiceMode = false;
                }
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            private void updateButtons() {
                String trimmed = inputEdit.getText().toString();
                if (trimmed != null && trimmed.length() > 0) { //有内容时显示“发送”、隐藏“+”号
                    sendButton.setVisibility(View.VISIBLE);
                    plusButton.setVisibility(View.GONE);
                } else { //无内容时显示“+”号、隐藏“发送”
                    sendButton.setVisibility(View.GONE);
                    plusButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                updateButtons();
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                updateButtons();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                updateButtons();
                if (count == 0) {
                    start += before;
                    count = -before;
                }
                ImMentionManager.getInstance().onTextChanged(GroupChattingNewActivity.this, mentionLimit, start, count, s.toString(), groupInfo, inputEdit);

            }
        });

        inputEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == 0 && inputEdit.getText().length() > 0) {
                    int selectionStart = inputEdit.getSelectionStart();
                    if (groupInfo != null) {
                        ImMentionManager.getInstance().onDeleteClick(2, "" + groupInfo.getGroupId(), inputEdit, selectionStart);
                    }
                }

                return false;
            }
        });

    }

    /**
     * 创建“聊天界面更多功能面板”的实现逻辑对象.
     *
     * @see PlusFunctionsPager
     */
    private void initMoreMenu() {
        this.moreMenuHelper = new ChatMenuPanel(this, bottomContentFrame) {
            private void openShortVideoRecord(Observable o, Object arg) {
                startActivityForResult(ActivityIntents.newShortVideoRecordIntent(GroupChattingNewActivity.this), 1006);
            }

            @Override
            protected void onFunctionClick(int functionCode) {
                switch (functionCode) {
                    case 1: {
                        Observer sendObserver = new Observer() {
                            @Override
                            public void update(Observable o, Object arg) {
                                if (arg != null) {
                                    String[] result = (String[]) arg;
                                    try {
                                        String filePath = result[0];
                                        String length = result[1];
                                        new ShortVideoSender(GroupChattingNewActivity.this, String.valueOf(chatType), chatId, chatName, filePath, Long.valueOf(length), true, true).sendToGroup();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        };
                        chatSender.pickMedia(GroupChattingNewActivity.this, chatId, sendObserver, true);
                    }
                    break;
                    case 2: {
                        chatSender.takePhoto();
                    }
                    break;
                    case 3: {
                        FileSendHelper.openFilePicker(GroupChattingNewActivity.this);
                    }
                    break;
                    case 4: {
                        PermissionUtils.requestCameraAndMicrophone(GroupChattingNewActivity.this, (o, arg) -> {
                            this.openShortVideoRecord(o, arg);
                        }, null);
                    }
                    break;
                    case 5: {
                        startActivityForResult(ActivityIntents.newUserChooseIntent(GroupChattingNewActivity.this, 0, NumericStrings.TWO, groupId), 1011);
                    }
                    break;
                    case 6: {
                        startActivityForResult(ActivityIntents.newGetLocationIntent(GroupChattingNewActivity.this), 1013);
                    }
                    break;
                    case 7: {
                        RouteNavigator.getInstance().build("/personalcenter/personalcenter_my_collect").withBoolean("isConversation", true).withString("targetId", chatId).withInt("cType", 2).navigation(GroupChattingNewActivity.this, 1);
                    }
                    return;
                    default:
                        return;
                }
                hide();
            }

        };
    }

    /**
     * 创建表情面板并监听相应事件.
     */
    private void initFaceBoard() {
        faceButton = (Button) findViewById(R.id.multi_chatting_list_view_openFaceBtn);

        faceBoard = (FaceBoardView) findViewById(R.id.i_faceboard);
        faceBoard.setInputEt(inputEdit);

        super.setupFaceBoard(this, faceBoard, inputEdit);
        faceBoard.setOnToolBoxListener(new FaceBoardView.OnToolBoxListener() {
        });
    }

    private void updateBottomBarState() {
        if (groupInfo != null && groupInfo.getStats() == CodeApi.groupFJ) {
            bottomBarLayout.setVisibility(View.GONE);
            if (groupInfo.getStats() != CodeApi.groupJS) {
                groupInfoButton.setVisibility(View.VISIBLE);
            } else {
                groupInfoButton.setVisibility(View.GONE);
            }
        } else {
            bottomBarLayout.setVisibility(View.VISIBLE);
            if (groupInfo != null && groupInfo.getStats() != CodeApi.groupJS) {
                groupInfoButton.setVisibility(View.VISIBLE);
            } else {
                groupInfoButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化聊天消息列表.
     *
     * @see #adapter
     */
    private void initChatList() {
        if (this.messageList == null) {
            this.messageList = new ArrayListObservable<Message>();
        }
        // 未读消息气泡，点击后滚动到底部
        this.unreadBalloon = new UnreadHintController(this, R.id.multi_chatting_list_view_unreadBallonBtn, R.id.sl_chat_message) {
            @Override
            protected void onHintClick() {
                if (adapter != null) {
                    layoutManager.scrollToPositionWithOffset(adapter.getData().size() - 1, 0);

                }
                unreadBalloon.resetUnread();
            }
        };
        // 聊天消息作为列表的适配器
        this.adapter = new ChattingMoreAdapter(this.messageList.getDataList(), this.chatId, null, this);
        TopLinearSmoothScroller linearSmoothScroller = new TopLinearSmoothScroller(this);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setHasFixedSize(true);

        adapter.setDiffCallback(new DiffDemoCallback());

        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            private void resendMessage(int position, DialogInterface dialog, int which) {
                MessageResender.resend(GroupChattingNewActivity.this, adapter.getItem(position), groupId);
            }

            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                if (view.getId() == R.id.mv_chat_send_faild) {//失败重发
                    new AlertDialog.Builder(GroupChattingNewActivity.this).setTitle(getResources().getString(R.string.chat_resend_prompt_title)).setMessage(getResources().getString(R.string.chat_resend_prompt_msg)).setPositiveButton(getResources().getString(R.string.general_ok), (dialog, which) -> resendMessage(position, dialog, which)).setNegativeButton(getResources().getString(R.string.general_cancel), null).show();
                }
            }
        });
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        boolean b;
                        if (recyclerView.computeVerticalScrollRange() > recyclerView.computeVerticalScrollExtent()) {
                            b = true;
                        } else {
                            b = false;
                        }
                        Log.i("datas", layoutManager.findLastVisibleItemPosition() + "  findFirosition " + layoutManager
                                .findFirstVisibleItemPosition() + "  " + b + "  " + layoutManager.getStackFromEnd());
                        if (b) {
                            int visiblePositionCount;
                            visiblePositionCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
                            updateUnreadBadgeState(visiblePositionCount);
                        }
                        if (b && layoutManager.getStackFromEnd() == false) {
                            layoutManager.setStackFromEnd(true);
                            return;
                        } else if (!b && layoutManager.getStackFromEnd()) {
                            layoutManager.setStackFromEnd(false);
                        }

                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    private void initMentionBar() {
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {

                getIntent().getStringExtra("unNumber");
                int id = DataManager.Companion.getInstance().getMyInfo().getMemberId();
                mentions = BCDBManager.getInstance(GroupChattingNewActivity.this).getGroupMentionDao().getAllByGroupAndMember(Integer.valueOf(chatId), id);

                if (mentions != null && mentions.size() > 0) {
                    final int count = mentions.size();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mentionCountText.setVisibility(View.VISIBLE);
                            mentionCountText.setText(getString(R.string.rc_mention_messages, "(" + count + ")"));
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mentionCountText.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
        mentionCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mentions == null || mentions.size() < 1) {
                            return;
                        }
                        mentionIndex = mentions.size() - 1;

                        GroupMention groupMention = mentions.get(mentions.size() - 1);
                        final String ft = groupMention.getFingerPrint();
                        int mention = -1;
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            if (adapter.getData().get(i).getFingerPrintOfParent() == null) {
                                continue;
                            }


                            if (adapter.getData().get(i).getFingerPrintOfParent().equals(ft)) {
                                mention = i;
                                //要滚动的位置
                                break;
                            }
                        }
                        if (mention != -1) {
                            int finalMention = mention;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    layoutManager.scrollToPositionWithOffset(finalMention, 0);
                                }
                            });


                            GroupMentionDao groupDao = BCDBManager.getInstance(GroupChattingNewActivity.this).getGroupMentionDao();
                            groupDao.delete(mentions.get(mentionIndex));
                            Iterator<GroupMention> answers = mentions.iterator();
                            while (answers.hasNext()) {
                                GroupMention objs = answers.next();
                                if (objs.getFingerPrint().equals(ft)) {
                                    answers.remove();
                                }
                            }

                        } else {
                            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    Message messageObject = MyApplication.from(GroupChattingNewActivity.this).getImManager().getGroupChatHistory().findMessage(GroupChattingNewActivity.this, "", groupId, ft);
                                    if (messageObject != null) {
                                        lastDate = messageObject.getDate();
                                        messageList = MyApplication.from(GroupChattingNewActivity.this).getImManager().getGroupChatHistory().loadFullHistory(GroupChattingNewActivity.this, groupId, pageSize, lastDate, 0, false);
                                        initMessageObserverHandler();

                                        addChatObserver(messageList);
                                        for (int i = 0; i < messageList.getDataList().size(); i++) {
                                            if (messageList.getDataList().get(i).getFingerPrintOfParent().equals(ft)) {
                                                //要滚动的位置
                                                adapter.setNewInstance(messageList.getDataList());

                                                layoutManager.scrollToPositionWithOffset(i, 0);
                                                break;
                                            }
                                        }

                                    }
                                }
                            });

                            GroupMentionDao groupDao = BCDBManager.getInstance(GroupChattingNewActivity.this).getGroupMentionDao();
                            groupDao.delete(mentions.get(mentionIndex));
                            Iterator<GroupMention> answers = mentions.iterator();
                            while (answers.hasNext()) {
                                GroupMention objs = answers.next();
                                if (objs.getFingerPrint().equals(ft)) {
                                    answers.remove();
                                }
                            }


                        }

                        if (mentions != null && mentions.size() > 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mentionCountText.setVisibility(View.VISIBLE);
                                    mentionCountText.setText(getString(R.string.rc_mention_messages, "(" + mentions.size() + ")"));
                                }
                            });

                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mentionCountText.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                });
            }
        });
        ImMentionManager.getInstance().setAddMentionedMemberListener(new IAddMentionedMemberListener() {
            @Override
            public boolean onAddMentionedMember(GroupMemberVo member, int type) {
                if (!TextUtils.isEmpty(inputEdit.getText())) {
                    inputEdit.setSelection(inputEdit.getText().length());
                    inputEdit.requestFocus();
                    faceBoard.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppInfoUtils.showKeyboard(GroupChattingNewActivity.this, inputEdit);
                        }
                    }, 600);
                }

                return true;
            }

        });
    }

    private void loadInitialMessages() {
        initMessageObserverHandler();
        lastDate = pageIndex == 1 ? System.currentTimeMillis() : this.messageList.getDataList().get(0).getDate();

        startTime = getIntent().getLongExtra("startTime", 0);
        if (startTime != 0) {
            if (MyApplication.from(GroupChattingNewActivity.this).getImManager().getGroupChatHistory() != null) {
                messageList = MyApplication.from(GroupChattingNewActivity.this).getImManager().getGroupChatHistory().loadFullHistory(GroupChattingNewActivity.this, groupId, pageSize, startTime, 0, true);
                refreshLayout.setEnableLoadMore(true);
            }
        } else {
            messageList = MyApplication.from(GroupChattingNewActivity.this).getImManager().getGroupChatHistory() != null ? MyApplication.from(GroupChattingNewActivity.this).getImManager().getGroupChatHistory().loadMessages(GroupChattingNewActivity.this, groupId, pageSize, lastDate, 0, false, true) : new ArrayListObservable<Message>();
            refreshLayout.setEnableLoadMore(false);
        }
        if (messageList.getDataList().size() >= pageSize) {
            hasMoreMessages = true;
        }
        addChatObserver(messageList);
        adapter.setNewInstance(messageList.getDataList());
        if (startTime != 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layoutManager.scrollToPositionWithOffset(messageList.getDataList().size() / 2, 0);
                }
            });
        } else {
            unreadBalloon.resetUnread();
        }
    }

    private void updateUnreadBadgeState(int visibleCount) {
        if (unreadCount != null && Integer.valueOf(unreadCount) > visibleCount && visibleCount != 0) {
            unreadLayout.setVisibility(View.VISIBLE);
            unreadCountText.setText(MessageFormat.format(getString(R.string.rc_unread_message), Integer.valueOf(unreadCount) > 99 ? "99+" : Integer.valueOf(unreadCount)));
        } else {
            unreadLayout.setVisibility(View.INVISIBLE);
        }
    }
    private boolean keyboardShown = false;

    private void toggleVoiceInput() {
        if (voiceMode) {
            voiceText.setVisibility(View.VISIBLE);
            inputEdit.setVisibility(View.GONE);
            voiceToggleButton.setBackgroundResource(R.mipmap.icon_chat_pre_yy);
            EventBus.getDefault().post("close_keybord");
        } else {
            voiceText.setVisibility(View.GONE);
            inputEdit.setVisibility(View.VISIBLE);
            voiceToggleButton.setBackgroundResource(R.mipmap.icon_chat_yy);
        }
    }

    private void onToggleVoiceClick(View view) {
        quoteLayout.setVisibility(View.GONE);
        voiceMode = !voiceMode;
        toggleVoiceInput();
    }
    private void onQuoteDismiss(Observable o, Object arg) {
        inputEdit.setText("");
        quoteLayout.setVisibility(View.GONE);
        quotedMessage = null;
    }

    private void onSendClick(View view) {
        if (ChatGroupCache.getInstance().getGroup(groupId).isProhibited()) {
            showProhibitHintToast();
            return;
        }
        if (quoteLayout.getVisibility() == View.VISIBLE) {
            this.sendQuoteMessage((o, arg) -> onQuoteDismiss(o, arg));
            return;
        }
        if (!TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
            this.sendInputText(new ClearInputObserver(this));
        }
    }

    private void onProhibitedClick(View view) {
        showProhibitHintToast();
    }

    private void onBackClick(View view) {
        finish();
    }

    private CommPopDialog deleteDialog;
    private CommPopDialog leaveDialog;

    /** Static bridges for the helper classes of this package (confirm listeners, dialog tasks). */
    static EditText getInputEdit(GroupChattingNewActivity activity) {
        return activity.inputEdit;
    }

    static CommPopDialog getDeleteDialog(GroupChattingNewActivity activity) {
        return activity.deleteDialog;
    }

    static void setDeleteDialog(GroupChattingNewActivity activity, CommPopDialog dialog) {
        activity.deleteDialog = dialog;
    }

    static CommPopDialog getLeaveDialog(GroupChattingNewActivity activity) {
        return activity.leaveDialog;
    }
    private GroupMemberVo myGroupMember;

    private void onGroupInfoClick(View view) {
        if (groupInfo != null) {
            if (groupInfo.getStats() == CodeApi.groupZC) {
                RouteNavigator.getInstance().build("/live/address_group_details").withObject("createGroupBean", groupInfo).navigation();

            } else if (groupInfo.getStats() == CodeApi.groupJS) {

                String text = getString(R.string.group_del_des);
                if (deleteDialog == null) {
                    deleteDialog = new CommPopDialog(GroupChattingNewActivity.this, text, true, R.drawable.btn_bg_925).setOnConfirmListener(new GroupDeleteConfirmListener(GroupChattingNewActivity.this));
                }
                new com.lxj.xpopup.XPopup.Builder(GroupChattingNewActivity.this).asCustom(deleteDialog).show();
            } else if (groupInfo.getStats() == CodeApi.groupFJ) {//封禁再次请求群服务器
                ThreadManager.getInstance().runOnWorkThread(new CheckGroupStatusTask(this));

            }

        } else {

            // 退出群组

            String text = getString(R.string.group_js_des);
            if (leaveDialog == null) {

                leaveDialog = new CommPopDialog(GroupChattingNewActivity.this, text, true).setOnConfirmListener(new ExitGroupConfirmListener(GroupChattingNewActivity.this));
            }
            new com.lxj.xpopup.XPopup.Builder(GroupChattingNewActivity.this).asCustom(leaveDialog).show();

        }
    }

    private void loadUnreadJumpAsync() {
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                UnMessage unMessage = BCDBManager.getInstance(getApplicationContext()).getUnMessageDao().getAllByGroupAndMember(Integer.valueOf(chatId));
                if (unMessage != null) {
                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            final boolean[] isContain = {false};
                            for (int i = 0; i < adapter.getData().size(); i++) {
                                if (adapter.getData().get(i).getFingerPrintOfParent().equals(unMessage.getUn_message_ft())) {
                                    isContain[0] = true;
                                    Log.e("movese", i + " listAdapter.getData().get(i) " + adapter.getData().get(i).getText());
                                    Message messages = app.chat.ChatMessageSender.createLocalMessage(chatName);
                                    adapter.getData().add(i, messages);

                                    layoutManager.scrollToPositionWithOffset(i, 0);
                                    break;
                                }
                            }
                            if (!isContain[0]) {
                                Message messageObject = MyApplication.from(GroupChattingNewActivity.this).getImManager().getGroupChatHistory().findMessage(GroupChattingNewActivity.this, "", groupId, unMessage.getUn_message_ft());
                                if (messageObject != null) {
                                    lastDate = messageObject.getDate();
                                    messageList = MyApplication.from(GroupChattingNewActivity.this).getImManager().getGroupChatHistory().loadFullHistory(GroupChattingNewActivity.this, groupId, pageSize, lastDate, 0, false);
                                    initMessageObserverHandler();

                                    addChatObserver(messageList);
                                    for (int i = 0; i < messageList.getDataList().size(); i++) {
                                        if (messageList.getDataList().get(i).getFingerPrintOfParent().equals(unMessage.getUn_message_ft())) {
                                            //要滚动的位置
                                            Message messages = app.chat.ChatMessageSender.createLocalMessage(chatName);
                                            messageList.getDataList().add(i, messages);
                                            adapter.setNewInstance(messageList.getDataList());

                                            layoutManager.scrollToPositionWithOffset(i, 0);
                                            refreshLayout.setEnableLoadMore(true);
                                            break;
                                        }
                                    }

                                }
                            }
                        }
                    });


                }
            }
        });
    }

    private void loadOlderMessagesAsync() {
        if (messageList.getDataList().size() >= pageSize || startTime > 0) {

            pageIndex++;

            // 获取时间戳
            long timeStamp = messageList.getDataList().get(messageList.getDataList().size() - 1).getDate();
            initMessageObserverHandler();

            List<Message> messages = new ArrayList<>();
            messages.addAll(messageList.getDataList());

            ArrayListObservable<Message> messageList = MyApplication.from(GroupChattingNewActivity.this.getApplicationContext()).getImManager().getGroupChatHistory().loadHistoryPage2(GroupChattingNewActivity.this.getApplicationContext(), groupId, pageSize, timeStamp, Integer.valueOf(this.messageList.getDataList().get(0).get_id()), true, false);

            if (messageList.getDataList().size() > 0) {
                addChatObserver(messageList);
                refreshLayout.setEnableLoadMore(true);
                adapter.addData(messageList.getDataList());
            } else {
                refreshLayout.setEnableLoadMore(false);
            }
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
    }

    private void loadNewerMessagesAsync() {
        if ((this.messageList.getDataList().size() >= this.pageSize || startTime > 0)) {
            pageIndex++;

            // 获取时间戳
            long timeStamp = pageIndex == 1 ? System.currentTimeMillis() : this.messageList.getDataList().get(0).getDate();
            initMessageObserverHandler();
            String latestRecordId = this.messageList.getDataList().get(0).get_id();
            if (TextUtils.isEmpty(this.messageList.getDataList().get(0).get_id())) {
                latestRecordId = this.messageList.getDataList().get(1).get_id();
            }
            ArrayListObservable<Message> messageList = MyApplication.from(GroupChattingNewActivity.this.getApplicationContext()).getImManager().getGroupChatHistory().loadHistoryPage(GroupChattingNewActivity.this.getApplicationContext(),
                    groupId, pageSize, timeStamp, Integer.valueOf(latestRecordId), false, false);
            if (messageList.getDataList().size() >= pageSize) {
                hasMoreMessages = true;
                refreshLayout.setEnableRefresh(true);

            } else {
                hasMoreMessages = false;
                refreshLayout.setEnableRefresh(false);
            }
            addChatObserver(messageList);
            // 插入到顶部
            adapter.addData(0, messageList.getDataList());


        } else {
            hasMoreMessages = false;
            refreshLayout.setEnableRefresh(false);
        }
    }

    /**
     * 显示群名（群信息存在时附带成员人数）.
     */
    private void refreshGroupTitleAsync() {
        if (null != this.groupName) {
            if (groupInfo != null) {
                BCDBManager.getInstance(this).getGroupMemberInfoDao().getMemberAlls(groupInfo.getGroupId()).observe(this, new androidx.lifecycle.Observer<List<GroupMemberVo>>() {
                    @Override
                    public void onChanged(List<GroupMemberVo> list) {
                        titleView.setText(groupName + "(" + list.size() + ")");

                    }
                });
            } else {
                this.titleView.setText(this.groupName);
            }

        }
    }

    private void showBulletinIfNeeded() {
        boolean isShow = PreferencesToolkits.getBoolean2(this, "group_notice_" + chatId, false);
        if (isShow) {
            noticeLayout.setVisibility(View.GONE);
        } else {
            if (groupInfo != null) {
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        CreateGroupBean groupBean = BCDBManager.getInstance(GroupChattingNewActivity.this).getGroupDao().getGroup(groupInfo.getGroupId());
                        if (groupBean != null && groupBean.getStats() == CodeApi.groupZC) {

                            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                                @Override
                                public void run() {

                                    noticeLayout.setVisibility(View.VISIBLE);
                                    if (groupBean.getBulletin() != null && !groupBean.getBulletin().equals("")) {
                                        String bulletin = (groupBean.getBulletin());
                                        noticeText.setText("群公告:" + bulletin);
                                    } else {
                                        noticeLayout.setVisibility(View.GONE);
                                    }
                                    PreferencesToolkits.putBoolean(getApplicationContext(), "group_notice_" + groupInfo.getGroupId(), true);
                                }
                            });
                        }
                    }
                });

            }
        }

    }

    public void downloadVideo(String url, DownloadInfo info) {


        Log.e("TAG", "onFileDownStatus:  File " + url);
        HttpDownFileUtils.getInstance().downFileFromServiceToPublicDir(url, this, Environment.DIRECTORY_PICTURES, new OnFileDownListener() {
            private Uri uri;
            private File file;

            @Override
            public void onFileDownStatus(int code, Object obj, int progress, long count, long countProgress) {
                DialogHelper.dismissProgressDialog();
                if (code == 1) {
                    if (obj instanceof File) {
                        file = (File) obj;
                        Log.e("TAG", "onFileDownStatus:  File" + file.getPath());
                    } else if (obj instanceof Uri) {
                        uri = (Uri) obj;
                        Log.e("TAG", "onFileDownStatus:  Uri " + uri.getPath());
                    }

                    String videoPath = file != null ? file.getAbsolutePath() : UriUtils.uri2File(uri).getAbsolutePath();
                    Toast.makeText(GroupChattingNewActivity.this, getString(R.string.video_saved_jv), Toast.LENGTH_SHORT).show();
                    if (!TextUtils.isEmpty(videoPath)) {
                        int id = DataManager.Companion.getInstance().getMyInfo().getMemberId();
                        Message message = MyApplication.from(GroupChattingNewActivity.this).getImManager().getGroupChatHistory().findMessage(GroupChattingNewActivity.this, "" + id, "" + info.getProgress(), info.getFilePath());
                        if (message != null) {
                            FileMeta fileMeta = (FileMeta) message.getTextObject();
                            fileMeta.setFilePath(videoPath);
                            fileMeta.setFileLength(new File(videoPath).length());
                            MyApplication.from(GroupChattingNewActivity.this).getImManager().getGroupChatHistory().updateHistoryGroupImage(GroupChattingNewActivity.this, info.getFilePath(), new Gson().toJson(fileMeta));
                        }
                    }

                }
            }
        });
    }

    public void dismissGroup(int id) {
        HttpMethods.Companion.getInstance().groupDismiss(id, new HttpObserver<>(new HttpListener() {
            @Override
            public void onSuccess(Object dataBean, String msg) {
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        ThreadManager.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                int cid = MyApplication.from(GroupChattingNewActivity.this).getImManager().getAlarmsProvider().indexOf(AlarmCenter.TYPE_GROUP_CHAT, "" + id);
                                MyApplication.from(GroupChattingNewActivity.this).getImManager().getAlarmsProvider().removeAlarm(GroupChattingNewActivity.this, cid, true);
                            }
                        });

                        BCDBManager.getInstance(GroupChattingNewActivity.this.getApplicationContext()).getGroupMemberInfoDao().deleteAllGroupMember(id);
                        BCDBManager.getInstance(GroupChattingNewActivity.this.getApplicationContext()).getGroupDao().deleteGroup(id);
                        BCDBManager.getInstance(GroupChattingNewActivity.this.getApplicationContext()).getBlackGroupDao().removeBlack(id);
                    }
                });

                finish();
            }

            @Override
            public void dataError(int code, String msg) {
                Toast.makeText(GroupChattingNewActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void connectError(Throwable e) {
                Toast.makeText(GroupChattingNewActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, new CompositeDisposable()));
    }

    @Override
    protected boolean canRevokeOutgoing(Message muxXMsg) {

        if (muxXMsg == null || muxXMsg.getMsgType() == 90 || muxXMsg.getMsgType() == 91) {
            return false;
        }
        if (GroupCache.isOwner(groupId)) {
            return true;
        } else {
            if (muxXMsg.isOutgoing()) {
                return AbstractChattingActivity.canRevoke(muxXMsg);
            } else {
                return false;

            }
        }
    }

    @Override
    protected void refreshMessages() {
        adapter.notifyDataSetChanged();
    }

    public void quitGroup(int id) {
        HttpMethods.Companion.getInstance().quit(id, new HttpObserver<>(new HttpListener() {
            @Override
            public void onSuccess(Object dataBean, String msg) {
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        BCDBManager.getInstance(GroupChattingNewActivity.this).getGroupDao().removeGroup(DataManager.Companion.getInstance().getMyInfo().getMemberId(), id);
                        BCDBManager.getInstance(GroupChattingNewActivity.this).getBlackGroupDao().removeBlack(id, DataManager.Companion.getInstance().getMyInfo().getMemberId());
                        BCDBManager.getInstance(GroupChattingNewActivity.this).getGroupMemberInfoDao().deleteAllGroupMember(id);
                        ThreadManager.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                int cid = MyApplication.from(GroupChattingNewActivity.this).getImManager().getAlarmsProvider().indexOf(AlarmCenter.TYPE_GROUP_CHAT, "" + id);
                                MyApplication.from(GroupChattingNewActivity.this).getImManager().getAlarmsProvider().removeAlarm(GroupChattingNewActivity.this, cid, true);
                                com.blankj.utilcode.util.ActivityUtils.finishActivity(GroupChattingNewActivity.class);
                                finish();
                            }
                        });

                    }
                });

                finish();
            }

            @Override
            public void dataError(int code, String msg) {

            }

            @Override
            public void connectError(Throwable e) {

            }
        }, new CompositeDisposable()));
    }

    /**
     * 发送文本消息的封装实现.
     *
     * @param text        文本内容
     * @param observerNow 本次发送消息需要单独监听的发送结果观察者
     */
    public void sendTextMessage(String text, MainThreadObserver observerNow) {
        ChatMessageSender.sendTextMessage(this, groupId, text, observerNow);
    }

    /**
     * 发送聊天输入框内容的文本消息.
     *
     * @param clearInputOb 处理发送结果和发送成功后对输入框内容清空的处理观察者
     */
    protected void sendInputText(MainThreadObserver clearInputOb) {
        sendTextMessage(inputEdit.getText().toString(), clearInputOb);
    }

    public void sendQuoteText(String text, Observer clearInputOb) {
        ChatMessageSender.sendQuoteMessage(this, groupId, text, clearInputOb);
    }

    protected void sendQuoteMessage(Observer clearInputOb) {

        if (quotedMessage != null) {
            QuoteMessage quoteMessage = new QuoteMessage();
            quoteMessage.setMessage(quotedMessage);


            quoteMessage.setText(inputEdit.getText().toString());
            String json = new Gson().toJson(quoteMessage);
            Log.i("test", json);
            sendQuoteText(json, clearInputOb);
        }
    }

    private Message quotedMessage;

    @Override
    protected void readIntentData() {
        ArrayList<String> groupChatArgs = ActivityIntents.parseGroupChatArgs(getIntent());
        this.groupId = groupChatArgs.get(0);
        this.groupName = groupChatArgs.get(1);
        this.chatId = this.groupId;
        this.chatName = this.groupName;

        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {

                if (BCDBManager.getInstance(GroupChattingNewActivity.this).getGroupDao() != null && chatId != null) {
                    groupInfo = BCDBManager.getInstance(GroupChattingNewActivity.this).getGroupDao().getGroup(Integer.valueOf(chatId));


                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            updateBottomBarState();
                        }
                    });


                    if (groupInfo != null && groupInfo.getIsInsert() == 0) {

                        HttpMethods.Companion.getInstance().getMemberAndBlack(groupInfo.getGroupId(), new HttpObserver<>(new HttpListener<GroupMemberBlackBean>() {
                            @Override
                            public void onSuccess(GroupMemberBlackBean dataBean, String msg) {

                                if (dataBean != null) {
                                    ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                                        @Override
                                        public void run() {


                                            if (dataBean.getGroupMemberVoList() != null && dataBean.getGroupMemberVoList().size() > 0) {
                                                for (int i = 0; i < dataBean.getGroupMemberVoList().size(); i++) {
                                                    myGroupMember = BCDBManager.getInstance(GroupChattingNewActivity.this).getGroupMemberInfoDao().getMemberGroupInfo(groupInfo.getGroupId(), dataBean.getGroupMemberVoList().get(i).getMemberId());
                                                    if (myGroupMember == null) {
                                                        myGroupMember = dataBean.getGroupMemberVoList().get(i);
                                                        myGroupMember.setAdminType(dataBean.getGroupMemberVoList().get(i).getAdminType());
                                                        myGroupMember.setChooseType(1);
                                                        myGroupMember.setGroupId(groupInfo.getGroupId());
                                                        myGroupMember.setRongGroupId(groupInfo.getRongGroupId());
                                                        BCDBManager.getInstance(GroupChattingNewActivity.this).getGroupMemberInfoDao().insertGroupMemberInfo(myGroupMember);
                                                    } else {
                                                        BCDBManager.getInstance(GroupChattingNewActivity.this).getGroupMemberInfoDao().updateGroupMember(dataBean.getGroupMemberVoList().get(i).getAdminType(), dataBean.getGroupMemberVoList().get(i).getSmallUrl(), dataBean.getGroupMemberVoList().get(i).getNickName(), dataBean.getGroupMemberVoList().get(i).getMemberId(), groupInfo.getGroupId());

                                                    }
                                                }
                                            }

                                            if (dataBean.getGroupBlackVoList() != null && dataBean.getGroupBlackVoList().size() > 0) {
                                                List<GroupBlackVo> blackVoList = new ArrayList<>();
                                                if (BCDBManager.getInstance(GroupChattingNewActivity.this).getBlackGroupDao() != null) {


                                                    for (int i = 0; i < dataBean.getGroupBlackVoList().size(); i++) {
                                                        GroupBlackVo groupBlackVo = (dataBean.getGroupBlackVoList().get(i));
                                                        groupBlackVo.setSetRongGroupId(groupInfo.getRongGroupId());
                                                        groupBlackVo.setGroupId(groupInfo.getGroupId());
                                                        blackVoList.add(groupBlackVo);

                                                    }
                                                    BCDBManager.getInstance(GroupChattingNewActivity.this).getBlackGroupDao().insertFriendShipAll(blackVoList);
                                                }
                                            }

                                            BCDBManager.getInstance(GroupChattingNewActivity.this).getGroupDao().updateFinishGroup(1, groupInfo.getGroupId());


                                        }
                                    });
                                }

                            }

                            @Override
                            public void dataError(int code, String msg) {

                            }

                            @Override
                            public void connectError(Throwable e) {

                            }
                        }, null));

                    }

                }
            }
        });


    }

    private boolean hasMoreMessages = false;

    // 页面打开时指定要跳转到的消息时间，如果为0，则为定位到底部，
    long startTime;
    long lastDate;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == mentionLimit) {
            getIntent().getStringExtra("selected_user");
        }
        if (requestCode == 1001 || requestCode == 1002) {
            this.chatSender.handleActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 1004) {
            FileSendHelper.handlePickResult(this, requestCode, resultCode, data, NumericStrings.TWO, groupId, null);
        } else if (requestCode == 1007) {
            if (resultCode == 2001 || resultCode == 2002) {
                finish();
            }
        } else if (requestCode == 1006) {
            super.handleShortVideoResult(data);
        } else if (requestCode == 1011) {
            handleContactPickAdapter(this, adapter, data);
        } else if (requestCode == 1013) {
            super.handleLocationResult(this, data);
        }
    }


    /**
     * 本Activity的入口方法.
     *
     * @see AbstractChattingActivity#setupViews(Bundle)
     */
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);
        setContentView(R.layout.groupchat_chatting_list_view_new);
        this.bottomLayout = (LinearLayout) findViewById(R.id.ll_tottom_chat);
        this.voiceText = (TextView) findViewById(R.id.tv_voice);
        this.quoteLayout = (RelativeLayout) findViewById(R.id.rl_quote);
        this.quoteUserName = (TextView) findViewById(R.id.tv_user_name);
        this.quoteText = (TextView) findViewById(R.id.tv_user_text);
        this.quoteCloseView = (ImageView) findViewById(R.id.iv_close);
        this.titleView = (TextView) this.findViewById(R.id.multi_chatting_list_view_titileView);
        this.refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_layout);

        this.unreadCountText = (TextView) this.findViewById(R.id.rc_unread_message_count);
        this.unreadLayout = (ShadowLayout) this.findViewById(R.id.sl_message);
        this.mentionCountText = (TextView) this.findViewById(R.id.rc_mention_message_count);
        ImageView silentIconView = (ImageView) this.findViewById(R.id.multi_chatting_list_view_silentIconView);
        this.inputEdit = (EditText) findViewById(R.id.multi_chatting_list_view_msgEdit);
        this.voiceToggleButton = (Button) findViewById(R.id.multi_chatting_list_view_sendVoiceBtn);
        this.sendButton = (Button) findViewById(R.id.multi_chatting_list_view_sendBtn);
        this.plusButton = (Button) findViewById(R.id.multi_chatting_list_view_plusBtn);
        this.backButton = (ImageView) findViewById(R.id.multi_chatting_list_view_backBtn);
        this.prohibitText = (TextView) findViewById(R.id.multi_chatting_list_view_prohibitText);

        this.titleGroupInfoLayout = (ViewGroup) this.findViewById(R.id.widget_title_viewGroupInfoLayout);
        this.groupInfoButton = (Button) this.findViewById(R.id.widget_title_right_viewGroupInfoBtn);
        this.multiSelectLayout = (LinearLayout) this.findViewById(R.id.ll_bottom);

        this.forwardText = (TextView) this.findViewById(R.id.tv_forward);
        this.deleteText = (TextView) this.findViewById(R.id.tv_del);
        this.noticeLayout = (RelativeLayout) this.findViewById(R.id.rl_notice);
        this.noticeText = (TextView) this.findViewById(R.id.tv_content);

        if (isWorldChat()) {
            this.titleGroupInfoLayout.setVisibility(View.GONE);
        } else {
            this.titleGroupInfoLayout.setVisibility(View.VISIBLE);
            refreshGroupTitleAsync();
        }

        this.recyclerView = (RecyclerView) findViewById(R.id.multi_chatting_list_view_listView);
        this.rootLayout = (RelativeLayout) findViewById(R.id.chatting_list_view_rootLL);


        this.initChatList();
        this.bottomBarLayout = (LinearLayout) this.findViewById(R.id.rl_bottom);
        this.bottomContentFrame = (FrameLayout) findViewById(R.id.multi_chatting_list_view_bottomContentFL);
        this.chatSender = new MediaSender(this, this.rootLayout, this.groupId, NumericStrings.TWO);
        initMoreMenu();
        // 初始化表情栏
        this.initFaceBoard();
        loadInitialMessages();
        unreadCount = getIntent().getStringExtra("unNumber");

        initMentionBar();
        updateBottomBarState();
        warLayout = (WarLinearLayout) findViewById(R.id.wl_list);

        warLayout.setDispatchTouchChangeValue(new WarLinearLayout.DispatchTouchChangeValue() {
            @Override
            public void setDispatchTouch(MotionEvent ev) {
                Log.i("Abstract", ev.getAction() + "   setDispatchTouchsetDispatchTouch ");
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    EventBus.getDefault().post("close_keybord");
                }

            }
        });
        ImMentionManager.getInstance().createInstance(2, chatId, inputEdit);
        this.forwardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Message> messages = new ArrayList<>();
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i) != null && adapter.getData().get(i).isSelect()) {
                        messages.add(adapter.getData().get(i));
                    }
                }
                if (messages.size() > 0) {
                    Intent intent = new Intent(GroupChattingNewActivity.this, ForwardListActivity.class);
                    intent.putExtra("messageList", new Gson().toJson(messages));
                    startActivity(intent);
                    adapter.setMultiSelect(false);
                    bottomBarLayout.setVisibility(View.VISIBLE);
                    multiSelectLayout.setVisibility(View.GONE);
                }
            }
        });
        this.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Message> messages = new ArrayList<>();
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i) != null && adapter.getData().get(i).isSelect()) {
                        deleteMessage(chatType, adapter.getData().get(i).getFingerPrintOfParent(), chatId);
                    }
                }
                adapter.setMultiSelect(false);
                bottomBarLayout.setVisibility(View.VISIBLE);
                multiSelectLayout.setVisibility(View.GONE);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.e("log", "滑到顶部  onRefreshonRefresh");
                loadNewerMessagesAsync();
                GroupChattingNewActivity.this.refreshLayout.finishRefresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                        loadOlderMessagesAsync();
                        GroupChattingNewActivity.this.refreshLayout.finishLoadMore();
                    }
                }
        );
        noticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupInfo != null) {
                    ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            GroupMemberVo memberVo = BCDBManager.getInstance(GroupChattingNewActivity.this).getGroupMemberInfoDao().getMemberGroupInfo(Integer.valueOf(chatId), groupInfo.getMemberId());
                            CreateGroupBean groupBean = BCDBManager.getInstance(GroupChattingNewActivity.this).getGroupDao().getGroup(groupInfo.getGroupId());
                            if (memberVo != null) {
                                ThreadManager.getInstance().runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RouteNavigator.getInstance().build("/live/change_syn").withInt("groupId", Integer.valueOf(chatId))
                                                .withObject("groupMember", memberVo).withString("bulletin", groupBean.getBulletin()).navigation();
                                    }
                                });


                            }
                        }
                    });

                }

            }
        });
        unreadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unreadLayout.setVisibility(View.INVISIBLE);
                loadUnreadJumpAsync();
            }
        });
        // 监听软键盘弹出/隐藏
        SoftKeyBoardListener.setListener(GroupChattingNewActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

                keyboardShown = true;
            }

            @Override
            public void keyBoardHide(int height) {

                keyboardShown = false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                View lastChild = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                if (lastChild != null) {
                    int lastChildBottom = lastChild.getBottom();
                    int recyclerBottom = recyclerView.getBottom() - recyclerView.getPaddingBottom();
                    int lastPosition = recyclerView.getLayoutManager().getPosition(lastChild);

                    int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int fi = layoutManager.findFirstVisibleItemPosition();

                    if (fi < adapter.getData().size()) {
                        clearUnreadIfMatchAsync(adapter.getData().get(fi));
                        clearMentionIfMatchAsync(adapter.getData().get(fi));
                    }
                    if (lastChildBottom == recyclerBottom && lastPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // 已滑动到最底部
                        if (adapter != null) {
                            adapter.setScrollToBottom(true);
                        }
                    } else {
                        boolean b;
                        if (recyclerView.computeVerticalScrollRange() > recyclerView.computeVerticalScrollExtent()) {
                            b = true;
                        } else {
                            b = false;
                        }
                        if (dy != 0) {
                            EventBus.getDefault().post("close_keybord");
                        }
                        if (b) {
                            adapter.setScrollToBottom(false);
                        } else {
                            adapter.setScrollToBottom(true);
                        }
                        if (firstVisibleItemPosition == 0 && b && bottomContentFrame.getVisibility() == View.GONE && faceBoard.getVisibility() == View.GONE && keyboardShown == false && hasMoreMessages) {
                            refreshLayout.autoRefresh();
                        }

                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        int child = layoutManager.getChildCount();
                        if (child > 0 && lastVisibleItemPosition == layoutManager.getItemCount() - 1 && unreadBalloon != null) {//清空所有未读
                            unreadBalloon.resetUnread();
                        }
                    }

                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
    }

    @Override
    public void send(int msgType, boolean success, String fingerPrintOfProtocal, String objStr) {

        if (success) {
            if (msgType == 1) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.from(GroupChattingNewActivity.this).getImManager().getGroupChatHistory().updateMessageText(GroupChattingNewActivity.this, objStr, fingerPrintOfProtocal);
                        ChatMessageSender.sendImageMessage(GroupChattingNewActivity.this, groupId, fingerPrintOfProtocal, objStr, null);
                    }
                });
            } else if (msgType == 2) {
                MyApplication.from(GroupChattingNewActivity.this).getImManager().getGroupChatHistory().updateMessageText(GroupChattingNewActivity.this, objStr, fingerPrintOfProtocal);

                ChatMessageSender.sendVideoMessage(GroupChattingNewActivity.this, groupId, fingerPrintOfProtocal, objStr, null);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.chatType = 2;

        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        if (this.sendVoiceDialog != null) {
            this.sendVoiceDialog.dismiss();
        }
        if (adapter != null) {
            adapter.release();
        }
        replaceMessageList(this.groupId);
        for (Runnable removal : observerRemovals) {
            removal.run();
        }


        ChatGroupCache.getInstance().getGroup(groupId).setObserver(null);

        ImMentionManager.getInstance().destroyInstance(2, chatId, inputEdit);
        EventBus.getDefault().unregister(this);


        AudioPlayManager.getInstance().stopPlay();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (VideoPlayerHolder.getFullscreenPlayer() != null) {
                JCVideoPlayer.backPress();
                return false;
            } else if (faceBoard != null && faceBoard.getVisibility() == View.VISIBLE) {
                faceBoard.setVisibility(View.GONE);
                return false;
            } else if (bottomContentFrame != null && bottomContentFrame.getVisibility() == View.VISIBLE) {
                bottomContentFrame.setVisibility(View.GONE);
                return false;
            } else if (multiSelectLayout != null && multiSelectLayout.getVisibility() == View.VISIBLE) {
                adapter.setMultiSelect(false);
                bottomBarLayout.setVisibility(View.VISIBLE);
                multiSelectLayout.setVisibility(View.GONE);
                return false;
            } else {
                finish();
                return true;
            }


        }

        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivity(EventGroupChatting eventGroupChatting) {

        if (eventGroupChatting.isRefresh()) {
            messageList = (startTime != 0) ? MyApplication.from(GroupChattingNewActivity.this).getImManager().getGroupChatHistory().loadMessagesBetween(GroupChattingNewActivity.this, groupId, 0, startTime, lastDate) : MyApplication.from(GroupChattingNewActivity.this).getImManager().getGroupChatHistory().loadMessages(GroupChattingNewActivity.this, groupId, pageSize, lastDate, 0, false, false);

            adapter.setNewInstance(messageList.getDataList());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityClearMention(String eventGroupChatting) {

        if (eventGroupChatting.equals("CLEARMENTION")) {
            ImMentionManager.getInstance().clearEditClick(inputEdit);

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityMore(MessageStatusEvent eventGroupChatting) {

        Log.i("images", "" + (eventGroupChatting.getMessage() != null ? eventGroupChatting.getMessage().getText() : null));
        if (eventGroupChatting.getMessage() != null && adapter != null && adapter.getData() != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {

                if (adapter.getData().get(i).getFingerPrintOfParent().equals(eventGroupChatting.getMessage().getFingerPrintOfParent())) {
                    adapter.getData().get(i).setSendStatusSecondary(eventGroupChatting.getMessage().getSendStatusSecondary());
                    adapter.getData().get(i).setSendStatus(1);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityMore(QuoteMessage eventGroupChatting) {

        if (eventGroupChatting.getMessage() != null) {
            quoteLayout.setVisibility(View.VISIBLE);
            quotedMessage = eventGroupChatting.getMessage();
            if (quotedMessage.getMsgType() == 0) {
                quoteText.setText(eventGroupChatting.getMessage().getText());
            } else {
                quoteText.setText("[图片]");
            }

            inputEdit.requestFocus();

            quoteUserName.setText(eventGroupChatting.getMessage().getSenderDisplayName() + ":");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppInfoUtils.showKeyboard(GroupChattingNewActivity.this, inputEdit);
                }
            }, 600);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityMore(Message eventGroupChatting) {

        if (eventGroupChatting != null) {
            multiSelectLayout.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.GONE);
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (
                        adapter.getData().get(i).getFingerPrintOfProtocal() != null && eventGroupChatting.getMsgType() != 2 &&
                                adapter.getData().get(i).getFingerPrintOfProtocal().equals(eventGroupChatting.getFingerPrintOfProtocal())) {
                    adapter.getData().get(i).setSelect(true);
                } else {
                    adapter.getData().get(i).setSelect(false);
                }
            }
            adapter.setMultiSelect(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread(GroupBulletinEvent event) {
        if (event != null) {
            showBulletinIfNeeded();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread2(GroupNotice groupNotice) {


        if (groupNotice.isShow()) {
            showBulletinIfNeeded();

        }
    }

    private androidx.lifecycle.LiveData<List<GroupMemberVo>> titleMembers;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread2(GroupNameEvent groupNameEvent) {
        if (groupNameEvent != null) {
            if (groupNameEvent.getGroupNameEventBean().getValue() != null && groupInfo != null) {
                // The previous name's title observer goes, so an older name no longer comes back.
                if (titleMembers != null) titleMembers.removeObservers(this);
                titleMembers = BCDBManager.getInstance(this).getGroupMemberInfoDao().getMemberAlls(groupInfo.getGroupId());
                titleMembers.observe(this, new androidx.lifecycle.Observer<List<GroupMemberVo>>() {
                    @Override
                    public void onChanged(List<GroupMemberVo> list) {
                        titleView.setText(groupNameEvent.getGroupNameEventBean().getValue() + "(" + list.size() + ")");

                    }
                });
            } else {
                titleView.setText(groupNameEvent.getGroupNameEventBean().getValue());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread2(Message groupNotice) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread2(String groupNotice) {

        if (groupNotice != null) {
            if (groupNotice.equals(CodeApi.CLOSE_GROUP)) {
                groupInfo.setStats(CodeApi.groupJS);
                groupInfoButton.setVisibility(View.GONE);
            } else if (groupNotice.equals("close_keybord")) {
                AppInfoUtils.hideSoftInput(this, inputEdit);
                faceButton.setBackgroundResource(R.mipmap.icon_chat_bq);
                inputEdit.setCursorVisible(false);
                faceBoard.setVisibility(View.GONE);
                bottomContentFrame.setVisibility(View.GONE);
            }
        }
    }


    private OptionsPopupDialog saveVideoDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread2(DownloadInfo downloadInfo) {

        if (downloadInfo.getTotal() == 4) {
            String[] users = {getString(R.string.sava_video)};
            File file = new File(downloadInfo.getUrl());
            if (saveVideoDialog == null || saveVideoDialog.isShowing() == false) {
                (saveVideoDialog = OptionsPopupDialog.newInstance(this, users)).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                    @Override
                    public void onOptionsItemClicked(int which) {
                        DialogHelper.showDefaulteMessageProgressDialog(GroupChattingNewActivity.this);
                        if (!file.exists()) {
                            downloadVideo(downloadInfo.getUrl(), downloadInfo);
                        } else {
                            try {
                                if (KitStorageUtils.saveMediaToPublicDir(GroupChattingNewActivity.this, file, "video")) {
                                    Toast.makeText(GroupChattingNewActivity.this, getString(R.string.video_saved_jv), Toast.LENGTH_SHORT).show();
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

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.from(this).getImManager().setCurrentChatId(null);
        MyApplication.from(this).getImManager().getAlarmsProvider().resetUnreadCount(AlarmCenter.TYPE_GROUP_CHAT, groupId, 0, true);

        if (!isWorldChat()) {
            // 移除界面刷新观察者
            MyApplication.from(this).getLocalStorage().setObserver(null);
        }
        if (sendVoiceDialog != null) {
            sendVoiceDialog.hide();
        }

        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                if (DataManager.Companion.getInstance().getMyInfo() != null) {
                    int id = DataManager.Companion.getInstance().getMyInfo().getMemberId();
                    Log.i("testda", "getGroupMentionDaogetGroupMentionDao");

                    try {
                        BCDBManager.getInstance(GroupChattingNewActivity.this).getGroupMentionDao().deleteGroupId(Integer.valueOf(chatId), id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        });

        AudioPlayManager.getInstance().stopPlay();

    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.from(this).getImManager().setCurrentChatId(groupId);
        // 添加界面刷新观察者
        MyApplication.from(this).getLocalStorage().setObserver(emotionObserver);
        if (isWorldChat()) {
            MyApplication.from(this).getImManager().getAlarmsProvider().getGroupModeState().setActive(true);
        } else {
            MyApplication.from(this).getImManager().getAlarmsProvider().resetUnreadCount(AlarmCenter.TYPE_GROUP_CHAT, groupId, 0, true);
            MyApplication.from(this).getImManager().getNotificationHelper().cancel(groupId);

            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    // 重新处理群名
                    CreateGroupBean group = BCDBManager.getInstance(GroupChattingNewActivity.this).getGroupDao().getGroup(Integer.valueOf(groupId));
                    if (group != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                groupName = group.getGroupName();
                                refreshGroupTitleAsync();

                            }
                        });
                    }
                }
            });
        }

        //显示公告
        showBulletinIfNeeded();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void bindListeners() {
        voiceToggleButton.setOnClickListener(v -> onToggleVoiceClick(v));

        voiceText.setOnClickListener(new View.OnClickListener() {

            private void openSendVoiceDialog(Observable o, Object arg) {
                moreMenuHelper.hide();
                faceBoard.setVisibility(View.GONE);
                adapter.stopVoicePlaying();
                unreadBalloon.resetUnread();
                if (sendVoiceDialog == null) {
                    sendVoiceDialog = new SendVoiceDialog(GroupChattingNewActivity.this, groupId, NumericStrings.TWO);
                }
                sendVoiceDialog.show();
            }


            @Override
            public void onClick(View view) {
                if (ChatGroupCache.getInstance().getGroup(groupId).isProhibited()) {
                    showProhibitHintToast();
                } else {
                    PermissionUtils.requestMicrophone(GroupChattingNewActivity.this, (o, arg) -> openSendVoiceDialog(o, arg), null);
                }
            }
        });

        sendButton.setOnClickListener(v -> onSendClick(v));

        quoteCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quoteLayout.setVisibility(View.GONE);
            }
        });

        prohibitText.setOnClickListener(v -> onProhibitedClick(v));
        backButton.setOnClickListener(v -> onBackClick(v));
        groupInfoButton.setOnClickListener(v -> onGroupInfoClick(v));
        initEmotionKeyboard();
        super.setupRecyclerListeners(this, recyclerView, adapter);
    }

}
