/*
 * Runs the group chat screen. A page of stored messages goes into an observable list that the
 * inner adapter reads; the screen either follows new arrivals or counts them in a balloon, and
 * pulling at the top loads older pages. Typing goes through an edit box with @-mention tracking, a
 * quote bar, an emoji board and a plus menu for media, files, contacts, location and favourites.
 * The group's stats value chooses the bottom bar and the title-bar action, which opens details or
 * a quit, disband or ban dialog; helper classes in this package reach private state through the
 * static accessors. EventBus events and BCDBManager reads and writes on ThreadManager worker
 * threads keep the list, title, mentions and group rows current.
 */
package com.renvovan.rainbowchat.logic.chat_group;

import router.RouteNavigator;
import app.alarm.GroupCache;
import sender.MediaSender;
import app.chat2.ChatGroupCache;
import app.chat2.ChatMenuPanel;
import app.chat3.ChatMessageSender;
import chatsend.MessageResender;
import chat.voice.PlusFunctionsPager;
import chat.voice.UnreadHintController;
import app.media.DownloadInfo;
import app.media.VideoPlayerHolder;
import permission.util.PermissionUtils;
import com.lxj.xpopup.XPopup;
import app.chat.sendfile.FileSendHelper;
import app.shortvideo.ShortVideoSender;
import app.util.AppInfoUtils;
import app.util.MainThreadObserver;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.UriUtils;
import com.common.lib.bean.CreateGroupBean;
import com.common.lib.bean.GroupBlackVo;
import com.common.lib.bean.GroupMemberBlackBean;
import com.common.lib.bean.GroupMemberVo;
import com.common.lib.bean.GroupMention;
import com.common.lib.dao.GroupDao;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.event.GroupNameEvent;
import com.common.lib.network.CodeApi;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.widget.WidgetUtils;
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
import com.im.lib.im.utils.HttpDownFileUtils;
import com.im.lib.im.utils.KitStorageUtils;
import com.im.lib.im.view.EmotionKeyboardNew;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sk.baselib.loadutils.OnFileDownListener;
import com.sk.baselib.pop.CommPopDialog;
import com.sk.baselib.utils.DialogHelper;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.NumericStrings;
import com.renvovan.rainbowchat.logic.chat_root.AbstractChattingActivity;
import com.renvovan.rainbowchat.logic.chat_root.AbstractChattingListAdapter;
import com.renvovan.rainbowchat.logic.chat_root.face.FaceBoardView;
import com.renvovan.rainbowchat.logic.chat_root.model.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.logic.chat_root.sendvoice.SendVoiceDialog;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.alarm.AlarmCenter;

/**
 * 群聊天界面。
 */
public class GroupChattingActivity extends AbstractChattingActivity
{
    /**
     * Shows how many @-mentions of the current user are waiting in this group. initMentions fills
     * it and each jump updates it.
     */
    private TextView mentionCountView;
    /**
     * Comes from the launch intent and is mirrored into chatId. It is the key for history loads,
     * unread counts, notifications and the mute icon.
     */
    private String groupId = null;
    private String groupName = null;
    /**
     * Never reassigned, so the adapter's showSenderName always returns true.
     */
    private boolean historyEnabled = true;

    private ImageView backButton = null;
    private TextView titleView;
    private ViewGroup bbsHintLayout = null;
    private ViewGroup silenceLayout = null;
    private CheckBox silenceCheckBox = null;
    private ViewGroup groupInfoLayout = null;
    private Button groupInfoButton = null;
    private LinearLayout bottomLayout = null;
    private TextView forwardView = null;
    private TextView deleteView = null;
    private ImageView silentIconView;

    /**
     * Balloon that counts messages arriving while the list is scrolled up. It is reset whenever
     * the list reaches the bottom.
     */
    private UnreadHintController unreadBalloon = null;
    private LinearLayout rootLayout = null;
    private LinearLayout bottomContainer = null;
    private EditText messageEdit;
    private Button sendVoiceButton;
    private Button sendButton;
    private Button plusButton;
    private Button openFaceButton;
    private FaceBoardView faceBoardView;
    private FrameLayout contentFrame;
    private MediaSender chatHelper = null;
    private SendVoiceDialog sendVoiceDialog = null;
    private ListView chatListView;
    private FrameLayout bottomContentFrame = null;
    private PlusFunctionsPager actionMenu = null;
    /**
     * The adapter reads this through getMessages, so assigning a new list changes what it shows.
     * The initial load, older-page loads and refresh events each replace it, and each new list
     * needs the observer attached again.
     */
    private ArrayListObservable<Message> messageList = null;
    private MainThreadObserver messageObserver = null;	// when messageList changed
    /**
     * Created during field initialisation, before adapter exists. It only reads adapter when
     * notified, after onResume has registered it with local storage.
     */
    private MainThreadObserver adapterObserver = this.createAdapterObserver();
    private GroupMessageAdapter adapter;
    private TextView prohibitText;

    /**
     * Non-null only while a quote is pending. It is set by the quote event and cleared after a
     * quote send completes.
     */
    private Message quotedMessage;
    private RelativeLayout quoteLayout;
    private TextView quoteNameView;
    private TextView quoteContentView;
    private ImageView quoteCloseView;
    private TextView unreadCountView;
    /**
     * The local group row, loaded on a worker thread in readIntentData. It stays null until that
     * finishes, or for good when no row exists; the helper classes read it directly.
     */
    CreateGroupBean groupBean;
    /**
     * Kept so updateTitleWithMemberCount can remove the observers of the previous query before
     * starting a new one.
     */
    private LiveData<List<GroupMemberVo>> memberCountLiveData;

    /**
     * Pending mention rows for this group and user. They are read on a worker thread, and entries
     * are removed as the user jumps through them.
     */
    private List<GroupMention> mentions;
    /**
     * Both dialogs are created on first need and then reused. exitDialog is shared by the quit
     * dialog and the one ShowExitDialogTask builds, so whichever is created first is the one shown
     * later.
     */
    private CommPopDialog exitDialog;
    private CommPopDialog disbandDialog;

    /**
     * Request code passed to ImMentionManager with each text change.
     */
    private int requestCode = 200;
    private int selectedMentionIndex = 0;
    private SmartRefreshLayout refreshLayout;
    /**
     * Size of each older-history page, the minimum first load, and the unread count above which
     * the unread banner appears.
     */
    private int pageSize = 35;
    /**
     * 8 - 1 = 7. An unNumber extra above 7 keeps the mention banner; at 7 or less, one mention row
     * is deleted instead.
     */
    private int mentionThreshold = 8 - 1;

    /**
     * Number of messages per load. initMessages may raise it to the unread count for the first
     * load, capped at 99, and then sets it back to pageSize.
     */
    private int pageCount = pageSize;
    private int pageNo = 1;

    /**
     * Nonzero when the intent carries a startTime extra. Loads then fetch the window between
     * startTime and loadTime, and the list opens at its top.
     */
    long startTime = 0;
    /**
     * Upper time bound of the first load; refresh events reuse it.
     */
    long loadTime = 0;

    /**
     * Read by ShowExitDialogTask when it builds the dialog. CheckAdminTask sets the flag and the
     * title for members with admin type 30.
     */
    boolean isDisbanded = false;
    String exitTitle = "退出群組";
    /**
     * When true, reaching the top of the list starts a pull refresh for older messages.
     */
    private boolean hasMore = false;
    /**
     * Loop variable of the member sync in readIntentData; it holds the row being inserted or
     * compared.
     */
    private GroupMemberVo selfMemberVo;

    /**
     * Focus on the edit box shows the cursor and closes the plus panel; losing focus changes
     * nothing.
     */
    private void handleInputChange(View view, boolean hasFocus) {
        if (hasFocus) {
            messageEdit.setCursorVisible(true);
            actionMenu.hide();
        }
    }

    private boolean handleListTouch(View view, MotionEvent motionEvent) {
        // Action 0 is MotionEvent.ACTION_DOWN, so the keyboard and panels are hidden 200 ms after
        // each touch starts. Returning false leaves the touch to the list.
        if (motionEvent.getAction() == 0) {
            chatListView.postDelayed(new HideKeyboardTask(this), 200L);
        }
        return false;
    }

    /**
     * Runs after microphone permission is granted. It closes the panels, jumps to the newest
     * message, clears the balloon, and shows the voice dialog, which is created once and reused.
     */
    private void showSendVoiceDialog(Observable observable, Object data) {
        this.actionMenu.hide();
        this.faceBoardView.setVisibility(View.GONE);
        this.adapter.scrollToBottom();
        this.unreadBalloon.resetUnread();
        if (this.sendVoiceDialog == null) {
            this.sendVoiceDialog = new SendVoiceDialog(this, this.groupId, NumericStrings.TWO);
        }
        this.sendVoiceDialog.show();
    }

    private void onVoiceButtonClick(View view) {
        this.quoteLayout.setVisibility(View.GONE);
        // The prohibited state is read from ChatGroupCache on each tap rather than from groupBean.
        if (!ChatGroupCache.getInstance().getGroup(this.groupId).isProhibited()) {
            PermissionUtils.requestMicrophone(this, (observable, data) -> {
                showSendVoiceDialog(observable, data);
            }, null);
        } else {
            showSendProhibitHint();
        }
    }

    /**
     * A visible quote bar sends the quote together with the typed text, then onQuoteCleared
     * empties the box and the bar. Otherwise only non-blank text is sent: input of three spaces is
     * ignored, and ClearInputObserver empties the box after a send.
     */
    private void onSendButtonClick(View view) {
        if (!ChatGroupCache.getInstance().getGroup(this.groupId).isProhibited()) {
            if (this.quoteLayout.getVisibility() == View.VISIBLE) {
                sendQuoteMessage((observable, data) -> {
                    onQuoteCleared(observable, data);
                });
            } else if (!TextUtils.isEmpty(this.messageEdit.getText().toString().trim())) {
                this.sendCurrentText(new ClearInputObserver(this));
            }
        } else {
            showSendProhibitHint();
        }
    }

    private void onQuoteCleared(Observable observable, Object data) {
        this.messageEdit.setText("");
        this.quoteLayout.setVisibility(View.GONE);
        this.quotedMessage = null;
    }

    private void onProhibitTextClick(View view) {
        showSendProhibitHint();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * bindListeners checks the box when key "-1" is not muted, so checking stores muted=false and
     * puts the thumb on the right. Unchecking stores muted=true and puts it on the left; both
     * cases show an OK toast.
     */
    private void onSilenceToggled(CompoundButton buttonView, boolean isChecked) {
        WidgetUtils.ToastType toastType ;
        String message;
        if (isChecked) {
            PreferencesToolkits.setGroupMuted(this, false, "-1");
            silenceCheckBox.setBackgroundDrawable(getResources().getDrawable(R.drawable.multi_chatting_list_view_silence_on));
            silenceCheckBox.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            toastType = WidgetUtils.ToastType.OK;
            message ="世界频道静音模式已开启！";
        } else {
            PreferencesToolkits.setGroupMuted(this, true, "-1");
            silenceCheckBox.setBackgroundDrawable(getResources().getDrawable(R.drawable.multi_chatting_list_view_silence_off));
            silenceCheckBox.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            toastType = WidgetUtils.ToastType.OK;
            message = "世界频道静音模式已关闭！";
        }
        WidgetUtils.showToast(this, message, toastType);
    }

    /**
     * The action follows groupBean's stats: groupZC opens group details, groupJS shows the quit
     * dialog, and groupFJ checks admin rights before showing the ban dialog. Any other value does
     * nothing, and a null groupBean shows the disband notice.
     */
    private void onGroupInfoButtonClick(View view) {
        String content;
        XPopup.Builder dialogs;
        CommPopDialog dialog = null;
        if (groupBean != null) {
            if (groupBean.getStats() == CodeApi.groupZC) {
                RouteNavigator.getInstance().build("/live/address_group_details").withObject("createGroupBean", groupBean).navigation();
                return;
            } else if (groupBean.getStats() == CodeApi.groupJS) {
                content = getString(R.string.group_del_des);
                // Built once; later clicks reuse the cached dialog and its
                // QuitGroupConfirmListener.
                if (exitDialog == null) {
                    exitDialog = new CommPopDialog(this, content, true,R.drawable.btn_bg_925).setOnConfirmListener(new QuitGroupConfirmListener(this));
                }
                dialogs = new XPopup.Builder(this);
                dialog = exitDialog;
            } else if (groupBean.getStats() == CodeApi.groupFJ) {
                // The admin lookup reads the database, so it runs on a worker thread.
                // CheckAdminTask then posts ShowExitDialogTask to show the dialog.
                ThreadManager.getInstance().runOnWorkThread(new CheckAdminTask(this));
                return;
            } else {
                return;
            }
        } else {
            content = getString(R.string.group_js_des);
            if (disbandDialog == null) {
                disbandDialog = new CommPopDialog(this, content, true).setOnConfirmListener(new DisbandConfirmListener(this));
            }
            dialogs = new XPopup.Builder(this);
            dialog = disbandDialog;
        }
        // Reached only from the groupJS branch and the null-groupBean branch, and both set dialogs
        // and dialog.
        dialogs.asCustom(dialog).show();
    }

    /**
     * Called by the pull refresh. If the list holds fewer than pageCount messages and no time
     * window is set, the first load already held everything, so paging stops; for example, 20
     * messages against pageCount 35 turns refresh off.
     */
    private void loadHistoryMessages() {

        if (messageList.getDataList().size() < pageCount && startTime <= 0) {
            hasMore = false;
            refreshLayout.setEnableRefresh(false);
            return;
        } else {
            long changeTime = 0;
            pageNo++;
            if (pageNo == 1) {
                changeTime = System.currentTimeMillis();
            } else {
                // Index 0 is the top message of the list. Its date and its _id bound the page of
                // older messages.
                changeTime = messageList.getDataList().get(0).getDate();
            }

            // A new observer is made for the list that is about to replace the current one. It
            // redraws only while the view is at the bottom and counts incoming adds in the balloon
            // otherwise.
            messageObserver = new MainThreadObserver() {
                @Override
                public void onUpdate(Observable observable, Object data) {
                    if (adapter.isAtBottom()) {
                        adapter.notifyDataSetChanged();
                    }

                    if (data != null) {
                        ArrayListObservable.UpdateDataToObserver messageUpdateEvent = (ArrayListObservable.UpdateDataToObserver) data;
                        if (messageUpdateEvent.getData() == null || !((Message) messageUpdateEvent.getData()).isOutgoing()) {
                            if (!adapter.isAtBottom()) {
                                if (messageUpdateEvent.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.add && unreadBalloon != null) {
                                    unreadBalloon.updateUnreadCount(1);
                                }
                                return;
                            }

                            if (adapter != null) {
                                adapter.scrollToBottom();
                            }
                        } else if (adapter != null) {
                            adapter.scrollToBottom();
                        }

                        unreadBalloon.resetUnread();
                    }

                }
            };
            // The messages already shown are saved before messageList is reassigned, so they can
            // be appended after the older page.
            ArrayList<Message> messages = messageList.getDataList();
            int messages_size = messages.size();

            // Loads up to pageCount messages older than changeTime, also bounded by the top
            // message's _id.
            messageList = MyApplication.from(this.getApplicationContext()).getImManager().getGroupChatHistory().loadMessages(this.getApplicationContext(), groupId, pageCount, changeTime, Integer.valueOf(messageList.getDataList().get(0).get_id()), false, false);
            int messageList_size = messageList.getDataList().size();
            // An empty page turns refresh off; any older message found keeps it on.
            if (messageList_size > 0) {
                hasMore = true;
                refreshLayout.setEnableRefresh(true);
            } else {
                hasMore = false;
                refreshLayout.setEnableRefresh(false);
            }
            // The older page comes first and the existing messages after it, so the combined list
            // keeps its order.
            messageList.getDataList().addAll(messages);

            messageList.addObserver(messageObserver);
            adapter.setListData(messageList.getDataList());
            // Scrolling to the number of new items keeps the previous top message in view. After
            // 35 older messages are prepended, position 35 is the message that was on top before.
            adapter.scrollToPosition(messageList_size);
        }


    }

    /**
     * 在tiltleView显示群名称，并且更新群成员数量
     */
    private void updateTitleWithMemberCount() {
        if (this.groupName != null) {
            if (this.groupBean!=null){
                // Observers of the earlier query are removed first, so only the newest one sets
                // the title. The count is the number of member rows, for example name(12).
                if (memberCountLiveData != null) {
                    memberCountLiveData.removeObservers(this);
                }
                memberCountLiveData = BCDBManager.getInstance(this).getGroupMemberInfoDao().getMemberAlls(groupBean.getGroupId());
                memberCountLiveData.observe(this, new Observer<List<GroupMemberVo>>() {
                    @Override
                    public void onChanged(List<GroupMemberVo> groupMemberVos) {
                        titleView.setText(groupName + "(" + groupMemberVos.size() + ")");
                    }
                });
            }else{
                // Without groupBean there is no group id to query members by, so only the name is
                // shown.
                this.titleView.setText(this.groupName);
            }

        }

    }

    /**
     * Registered with local storage in onResume. It runs on the main thread and only redraws the
     * list.
     */
    private MainThreadObserver createAdapterObserver() {
        return new MainThreadObserver() {
            @Override
            protected void onUpdate(Observable o, Object arg) {
                adapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * 重新获取该群的消息列表，并从中移除消息观察者。
     *
     * @param groupId 聊天群ID
     */
    private void loadMessageList(String groupId) {
        // onDestroy calls this so the list returned by the history store stops notifying this
        // screen after it is gone.
        this.messageList = MyApplication.from(this).getImManager().getGroupChatHistory().getMessages(this, groupId);
        if (this.messageList != null && this.messageObserver != null) {
            this.messageList.deleteObserver(this.messageObserver);
        }
    }

    private void showSendProhibitHint() {
        WidgetUtils.showToast(this, this.getStringRes(R.string.bbs_send_message_prohibit_hint), WidgetUtils.ToastType.INFO);
    }

    /**
     * Links the plus button to bottomContentFrame and the face button to faceBoardView over
     * contentFrame, then adds the focus, text, delete-key and list-touch handlers.
     * handleInputChange uses actionMenu, so the menu must exist before the box can gain focus.
     */
    private void initEmotionKeyboard() {
        EmotionKeyboardNew.with(this)
                .setEmotionView(this.bottomContentFrame)
                .setEmotionTwoView(this.faceBoardView)
                .bindToContent(this.contentFrame)
                .bindToEditText(this.messageEdit)
                .bindToEmotionButton(this.plusButton)
                .bindToEmotionTwoButton(this.openFaceButton)
                .build();
        this.messageEdit.setOnFocusChangeListener((view, hasFocus) -> {
            this.handleInputChange(view, hasFocus);
        });
        this.messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // All three callbacks recheck the box, so the send button replaces the plus button
                // as soon as any text is present and returns when it is empty.
                this.updateButtons();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                this.updateButtons();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.updateButtons();

                // 删除文字时按删除的位置和长度通知@管理
                if (count == 0) {
                    // A deletion arrives with count 0 and becomes an end position with a negative
                    // length: deleting 3 characters at position 5 gives start 8 and count -3.
                    start += before;
                    count = -before;
                }


                // Every change, deletions included, is reported with requestCode, groupBean and
                // the edit box so the mention manager can track inserted and removed mentions.
                ImMentionManager.getInstance().onTextChanged(GroupChattingActivity.this, GroupChattingActivity.this.requestCode, start, count, s.toString(), GroupChattingActivity.this.groupBean, GroupChattingActivity.this.messageEdit);

            }

            private void updateButtons() {
                String input = GroupChattingActivity.this.messageEdit.getText().toString();
                if (input != null && input.length() > 0) {
                    GroupChattingActivity.this.sendButton.setVisibility(View.VISIBLE);
                    GroupChattingActivity.this.plusButton.setVisibility(View.GONE);
                } else {
                    GroupChattingActivity.this.sendButton.setVisibility(View.GONE);
                    GroupChattingActivity.this.plusButton.setVisibility(View.VISIBLE);
                }

            }
        });
        this.messageEdit.setOnKeyListener(new android.view.View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key code 67 is KEYCODE_DEL and action 0 is ACTION_DOWN, so this runs once per
                // delete press on non-empty text while groupBean is loaded. Returning false lets
                // the normal delete still happen.
                if (keyCode == 67 && event.getAction() == 0) {
                    if (GroupChattingActivity.this.messageEdit.getText().length() > 0) {
                        int selectPosition = GroupChattingActivity.this.messageEdit.getSelectionStart();
                        if (GroupChattingActivity.this.groupBean != null) {
                            ImMentionManager.getInstance().onDeleteClick(2, GroupChattingActivity.this.groupBean.getGroupId() + "", GroupChattingActivity.this.messageEdit, selectPosition);
                        }
                    }
                }
                return false;
            }
        });
        this.chatListView.setOnTouchListener((view, motionEvent) -> {
            return this.handleListTouch(view, motionEvent);
        });
    }

    private void initActionMenu() {
        // The plus panel is drawn in bottomContentFrame. Items 1 to 6 start a picker, the camera
        // or another screen and then close the panel; item 7 opens favourites and leaves the panel
        // open; unknown ids do nothing.
        this.actionMenu = new ChatMenuPanel(this, this.bottomContentFrame) {
            @Override
            protected void onFunctionClick(int itemId) {
                Intent it;
                switch(itemId) {
                    case 1:
                        // The picker reports a String array holding a path and a duration in
                        // seconds. Each result is sent to this group as a short video; a bad
                        // number or a failed send is only printed.
                        java.util.Observer recorderObserver = new java.util.Observer() {
                            @Override
                            public void update(Observable o, Object arg) {
                                if (arg != null) {
                                    String[] vInfo = (String[]) arg;
                                    try {
                                        String videoPath = vInfo[0];
                                        String durationSeconds = vInfo[1];
                                        ShortVideoSender sender = new ShortVideoSender(GroupChattingActivity.this, String.valueOf(GroupChattingActivity.this.chatType), GroupChattingActivity.this.chatId, GroupChattingActivity.this.chatName, videoPath, Long.valueOf(durationSeconds), true, true);
                                        sender.sendToGroup();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        };
                        GroupChattingActivity.this.chatHelper.pickMedia(GroupChattingActivity.this, GroupChattingActivity.this.chatId, recorderObserver, true);
                        break;
                    case 2:
                        GroupChattingActivity.this.chatHelper.takePhoto();
                        break;
                    case 3:
                        FileSendHelper.openFilePicker(GroupChattingActivity.this);
                        break;
                    case 4:
                        // Recording needs both camera and microphone. Once both are granted,
                        // startShortVideo opens the recorder with request code 1006, and
                        // onActivityResult handles its result.
                        PermissionUtils.requestCameraAndMicrophone(GroupChattingActivity.this, (observable, data) -> {
                            startShortVideo(observable, data);
                        }, null);
                        break;
                    case 5:
                        it = ActivityIntents.newUserChooseIntent(GroupChattingActivity.this, 0, NumericStrings.TWO, GroupChattingActivity.this.groupId);
                        // Request code 1011 returns the chosen contact to handleContactPick.
                        GroupChattingActivity.this.startActivityForResult(it, 1011);
                        break;
                    case 6:
                        it = ActivityIntents.newGetLocationIntent(GroupChattingActivity.this);
                        // Request code 1013 returns the picked location to handleLocationResult.
                        GroupChattingActivity.this.startActivityForResult(it, 1013);
                        break;
                    case 7:
                        // Opens favourites with request code 1 and this group as target, using
                        // cType 2. The return skips hide, so the panel stays up.
                        RouteNavigator.getInstance().build("/personalcenter/personalcenter_my_collect").withBoolean("isConversation", true).withString("targetId", GroupChattingActivity.this.chatId).withInt("cType",2).navigation(GroupChattingActivity.this, 1);
                        return;
                    default:
                        return;
                }
                this.hide();
            }

            private void startShortVideo(Observable o, Object arg) {
                Intent it = ActivityIntents.newShortVideoRecordIntent(GroupChattingActivity.this);
                GroupChattingActivity.this.startActivityForResult(it, 1006);
            }
        };
    }

    /**
     * Needs messageEdit from setupViews, because both the board and the base-class setup type into
     * it.
     */
    private void initFaceBoard() {
        this.openFaceButton = this.findViewById(R.id.multi_chatting_list_view_openFaceBtn);
        this.faceBoardView =  findViewById(R.id.i_faceboard);
        this.faceBoardView.setInputEt(this.messageEdit);
        super.setupFaceBoard(this, this.faceBoardView, this.messageEdit);
        this.faceBoardView.setOnToolBoxListener(new FaceBoardView.OnToolBoxListener() {

        });
    }

    /**
     * groupFJ hides the whole input bar and shows the info button. Any other state shows the input
     * bar, and the info button only when groupBean is loaded and not groupJS; for example, while
     * groupBean is still null the input shows and the button is hidden.
     */
    private void updateBottomButtons() {
        if (this.groupBean != null && this.groupBean.getStats() == CodeApi.groupFJ) {
            bottomContainer.setVisibility(View.GONE);
            if (this.groupBean.getStats() != CodeApi.groupJS) {
                this.groupInfoButton.setVisibility(View.VISIBLE);
            }
        } else {
            bottomContainer.setVisibility(View.VISIBLE);
            if (this.groupBean != null && this.groupBean.getStats() != CodeApi.groupJS) {
                this.groupInfoButton.setVisibility(View.VISIBLE);
            } else {
                this.groupInfoButton.setVisibility(View.GONE);
            }
        }


    }

    /**
     * The adapter starts with an empty list until initMessages loads history. Tapping the balloon
     * jumps to the newest message and clears its count.
     */
    private void initAdapter() {
        if (this.messageList == null) {
            this.messageList = new ArrayListObservable<>();
        }

        this.unreadBalloon = new UnreadHintController(this, R.id.multi_chatting_list_view_unreadBallonBtn) {
            @Override
            protected void onHintClick() {
                if (adapter != null) {
                    adapter.scrollToBottom();
                }

                unreadBalloon.resetUnread();
            }
        };
        this.adapter = new GroupMessageAdapter(this, this.chatListView);
        this.chatListView.setAdapter(this.adapter);
    }

    /**
     * Reads this user's mention rows for the group on a worker thread. With rows and an unNumber
     * above mentionThreshold (10 > 7, say), the banner shows the row count; with rows but 7 or
     * fewer unread, or no extra, the first row is deleted; with no rows the banner hides.
     */
    private void initMentions() {
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                String num = GroupChattingActivity.this.getIntent().getStringExtra("unNumber");
                int memberId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
                // Integer.valueOf requires chatId to be a decimal number string.
                GroupChattingActivity.this.mentions = BCDBManager.getInstance(GroupChattingActivity.this).getGroupMentionDao().getAllByGroupAndMember(Integer.valueOf(GroupChattingActivity.this.chatId), memberId);
                if (GroupChattingActivity.this.mentions != null && GroupChattingActivity.this.mentions.size() > 0) {
                    if (num != null && Integer.valueOf(num) > GroupChattingActivity.this.mentionThreshold) {
                        // View changes are posted to the UI thread because this code runs on a
                        // worker thread.
                        GroupChattingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GroupChattingActivity.this.mentionCountView.setVisibility(View.VISIBLE);
                                GroupChattingActivity.this.mentionCountView.setText(GroupChattingActivity.this.getString(R.string.rc_mention_messages, new Object[]{"(" + GroupChattingActivity.this.mentions.size() + ")"}));
                            }
                        });
                    } else {
                        BCDBManager.getInstance(GroupChattingActivity.this).getGroupMentionDao().delete(GroupChattingActivity.this.mentions.get(0));
                    }
                } else {
                    GroupChattingActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GroupChattingActivity.this.mentionCountView.setVisibility(View.GONE);
                        }
                    });
                }

            }
        });
        // Jumps to the last mention in the list. It finds the first loaded message whose parent
        // fingerprint matches, scrolls there, deletes that mention row, drops every in-memory
        // mention with the same fingerprint, and then updates or hides the banner. A match at
        // index 0 is treated as no match, so the list does not scroll.
        this.mentionCountView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        if (GroupChattingActivity.this.mentions != null && GroupChattingActivity.this.mentions.size() >= 1) {
                            // The last mention is the one acted on; the same index is used for the
                            // delete below.
                            GroupChattingActivity.this.selectedMentionIndex = GroupChattingActivity.this.mentions.size() - 1;
                            String messageId = GroupChattingActivity.this.mentions.get(GroupChattingActivity.this.mentions.size() - 1).getFingerPrint();
                            int mentionScrollPosition = 0;
                            if (GroupChattingActivity.this.messageList != null) {
                                for (int i = 0; i < GroupChattingActivity.this.messageList.getDataList().size(); ++i) {
                                    if (GroupChattingActivity.this.messageList.getDataList().get(i).getFingerPrintOfParent() != null && GroupChattingActivity.this.messageList.getDataList().get(i).getFingerPrintOfParent().equals(messageId)) {
                                        mentionScrollPosition = i;
                                        break;
                                    }
                                }
                            }

                            if (mentionScrollPosition != 0) {
                                final int finalMentionScrollPosition = mentionScrollPosition;
                                GroupChattingActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        GroupChattingActivity.this.chatListView.setSelection(finalMentionScrollPosition);
                                    }
                                });


                                BCDBManager.getInstance(GroupChattingActivity.this).getGroupMentionDao().delete(GroupChattingActivity.this.mentions.get(GroupChattingActivity.this.selectedMentionIndex));

                                Iterator<GroupMention> iterator = GroupChattingActivity.this.mentions.iterator();
                                while (iterator.hasNext()) {
                                    if (iterator.next().getFingerPrint().equals(messageId)) {
                                        iterator.remove();
                                    }
                                }
                            } else {
                                BCDBManager.getInstance(GroupChattingActivity.this).getGroupMentionDao().delete(GroupChattingActivity.this.mentions.get(GroupChattingActivity.this.selectedMentionIndex));
                                Iterator<GroupMention> iterator = GroupChattingActivity.this.mentions.iterator();
                                while (iterator.hasNext()) {
                                    if (iterator.next().getFingerPrint().equals(messageId)) {
                                        iterator.remove();
                                    }
                                }
                            }

                            if (GroupChattingActivity.this.mentions != null && GroupChattingActivity.this.mentions.size() > 0) {
                                GroupChattingActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        GroupChattingActivity.this.mentionCountView.setVisibility(View.VISIBLE);
                                        GroupChattingActivity.this.mentionCountView.setText(GroupChattingActivity.this.getString(R.string.rc_mention_messages, new Object[]{"(" + GroupChattingActivity.this.mentions.size() + ")"}));
                                    }
                                });
                            } else {
                                GroupChattingActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        GroupChattingActivity.this.mentionCountView.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }

                    }
                });
            }
        });
        // When a member is picked and the box has text, the cursor moves to the end, the box takes
        // focus, the face board closes, and the keyboard opens 600 ms later. It always returns
        // true.
        ImMentionManager.getInstance().setAddMentionedMemberListener(new IAddMentionedMemberListener() {
            @Override
            public boolean onAddMentionedMember(GroupMemberVo groupMemberVo, int requestCode) {
                if (!TextUtils.isEmpty(GroupChattingActivity.this.messageEdit.getText())) {
                    GroupChattingActivity.this.messageEdit.setSelection(GroupChattingActivity.this.messageEdit.getText().length());
                    GroupChattingActivity.this.messageEdit.requestFocus();
                    GroupChattingActivity.this.faceBoardView.setVisibility(View.GONE);
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppInfoUtils.showKeyboard(GroupChattingActivity.this, GroupChattingActivity.this.messageEdit);
                        }
                    }, 600L);
                }
                return true;
            }
        });
    }

    private void initMessages() {
        // Any change redraws the list. A change with data also clears this group's mention rows on
        // a worker thread. An incoming or data-less change while scrolled up adds 1 to the balloon
        // only when it is an add, and keeps the position; at the bottom, or for the user's own
        // message, the list scrolls to the newest and the balloon resets.
        this.messageObserver = new MainThreadObserver() {
            @Override
            public void onUpdate(Observable observable, Object data) {
                adapter.notifyDataSetChanged();
                if (data != null) {
                    ArrayListObservable.UpdateDataToObserver messageUpdateEvent = (ArrayListObservable.UpdateDataToObserver) data;
                    ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            int memberId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
                            BCDBManager.getInstance(GroupChattingActivity.this).getGroupMentionDao().deleteGroupId(Integer.valueOf(GroupChattingActivity.this.chatId), memberId);
                        }
                    });
                    if (messageUpdateEvent.getData() == null || !((Message) messageUpdateEvent.getData()).isOutgoing()) {
                        if (!adapter.isAtBottom()) {
                            if (messageUpdateEvent.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.add && unreadBalloon != null) {
                                unreadBalloon.updateUnreadCount(1);
                            }
                            return;
                        }

                        if (adapter != null) {
                            adapter.scrollToBottom();
                        }
                    } else if (adapter != null) {
                        adapter.scrollToBottom();
                    }

                    unreadBalloon.resetUnread();
                }

            }
        };

        // initMessages runs once, from setupViews, while pageNo is still 1, so the first load ends
        // at the current time.
        if (pageNo == 1) {
            loadTime = System.currentTimeMillis();
        } else {
            loadTime = messageList.getDataList().get(0).getDate();
        }

        String num = this.getIntent().getStringExtra("unNumber");
        if (!TextUtils.isEmpty(num)) {
            // Sizes the first load from the unread count: 50 unread loads 50, 150 loads 99, and 20
            // keeps the default 35.
            if (Integer.valueOf(num) > pageSize && Integer.valueOf(num) < 99) {
                pageCount = Integer.valueOf(num);
            } else if (Integer.valueOf(num) > 99) {
                pageCount = 99;
            }
        }

        startTime = this.getIntent().getLongExtra("startTime", 0);

        if (startTime != 0) {
            if (MyApplication.from(this).getImManager().getGroupChatHistory() != null) {
                messageList = MyApplication.from(this).getImManager().getGroupChatHistory().loadMessagesBetween(this, this.groupId, 0, startTime, loadTime);
            }
        } else {
            // Without a history store the list is a new empty one. With startTime set and no
            // store, the empty list from initAdapter stays.
            if (MyApplication.from(this).getImManager().getGroupChatHistory() != null) {
                messageList = MyApplication.from(this).getImManager().getGroupChatHistory().loadMessages(this, this.groupId, pageCount, loadTime, 0, false, false);
            } else {
                messageList = new ArrayListObservable<>();
            }
        }
        // Later pages use pageSize again. hasMore starts true only when the first load filled a
        // page, for example 35 of 35.
        pageCount = pageSize;
        if (messageList.getDataList().size() >= pageCount) {
            hasMore = true;
        }

        this.messageList.addObserver(this.messageObserver);
        this.adapter.setListData(this.messageList.getDataList());
        this.adapter.notifyDataSetChanged();

        // A time-window load opens at the top of the window; a normal load opens at the newest
        // message.
        if (startTime != 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chatListView.setSelection(0);
                }
            });
        } else {
            //滑动到底部
            adapter.scrollToBottom();
            this.unreadBalloon.resetUnread();
        }
    }

    /**
     * More unread messages than pageSize, taken from the unNumber extra, shows a banner with the
     * count: 40 shows 40 and 150 shows 99+.
     */
    private void initUnreadCount() {
        String num = this.getIntent().getStringExtra("unNumber");

        if (num != null && Integer.valueOf(num) > pageSize) {
            unreadCountView.setVisibility(View.VISIBLE);
            unreadCountView.setText(MessageFormat.format(getString(R.string.rc_unread_message), Integer.valueOf(num) > 99 ? "99+" : Integer.valueOf(num)));
        } else {
            unreadCountView.setVisibility(View.GONE);
        }

        unreadCountView.setOnClickListener(new android.view.View.OnClickListener() {
            // Selects the first unread message, counted back from the end: with 60 loaded and 50
            // unread it selects 10. Above 99 unread it goes back 99 when at least 99 are loaded
            // and stays put otherwise; when fewer messages are loaded than unread it goes to the
            // top.
            @Override
            public void onClick(View v) {
                unreadCountView.setVisibility(View.GONE);
                if (Integer.valueOf(num) > 99) {
                    if (adapter.getListData().size() >= 99) {
                        chatListView.setSelection(adapter.getListData().size() - 99);
                    }
                } else if (adapter.getListData().size() >= Integer.valueOf(num)) {
                    chatListView.setSelection(adapter.getListData().size() - Integer.valueOf(num));
                } else {
                    chatListView.setSelection(0);
                }

            }
        });
    }

    /**
     * Asks the server to remove the user from the group. On success, a worker thread deletes the
     * group, its black-list rows and all member rows; the UI thread then removes the alarm entry
     * and finishes every open GroupChattingActivity. Errors are ignored, so the screen stays open.
     */
    public void quitGroup(int groupId) {
        HttpMethods.Companion.getInstance().quit(groupId, new HttpObserver<>(new HttpListener() {
            @Override
            public void onSuccess(Object response, String msg) {
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        GroupDao groupDao = BCDBManager.getInstance(GroupChattingActivity.this).getGroupDao();
                        DataManager.Companion companion = DataManager.Companion;
                        groupDao.removeGroup(companion.getInstance().getMyInfo().getMemberId(), groupId);
                        BCDBManager.getInstance(GroupChattingActivity.this).getBlackGroupDao().removeBlack(groupId, companion.getInstance().getMyInfo().getMemberId());
                        BCDBManager.getInstance(GroupChattingActivity.this).getGroupMemberInfoDao().deleteAllGroupMember(groupId);
                        ThreadManager.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                int position = MyApplication.from(GroupChattingActivity.this).getImManager().getAlarmsProvider().indexOf(AlarmCenter.TYPE_GROUP_CHAT, "" + groupId);
                                MyApplication.from(GroupChattingActivity.this).getImManager().getAlarmsProvider().removeAlarm(GroupChattingActivity.this, position, true);
                                ActivityUtils.finishActivity(GroupChattingActivity.class);
                                finish();
                            }
                        });
                    }
                });
                // Runs right after the worker task is queued, so the screen closes without waiting
                // for the local cleanup.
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
     * The observer is told when the send completes; ClearInputObserver uses this to empty the box.
     */
    public void sendTextMessage(String txt, MainThreadObserver observer) {
        ChatMessageSender.sendTextMessage(this, this.groupId, txt, observer);
    }

    protected void sendCurrentText(MainThreadObserver observer) {
        this.sendTextMessage(this.messageEdit.getText().toString(), observer);
    }

    public void sendQuoteJson(String json, java.util.Observer observer) {
        ChatMessageSender.sendQuoteMessage(this, this.groupId, json, observer);
    }

    /**
     * Does nothing without a quoted message. Otherwise the quoted message and the typed text are
     * wrapped in a QuoteMessage and sent as its Gson JSON.
     */
    protected void sendQuoteMessage(java.util.Observer observer) {
        if (this.quotedMessage != null) {
            QuoteMessage quoteMessage = new QuoteMessage();
            quoteMessage.setMessage(this.quotedMessage);
            quoteMessage.setText(this.messageEdit.getText().toString());
            String json = (new Gson()).toJson(quoteMessage);
            Log.i("test", json);
            this.sendQuoteJson(json, observer);
        }
    }

    @Override
    protected boolean canRevokeOutgoing(Message message) {
        if (message!=null){

            if (message.getMsgType() == 90 ||message.getMsgType() == 91)return false;
            if (GroupCache.isOwner(groupId)) {
                return true;
            } else if (message.isOutgoing()) {
                return AbstractChattingActivity.canRevoke(message);
            } else {
                return false;
            }
        }else{
            return false;
        }

    }

    @Override
    protected void refreshMessages() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void readIntentData() {
        // The parsed list holds the group id at index 0 and the name at index 1. chatId and
        // chatName mirror them for the base class.
        ArrayList<String> info = ActivityIntents.parseGroupChatArgs(this.getIntent());
        this.groupId = info.get(0);
        this.groupName = info.get(1);
        this.chatId = this.groupId;
        this.chatName = this.groupName;

        // The group row is read on a worker thread, so groupBean stays null until this finishes
        // and the UI code meanwhile treats the group as unknown.
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {

                if (BCDBManager.getInstance(GroupChattingActivity.this).getGroupDao() != null && chatId != null) {
                    groupBean = BCDBManager.getInstance(GroupChattingActivity.this).getGroupDao().getGroup(Integer.valueOf(chatId));
                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs even when no row is found, so the buttons reflect a null
                            // groupBean as well.
                            updateBottomButtons();
                        }
                    });
                    if (groupBean != null)

                        //isInsert为0时从服务器拉取群成员与黑名单，完成后置为1
                        if (groupBean.getIsInsert() == 0) {
                            HttpMethods.Companion.getInstance().getMemberAndBlack(groupBean.getGroupId(), new HttpObserver<>(new HttpListener<GroupMemberBlackBean>() {
                                @Override
                                public void onSuccess(GroupMemberBlackBean response, String msg) {
                                    if (response != null) {
                                        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Each server member without a local row is inserted
                                                // with chooseType 1 and this group's ids. An
                                                // existing row gets its admin type, avatar and
                                                // nickname updated.
                                                List<GroupMemberVo> groupMemberVoList = response.getGroupMemberVoList();

                                                if (groupMemberVoList != null && response.getGroupMemberVoList().size() > 0) {
                                                    for (int i = 0; i < response.getGroupMemberVoList().size(); i++) {
                                                        selfMemberVo = BCDBManager.getInstance(GroupChattingActivity.this).getGroupMemberInfoDao().getMemberGroupInfo(groupBean.getGroupId(), response.getGroupMemberVoList().get(i).getMemberId());
                                                        if (selfMemberVo == null) {
                                                            selfMemberVo = response.getGroupMemberVoList().get(i);
                                                            selfMemberVo.setAdminType(response.getGroupMemberVoList().get(i).getAdminType());
                                                            selfMemberVo.setChooseType(1);
                                                            selfMemberVo.setGroupId(groupBean.getGroupId());
                                                            selfMemberVo.setRongGroupId(groupBean.getRongGroupId());
                                                            BCDBManager.getInstance(GroupChattingActivity.this).getGroupMemberInfoDao().insertGroupMemberInfo(selfMemberVo);
                                                        } else {
                                                            BCDBManager.getInstance(GroupChattingActivity.this).getGroupMemberInfoDao().updateGroupMember(response.getGroupMemberVoList().get(i).getAdminType(), response.getGroupMemberVoList().get(i).getSmallUrl(), response.getGroupMemberVoList().get(i).getNickName(), response.getGroupMemberVoList().get(i).getMemberId(), groupBean.getGroupId());
                                                        }

                                                    }

                                                }

                                                // Black-list rows receive the group ids and are
                                                // inserted together. The isInsert flag is then set
                                                // to 1 even if both lists were empty, so the fetch
                                                // is not repeated.
                                                if (response.getGroupBlackVoList() != null && response.getGroupBlackVoList().size() > 0) {
                                                    List<GroupBlackVo> groupBlackVos = new ArrayList<>();
                                                    if (BCDBManager.getInstance(GroupChattingActivity.this).getBlackGroupDao() != null) {
                                                        for (int i = 0; i < response.getGroupBlackVoList().size(); i++) {
                                                            GroupBlackVo groupBlack = response.getGroupBlackVoList().get(i);
                                                            groupBlack.setSetRongGroupId(groupBean.getRongGroupId());
                                                            groupBlack.setGroupId(groupBean.getGroupId());
                                                            groupBlackVos.add(groupBlack);
                                                        }
                                                        BCDBManager.getInstance(GroupChattingActivity.this).getBlackGroupDao().insertFriendShipAll(groupBlackVos);
                                                    }
                                                }
                                                BCDBManager.getInstance(GroupChattingActivity.this).getGroupDao().updateFinishGroup(1, groupBean.getGroupId());
                                            }
                                        });

                                    }
                                }

                                // On either error isInsert stays 0, so the next readIntentData
                                // fetches members and the black list again.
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

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        // Codes 1001 and 1002 go to MediaSender. 1004 (file pick), 1006 (recorded video), 1011
        // (contact) and 1013 (location) go to their helpers; 1007 closes this screen on result
        // 2001 or 2002; other codes are ignored.
        super.onActivityResult(reqCode, resCode, data);

        //如果是选中人的请求码
        if (reqCode == requestCode) {
            String selected = getIntent().getStringExtra("selected_user");
        }

        if (reqCode != 1001 && reqCode != 1002) {
            if (reqCode == 1004) {
                FileSendHelper.handlePickResult(this, reqCode, resCode, data, NumericStrings.TWO, this.groupId,null);
            } else if (reqCode == 1007) {
                if (resCode == 2001 || resCode == 2002) {
                    this.finish();
                }
            } else if (reqCode == 1006) {
                super.handleShortVideoResult(data);
            } else if (reqCode == 1011) {
                super.handleContactPick(this, this.adapter, data);
            } else if (reqCode == 1013) {
                super.handleLocationResult(this, data);
            }
        } else {
            chatHelper.handleActivityResult(reqCode, resCode, data);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // chatType 2 marks this screen as a group chat. It is passed to ShortVideoSender and
        // deleteMessage.
        this.chatType = 2;
        // 初始化EventBus的订阅者，必须的，不然收不到事件
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Teardown order: dialog and voice playback stop, the list observer and the group cache
        // observer are detached, the mention state for this chat is released, and EventBus is
        // unregistered before super.onDestroy.
        if (sendVoiceDialog != null) {
            sendVoiceDialog.dismiss();
        }
        if (adapter != null) {
            this.adapter.stopVoicePlayback();
        }
        loadMessageList(groupId);
        ChatGroupCache.getInstance().getGroup(this.groupId).setObserver(null);
        ImMentionManager.getInstance().destroyInstance(2, this.chatId, this.messageEdit);
        EventBus.getDefault().unregister(this);
        AudioPlayManager.getInstance().stopPlay();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key 4 is KEYCODE_BACK. Back closes one layer per press, in this order: fullscreen video,
        // face board, plus panel, multi-select bar; only when none is open does it finish the
        // screen.
        if (keyCode == 4) {
            if (VideoPlayerHolder.getFullscreenPlayer() != null) {
                JCVideoPlayer.backPress();
                return false;
            } else if ((this.faceBoardView != null) && this.faceBoardView.getVisibility() == View.VISIBLE) {
                this.faceBoardView.setVisibility(View.GONE);
                return false;
            } else if (this.bottomContentFrame != null && this.bottomContentFrame.getVisibility() == View.VISIBLE) {
                bottomContentFrame.setVisibility(View.GONE);
                return false;
            } else if (this.bottomLayout != null && this.bottomLayout.getVisibility() == View.VISIBLE) {
                this.adapter.setSelectMode(false);
                this.bottomContainer.setVisibility(View.VISIBLE);
                this.bottomLayout.setVisibility(View.GONE);
                return false;
            } else {
                this.finish();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivity(EventGroupChatting eventGroupChatting) {
        // A refresh event reloads the list with the first load's bounds, either pageCount before
        // loadTime or the startTime window, then observes the new list and hands it to the
        // adapter.
        if (eventGroupChatting.isRefresh()) {
            if (startTime != 0) {
                messageList = MyApplication.from(this).getImManager().getGroupChatHistory().loadMessagesBetween(this, groupId, 0, startTime, loadTime);
            } else {
                messageList = MyApplication.from(this).getImManager().getGroupChatHistory().loadMessages(this, groupId, pageCount, loadTime, 0, false, false);
            }
            messageList.addObserver(messageObserver);
            adapter.setListData(messageList.getDataList());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityClearMention(String mentionString) {
        // A "CLEARMENTION" string event clears the mention state of the edit box.
        if (mentionString.equals("CLEARMENTION")) {
            ImMentionManager.getInstance().clearEditClick(this.messageEdit);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityMore(QuoteMessage quoteMessage) {
        // Shows the quote bar. Type 0 messages show their text and every other type shows a fixed
        // label; the box then takes focus and the keyboard opens 600 ms later.
        if (quoteMessage.getMessage() != null) {
            this.quoteLayout.setVisibility(View.VISIBLE);
            this.quotedMessage = quoteMessage.getMessage();
            if (this.quotedMessage.getMsgType() == 0) {
                this.quoteContentView.setText(quoteMessage.getMessage().getText());
            } else {
                this.quoteContentView.setText("[图片]");
            }

            this.messageEdit.requestFocus(); //请求焦点
            this.quoteNameView.setText(quoteMessage.getMessage().getSenderDisplayName() + ":");
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppInfoUtils.showKeyboard(GroupChattingActivity.this, GroupChattingActivity.this.messageEdit);
                }
            }, 600L);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityMore(Message message) {
        // Enters multi-select and swaps the input bar for the action bar. The long-pressed message
        // is preselected by protocol fingerprint unless its type is 2, in which case nothing is
        // preselected; every other item is unselected.
        if (message != null) {
            this.bottomLayout.setVisibility(View.VISIBLE);
            this.bottomContainer.setVisibility(View.GONE);
            for (int i = 0; i < adapter.getListData().size(); i++) {
                if (adapter.getListData().get(i).getFingerPrintOfProtocal() != null && message.getMsgType() != 2
                        && adapter.getListData().get(i).getFingerPrintOfProtocal().equals(message.getFingerPrintOfProtocal())) {
                    adapter.getListData().get(i).setSelect(true);
                } else {
                    adapter.getListData().get(i).setSelect(false);
                }
            }
            adapter.setSelectMode(true);
        }

    }

    /**
     * Observed member list behind a renamed title, kept so the next rename can drop its observer.
     */
    private LiveData<List<GroupMemberVo>> titleMembers;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread2(GroupNameEvent messageEvent) {
        // With a new name and a loaded groupBean, the title shows that name with a live member
        // count, such as name(12). Otherwise it shows the bare value.
        if (messageEvent != null) {
            if (messageEvent.getGroupNameEventBean().getValue() != null && groupBean != null) {
                // The previous name's title observer goes, so an older name no longer comes back.
                if (titleMembers != null) titleMembers.removeObservers(this);
                titleMembers = BCDBManager.getInstance(GroupChattingActivity.this).getGroupMemberInfoDao().getMemberAlls(groupBean.getGroupId());
                titleMembers.observe(this, new Observer<List<GroupMemberVo>>() {
                    @Override
                    public void onChanged(List<GroupMemberVo> groupMemberVos) {
                        titleView.setText(messageEvent.getGroupNameEventBean().getValue() + "(" + groupMemberVos.size() + ")");
                    }
                });
            } else {
                titleView.setText(messageEvent.getGroupNameEventBean().getValue());
            }
        }
    }


    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMainThread2(Message message) {
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMainThread2(String obj) {
        // A CLOSE_GROUP string marks the loaded group as groupJS and hides the info button, so
        // later taps can no longer open its dialogs.
        if (obj != null && obj.equals(CodeApi.CLOSE_GROUP)) {
            if (groupBean != null) {
                groupBean.setStats(CodeApi.groupJS);
            }
            groupInfoButton.setVisibility(View.GONE);
        }

    }

    /**
     * Kept so that another event arriving while the dialog is showing does not open a second one.
     */
    private OptionsPopupDialog saveVideoDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread2(DownloadInfo message) {
        String filePath;
        // Only events whose getTotal() is 4 offer saving. The URL is first tried as a local path:
        // an existing file is copied to public storage at once, otherwise it is downloaded.
        if (message.getTotal() == 4) {
            filePath = message.getUrl();
            final File file = new File(filePath);
            String[] movies = new String[]{this.getString(R.string.sava_video)};
            if (saveVideoDialog == null || !saveVideoDialog.isShowing()) {
                (saveVideoDialog = OptionsPopupDialog.newInstance(this, movies)).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                    @Override
                    public void onOptionsItemClicked(int which) {
                        // The progress dialog is closed after the local copy, or by the download
                        // callback.
                        DialogHelper.showDefaulteMessageProgressDialog(GroupChattingActivity.this);
                        if (!file.exists()) {
                            downloadVideoFile(message.getUrl(), message);

                        } else {
                            //下载过
                            try {
                                boolean isSave = KitStorageUtils.saveMediaToPublicDir(GroupChattingActivity.this, file, "video");
                                if (isSave) {
                                    Toast.makeText(GroupChattingActivity.this, getString(R.string.video_saved_jv), Toast.LENGTH_SHORT).show();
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
        // Clearing the current chat id, and the storage observer outside the world chat, stops
        // this paused screen from being treated as active. Mention rows for the group are deleted
        // on a worker thread when user info is present.
        super.onPause();
        MyApplication.from(this).getImManager().setCurrentChatId(null);
        if (!this.isWorldChat()) {
            MyApplication.from(this).getLocalStorage().setObserver(null);
        }

        if (this.sendVoiceDialog != null) {
            sendVoiceDialog.hide();
        }
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                if (DataManager.Companion.getInstance().getMyInfo() != null) {
                    int memberId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
                    BCDBManager.getInstance(GroupChattingActivity.this).getGroupMentionDao().deleteGroupId(Integer.valueOf(chatId), memberId);

                }

            }
        });
        AudioPlayManager.getInstance().stopPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The icon is visible only when this group is not muted.
        silentIconView.setVisibility(PreferencesToolkits.isGroupMuted(this, (groupId)) ? View.GONE : View.VISIBLE);
        MyApplication.from(this).getImManager().setCurrentChatId(this.groupId);
        MyApplication.from(this).getLocalStorage().setObserver(this.adapterObserver);

        // The world chat only switches group mode to active. Other groups reset their unread count
        // to 0, cancel their notification, and reload the name from the database to refresh the
        // title.
        if (this.isWorldChat()) {
            MyApplication.from(this).getImManager().getAlarmsProvider().getGroupModeState().setActive(true);

        } else {
            MyApplication.from(this).getImManager().getAlarmsProvider().resetUnreadCount(AlarmCenter.TYPE_GROUP_CHAT, this.groupId, 0, true);
            MyApplication.from(this).getImManager().getNotificationHelper().cancel(this.groupId);
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    final CreateGroupBean createGroupBean = BCDBManager.getInstance(GroupChattingActivity.this).getGroupDao().getGroup(Integer.valueOf(groupId));
                    if (createGroupBean != null) {
                        GroupChattingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                groupName = createGroupBean.getGroupName();
                                updateTitleWithMemberCount();
                            }
                        });

                    }
                }
            });

        }


    }

    /**
     * Package-level accessors through which the helper classes in this package reach private views
     * and dialogs.
     */
    static RelativeLayout getQuoteLayout(GroupChattingActivity activity) {
        return activity.quoteLayout;
    }

    static TextView getUnreadCountView(GroupChattingActivity activity) {
        return activity.unreadCountView;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void bindListeners() {
        this.sendVoiceButton.setOnClickListener((view) -> onVoiceButtonClick(view));
        this.sendButton.setOnClickListener((view) -> onSendButtonClick(view));
        // Closing the quote hides the bar but keeps quotedMessage; with the bar hidden, the send
        // button sends plain text.
        this.quoteCloseView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupChattingActivity.this.quoteLayout.setVisibility(View.GONE);
            }
        });
        this.prohibitText.setOnClickListener((view) -> onProhibitTextClick(view));
        this.backButton.setOnClickListener((view) -> onBackClick(view));
        // The world chat gets the mute switch and no info button. setChecked runs after the
        // listener is attached, so if it changes the box's state it triggers onSilenceToggled,
        // which rewrites the same setting and shows its toast.
        if (this.isWorldChat()) {
            this.silenceCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onSilenceToggled(buttonView, isChecked));
            this.silenceCheckBox.setChecked(!PreferencesToolkits.isGroupMuted(this, "-1"));
        } else {
            this.groupInfoButton.setOnClickListener((view) -> onGroupInfoButtonClick(view));

        }

        this.initEmotionKeyboard();
        // Long-press handling for list items comes from the base class and works on this adapter.
        super.setupListLongClick(this, this.chatListView, this.adapter);
    }

    static LinearLayout getBottomLayout(GroupChattingActivity activity) {
        return activity.bottomLayout;
    }

    static LinearLayout getBottomContainer(GroupChattingActivity activity) {
        return activity.bottomContainer;
    }


    static TextView getMentionCountView(GroupChattingActivity activity) {
        return activity.mentionCountView;
    }

    static EditText getMessageEdit(GroupChattingActivity activity) {
        return activity.messageEdit;
    }

    static Button getOpenFaceButton(GroupChattingActivity activity) {
        return activity.openFaceButton;
    }

    static FaceBoardView getFaceBoardView(GroupChattingActivity activity) {
        return activity.faceBoardView;
    }

    static FrameLayout getBottomContentFrame(GroupChattingActivity activity) {
        return activity.bottomContentFrame;
    }

    static CommPopDialog getExitDialog(GroupChattingActivity activity) {
        return activity.exitDialog;
    }

    static void setExitDialog(GroupChattingActivity activity, CommPopDialog dialog) {
        activity.exitDialog = dialog;
    }

    static CommPopDialog getDisbandDialog(GroupChattingActivity activity) {
        return activity.disbandDialog;
    }

    public void downloadVideoFile(String fileUrl, final DownloadInfo message) {
        Log.e("TAG", "onFileDownStatus:  File " + fileUrl);
        // Downloads into the public Pictures directory. The progress dialog closes on every
        // status; on status 1 the File or Uri result becomes a File, a toast confirms the save,
        // and the stored message (looked up by member id, getProgress() and getFilePath()) gets
        // its FileMeta path and length updated, written back as JSON.
        HttpDownFileUtils.getInstance().downFileFromServiceToPublicDir(fileUrl, this, Environment.DIRECTORY_PICTURES, new OnFileDownListener() {
            private File file;
            private Uri uri;

            @Override
            public void onFileDownStatus(int status, Object f, int l, long length, long total) {
                DialogHelper.dismissProgressDialog();
                if (status == 1) {
                    if (f instanceof File) {
                        file = (File) f;
                        Log.e("TAG", "onFileDownStatus:  File" + file.getPath());
                    } else if (f instanceof Uri) {
                        uri = (Uri) f;
                        Log.e("TAG", "onFileDownStatus:  Uri " + uri.getPath());
                    }

                    // A Uri result is converted to a File; otherwise the File reported by the
                    // callback is used.
                    File saveFile = uri != null ? UriUtils.uri2File(uri) : file;


                    String path = saveFile.getAbsolutePath();


                    Toast.makeText(GroupChattingActivity.this, getString(R.string.video_saved_jv), Toast.LENGTH_SHORT).show();
                    if (!TextUtils.isEmpty(path)) {
                        int memberId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
                        Message dbMessage = MyApplication.from(GroupChattingActivity.this).getImManager().getGroupChatHistory().findMessage(GroupChattingActivity.this,"" + memberId, message.getProgress()+"",message.getFilePath());
                        if (dbMessage != null) {

                            FileMeta meta = (FileMeta) dbMessage.getTextObject();
                            meta.setFilePath(path);
                            meta.setFileLength(new File(path).length());
                            Gson gson = new Gson();
                            String json = gson.toJson(meta);
                            MyApplication.from(GroupChattingActivity.this).getImManager().getGroupChatHistory().updateMessageText(GroupChattingActivity.this, message.getFilePath(), json);
                        }

                    }
                }


            }
        });
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Order matters here: the layout must be set before lookups, the list view found before
        // initAdapter, the adapter and balloon made before initMessages, and the edit box found
        // before the face board and the mention instance.
        super.setupViews(savedInstanceState);
        this.setContentView(R.layout.groupchat_chatting_list_view);
        this.quoteLayout = findViewById(R.id.rl_quote);
        this.quoteNameView = this.findViewById(R.id.tv_user_name);
        this.quoteContentView = this.findViewById(R.id.tv_user_text);
        this.quoteCloseView = this.findViewById(R.id.iv_close);
        this.titleView = this.findViewById(R.id.multi_chatting_list_view_titileView);
        this.refreshLayout = this.findViewById(R.id.srl_layout);
        this.unreadCountView = this.findViewById(R.id.rc_unread_message_count);
        this.mentionCountView = this.findViewById(R.id.rc_mention_message_count);
        this.silentIconView = this.findViewById(R.id.multi_chatting_list_view_silentIconView);

        this.messageEdit = this.findViewById(R.id.multi_chatting_list_view_msgEdit);
        this.sendVoiceButton = this.findViewById(R.id.multi_chatting_list_view_sendVoiceBtn);
        this.sendButton = this.findViewById(R.id.multi_chatting_list_view_sendBtn);
        this.plusButton = this.findViewById(R.id.multi_chatting_list_view_plusBtn);
        this.backButton = this.findViewById(R.id.multi_chatting_list_view_backBtn);
        this.prohibitText = this.findViewById(R.id.multi_chatting_list_view_prohibitText);
        this.bbsHintLayout = this.findViewById(R.id.multi_chatting_list_view_userHintForBBS);
        this.silenceLayout = this.findViewById(R.id.multi_chatting_list_view_silenceLayout);
        this.silenceCheckBox = this.findViewById(R.id.multi_chatting_list_view_silenceBtn);
        this.groupInfoLayout = this.findViewById(R.id.widget_title_viewGroupInfoLayout);
        this.groupInfoButton = this.findViewById(R.id.widget_title_right_viewGroupInfoBtn);
        this.bottomLayout = this.findViewById(R.id.ll_bottom);

        this.forwardView = this.findViewById(R.id.tv_forward);
        this.deleteView = this.findViewById(R.id.tv_del);
        // The world chat shows the mute switch and hint and hides the group-info area. Other
        // groups do the reverse and set the title with the member count.
        if (this.isWorldChat()) {
            this.silenceLayout.setVisibility(View.VISIBLE);
            this.groupInfoLayout.setVisibility(View.GONE);
            this.bbsHintLayout.setVisibility(View.VISIBLE);
        } else {
            this.silenceLayout.setVisibility(View.GONE);
            this.groupInfoLayout.setVisibility(View.VISIBLE);
            this.bbsHintLayout.setVisibility(View.GONE);
            this.updateTitleWithMemberCount();
        }

        this.contentFrame = this.findViewById(R.id.fl_content);
        this.chatListView = this.findViewById(R.id.multi_chatting_list_view_listView);
        this.initAdapter();
        this.bottomContainer = this.findViewById(R.id.rl_bottom);
        this.rootLayout = this.findViewById(R.id.multi_chatting_list_view_rootLL);
        this.bottomContentFrame = this.findViewById(R.id.multi_chatting_list_view_bottomContentFL);
        this.chatHelper = new MediaSender(this, this.rootLayout, this.groupId, NumericStrings.TWO);
        this.initActionMenu();
        this.initFaceBoard();
        this.initMessages();
        this.initUnreadCount();
        this.initMentions();
        this.updateBottomButtons();
        // Creates the type-2 mention state for this chat and edit box; onDestroy releases it.
        ImMentionManager.getInstance().createInstance(2, this.chatId, this.messageEdit);

        // Serialises the selected messages to JSON for ForwardListActivity and leaves select mode.
        // With nothing selected, nothing happens and select mode stays on.
        this.forwardView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Message> messages = new ArrayList<>();
                for (int i = 0; i < adapter.getListData().size(); i++) {
                    if (adapter.getListData().get(i) != null && adapter.getListData().get(i).isSelect()) {
                        messages.add(adapter.getListData().get(i));
                    }
                }
                if (messages.size() > 0) {
                    Intent intent = new Intent(GroupChattingActivity.this, ForwardListActivity.class);
                    intent.putExtra("messageList", new Gson().toJson(messages));
                    startActivity(intent);
                    adapter.setSelectMode(false);
                    bottomContainer.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                }

            }
        });
        this.deleteView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes each selected message by its protocol fingerprint, then leaves select
                // mode even if nothing was selected.
                List<Message> messages = new ArrayList<>();
                for (int i = 0; i < adapter.getListData().size(); i++) {
                    if (adapter.getListData().get(i) != null && adapter.getListData().get(i).isSelect()) {
                        deleteMessage(chatType, adapter.getListData().get(i).getFingerPrintOfProtocal(), chatId);
                    }
                }
                adapter.setSelectMode(false);
                bottomContainer.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
            }
        });
        this.chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItemIndex, int visibleItemCount, int totalItemCount) {
                // The list is at the bottom when the visible rows reach the last item: first 20,
                // visible 10 and total 30 counts as bottom.
                boolean isBottom = firstVisibleItemIndex + visibleItemCount == totalItemCount;
                if (isBottom) {
                    adapter.setAtBottom(true);
                    unreadBalloon.resetUnread();

                } else {
                    Log.e("log", "非底部");
                    adapter.setAtBottom(false);
                }

                // The top is reached when item 0 is first and its top edge sits at 0. If older
                // messages may exist, an automatic refresh is started.
                if (firstVisibleItemIndex == 0) {
                    View firstVisibleItem = chatListView.getChildAt(0);
                    if (firstVisibleItem != null ) {
                        if (firstVisibleItem.getTop() == 0) {
                            Log.e("log", "滑到顶部");
                            if (hasMore) {
                                refreshLayout.autoRefresh();
                            }
                        }
                    }


                }

            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }
        });
        this.refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                Log.e("log", "滑到顶部  onRefreshonRefresh");
                loadHistoryMessages();
                // loadHistoryMessages returns after its load completes, so the indicator is closed
                // right after it.
                refreshLayout.finishRefresh();

            }
        });
    }

    /**
     * Asks the server to dissolve the group. On success, the UI thread removes the alarm entry
     * while a worker thread deletes the member, group and black-list rows; the screen finishes
     * without waiting. Errors are ignored.
     */
    public void dismissGroup(int groupId) {

        HttpMethods.Companion.getInstance().groupDismiss(groupId, new HttpObserver<>(new HttpListener() {
            @Override
            public void onSuccess(Object response, String msg) {
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        ThreadManager.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                int position = MyApplication.from(GroupChattingActivity.this).getImManager().getAlarmsProvider().indexOf(AlarmCenter.TYPE_GROUP_CHAT, "" + groupId);
                                MyApplication.from(GroupChattingActivity.this).getImManager().getAlarmsProvider().removeAlarm(GroupChattingActivity.this, position, true);

                            }
                        });
                        BCDBManager.getInstance(getApplicationContext()).getGroupMemberInfoDao().deleteAllGroupMember(groupId);
                        BCDBManager.getInstance(getApplicationContext()).getGroupDao().deleteGroup(groupId);
                        BCDBManager.getInstance(getApplicationContext()).getBlackGroupDao().removeBlack(groupId);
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
     * Reads this activity's messageList through getMessages, so replacing messageList changes the
     * adapter's data. Positions out of range get view type -1 and a null view.
     */
    private class GroupMessageAdapter extends AbstractChattingListAdapter {
        public GroupMessageAdapter(Activity context, ListView realView) {

            super(context, realView, null, false, GroupChattingActivity.this.groupId);


        }

        private boolean isValidPosition(int position) {
            // Valid positions run from 0 to size - 1; with 10 messages, position 10 is rejected.
            return getMessages() != null && position >= 0 && position <= getMessages().getDataList().size() - 1;
        }

        @Override
        protected ArrayListObservable<Message> getMessages() {
            return messageList;
        }

        @Override
        protected boolean showSenderName() {
            return historyEnabled;
        }

        @Override
        protected void onScrolledToBottom() {
            if (unreadBalloon != null) {
                unreadBalloon.resetUnread();
            }

        }

        @Override
        protected void resendMessage(Message message) {
            MessageResender.resend(this.context, message, GroupChattingActivity.this.groupId);
        }

        @Override
        protected void sendMessage(int type, boolean isSuccess, String filepath, String fingerPrint) {
            // Called after an upload. On success, type 1 updates the stored text to the file path
            // and sends an image on the UI thread, and type 2 does the same for a video on the
            // calling thread. Failures and other types do nothing.
            if (isSuccess) {
                if (type == 1) {
                    Log.i("testes", "sendImageOrVoiceMessageAsyncImpl " + filepath);
                    GroupChattingActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyApplication.from(GroupMessageAdapter.this.context).getImManager().getGroupChatHistory().updateMessageText(GroupMessageAdapter.this.context, fingerPrint, filepath);
                            ChatMessageSender.sendImageMessage(GroupMessageAdapter.this.context, GroupChattingActivity.this.groupId, filepath, fingerPrint, null);
                        }
                    });

                } else if (type == 2) {
                    MyApplication.from(this.context).getImManager().getGroupChatHistory().updateMessageText(this.context, fingerPrint, filepath);
                    ChatMessageSender.sendVideoMessage(this.context, GroupChattingActivity.this.groupId, filepath, fingerPrint, null);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            return this.isValidPosition(position) ? super.getItemViewType(position) : -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return this.isValidPosition(position) ? super.getView(position, convertView, parent) : null;
        }

        /**
         * Redraws the list so each row picks up the new selectMode.
         */
        public void setSelectMode(boolean selected) {
            this.selectMode = selected;
            this.notifyDataSetChanged();
        }
    }
}
