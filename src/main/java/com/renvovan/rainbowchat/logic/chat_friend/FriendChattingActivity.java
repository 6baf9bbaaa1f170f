/*
 * Runs a one-to-one chat screen and, when the intent's "transmit" flag is set, a broadcast screen
 * that sends the same content to a list of member ids instead of showing a conversation.
 * readIntentData fixes the peer id and the mode. setupViews builds the views, input panels, call
 * wrapper and send helpers. loadFriendInfo reads the friend record on a worker thread, then
 * attaches an observer to the cached message list on the UI thread. Outgoing content goes through
 * ChatMessageSender, MediaSender, ShortVideoSender or, in transmit mode,
 * ImageCachePaths.sendWithType with the collected memberIds, while onResume and onPause pair up
 * observer registration and EventBus events drive quoting, multi-select and video saving.
 */
package com.renvovan.rainbowchat.logic.chat_friend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.UriUtils;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.network.CodeApi;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.widget.WidgetUtils;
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
import com.sk.baselib.loadutils.OnFileDownListener;
import com.sk.baselib.utils.DialogHelper;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.NumericStrings;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.vv.VideoCallOutDialog;
import com.renvovan.rainbowchat.logic.chat_root.AbstractChattingActivity;
import com.renvovan.rainbowchat.logic.chat_root.AbstractChattingListAdapter;
import com.renvovan.rainbowchat.logic.chat_root.face.FaceBoardView;
import com.renvovan.rainbowchat.logic.chat_root.model.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.logic.chat_root.sendvoice.SendVoiceDialog;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.renvovan.rainbowchat.utils.BroadcastHelper;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import app.util.AppInfoUtils;
import app.util.DiscoverNavigator;
import app.util.MainThreadObserver;
import app.chat.ChatMessageSender;
import app.chat.GiftReceivedObserver;
import app.chat.MessageResender;
import app.chat.PresenceObserver;
import app.chat.RealTimeVoiceRequestObserver;
import app.chat.VideoRequestObserver;
import app.chat.sendfile.FileSendHelper;
import app.gift.GiftPopupWindow;
import app.media.DownloadInfo;
import app.media.VideoPlayerHolder;
import app.shortvideo.ShortVideoSender;
import chat.voice.PlusFunctionsPager;
import chat.voice.UnreadHintController;
import voice.RealTimeVoiceWrapper;
import voice.VoiceCallView;
import permission.util.PermissionUtils;
import sender.MediaSender;
import cache.ImageCachePaths;
import router.RouteNavigator;
import chatpanel.PlusFunctionsPagerImpl;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.alarm.AlarmCenter;

/**
 * Overrides the base hooks readIntentData, setupViews, bindListeners, registerReceivers and
 * refreshMessages. The inherited needsRefresh flag holds the transmit mode and chatId holds the
 * peer id; readIntentData sets both.
 */
public class FriendChattingActivity extends AbstractChattingActivity {
    private final static String TAG = "FriendChattingActivity";
    /**
     * 显示聊天消息的列表。
     */
    private ListView listView;
    private Button openFaceButton;
    private FaceBoardView faceBoardView;
    private TextView nickNameView;
    private ImageView silentIconView;
    private TextView liveStatusView;
    private TextView unreadCountView;
    private RelativeLayout quoteLayout;
    private TextView quoteTextView;
    private TextView quoteUserNameView;
    private ImageView closeQuoteView;
    private EditText msgEdit;
    private ImageView backToFriendsButton = null;
    private Button seeMoreButton = null;
    private Button sendButton;
    private Button plusButton;
    private Button voiceRecordButton = null;
    /**
     * Counts incoming messages that arrive while the list is scrolled away from the bottom;
     * created in initListView and reset by ChatAdapter.onScrolledToBottom.
     */
    private UnreadHintController unreadBalloonButton = null;
    /**
     * Photo, media-pick and image-result helper, built in setupViews after initMemberList so that
     * transmit mode can hand it the recipient ids.
     */
    private MediaSender chattingHelper = null;
    private SendVoiceDialog sendVoiceDialog = null;
    private LinearLayout rootLayout = null;
    private LinearLayout bottomLayout;
    private FrameLayout contentLayout;
    /**
     * Peer id as a numeric string; in transmit mode it is replaced by the user's own member id.
     * onTitleClick and loadFriendInfo parse it with Integer.valueOf, which throws
     * NumberFormatException for a non-numeric value.
     */
    private String friendUid = null;
    //是否是从消息通知栏进入的实时通话邀请
    private boolean fromNotification = false;
    //实时通话邀请的时间戳
    private long requestTime = 0L;
    //聊天消息缓冲区（通过观察者模式让adapter中的列表自动刷新）
    private ArrayListObservable<Message> messages = null;
    /**
     * Created in loadFriendInfo only when a friend record is found, so it stays null in transmit
     * mode and for a non-friend; unregisterMessages checks for that before detaching.
     */
    private MainThreadObserver messageObserver = null;
    /**
     * Added to RosterElementEntity in onResume but removed only by unregisterMessages during
     * onDestroy, not in onPause.
     */
    private final MainThreadObserver liveStatusObserver = createOnlineObserver();
    /** 好友备注名修改后的广播接收者 */
    private BroadcastReceiver friendRemarkReceiver = null;
    /** 底部功能栏容器 */
    private FrameLayout bottomContentLayout = null;
    /**
     * Plus-button function panel built in initChatPanel; onListTouch, onInputFocusChange and the
     * record flow call hide on it.
     */
    private PlusFunctionsPager panelHelper = null;
    private GiftPopupWindow photoPopup = null;

    private ChatAdapter chatAdapter;
    /**
     * Installed on the event manager in onCreate and cleared to null in onDestroy.
     */
    private Observer giftReceivedObserver = new GiftReceivedObserver(this);
    //实时通话对象
    private VoiceCallView realTimeSession = null;
    /**
     * Built in setupViews around realTimeSession. It is registered with the event manager only
     * between onResume and onPause, and it is also invoked directly for a fresh invite opened from
     * a notification.
     */
    private Observer realTimeVoiceObserver = null;
    /** 视频邀请通知的观察者 */
    private final Observer videoRequestObserver = new VideoRequestObserver(this);
    private LinearLayout friendsLayout;
    private TextView friendsCountView;
    private TextView listFriendsView;
    /**
     * Recipients passed in the intent as "memberList" in transmit mode; only read when isOneKey is
     * false.
     */
    List<FriendVoListDTO> members;
    /**
     * Recipient ids as strings for transmit-mode sends. Stays null in normal chat; with isOneKey
     * it is refilled from the friends table each time that data changes.
     */
    private ArrayList<String> memberIds;
    private LinearLayout selectBottomLayout = null;
    /**
     * Installed on local storage in onResume and removed in onPause.
     */
    private MainThreadObserver updateObserver = createAdapterObserver();
    /**
     * Message being quoted; set by the QuoteMessage event only for messages from someone else, and
     * cleared by clearQuote when the quote send callback runs.
     */
    private Message quoteMessage;
    /**
     * Transmit-mode flag from the intent: true targets every friend in the local table instead of
     * the passed member list.
     */
    private boolean isOneKey;
    /**
     * Optional message fingerprint from the intent; loadFriendInfo selects the matching row, or
     * scrolls to the bottom when nothing matches.
     */
    String fingerPrintOfProtocal;
    private TextView forwardView = null, deleteView = null;

    /**
     * Builds the observer handed to local storage; any change simply repaints the list. The field
     * initializer calls this before chatAdapter exists, but onUpdate only runs after onResume has
     * registered it.
     */
    private MainThreadObserver createAdapterObserver() {
        return new MainThreadObserver() {
            @Override
            public void onUpdate(Observable o, Object arg) {
                // 通知ListView刷新界面
                chatAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Presence observer whose online and offline callbacks both go through setLiveStatus and log
     * the event with a localized format string. It touches no view at construction, so creating it
     * in a field initializer before setContentView is harmless.
     */
    private MainThreadObserver createOnlineObserver() {
        return new PresenceObserver() {
            @Override
            protected void onOnline(String userId, String onlineUserId) {
                setLiveStatus(onlineUserId, true);

                Log.i(TAG, MessageFormat.format(getStringRes(R.string.chat_friend_on_line), userId));
            }

            @Override
            protected void onOffline(String userId, String offlineUserId) {
                setLiveStatus(offlineUserId, false);

                Log.d(TAG, MessageFormat.format(getStringRes(R.string.chat_friend_off_line), userId));
            }
        };
    }

    /**
     * Both arguments are ignored: the status label is hidden on every call, so presence changes
     * only produce log lines.
     */
    private void setLiveStatus(String friendUserId, boolean isOnline) {
        liveStatusView.setVisibility(View.GONE);
    }

    /**
     * A peer missing from the roster is treated the same as an offline one.
     */
    private void refreshLiveStatus() {
        RosterElementEntity fren = MyApplication.from(this).getImManager().getFriendsListProvider().getRosterElement(friendUid);
        if (fren != null)
            setLiveStatus(friendUid, fren.isOnline());
        else
            setLiveStatus(friendUid, false);
    }


    /**
     * Fetches the cached list for the given id again and detaches messageObserver from it, then
     * removes the presence observer. The fetched list also replaces the messages field. Called
     * from onDestroy.
     */
    private void unregisterMessages(String userIdToUnregister) {
        messages = MyApplication.from(this).getImManager().getMessageCache()
                .getMessages(this, userIdToUnregister);
        if (messages != null && messageObserver != null)
            messages.deleteObserver(messageObserver);
        RosterElementEntity.removeLiveStatusChangeObs(liveStatusObserver);
    }

    /**
     * Reached from panel slot 3 after camera and microphone permission. An active call shows an
     * error dialog; a missing or offline roster entry shows a warning toast naming the title text;
     * otherwise a confirmation dialog starts a video call through realTimeSession when accepted.
     */
    private void onVideoCallClick() {
        RosterElementEntity fren = MyApplication.from(getActivity()).getImManager().getFriendsListProvider().getRosterElement(friendUid);
        // 【实时会话中】不可以发起新的通话
        if (realTimeSession != null && realTimeSession.isActive()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getStringRes(R.string.general_faild))
                    .setMessage(getStringRes(R.string.real_time_chat_request_at_real_time_voice_chating_for_source))
                    .setPositiveButton(getStringRes(R.string.general_got_it), null).show();
        }
        // 对方不在线，给出提示，不需要发出实时聊天请求
        else if (fren == null || !fren.isOnline()) {
            WidgetUtils.showToast(getActivity(), MessageFormat.format(getStringRes(R.string.general_lover_offline), String.valueOf(nickNameView.getText())), WidgetUtils.ToastType.WARN);
        } else {
            new VideoCallOutDialog(getActivity(), friendUid) {
                @Override
                protected void onRejected() {
                    // do nothing
                }

                @Override
                protected void onAccepted() {
                    // 发出实时视频邀请
                    realTimeSession.startCall(true, friendUid, -1);
                }
            }.show();
        }
    }

    /**
     * Reached from panel slot 4. Unlike the video path it leaves the presence check to
     * startChatIfOnline, which launches the call-out activity instead of using realTimeSession.
     */
    private void onVoiceCallClick() {
        // 【实时会话中】不可以发起新的通话
        if (realTimeSession != null && realTimeSession.isActive()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getStringRes(R.string.general_faild))
                    .setMessage(getStringRes(R.string.real_time_chat_request_at_real_time_voice_chating_for_source))
                    .setPositiveButton(getStringRes(R.string.general_got_it), null).show();
        } else {
            startChatIfOnline(this, friendUid, String.valueOf(nickNameView.getText()));
        }
    }

    /**
     * Static so other screens can call it; it reads the roster through MyApplication.getInstance()
     * rather than the passed activity. Online peers get the video call-out intent, anyone else a
     * warning toast naming userName.
     */
    public static void startChatIfOnline(Activity c, String userid, String userName) {
        RosterElementEntity fren = MyApplication.getInstance()
                .getImManager().getFriendsListProvider().getRosterElement(userid);
        if (fren != null && fren.isOnline()) {
            c.startActivity(ActivityIntents.newVideoCallOutIntent(c, userid));
        } else {
            String tips = AppInfoUtils.getFormattedString(c, R.string.general_lover_offline, userName);
            WidgetUtils.showToast(c, tips, WidgetUtils.ToastType.WARN);
        }
    }

    /**
     * 发送按钮被点击后要执行的方法。
     */
    private void onSendClick() {
        // In transmit mode the raw input goes to every id in memberIds as type 0 through
        // ImageCachePaths, with no blank check. In chat mode a visible quote bar takes priority
        // over plain text. Plain text is sent only if it is non-blank after trimming, yet the
        // untrimmed text is sent: " hi " goes out with its spaces, "   " is not sent at all.
        if (needsRefresh) {
            ImageCachePaths.sendWithType(this, msgEdit.getText().toString(), 0, isOneKey, memberIds);
        } else {
            if (quoteLayout.getVisibility() == View.VISIBLE) {
                sendQuoteMessage((o, arg) -> clearQuote(o, arg));
            } else if (!TextUtils.isEmpty(msgEdit.getText().toString().trim()))
                sendTextRequest((o, arg) -> clearInput(o, arg));
        }
    }

    /**
     * 发送文本消息。
     */
    public void sendVoiceRequest(String text, Observer sendCallback) {
        //发送文本消息
        ChatMessageSender.sendTextMessage(this, friendUid, text, sendCallback);
    }

    /**
     * 发送输入框中的文本消息
     */
    protected void sendTextRequest(Observer sendCallback) {
        //发送文本消息
        sendVoiceRequest(msgEdit.getText().toString(), sendCallback);
    }

    /**
     * Sends the already serialized QuoteMessage JSON as the message body.
     */
    public void sendQuoteRequest(String text, Observer sendCallback) {
        //发送引用消息
        ChatMessageSender.sendQuoteMessage(this, friendUid, text, sendCallback);
    }

    /**
     * Packs the quoted message and the current input into one JSON string. If quoteMessage is null
     * nothing is sent and the callback never fires, so the quote bar stays open.
     */
    protected void sendQuoteMessage(Observer sendCallback) {
        //发送引用消息
        if (quoteMessage != null) {
            QuoteMessage quoteMessage1 = new QuoteMessage();
            quoteMessage1.setMessage(quoteMessage);
            quoteMessage1.setText(msgEdit.getText().toString());
            String json = new Gson().toJson(quoteMessage1);
            Log.i("test", json);
            sendQuoteRequest(json, sendCallback);
        }
    }

    /**
     * Send callback for plain text; emptying the input also makes the TextWatcher swap the send
     * button back to the plus button.
     */
    private void clearInput(Observable o, Object arg) {
        msgEdit.setText("");
    }

    /**
     * Send callback for quotes; also hides the bar and drops the quote, so the next send is plain
     * text.
     */
    private void clearQuote(Observable o, Object arg) {
        msgEdit.setText("");
        quoteLayout.setVisibility(View.GONE);
        quoteMessage = null;
    }

    /**
     * Keeps the title in sync when the friend's remark changes elsewhere; broadcasts for other
     * uids are ignored. The receiver is kept in a field so that onDestroy can unregister it.
     */
    @Override
    protected void registerReceivers() {
        super.registerReceivers();

        // 注册"好友"备注名修改后的广播接收器
        BroadcastHelper.registerFriendRemarkReceiver(this, friendRemarkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String uid = intent.getStringExtra("friend_uid");
                String newNickNameWithRemark = intent.getStringExtra("friend_nickname_with_remark");
                Log.i(TAG, "【好友备注更新】收到 (friendUid=" + uid + "，friendNicknameWithRemark=" + newNickNameWithRemark + ") 已修改完成的广播通知！");

                // 本Activity对应的好友备注更新了
                if (uid != null && uid.equals(friendUid)) {
                    // 就显示到"title"上即可
                    setTitle2(newNickNameWithRemark);
                    Log.i(TAG, "【好友备注更新】当前聊天界面标题更新成功！");
                }
            }
        });
    }

    /**
     * Repaints from the adapter's current list; no reload from the cache happens here.
     */
    @Override
    protected void refreshMessages() {
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Intercepts every finish while a call is active, including the back button, the back key and
     * the not-a-friend dialog. The user must confirm, and then the call is stopped before the real
     * finish; answering no keeps the screen open.
     */
    @Override
    public void finish() {
        // 如果实时通话中，提示用户如果要退出本界面将结束通话
        if (realTimeSession != null && realTimeSession.isActive()) {
            new AlertDialog.Builder(this).setTitle(R.string.general_prompt)
                    .setMessage(getString(R.string.real_time_chat_end_chatting))
                    .setPositiveButton(R.string.general_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            realTimeSession.stopCall(true);
                            // Goes straight to the superclass so that this override and its dialog
                            // are not entered again.
                            FriendChattingActivity.super.finish();
                        }
                    })
                    .setNegativeButton(getString(R.string.general_no), null)
                    .show();
        } else {
            super.finish();
        }
    }

    /**
     * Builds the gift popup once and reuses it; registerObserver and reloadAll run only on that
     * first creation, and onDestroy unregisters it. The popup is shown at bottom centre of the
     * plus button's window.
     */
    public void showPhotoPopup() {
        if (photoPopup == null) {
            photoPopup = new GiftPopupWindow(false, this, friendUid);
            photoPopup.registerObserver();
            photoPopup.reloadAll();
        }
        photoPopup.showAtLocation(plusButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Downloads into the public Pictures directory. The callback may deliver either a File or a
     * content Uri, and a Uri is turned into a File through UriUtils.
     */
    public void downloadVideo(String url, DownloadInfo downloadInfo) {
        Log.e("TAG", "onFileDownStatus:  File " + url);
        HttpDownFileUtils.getInstance().downFileFromServiceToPublicDir(url, this, Environment.DIRECTORY_PICTURES, new OnFileDownListener() {
            private File savedFile;
            private Uri savedUri;

            @Override
            public void onFileDownStatus(int status, Object obj, int progress, long total, long downloadTime) {
                // The progress dialog opened by the save option is dismissed on every status
                // callback, not only on status 1.
                DialogHelper.dismissProgressDialog();
                if (status == 1) {
                    if (obj instanceof File) {
                        savedFile = (File) obj;
                        Log.e("TAG", "onFileDownStatus:  File" + savedFile.getPath());
                    } else if (obj instanceof Uri) {
                        savedUri = (Uri) obj;
                        Log.e("TAG", "onFileDownStatus:  Uri " + savedUri.getPath());
                    }
                    // One of savedFile or savedUri is set by this point. If uri2File yields null
                    // the path is null: the toast still shows, but the cached message is left
                    // unchanged.
                    File file = obj instanceof File ? savedFile : UriUtils.uri2File(savedUri);
                    String path = file != null ? file.getAbsolutePath() : null;
                    Toast.makeText(FriendChattingActivity.this, FriendChattingActivity.this.getString(R.string.video_saved_jv), Toast.LENGTH_SHORT).show();
                    if (!TextUtils.isEmpty(path)) {
                        DataManager.Companion.getInstance().getMyInfo().getMemberId();
                        // The cached message is looked up with the DownloadInfo's progress value,
                        // as a string, and its file path as keys. Its FileMeta then gets the new
                        // local path and the file's real length and is stored back as JSON under
                        // the same file path.
                        Message message = MyApplication.from(FriendChattingActivity.this).getImManager().getMessageCache().findMessage(FriendChattingActivity.this, "" + downloadInfo.getProgress(), downloadInfo.getFilePath());
                        if (message != null) {
                            FileMeta fileMeta = (FileMeta) message.getTextObject();
                            fileMeta.setFilePath(path);
                            fileMeta.setFileLength(new File(path).length());
                            MyApplication.from(FriendChattingActivity.this).getImManager().getMessageCache().updateMessageText(FriendChattingActivity.this, downloadInfo.getFilePath(), new Gson().toJson(fileMeta));
                        }
                    }
                }
            }
        });
    }

    /**
     * Title, status label and more button share one click handler. initEmotionKeyboard also
     * installs the input and list listeners, so it depends on the views that setupViews found; the
     * long-click setup reuses the adapter built in initListView.
     */
    @Override
    protected void bindListeners() {
        View.OnClickListener titleLinstener = (view) -> onTitleClick(view);
        liveStatusView.setOnClickListener(titleLinstener);
        nickNameView.setOnClickListener(titleLinstener);
        seeMoreButton.setOnClickListener(titleLinstener);
        sendButton.setOnClickListener((view) -> onSendButtonClick(view));
        backToFriendsButton.setOnClickListener((view) -> onBackClick(view));
        voiceRecordButton.setOnClickListener((view) -> onVoiceRecordClick(view));
        initEmotionKeyboard();
        super.setupListLongClick(FriendChattingActivity.this, listView, chatAdapter);
    }

    /**
     * Any down, move or up on the list closes the keyboard, face board and plus panel and resets
     * the face button icon. Returning false leaves the touch to the ListView, so scrolling still
     * works.
     */
    private boolean onListTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                AppInfoUtils.hideSoftInput(FriendChattingActivity.this, msgEdit);
                openFaceButton.setBackgroundResource(R.mipmap.icon_chat_bq);
                msgEdit.setCursorVisible(false);
                panelHelper.hide();
                faceBoardView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Ids above 3 open the message details route; ids of 3 and below read the friend row on a
     * worker thread and open that user's page if the row exists. Example: friendUid "10" opens
     * details, "2" opens the user page.
     */
    private void onTitleClick(View view) {
        int msgId = Integer.valueOf(friendUid).intValue();
        if (msgId > 3) {
            RouteNavigator.getInstance().build("/app/MessageDetails").
                    withString("targetId", friendUid).
                    withString("name", nickNameView.getText().toString())
                    .withBoolean("kf", false).navigation();
        } else {
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    FriendVoListDTO friendVoListDTO = BCDBManager.getInstance(FriendChattingActivity.this).getFriendDao().getAllFriendListDB(Integer.valueOf(friendUid).intValue());
                    if (friendVoListDTO != null) {
                        DiscoverNavigator.openUserPage(friendVoListDTO.getMemberId(), -1, 3, 0);
                    }
                }
            });
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Hides the quote bar first. Once microphone permission is granted it closes both panels,
     * scrolls to the end and shows the record dialog, which is created once with the mode at that
     * time and reused on later taps.
     */
    private void onVoiceRecordClick(View v) {
        quoteLayout.setVisibility(View.GONE);
        PermissionUtils.requestMicrophone(this, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                panelHelper.hide();
                faceBoardView.setVisibility(View.GONE);
                chatAdapter.scrollToBottom();

                if (sendVoiceDialog == null)
                    sendVoiceDialog = new SendVoiceDialog(FriendChattingActivity.this, friendUid, NumericStrings.ZERO, needsRefresh);
                sendVoiceDialog.show();
            }
        }, null);
    }

    private void onSendButtonClick(View view) {
        onSendClick();
    }

    /**
     * EmotionKeyboardNew ties the plus panel and the face board to their buttons, the input and
     * the content area, and also binds the voice views.
     */
    private void initEmotionKeyboard() {
        EmotionKeyboardNew.with(this)
                .setEmotionView(bottomContentLayout)//绑定功能面板
                .setEmotionTwoView(faceBoardView)
                .bindToContent(contentLayout)//绑定内容区域
                .bindToEditText(msgEdit)//绑定 EditText
                .bindToEmotionButton(plusButton)//绑定功能按钮
                .bindToEmotionTwoButton(openFaceButton)//绑定表情按钮
                .bindVoice(findViewById(R.id.tv_voice))
                .bindBtnVoice(voiceRecordButton)
                .build();//构建 EmotionKeyboard
        // The focus listener restores the cursor that onListTouch hides.
        msgEdit.setOnFocusChangeListener((view, hasFocus) -> onInputFocusChange(view, hasFocus));

        // Shows the send button only while the input holds text, otherwise the plus button.
        // Checking in all three callbacks keeps the buttons in step with every change, including
        // setText("") from the clear paths.
        msgEdit.addTextChangedListener(new TextWatcher() {
            private void updateButtons() {
                String cStr = msgEdit.getText().toString();
                if (cStr != null && cStr.length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                    plusButton.setVisibility(View.GONE);
                } else {
                    sendButton.setVisibility(View.GONE);
                    plusButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtons();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                updateButtons();
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtons();
            }
        });
        listView.setOnTouchListener((view, event) -> onListTouch(view, event));
    }

    /**
     * Gaining focus closes the plus panel; losing focus changes nothing.
     */
    private void onInputFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            msgEdit.setCursorVisible(true);
            panelHelper.hide();
        }
    }

    /**
     * Order matters here: views are found first, initListView runs before the transmit branch
     * hides the list, realTimeSession exists before the notification handling uses its observer,
     * and initMemberList has built memberIds before MediaSender receives it.
     */
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);

        setContentView(R.layout.chatting_list_view);

        msgEdit = findViewById(R.id.chatting_list_view_msgEdit);
        quoteLayout = findViewById(R.id.rl_quote);
        quoteUserNameView = findViewById(R.id.tv_user_name);
        quoteTextView = findViewById(R.id.tv_user_text);
        closeQuoteView = findViewById(R.id.iv_close);
        contentLayout = findViewById(R.id.fl_content);
        unreadCountView = findViewById(R.id.rc_unread_message_count);
        voiceRecordButton = findViewById(R.id.chatting_list_view_voiceRecordBtn);
        sendButton = findViewById(R.id.chatting_list_view_sendBtn);
        plusButton = findViewById(R.id.chatting_list_view_plusBtn);
        nickNameView = (TextView) findViewById(R.id.chatting_list_view_nickNameView);
        silentIconView = (ImageView) findViewById(R.id.chatting_list_view_silentIconView);
        liveStatusView = (TextView) findViewById(R.id.chatting_list_view_liveStatusView);
        backToFriendsButton = (ImageView) findViewById(R.id.chatting_list_view_backToFriendsBtn);
        seeMoreButton = (Button) findViewById(R.id.chatting_list_view_seeMoreBtn);
        rootLayout = (LinearLayout) findViewById(R.id.chatting_list_view_rootLL);

        // 【注意此变量的获取在 initChatPanel 方法前边哦】
        bottomContentLayout = (FrameLayout) findViewById(R.id.chatting_list_view_bottomContentFL);
        friendsLayout = (LinearLayout) findViewById(R.id.llFriends);
        listFriendsView = (TextView) findViewById(R.id.tvListFriends);
        friendsCountView = (TextView) findViewById(R.id.tvFriends);
        selectBottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        forwardView = (TextView) findViewById(R.id.tv_forward);
        deleteView = (TextView) findViewById(R.id.tv_del);
        listView = (ListView) findViewById(R.id.chatting_list_view_listView);
        initListView();

        bottomLayout = (LinearLayout) findViewById(R.id.rl_bottom);
        // Transmit mode swaps the message list for a recipient summary, hides the more button and
        // reads isOneKey and memberList from the intent. Friend info and history are not loaded in
        // that mode.
        if (needsRefresh) {
            seeMoreButton.setVisibility(View.GONE);
            isOneKey = getIntent().getBooleanExtra("isOneKey", false);
            members = getIntent().getParcelableArrayListExtra("memberList");
            listView.setVisibility(View.GONE);
            friendsLayout.setVisibility(View.VISIBLE);
            initMemberList();
        } else {
            seeMoreButton.setVisibility(View.VISIBLE);
        }

        if (!needsRefresh) {
            loadFriendInfo();
        }
        // Created before the notification check below because the request observer wraps this
        // session and its container view.
        realTimeSession = new RealTimeVoiceWrapper(this);
        realTimeVoiceObserver = new RealTimeVoiceRequestObserver(this, realTimeSession.getContainerView(), realTimeSession);

        // 如果是从消息通知栏跳转过来的
        if (fromNotification) {
            // 如果邀请超过有效时间，则给出提示
            if ((System.currentTimeMillis() - requestTime) > 26000L) {
                // An invite opened from the notification more than 26000 ms (26 s) after
                // requestTime counts as expired, and the user may send the peer a timeout text
                // instead. Example: an invite 10 000 ms old is handled at once, one 30 000 ms old
                // shows this dialog.
                new AlertDialog.Builder(this)
                        .setTitle(getStringRes(R.string.general_prompt))
                        .setMessage(getStringRes(R.string.real_time_chat_be_request_from_notification_timeout_hint))
                        .setPositiveButton(getStringRes(R.string.real_time_chat_be_request_from_notification_timeout_hint_btn),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 给对方发一条超时提示的文本消息
                                        sendVoiceRequest(getStringRes(R.string.real_time_chat_be_request_from_notification_timeout_hint_message), null);
                                    }
                                })
                        .setNegativeButton(getStringRes(R.string.general_cancel), null)
                        .show();
            }
            // 否则直接处理该实时通话邀请
            else {
                // A fresh invite is passed straight to the voice request observer with the peer id
                // as argument, as the event manager would deliver it.
                if (realTimeVoiceObserver != null) {
                    realTimeVoiceObserver.update(null, friendUid);
                }
            }
        }

        // 底部功能栏初始化
        chattingHelper = new MediaSender(this, rootLayout, friendUid, NumericStrings.ZERO, needsRefresh, isOneKey, memberIds);
        // Must follow the lookup of bottomContentLayout, which the panel is built inside.
        initChatPanel();

        // 表情功能初始化
        initFaceBoard();

        // 显示未读消息数
        if (!needsRefresh) {
            // The unread badge is only meaningful for a real conversation, so transmit mode skips
            // it.
            initUnreadBadge();
        }

        // Binds the mention helper to the input for this chat id.
        ImMentionManager.getInstance().createInstance(2, chatId, msgEdit);

        // Collects the selected, non-null messages, hands them as JSON to ForwardListActivity and
        // leaves select mode. With nothing selected the tap does nothing and select mode stays on.
        forwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Message> list = new ArrayList<>();
                for (int i = 0; i < chatAdapter.getListData().size(); i++) {
                    if (chatAdapter.getListData().get(i) != null) {
                        if (chatAdapter.getListData().get(i).isSelect())
                            list.add(chatAdapter.getListData().get(i));
                    }
                }
                if (list.size() > 0) {
                    Intent intent = new Intent(FriendChattingActivity.this, ForwardListActivity.class);
                    intent.putExtra("messageList", new Gson().toJson(list));
                    startActivity(intent);
                    chatAdapter.setSelectMode(false);
                    bottomLayout.setVisibility(View.VISIBLE);
                    selectBottomLayout.setVisibility(View.GONE);
                }
            }
        });

        // Deletes each selected message by fingerprint, then leaves select mode even when nothing
        // was selected.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ArrayList<>();
                for (int i = 0; i < chatAdapter.getListData().size(); i++) {
                    if (chatAdapter.getListData().get(i) != null) {
                        if (chatAdapter.getListData().get(i).isSelect()) {
                            deleteMessage(chatType, chatAdapter.getListData().get(i).getFingerPrintOfProtocal(), chatId);
                        }
                    }
                }
                chatAdapter.setSelectMode(false);
                bottomLayout.setVisibility(View.VISIBLE);
                selectBottomLayout.setVisibility(View.GONE);
            }
        });

        // For chat id "1" the input bar is hidden, so the screen is read-only.
        if (chatId.equals("1")) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        // Only hides the bar; quoteMessage stays set, but onSendClick checks the bar's visibility,
        // so the next send goes out as plain text.
        closeQuoteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quoteLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Maps panel positions to actions: 8 picks a contact (result 1011), 2 takes a photo, 5 opens
     * the gift popup, 3 and 4 start video and voice calls, 7 records a short video (result 1006),
     * 1 picks a video, 6 opens the file picker, 9 picks a location (result 1013) and 10 opens the
     * collect route.
     */
    private void initChatPanel() {
        panelHelper = new PlusFunctionsPagerImpl(this, bottomContentLayout, needsRefresh) {
            @Override
            protected void onFunctionClick(int position) {
                switch (position) {
                    case 8:
                        FriendChattingActivity.this.startActivityForResult(ActivityIntents.newUserChooseIntent(FriendChattingActivity.this, 0, NumericStrings.ZERO, friendUid), 1011);
                        break;

                    case 2:
                        chattingHelper.takePhoto();
                        break;

                    case 5:
                        FriendChattingActivity.this.showPhotoPopup();
                        break;

                    case 3:
                        // Call and recording slots first request camera and microphone; the action
                        // itself runs only from the permission callback.
                        Observer vco = (o, arg) -> videoCallItem(o, arg);
                        PermissionUtils.requestCameraAndMicrophone(FriendChattingActivity.this, vco, null);
                        break;

                    case 4:
                        Observer vcco = (o, arg) -> voiceCallItem(o, arg);
                        PermissionUtils.requestCameraAndMicrophone(FriendChattingActivity.this, vcco, null);
                        break;

                    case 7:
                        Observer svo = (o, arg) -> shortVideoItem(o, arg);
                        PermissionUtils.requestCameraAndMicrophone(FriendChattingActivity.this, svo, null);
                        break;

                    case 1:
                        // 选好视频后发送（arg为视频路径和时长）
                        Observer svo1 = new Observer() {
                            @Override
                            public void update(Observable o, Object arg) {
                                // arg carries the chosen video as {path, duration}. A duration
                                // that is not a number makes Long.valueOf throw; the catch only
                                // logs it, so nothing is sent.
                                if (arg != null) {
                                    String[] data = (String[]) arg;
                                    try {
                                        String videoPath = data[0];
                                        String duration = data[1];
                                        ShortVideoSender sender = new ShortVideoSender(FriendChattingActivity.this, String.valueOf(chatType), chatId, chatName,
                                                videoPath, Long.valueOf(duration).longValue(), true,
                                                false);
                                        // Transmit mode sends to memberIds, as the recorded video does; a normal chat sends to the friend.
                                        if (needsRefresh)
                                            sender.sendToFriend();
                                        else
                                            sender.sendToGroup();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        };
                        chattingHelper.pickMedia(FriendChattingActivity.this, friendUid, svo1, false);
                        break;

                    case 6:
                        FileSendHelper.openFilePicker(FriendChattingActivity.this);
                        break;

                    case 10:
                        // Returns instead of breaking, so the panel stays open for this slot, as
                        // it does for unknown positions.
                        RouteNavigator.getInstance().build("/personalcenter/personalcenter_my_collect").withBoolean("isConversation", true).withString("targetId", chatId).withInt("cType", 1).navigation(FriendChattingActivity.this, 1);
                        return;

                    case 9:
                        Intent intent = ActivityIntents.newGetLocationIntent(FriendChattingActivity.this);
                        FriendChattingActivity.this.startActivityForResult(intent, 1013);
                        break;

                    default:
                        return;
                }

                // Reached by every handled slot except 10, closing the panel right after the
                // action has been launched.
                this.hide();
            }

            private void videoCallItem(Observable o, Object arg) {
                onVideoCallClick();
            }

            private void voiceCallItem(Observable o, Object arg) {
                onVoiceCallClick();
            }

            private void shortVideoItem(Observable o, Object arg) {
                Intent intent = ActivityIntents.newShortVideoRecordIntent(FriendChattingActivity.this);
                FriendChattingActivity.this.startActivityForResult(intent, 1006);
            }
        };
    }

    /**
     * openFaceButton and faceBoardView are only found here, and initEmotionKeyboard and
     * onListTouch both use them, so they rely on this having run first.
     */
    private void initFaceBoard() {
        // find view
        openFaceButton = (Button) findViewById(R.id.chatting_list_view_openFaceBtn);
        faceBoardView = (FaceBoardView) findViewById(R.id.i_faceboard);
        faceBoardView.setInputEt(msgEdit);
        super.setupFaceBoard(this, faceBoardView, msgEdit);

        // An empty listener; no tool box event does anything on this screen.
        faceBoardView.setOnToolBoxListener(new FaceBoardView.OnToolBoxListener() {

        });
    }

    /**
     * The badge shows only when the intent's unNumber exceeds 15, and reads "99+" above 99. A tap
     * jumps that many rows back from the end, capped at 99: with 200 loaded messages, "30" selects
     * row 170 and "150" selects row 101. A hidden badge gets no taps, so unNumber is non-null
     * whenever the listener runs.
     */
    private void initUnreadBadge() {
        // 未读消息超过15条时显示未读数提示
        String unNumber = getIntent().getStringExtra("unNumber");
        if (unNumber != null && Integer.valueOf(unNumber).intValue() > 15) {
            unreadCountView.setVisibility(View.VISIBLE);
            unreadCountView.setText(MessageFormat.format(getString(R.string.rc_unread_message),
                    Integer.valueOf(unNumber).intValue() > 99 ? "99+" : Integer.valueOf(unNumber)));
        } else {
            unreadCountView.setVisibility(View.GONE);
        }
        unreadCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unreadCountView.setVisibility(View.GONE);
                if (Integer.valueOf(unNumber).intValue() > 99) {
                    listView.setSelection(chatAdapter.getListData().size() - 99);
                } else {
                    listView.setSelection(chatAdapter.getListData().size() - Integer.valueOf(unNumber).intValue());
                }
            }
        });
    }

    @Override
    protected void readIntentData() {
        // parseRealTimeVoiceArgs returns the peer id, the from-notification flag and the invite
        // time at indexes 0, 1 and 2. The transmit extra becomes needsRefresh; in that mode both
        // friendUid and chatId become the user's own member id, which the send helpers and the
        // adapter then receive.
        ArrayList realTimeArgs = ActivityIntents.parseRealTimeVoiceArgs(getIntent());
        this.friendUid = (String) realTimeArgs.get(0);
        this.fromNotification = (Boolean) realTimeArgs.get(1);
        this.requestTime = (Long) realTimeArgs.get(2);
        fingerPrintOfProtocal = getIntent().getStringExtra("fingerPrintOfProtocal");
        this.chatId = friendUid;
        this.chatName = null;
        needsRefresh = getIntent().getBooleanExtra("transmit", false);
        if (needsRefresh)
            this.friendUid = chatId = "" + DataManager.Companion.getInstance().getMyInfo().getMemberId();
    }

    /**
     * Request codes pair with launches in this class: 1011 contact pick, 1006 short video
     * recording and 1013 location. Codes 1001 and 1002 go to MediaSender, 1004 to FileSendHelper,
     * and 1003 refreshes the gift popup's score. Any other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //--> 【图像获取】的结果回调处理
            case 1001:
            case 1002:
                chattingHelper.handleActivityResult(requestCode, resultCode, data);
                break;
            case 1006:
                // In transmit mode the recorded clip goes out through sendToFriend with the
                // recording's extras; reachedMaxRecordTime is passed as needDeleteAfterSend. Chat
                // mode leaves this to the base class.
                if (needsRefresh) {
                    if (data != null) {
                        String videoPath = data.getStringExtra("path");
                        long videoDuration = data.getLongExtra("duration", 0L);
                        boolean needDeleteAfterSend = data.getBooleanExtra("reachedMaxRecordTime", false);
                        Log.i(TAG, "【短视频录制完成回调】录制完成(时长：" + videoDuration + "ms)，存放路径为：" + videoPath);
                        new ShortVideoSender(this, String.valueOf(chatType), chatId, chatName, videoPath, videoDuration, needDeleteAfterSend, videoDuration).sendToFriend();
                    }
                } else {
                    super.handleShortVideoResult(data);
                }
                break;
            case 1013:
                // In transmit mode the chosen location is sent as JSON, type 4, to memberIds; chat
                // mode leaves it to the base class.
                if (needsRefresh) {
                    if (data != null) {
                        LocationMeta loc = (LocationMeta) data.getSerializableExtra("selected_location");
                        ImageCachePaths.sendWithType(this, new Gson().toJson(loc), 4, isOneKey, memberIds);
                    }
                } else {
                    super.handleLocationResult(this, data);
                }
                break;
            case 1015:
                // Only result code 2002 closes this screen; any other result from 1015 is ignored.
                if (resultCode == 2002) {
                    finish();
                }
                break;
            case 1004:
                FileSendHelper.handlePickResult(this, requestCode, resultCode, data, NumericStrings.ZERO, friendUid, null);
                break;
            case 1003:
                if (photoPopup != null) {
                    photoPopup.refreshScore();
                }
                break;

            case 1011:
                handleContactPick(this, chatAdapter, data);
                break;
        }

    }

    /**
     * Sets the chat type and installs the gift observer. The isRegistered check matters because
     * EventBus throws if the same subscriber registers twice.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 聊天对象类型，一对一聊天为0
        chatType = 0;

        // 注册礼物的监听
        MyApplication.from(this).getImManager().getEventManager().setGiftReceivedObserver(this.giftReceivedObserver);
        if (photoPopup != null) {
            photoPopup.registerObserver();
        }
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Stops audio and the call, closes the record dialog, releases adapter voice playback, and
     * detaches message, presence, gift and popup observers, the remark receiver and EventBus.
     */
    @Override
    protected void onDestroy() {
        // 停止语音播放
        AudioPlayManager.getInstance().stopPlay();
        // [实时通话]释放资源
        realTimeSession.stopCall(true);
        if (sendVoiceDialog != null) {
            sendVoiceDialog.dismiss();
        }
        // 释放列表中语音播放监听者
        if (chatAdapter != null) {
            chatAdapter.stopVoicePlayback();
        }

        //  停止对聊天消息内容的观察
        unregisterMessages(friendUid);

        MyApplication.from(this).getImManager().getEventManager().setGiftReceivedObserver(null);
        if (photoPopup != null)
            photoPopup.unregisterObserver();

        // 注销"好友"备注名修改后的广播接收器
        BroadcastHelper.unregisterFriendRemarkReceiver(this, friendRemarkReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Back closes the innermost layer first, in this order: a playing video, the face board, the
     * plus panel, then select mode. Only when none of them is open does it call finish, which may
     * still ask about an active call. No branch calls super, so default back handling never runs
     * for this key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (VideoPlayerHolder.getCurrentPlayer() != null) {
                JCVideoPlayer.backPress();
                return false;
            } else if (faceBoardView != null && faceBoardView.getVisibility() == View.VISIBLE) {
                faceBoardView.setVisibility(View.GONE);
                return false;
            } else if (bottomContentLayout != null && bottomContentLayout.getVisibility() == View.VISIBLE) {
                bottomContentLayout.setVisibility(View.GONE);
                return false;
            } else if (selectBottomLayout != null && selectBottomLayout.getVisibility() == View.VISIBLE) {
                chatAdapter.setSelectMode(false);
                bottomLayout.setVisibility(View.VISIBLE);
                selectBottomLayout.setVisibility(View.GONE);
                return false;
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Marks this peer as the open chat and hooks the video, voice and storage observers, which
     * onPause undoes, plus the presence observer, which stays until onDestroy. It also zeroes the
     * friend-chat unread alarm and refreshes the status label.
     */
    @Override
    protected void onResume() {
        super.onResume();
        silentIconView.setVisibility(!PreferencesToolkits.isGroupMuted(FriendChattingActivity.this, friendUid) ? View.VISIBLE
                : View.GONE);

        // 告诉程序，用户当前打开的聊天窗口是谁
        MyApplication.from(this).getImManager().setCurrentChatId(friendUid);

        // 注册实时视频的监听回调接口
        MyApplication.from(this).getImManager().getEventManager().setVideoRequestObserver(videoRequestObserver);

        // 注册实时语音的监听回调接口
        MyApplication.from(this).getImManager().getEventManager().setRealTimeVoiceObserver(realTimeVoiceObserver);

        // 注册监听好友上下线实时通知的观察者
        RosterElementEntity.addLiveStatusChangeObs(liveStatusObserver);

        MyApplication.from(this).getLocalStorage().setObserver(updateObserver);

        if (MyApplication.from(this).getImManager().getAlarmsProvider() != null) {
            MyApplication.from(this).getImManager().getAlarmsProvider().resetUnreadCount(AlarmCenter.TYPE_FRIEND_CHAT, friendUid, 0, true);
        }

        // 刷新好友在线状态
        refreshLiveStatus();
    }

    /**
     * Undoes the per-visit registrations from onResume and stops audio. The record dialog is only
     * hidden here, so it can be shown again; onDestroy dismisses it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 告诉程序，用户已离开当前聊天窗口
        MyApplication.from(this).getImManager().setCurrentChatId(null);
        // 释放实时视频的监听
        MyApplication.from(this).getImManager().getEventManager().setVideoRequestObserver(null);
        // 释放实时语音的监听
        MyApplication.from(this).getImManager().getEventManager().setRealTimeVoiceObserver(null);
        MyApplication.from(this).getLocalStorage().setObserver(null);
        if (sendVoiceDialog != null)
            sendVoiceDialog.hide();

        // 停止语音播放
        AudioPlayManager.getInstance().stopPlay();
    }

    /**
     * 初始化ListView及其ChattingAdapter。
     */
    private void initListView() {
        // messages starts as an empty list, so the adapter's getMessages is never null before
        // loadFriendInfo swaps in the cached list.
        if (messages == null)
            messages = new ArrayListObservable<>();

        // Tapping the balloon scrolls to the newest message, which fires onScrolledToBottom and
        // resets the count.
        unreadBalloonButton = new UnreadHintController(this, R.id.chatting_list_view_unreadBallonBtn) {
            @Override
            protected void onHintClick() {
                if (chatAdapter != null)
                    chatAdapter.scrollToBottom();
            }
        };

        // The adapter receives friendUid, so readIntentData must already have set it; in transmit
        // mode that is the user's own id.
        chatAdapter = new ChatAdapter(FriendChattingActivity.this, listView, friendUid);
        listView.setAdapter(chatAdapter);
    }

    /**
     * Reads the friend row on a worker thread. For the account equal to CodeApi.memberIdKF, a
     * record is built from the intent's nameTitle instead, so that account never hits the
     * not-a-friend dialog. The result is handed to the UI thread, where null shows a dialog that
     * closes the screen.
     */
    private void loadFriendInfo() {
        int myMemberId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
        String nameTitle = getIntent().getStringExtra("nameTitle");
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                FriendVoListDTO continfo = BCDBManager.getInstance(FriendChattingActivity.this).getFriendDao().getAllFriendListDB(Integer.valueOf(friendUid).intValue());
                if (myMemberId == CodeApi.memberIdKF) {
                    continfo = new FriendVoListDTO();
                    continfo.setMemberId(Integer.valueOf(friendUid));
                    continfo.setNickName(nameTitle);
                    continfo.setFriendStats(2);
                    MyApplication.from(FriendChattingActivity.this.getApplicationContext()).setProcessName(nameTitle);
                }

                FriendVoListDTO dto = continfo;

                ThreadManager.getInstance().runOnUIThread(new Runnable() {
                    private void finishOnDismiss(DialogInterface dialog, int which) {
                        FriendChattingActivity.this.finish();
                    }

                    @Override
                    public void run() {
                        // The lookup can finish after the screen is gone; this return keeps
                        // dialogs and view updates off a destroyed activity.
                        if (FriendChattingActivity.this.isDestroyed())
                            return;
                        if (dto == null) {
                            //不是好友情况下给出提示
                            new AlertDialog.Builder(FriendChattingActivity.this)
                                    .setTitle(getStringRes(R.string.general_prompt))
                                    .setMessage(AppInfoUtils.getFormattedString(FriendChattingActivity.this, R.string.chat_has_been_not_lover_hint, friendUid))
                                    .setPositiveButton(getStringRes(R.string.general_got_it), (dialog, which) -> finishOnDismiss(dialog, which)).show();
                        } else {
                            setTitle2(dto.getNickNameWithRemark());

                            // Every update repaints the list. For updates that carry data,
                            // outgoing messages always scroll to the end. Incoming ones scroll
                            // only if the list is already at the bottom; otherwise an add raises
                            // the balloon count by one and the list stays put.
                            messageObserver = new MainThreadObserver() {
                                @Override
                                protected void onUpdate(Observable o, Object arg) {
                                    // 刷新聊天列表
                                    chatAdapter.notifyDataSetChanged();

                                    //--> 收到新消息时，若列表已在底部则滚动到最后一条，否则显示未读气泡
                                    if (arg != null) {
                                        ArrayListObservable.UpdateDataToObserver ui = (ArrayListObservable.UpdateDataToObserver) arg;
                                        if (ui.getData() != null && ((Message) ui.getData()).isOutgoing()) {
                                            if (chatAdapter == null) {
                                                return;
                                            }
                                        } else {
                                            if (!chatAdapter.isAtBottom()) {
                                                if (ui.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.add && unreadBalloonButton != null) {
                                                    unreadBalloonButton.updateUnreadCount(1);
                                                }
                                                return;
                                            }
                                            if (chatAdapter == null) {
                                                return;
                                            }
                                            Log.i(TAG, "showLastItemshowLastItemshowLastItemshowLastItem " + chatAdapter.getListData().size());
                                        }
                                        chatAdapter.scrollToBottom();
                                    }
                                }
                            };

                            // Keyed by the record's member id as a string, the same id that
                            // unregisterMessages later uses through friendUid.
                            messages = MyApplication.from(FriendChattingActivity.this).getImManager().getMessageCache().
                                    getMessages(FriendChattingActivity.this, dto.getMemberId() + "");

                            messages.addObserver(messageObserver);
                            chatAdapter.setListData(messages.getDataList());

                            int locPosition = -1;
                            // Example: a fingerprint matching the fifth message selects row 4; if
                            // no message matches, the list falls back to the bottom.
                            if (fingerPrintOfProtocal != null) {
                                for (int i = 0; i < messages.getDataList().size(); i++) {
                                    if (messages.getDataList().get(i).getFingerPrintOfProtocal().equals(fingerPrintOfProtocal)) {
                                        locPosition = i;
                                        break;
                                    }
                                }
                                if (locPosition != -1)
                                    listView.setSelection(locPosition);
                                else
                                    chatAdapter.scrollToBottom();
                            } else {
                                chatAdapter.scrollToBottom();
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Builds the transmit-mode recipient summary. With isOneKey the whole friends table is
     * observed for this activity's lifecycle, and memberIds is cleared and refilled on each
     * emission. Otherwise the names are joined with "、", so A, B and C become "A、B、C"; a null
     * member list leaves memberIds null.
     */
    private void initMemberList() {
        setTitle2("群髮消息");
        if (isOneKey) {
            memberIds = new ArrayList<>();
            BCDBManager.getInstance(getApplicationContext()).getFriendDao().getAllFriendListDB().observe(this, friendVoListDTOS -> {
                friendsCountView.setText(getString(R.string.njfsxx) + friendVoListDTOS.size() + getString(R.string.why));
                listFriendsView.setText(R.string.syhy);
                memberIds.clear();
                for (FriendVoListDTO dto : friendVoListDTOS) {
                    memberIds.add("" + dto.getMemberId());
                }
            });
        } else {
            if (members != null) {
                friendsCountView.setText(getString(R.string.njfsxx) + members.size() + getString(R.string.why));
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < members.size(); i++) {
                    if (i != members.size() - 1) {
                        buffer.append(members.get(i).getNickName());
                        buffer.append("、");
                    } else {
                        buffer.append(members.get(i).getNickName());
                    }
                }
                listFriendsView.setText(buffer.toString());
                memberIds = new ArrayList<>();
                for (FriendVoListDTO dto : members) {
                    memberIds.add("" + dto.getMemberId());
                }
            }
        }
    }

    /**
     * The only title setter; used by the remark receiver, loadFriendInfo and initMemberList.
     */
    private void setTitle2(String uName) {
        nickNameView.setText(uName);
    }

    /**
     * Reads this activity's messages field through getMessages and resets the unread balloon
     * through onScrolledToBottom.
     */
    class ChatAdapter extends AbstractChattingListAdapter {
        public ChatAdapter(Activity _context, ListView _mListView, String peerId) {
            super(_context, _mListView, peerId, true, null);
        }

        @Override
        protected void resendMessage(Message msg) {
            MessageResender.resend(context, msg, theUID);
        }

        @Override
        protected void onScrolledToBottom() {
            if (unreadBalloonButton != null) {
                // 重置未读消息数
                unreadBalloonButton.resetUnread();
            }
        }

        /**
         * Acts only on resends of type 1 or 2: the cached text for fingerprint fp is replaced with
         * the new content, which is then sent again under the same fingerprint. Any other
         * combination is ignored.
         */
        @Override
        protected void sendMessage(int msgType, boolean isResend, String msgContent, String fp) {
            if (isResend) {

                if (msgType == 1) {
                    MyApplication.from(context).getImManager().getMessageCache().updateMessageText(context, fp, msgContent);
                    ChatMessageSender.sendMessageType1(context, friendUid, msgContent, fp, null);
                } else if (msgType == 2) {
                    MyApplication.from(context).getImManager().getMessageCache().updateMessageText(context, fp, msgContent);
                    ChatMessageSender.sendMessageType2(context, friendUid, msgContent, fp, null);
                }

            }

        }

        @Override
        protected ArrayListObservable<Message> getMessages() {
            return messages;
        }

        /**
         * Select mode is a flag read while binding rows, hence the repaint right after setting it.
         */
        public void setSelectMode(boolean isSelectMode) {
            this.selectMode = isSelectMode;
            notifyDataSetChanged();
        }


    }

    /**
     * Handles content chosen on another screen for a transmit send: type 2 sends the image or
     * voice file name as type 3, and type 6 with file meta sends the meta JSON as type 2, after
     * which the screen closes. Any other event returns early and leaves the screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityCloseAll(TrantData activityMessage) {
        if (activityMessage.getMsgType() == 2) {
            Log.e(TAG, activityMessage.getImageOrVoiceFileName());
            ImageCachePaths.sendWithType(this, activityMessage.getImageOrVoiceFileName(), 3, isOneKey, memberIds);
        } else {
            if (activityMessage.getMsgType() != 6 || activityMessage.getFileMeta() == null)
                return;
            ImageCachePaths.sendWithType(this, new Gson().toJson(activityMessage.getFileMeta()), 2, isOneKey, memberIds);
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityMore(QuoteMessage message) {
        // Opens the quote bar only for messages from someone else; for the user's own messages it
        // only focuses the input. Non-text messages show a fixed placeholder. The sender label is
        // set in both cases, even when the bar stays hidden.
        if(message.getMessage() != null) {
            int memberId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
            DataManager.Companion.getInstance().getMyInfo().getNickName();
            if (!message.getMessage().getSenderId().equals("" + memberId)) {
                quoteLayout.setVisibility(View.VISIBLE);
                quoteMessage = message.getMessage();
                if (quoteMessage.getMsgType() == 0) {
                    quoteTextView.setText(message.getMessage().getText());
                } else {
                    quoteTextView.setText("[图片]");
                }
            }
            msgEdit.requestFocus();
            quoteUserNameView.setText(message.getMessage().getSenderDisplayName()+":");
        }
    }

    /**
     * Enters select mode with only the message whose fingerprint matches pre-selected, and clears
     * every other row. For a type 2 message no row is pre-selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityMore(Message mm) {
        if (mm != null) {
            selectBottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            for (int i = 0; i < chatAdapter.getListData().size(); i++) {
                if (chatAdapter.getListData().get(i).getFingerPrintOfProtocal() != null && mm.getMsgType() != 2) {
                    if (chatAdapter.getListData().get(i).getFingerPrintOfProtocal().equals(mm.getFingerPrintOfProtocal())) {
                        chatAdapter.getListData().get(i).setSelect(true);
                    } else {
                        chatAdapter.getListData().get(i).setSelect(false);
                    }
                } else {
                    chatAdapter.getListData().get(i).setSelect(false);
                }
            }
            chatAdapter.setSelectMode(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityMore(String str) {
        if (CodeApi.clear_edit.equals(str)) {
            msgEdit.setText("");
        }
    }

    /**
     * Kept so that a second DownloadInfo event cannot open another dialog while one is still
     * showing.
     */
    private OptionsPopupDialog saveVideoDialog;

    /**
     * Only events whose total equals 4 open the save option. If no file exists at the url path the
     * video is downloaded; otherwise the local file is copied to the public directory. The
     * progress dialog shown first is dismissed by the download callback or right after the copy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread2(DownloadInfo downloadInfo) {
        if (downloadInfo.getTotal() == 4) {
            String[] items = {getString(R.string.sava_video)};
            File file = new File(downloadInfo.getUrl());
            if (saveVideoDialog == null || !saveVideoDialog.isShowing()) {
                (saveVideoDialog = OptionsPopupDialog.newInstance(this, items)).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                    @Override
                    public void onOptionsItemClicked(int which) {
                        DialogHelper.showDefaulteMessageProgressDialog(FriendChattingActivity.this);
                        if (!file.exists()) {
                            downloadVideo(downloadInfo.getUrl(), downloadInfo);
                        } else {
                            try {
                                if (KitStorageUtils.saveMediaToPublicDir(FriendChattingActivity.this, file, "video")) {
                                    Toast.makeText(FriendChattingActivity.this, FriendChattingActivity.this.getString(R.string.video_saved_jv), Toast.LENGTH_SHORT).show();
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

}
