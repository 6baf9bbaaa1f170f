/*
 * Base activity for a chat screen. It holds the open chat's type, id and name, plus the last
 * touch-down point, and keeps a full wake lock while the screen is in front. It builds the
 * long-press message menu for the ListView screen, with helper classes doing the same for the
 * RecyclerView screen. Menu actions run copy, revokeMessage, confirmDeleteMessage and
 * collectMessage here, or post the message on EventBus for quoting and multi-select. Collecting
 * ends in addCollect2, which posts to the server and caches the returned record locally; some
 * videos first pass through a download or upload chain of listener classes. initCustomViews
 * registers two receivers that onDestroy unregisters, and both call the subclass's
 * refreshMessages.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import app.alarm.AlarmCenter;
import app.alarm.GroupCache;
import app.alarm.ChatMessageCache;
import app.alarm.UserAvatarLoader;
import app.util.AppInfoUtils;
import cache.ImageCachePaths;
import app.chat.ui.ContactSendDialog;
import app.chat.ChatMessageSender;
import app.paging.PageQuery;
import chat.voice.RevokeManager;
import chat.voice.RevokeProgressDialog;
import app.shortvideo.MediaPathHelper;
import app.shortvideo.ShortVideoSender;
import text.StringUtils;
import tempchat.TempChatMessageSender;
import util.ToastUtil;
import app.voice2.VoiceFileUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.JsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.lib.bean.MyCollectBean;
import com.common.lib.bean.UploadParamBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.network.CodeApi;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.selsatec.android.widget.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.im.lib.im.R;
import com.im.lib.im.bean.ChatImageMessage;
import com.im.lib.im.bean.QuoteMessage;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.utils.HttpDownFileUtils;
import com.noober.floatmenu.FloatMenu;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.im.dto.RevokedMeta;
import com.renvovan.rainbowchat.logic.chat_root.chat_adater.ChattingMoreAdapter;
import com.renvovan.rainbowchat.logic.chat_root.face.EmojiSpanBuilder;
import com.renvovan.rainbowchat.logic.chat_root.face.FaceBoardView;
import com.renvovan.rainbowchat.logic.chat_root.model.ContactMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.FaceEntity;
import com.renvovan.rainbowchat.logic.chat_root.model.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.logic.chat_root.model.MessageExt;
import com.renvovan.rainbowchat.utils.BroadcastHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses supply refreshMessages and set chatType, chatId and chatName. The menu, revoke,
 * delete, collect and send helpers read those fields rather than taking them from callers, except
 * where a parameter of the same name shadows one.
 */
public abstract class AbstractChattingActivity extends DataLoadableActivity {

    private final static String TAG = "AbstractChattingActivity";

    /** 系统电源管理类引用 */
    private PowerManager pm = null;

    /** 代表《保持唤醒锁》的引用 */
    private PowerManager.WakeLock wakeLock = null;

    public boolean needsRefresh;

    /** 最近一次按下时的屏幕坐标，长按菜单在此处弹出 */
    protected Point touchPoint = new Point();
    /** 当前聊天的类型（0、1、2，其中 2 为群聊） */
    protected int chatType = -1;

    /**
     * Id of the open chat. In friend chats it is the friend's id, which FriendCardLoader loads by.
     * In group chats it is the group id, used for the member, group and GroupCache lookups. The
     * card loaders parse it with Integer.valueOf, so it must be decimal digits when a contact card
     * is picked.
     */
    public String chatId = null;
    /** 当前聊天对象的显示名称 */
    protected String chatName = null;

    /**
     * Subclasses reload the shown messages here. Both broadcast receivers call it: one after a map
     * preview image is saved, the other after a revoke command is confirmed delivered.
     */
    protected abstract void refreshMessages();

    /**
     * Package-level bridge so the callback classes of this package can reach the private
     * addCollect2; VideoMessageSender and VideoMessageSenderTask use it as the last step of a
     * video collect.
     */
    static void invokeAddCollect(AbstractChattingActivity activity, MyCollectBean bean, String json) {
        activity.addCollect2(bean, json);
    }

    /**
     * Bridge used by FriendCardSender and GroupCardSender after their database lookups, to open
     * the ListView version of the card dialog on the UI thread.
     */
    static void applyFriendPick(AbstractChattingActivity activity, Activity hostActivity, AbstractChattingListAdapter adapter,
            String nickname, String chatId, String headImageFileName, ContactMeta meta, RosterElementEntity userRo) {
        activity.bindFriendPicker(hostActivity, adapter, nickname, chatId, headImageFileName, meta, userRo);
    }

    /**
     * RecyclerView counterpart of applyFriendPick, used by FriendContactSender and
     * GroupContactSender.
     */
    static void applyMorePick(AbstractChattingActivity activity, Activity hostActivity, ChattingMoreAdapter adapter,
            String nickname, String chatId, String headImageFileName, ContactMeta meta, RosterElementEntity userRo) {
        activity.bindMoreMenuPicker(hostActivity, adapter, nickname, chatId, headImageFileName, meta, userRo);
    }

    static String getLogTag() {
        return TAG;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The lock is created once per activity instance. It is acquired only in onResume and
        // released only in onPause, so with FULL_WAKE_LOCK the screen stays on at full brightness
        // only while the chat is in front.
        pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(
                PowerManager.FULL_WAKE_LOCK, "Rainbowchat:My Lock");
    }

    //======================================================================== about WORLD_CHAT functions start
    protected boolean isWorldChat()
    {
        return GroupEntity.isWorldChat(chatId);
    }
    //======================================================================== about WORLD_CHAT functions end
    //=========================================================== about LONGPRESS_MENU functions start

    private BroadcastReceiver locationPreviewReceiver = null;

    /**
     * Both receivers stay null until registerReceivers runs from initCustomViews; onDestroy passes
     * these same instances to BroadcastHelper to unregister them.
     */
    protected BroadcastReceiver revokeReceiver = null;

    /**
     * Holds the single revoke progress dialog. startRevokeProgress hides any earlier one before
     * making a new one, and dismissRevokeProgress hides and clears it when the revoke receiver
     * reports delivery.
     */
    protected RevokeProgressDialog progressDialog = null;

    /**
     * 是否能允许消息被撤回
     *
     * @param msg
     * @return
     */
    public static boolean canRevoke(Message msg)
    {
        // 撤回时间 不做限制
        return true;
    }

    /**
     * 是否能允许“我发出去”的消息被撤回
     *
     * @param msg
     * @return
     */
    protected boolean canRevokeOutgoing(Message msg)
    {
        // All four checks must hold: not null, not a control message, has a protocol fingerprint,
        // and sent by this user. canRevoke adds nothing because it returns true. The group menu
        // tasks use this rule for users who are not group admins.
        return msg != null
                && !msg.isControl()
                && msg.getFingerPrintOfProtocal() != null
                && msg.isOutgoing() && canRevoke(msg);
    }

    /**
     * 显示长按菜单，以供用户选择。
     *
     * @param mqListAdapter
     * @param context
     * @param parent
     * @param view
     * @param position
     * @param id
     * @return 多选模式下返回false，否则返回true
     */
    private boolean onChatItemLongClick(AbstractChattingListAdapter mqListAdapter, Activity context, AdapterView<?> parent, final View view, int position, long id)
    {
        // 多选模式下不弹出菜单
        if (mqListAdapter.selectMode)
            return false;

        // Positions outside 0..count-1 build no menu but still reach the final return true, so the
        // long click is consumed anyway.
        boolean _id_valid = position >= 0 && position < mqListAdapter.getCount();
        if(_id_valid)
        {
            Message am = mqListAdapter.getItem(position);
            // A null item likewise shows nothing and still consumes the press.
            if (am != null) {
                //屏蔽掉长按弹出菜单
                if (am.getMsgType() == 90 || am.getMsgType() == 91) {
                    // Returning true here still consumes the long press for types 90 and 91, so no
                    // other handler acts on it.
                    return true;
                }
                // Menu entries reuse PageQuery: keyword is the label, pageNum is the action code
                // the click handler switches on (1 copy, 2 revoke, 3 delete, 4 collect, 5 quote, 6
                // multi-select), and pageSize is the icon resource id. Entries are appended in a
                // fixed order but some are skipped, so the shown index differs from the code. For
                // an incoming text message outside a group the menu is copy, delete, collect,
                // multi-select, so index 1 is delete (code 3).
                ArrayList<PageQuery> items = new ArrayList<>();
                // Copy is offered only for type 0, the type that collectMessage handles as text.
                if (am.getMsgType() == 0) {
                    items.add(new PageQuery().setKeyword("復製").setPageNum(1).setPageSize(R.mipmap.chat_pop_copy));
                }
                //判断 是否群主或者群主管理 可以撤回别的非系统消息
                if (chatType == 2) {
                    // In groups the revoke entry depends on the user's role in the local member
                    // table. GroupLongPressMenuTask therefore appends the remaining entries on a
                    // worker thread, to the same list that may already hold copy, and shows the
                    // menu itself. This method returns true at once.
                    ThreadManager.getInstance().runOnWorkThread(new GroupLongPressMenuTask(this, items, am, context));
                } else {
                    // 非群聊直接构造菜单
                    if (am.isOutgoing()) {
                        // Outside groups every outgoing message gets revoke, without the control
                        // and fingerprint checks that canRevokeOutgoing applies in groups.
                        items.add(new PageQuery().setKeyword("撤回").setPageNum(2).setPageSize(R.mipmap.chat_pop_revoke));
                    }
                    // Control messages get no delete entry.
                    if (!am.isControl()) {
                        items.add(new PageQuery().setKeyword("刪除").setPageNum(3).setPageSize(R.mipmap.chat_pop_del));
                    }
                    // Collect is offered for types 0, 1, 6 and 8; the multi-select entry below
                    // adds type 2 as well.
                    if (am.getMsgType() == 0 || am.getMsgType() == 1 || am.getMsgType() == 6 || am.getMsgType() == 8) {
                        items.add(new PageQuery().setKeyword("收藏").setPageNum(4).setPageSize(R.mipmap.chat_pop_collect));
                    }
                    if (am.getMsgType() == 0 || am.getMsgType() == 1 || am.getMsgType() == 6 || am.getMsgType() == 8 || am.getMsgType() == 2) {
                        items.add(new PageQuery().setKeyword("多選").setPageNum(6).setPageSize(R.mipmap.chat_pop_more));
                    }
                    // The menu pops up at touchPoint, the raw screen position that
                    // dispatchTouchEvent stored at the last ACTION_DOWN, so it opens where the
                    // press began.
                    FloatMenu floatMenu = new FloatMenu(context, 50, true);
                    floatMenu.items(items);
                    floatMenu.setOnItemClickListener((view1, index) -> {
                        onPopupMenuItemClick(items, context, am, view1, index);
                    });
                    floatMenu.show(touchPoint);
                }
            }
        }

        // Returning true consumes the long click, so the ListView does not also fire an item click
        // for the same press.
        return true;
    }
    private void onPopupMenuItemClick(ArrayList items,Activity context, Message am, View view, int pos) {
        // pos is the index within the shown menu, so the entry is looked up in the same list and
        // its pageNum picks the action. Switching on pos itself would pick the wrong action
        // whenever an earlier entry is missing.
        PageQuery pageQuery = (PageQuery) items.get(pos);
        if (pageQuery != null) {
            switch (pageQuery.getPageNum()) {
                case 1:
                    //copy
                    AppInfoUtils.copyText(context, am.getText());
                    WidgetUtils.showToast(context, "復製成功", WidgetUtils.ToastType.OK);
                    break;
                // Revoke from this menu passes false, so revokeMessage applies its own owner and
                // canRevoke checks; only the group menu tasks pass true, and only for admins.
                case 2:
                    //撤回
                    revokeMessage(chatType, am, chatId, chatName, false);
                    break;
                // Delete asks for confirmation first; the protocol fingerprint identifies the
                // message in the local store.
                case 3:
                    //删除
                    confirmDeleteMessage(chatType, am.getFingerPrintOfProtocal(), chatId);
                    break;
                // The chatType field is passed as the parameter, so collectMessage reads the store
                // that matches this screen.
                case 4:
                    //收藏
                    collectMessage(chatType, am);
                    break;
                // Quote wraps the message in a QuoteMessage and posts it on EventBus; this class
                // does nothing else with it.
                case 5:
                    //引用
                    QuoteMessage quoteMessage = new QuoteMessage();
                    quoteMessage.setMessage(am);
                    EventBus.getDefault().post(quoteMessage);
                    break;
                // Multi-select posts the Message itself on EventBus; no selection state changes in
                // this class.
                case 6:
                    //更多=>多选
                    EventBus.getDefault().post(am);
                    break;
            }
        }
    }

    /**
     * Builds a MyCollectBean for the message type and sends it with a body through addCollect2;
     * types other than 0, 1, 2, 6 and 8 do nothing. Every branch that reaches addCollect2 parses
     * the sender id with Integer.valueOf, so it must be decimal digits. The current user is
     * recognised by comparing the sender id with "" plus the own member id: sender "1024" and
     * member id 1024 match.
     */
    protected void collectMessage(int chatType, Message am) {
        if (am.getMsgType() == 0) {
            MyCollectBean bean = new MyCollectBean();
            bean.setCollectType(0);//0文字
            bean.setText(am.getText());
            bean.setMemberId(Integer.valueOf(am.getSenderId()));
            JsonObject object = new JsonObject();
            // For text, the body sent to the server is the text itself.
            addCollect2(bean, bean.getText());
        } else if (am.getMsgType() == 1) {
            //收藏圖片
            if (am.getSenderId().equals("" + DataManager.Companion.getInstance().getMyInfo().getMemberId())) {
                String imgMsg = am.getText();

                String filePath;
                if (imgMsg.contains("imageUrl")) {
                    Gson gson = new Gson();
                    ChatImageMessage o = gson.fromJson(imgMsg, ChatImageMessage.class);
                    filePath = o.getImageUrl();
                }

                // An image whose resource image URL is empty is refused with a failure toast
                // before any request is made.
                if (TextUtils.isEmpty(am.getResImageUrl())) {
                    ToastUtil.show(getApplicationContext(), "收藏失败");
                    return;
                }
                filePath = am.getText();
                // Outgoing images are re-read from the local store: group history by parent
                // fingerprint, other chats by protocol fingerprint. The stored copy's text becomes
                // both resourceUrl and body. If no copy is found, nothing is sent and no toast
                // appears.
                if (am.isOutgoing()) {
                    //自己發出去的圖片 從數據庫中重新獲取
                    Message dbMessage;
                    if (chatType == 2) {
                        dbMessage = MyApplication.from(this).getImManager().getGroupChatHistory().findMessage(this, am.getSenderId(), chatId, am.getFingerPrintOfParent());
                    } else {
                        dbMessage = MyApplication.from(this).getImManager().getMessageCache().findMessage(this, chatId, am.getFingerPrintOfProtocal());
                    }
                    if (dbMessage != null) {
                        MyCollectBean bean = new MyCollectBean();
                        bean.setCollectType(1);//1影像
                        bean.setResourceUrl(dbMessage.getText());
                        bean.setMemberId(Integer.valueOf(dbMessage.getSenderId()));
                        // thumbPic carries the message's protocol fingerprint here.
                        bean.setThumbPic(dbMessage.getFingerPrintOfProtocal());
                        addCollect2(bean, dbMessage.getText());
                    }
                } else {
                    // An own image not marked outgoing sends the message text as body, with no
                    // resourceUrl set on the bean.
                    MyCollectBean bean = new MyCollectBean();
                    bean.setCollectType(1);//1影像
                    bean.setMemberId(Integer.valueOf(am.getSenderId()));
                    bean.setThumbPic(am.getFingerPrintOfProtocal());
                    JsonObject object = new JsonObject();
                    Log.e("TAG", "run: " + object.toString());
                    addCollect2(bean, am.getText());
                }
            } else {
                String imgMsg = am.getText();
                String filePath;
                if (imgMsg.contains("imageUrl")) {
                    Gson gson = new Gson();
                    ChatImageMessage o = gson.fromJson(imgMsg, ChatImageMessage.class);
                    filePath = o.getImageUrl();
                }
                //收藏圖片
                MyCollectBean bean = new MyCollectBean();
                // For another user's image, resourceUrl and body are both the raw message text.
                bean.setCollectType(1);//1影像
                bean.setMemberId(Integer.valueOf(am.getSenderId()));
                bean.setThumbPic(am.getFingerPrintOfProtocal());
                bean.setResourceUrl(am.getText());
                JsonObject object = new JsonObject();
                addCollect2(bean, am.getText());
            }
        } else if (am.getMsgType() == 2) {//语音收藏
            //若是自己收藏自己的 就不收藏了
            if (am.getSenderId().equals("" + DataManager.Companion.getInstance().getMyInfo().getMemberId())) {
                // Voice sent by the current user returns here without any toast.
                return;
            }
            MyCollectBean bean = new MyCollectBean();
            bean.setCollectType(3);//3语音
            bean.setResourceUrl(DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + am.getText());
            bean.setMemberId(Integer.valueOf(am.getSenderId()));
            // Duration is taken from the voice file name by VoiceFileUtils.
            bean.setDuration(VoiceFileUtils.getDurationFromFileName(am.getText()));
            bean.setResourceUrl(am.getText());
            // Voice is the only type whose body is the bean itself serialized by Gson, so its
            // resourceUrl, duration, member id and type travel inside the body.
            String json = new Gson().toJson(bean);
            addCollect2(bean, json);
        } else if (am.getMsgType() == 6) {
            // 收藏视频
            MyCollectBean bean = new MyCollectBean();
            // The video bean starts with empty video and location fields. Which branch runs
            // depends on whether the message JSON has both videoPath and fileLength.
            bean.setCollectType(2);//2视频
            bean.setVideo("");
            bean.setMemberId(Integer.valueOf(am.getSenderId()));
            bean.setLatitude(0);
            bean.setLongitude(0);
            bean.setLocationName("");
            if (am.getText().contains("videoPath") && am.getText().contains("fileLength")) {
                String path = JsonUtils.getString(am.getText(), "videoPath");
                // fileLength from the message is what the bean stores as its duration.
                int fileLength = JsonUtils.getInt(am.getText(), "fileLength");
                bean.setResourceUrl(path);
                bean.setDuration(fileLength);
                Gson gson = new Gson();
                gson.toJson(bean);
                String toAdd = "";
                // The current user's videos take the body from the stored copy when one is found,
                // else from the message text; other senders always use the message text.
                if (am.getSenderId().equals("" + DataManager.Companion.getInstance().getMyInfo().getMemberId())) {
                    //自己发送的要从数据库里取
                    Message dbMessage;
                    if (chatType == 2) {
                        dbMessage = MyApplication.from(this).getImManager().getGroupChatHistory().findMessage(this, am.getSenderId(), chatId, am.getFingerPrintOfParent());
                    } else {
                        dbMessage = MyApplication.from(this).getImManager().getMessageCache().findMessage(this, chatId, am.getFingerPrintOfProtocal());
                    }
                    toAdd = dbMessage != null ? dbMessage.getText() : am.getText();
                } else {
                    toAdd = am.getText();
                }
                addCollect2(bean, toAdd);
            } else {
                // 消息中没有视频地址和长度时，先下载文件、上传后再存收藏
                try {
                    // When videoPath or fileLength is missing, the file named by filePath is
                    // obtained first. The local target is the image cache dir joined with a name
                    // from MediaPathHelper. Any exception from parsing or path building is only
                    // printed, so nothing is collected and no toast shows.
                    String filePath = JsonUtils.getString(am.getText(), "filePath");
                    String fileName = JsonUtils.getString(am.getText(),"fileName");
                    String savedDir = ImageCachePaths.getImageDir(this);
                    String savePath = MediaPathHelper.getSaveFileName(fileName);
                    Log.i("test", filePath + "    " + savedDir + savePath);

                    downloadMediaForCollect(filePath, bean, savedDir + savePath, am);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (am.getMsgType() == 8) {
            //位置收藏
            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {

                    // Location is collected on the UI thread, with the raw message text as the
                    // body.
                    MyCollectBean bean = new MyCollectBean();
                    bean.setCollectType(4);//4位置消息
                    bean.setMemberId(Integer.valueOf(am.getSenderId()));
                    addCollect2(bean, am.getText());
                }
            });

        }
    }

    /**
     * Sends the collect with body json, the sender id and the collect type. On success the
     * server's body, id, timestamp, nickname and remark name are copied into bean, and the bean is
     * then saved to the local collect table. A null result still toasts success but saves nothing;
     * both error callbacks toast failure.
     */
    private void addCollect2(MyCollectBean bean, String json) {
        HttpMethods.Companion.getInstance().collectAdd(json, bean.getMemberId(), bean.getCollectType() ,new HttpObserver<>(new HttpListener<MyCollectBean>() {
            @Override
            public void onSuccess(MyCollectBean myCollectBean, String mesage) {
                if (myCollectBean != null) {
                    Log.e("TEST", myCollectBean.getCollectBody());
                    bean.setCollectBody(myCollectBean.getCollectBody());
                    bean.setId(myCollectBean.getId());
                    bean.setTimestamp(myCollectBean.getTimestamp());
                    bean.setNickName(myCollectBean.getNickName());
                    bean.setRemarkName(myCollectBean.getRemarkName());
                    // The database write runs on a worker thread, and the success toast below does
                    // not wait for it.
                    ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            //缓存到数据库
                            BCDBManager.getInstance(AbstractChattingActivity.this).
                                    getCollectDao().addCollect(bean);
                        }
                    });
                }

                ToastUtil.show(AbstractChattingActivity.this, "收藏成功");
            }

            @Override
            public void connectError(Throwable e) {
                ToastUtil.show(AbstractChattingActivity.this, "收藏失敗");
            }

            @Override
            public void dataError(int code, String mesage) {
                ToastUtil.show(AbstractChattingActivity.this, "收藏失敗");

            }
        }
                , null));
    }

    /**
     * Only the yes button deletes; no just closes the dialog.
     */
    protected void confirmDeleteMessage(int chatType, String fpForMessage, String chatId) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.general_are_u_sure)
                .setMessage(R.string.chat_message_delete_prompt)
                .setPositiveButton(R.string.general_yes,(dialog, which) -> onDeleteConfirmed(chatType, fpForMessage, chatId, dialog, which))
                .setNegativeButton(R.string.general_no, null)
                .show();
    }

    private void onDeleteConfirmed(int chatType, String fpForMessage, String chatId, DialogInterface dialog, int which) {
        deleteMessage(chatType, fpForMessage, chatId);
    }

    /**
     * Removes the message from the local store for chatType, then either updates the conversation
     * list or adjusts the neighbours' time headers. The true argument is passed to both caches as
     * is.
     */
    protected void deleteMessage(int chatType, String fpForMessage, String chatId) {

        ChatMessageCache.RemoveResult ret = null;
        // Types 0 and 1 share the one-to-one message cache and type 2 uses group history; any
        // other type logs a warning and stops.
        if (chatType == 0 || chatType == 1) {
            ret = MyApplication.getInstance().getImManager().getMessageCache().removeMessage(this, chatId, fpForMessage, true);
        }
        else if (chatType == 2) {
            ret = MyApplication.getInstance().getImManager().getGroupChatHistory().removeMessage(this, chatId, fpForMessage, true);
        }
        else {
            Log.w(TAG, "无效的chatType=" + chatType + "，doMessageDelete无法继续！");
            return;
        }

        // A null result, or one not marked deleted, leaves everything else unchanged.
        if (ret != null && ret.isDeleted()) {
            // 删除后需同步更新会话列表中对应的信息（消息预览、时间等）
            int alarmOperationTypeOfRemoveSingleResult = -1;
            if (chatType == 0) {
                alarmOperationTypeOfRemoveSingleResult = 4;
            }
            else if (chatType == 1) {
                alarmOperationTypeOfRemoveSingleResult = 8;
            }
            else if (chatType == 2) {
                alarmOperationTypeOfRemoveSingleResult = 9;
            }

            Log.i(TAG, "》》》》》》》》》》》》result.isLast()=" + ret.isWasLast());
            // 删除的是最后一条消息时，需调整会话列表中的消息预览
            if (ret.isWasLast()) {
                // The conversation preview falls back to the previous message's content preview
                // and date. When none remains it uses an empty preview and date 0. A null
                // AlarmCenter returns without any update.
                Message afterRemoveLastInfoForAlarm = ret.getPreviousMessage();
                AlarmCenter ac = MyApplication.getInstance().getImManager().getAlarmsProvider();
                // 本句仅作防护用
                if (ac == null)
                    return;
                ac.updateAlarmContent(alarmOperationTypeOfRemoveSingleResult, chatId, afterRemoveLastInfoForAlarm != null ? MessageExt.parseMessageContentPreview(this, afterRemoveLastInfoForAlarm.getText(),
                                afterRemoveLastInfoForAlarm.getMsgType())
                                : "", afterRemoveLastInfoForAlarm == null ? 0 : afterRemoveLastInfoForAlarm.getDate(),
                        true);
            }
            // 否则，本次要删除的消息不是“最后一条”，只需调整前后消息的时间显示
            else {
                // When the deleted message was not the last: if the previous message shows a top
                // time, the next one is set to show its own. Only the flag changes; this method
                // triggers no redraw.
                Message preMsg = ret.getPreviousMessage();
                Message afterMsg = ret.getNextMessage();
                if (preMsg != null && preMsg.isShowTopTime()) {
                    // 前一条被删除了，那后一条的时间就得显示了
                    if (afterMsg != null) {
                        afterMsg.setShowTopTime(true);
                    }
                }
            }
        }
    }

    /**
     * 发出“消息撤回”指令。
     *
     * @param chatType
     * @param msgBeRevoke
     * @param chatId
     * @param chatName
     * @param isFromlongPressGroup true表示群管理员撤回（不再检查其它条件）
     */
    protected void revokeMessage(int chatType, Message msgBeRevoke, String chatId, String chatName, boolean isFromlongPressGroup)
    {
        // title and content are set only for the alert at the end, which shows when the message is
        // null or the revoke condition fails.
        String title;
        String content;
        if (msgBeRevoke == null) {
            Log.w(TAG, "【消息撤回】doMessageRevoking中，message == null！");
            title = getStringRes(R.string.general_error);
            content = "无法撤回消息，请重启应用后再试！";
        } else {
            // A true isFromlongPressGroup, passed by the group menu tasks for admins, passes at
            // once, as does a group owner per GroupCache; canRevoke decides every other case.
            if (isFromlongPressGroup || (chatType == 2 && GroupCache.isOwner(chatId)) || canRevoke(msgBeRevoke)) {
                boolean isGroup = chatType == 2;

                // 被撤回的那条消息的指纹码
                String fpForMessage;
                // Group messages are keyed by the parent fingerprint and all others by the
                // protocol fingerprint; the same key goes to the progress dialog and to the
                // RevokedMeta.
                if (chatType == 2) {
                    fpForMessage = msgBeRevoke.getFingerPrintOfParent();
                } else {
                    fpForMessage = msgBeRevoke.getFingerPrintOfProtocal();
                }

                // The progress dialog shows before anything is sent. The revoke receiver hides it
                // when delivery is confirmed, and if it times out the activity finishes.
                startRevokeProgress(fpForMessage);

                // 群聊中撤回别人的消息时，需记录被撤回人
                String revokedUid = isGroup && !msgBeRevoke.isOutgoing() ? msgBeRevoke.getSenderId() : null;
                // Sender id and display name are filled only when revoking someone else's message
                // in a group; otherwise both stay null.
                String revokedAliasName = isGroup && !msgBeRevoke.isOutgoing() ? msgBeRevoke.getSenderDisplayName() : null;
                RevokedMeta revokedMeta = RevokeManager.createRevokedMeta(fpForMessage, revokedUid, revokedAliasName);
                if (revokedMeta == null)
                    return;

                // 【消息撤回】指令本身的指纹码
                String revokeCMDFP = Protocal.genFingerPrint();

                // 撤回指令发出前，先将被撤回的消息暂存起来
                RevokeManager.RevokeCandidate revokeCandidate = RevokeManager.RevokeCandidate.of(chatType, msgBeRevoke);
                // The candidate is stored in the media manager under the revoke command's own
                // fingerprint before the command is sent, so it is in place before any reply about
                // that command.
                if (revokeCandidate != null) {
                    MyApplication.getInstance().getMediaManager().put(
                            revokeCMDFP, revokeCandidate);

                    // Each chat type has its own sender for the command; each takes the command
                    // fingerprint, the chat id and the meta.
                    if (chatType == 0) {
                        ChatMessageSender.sendRevokeMessage(this, revokeCMDFP, chatId, revokedMeta, null);
                    }
                    else if (chatType == 1) {
                        TempChatMessageSender.sendRevoke(this, revokeCMDFP, chatId, chatName, revokedMeta, null);
                    }
                    else if (chatType == 2) {
                        app.chat3.ChatMessageSender.sendRevokeCommand(this, revokeCMDFP, chatId, revokedMeta, null);
                    }
                    else {
                        Log.w(TAG, "【消息撤回】发送撤回指令，无效的chatType=" + chatType);
                    }
                }
                else {
                    Log.w(TAG, "【消息撤回】撤回指令发出前MessageBeRevoke.create后，messageBeRevoke==null!");
                    WidgetUtils.showAlert(this, getStringRes(R.string.general_error), "无法撤回，请重启应用后再试！");
                }
                // Returning here keeps the send path from reaching the alert below.
                return;
            }
            title = getStringRes(R.string.general_prompt);
            // MessageFormat fills the string's placeholder with 10000.
            content = MessageFormat.format(getStringRes(R.string.chat_message_has_timeout_for_revoke), Integer.valueOf(10000));
        }
        WidgetUtils.showAlert(this, title, content);
    }

    /**
     * A null dialog makes this a no-op. Otherwise the dialog is hidden for the given message
     * fingerprint and the field is cleared, so the next startRevokeProgress starts fresh.
     */
    protected void dismissRevokeProgress(boolean recevied, String fpForMessage)
    {
        if(progressDialog != null) {
            progressDialog.hideFor(false, fpForMessage);
            progressDialog = null;
        }
    }

    /**
     * Both receivers are kept in fields so that onDestroy can unregister the same instances;
     * initCustomViews calls this.
     */
    protected void registerReceivers() {
        //region geo预览图保存完成的通知
        locationPreviewReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // fname is only logged; any saved preview refreshes the whole message list.
                String pfn = intent.getStringExtra("fname");
                Log.i(TAG, "【聊天界面-收到位置消息地图预览图"+pfn+"保存完成的通知！】");

                refreshMessages();
            }
        };
        BroadcastHelper.registerLocationPreviewReceiver(this,
                locationPreviewReceiver);
        //endregion

        //region 收到【消息撤回】指令已送达的通知
        revokeReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String fpForRevokeCMD = intent.getStringExtra("fp_for_revoke_cmd");
                String fpForMessage = intent.getStringExtra("fp_for_message");
                Log.i(TAG, "【消息撤回】收到 fpForMessage=" + fpForMessage + "、fpForRevokeCMD=" + fpForRevokeCMD + " 已通过QoS确认送达的广播通知！");

                // Only fp_for_message reaches the dialog; fp_for_revoke_cmd is only logged.
                dismissRevokeProgress(false, fpForMessage);

                // 刷新界面以显示撤回样式
                refreshMessages();

            }
        };
        BroadcastHelper.registerRevokeReceiver(this,
                revokeReceiver);
        //endregion
    }
    //=========================================================== about LONGPRESS_MENU functions end
    //=========================================================== about Group's faceboard functions start
    /**
     * 设置表情面板的监听
     */
    protected void setupFaceBoard(Activity activity, FaceBoardView fbv , EditText mEditTextForSending)
    {
        // 给表情面板上加监听
        fbv.setOnOperationListener(new FaceBoardView.OnFaceOperationListener(){
            // Delete is simulated with a DOWN then an UP KEYCODE_DEL event, so the EditText
            // handles it like the keyboard's delete key at the cursor.
            @Override
            public void onDeleteClick() {
                System.out.println("-----表情事件---点击了模拟系统删除键");
                // 删除文本
                mEditTextForSending.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL));  
                mEditTextForSending.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DEL));  
            }
            @Override
            public void onFaceClick(FaceEntity iEmoji) {
                System.out.println("-----表情事件---好友聊天点击了iEmoji="+iEmoji.getDesc());
                // 添加一个新的图片到文本框
                SpannableString spanText=new  SpannableString(iEmoji.getDesc());
                // Emoji are drawn at 1.2 times the field's text size, cut to an int: 40 px text
                // gives a 48 by 48 drawable.
                double size = 1.2; // 大小
                int fontSize = (int) (mEditTextForSending.getTextSize() * size);
                Drawable dd = EmojiSpanBuilder.buildDrawable(activity, iEmoji.getDesc(), fontSize, fontSize);
                ImageSpan span = new ImageSpan(dd, ImageSpan.ALIGN_BOTTOM);

                // The span covers the whole description, so the field keeps that text while the
                // image is drawn in its place.
                spanText.setSpan(span, 0 , iEmoji.getDesc().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
                // The span goes in at the cursor, or is appended when the cursor is at the end.
                // The cursor is then put just past it: cursor 5 and a description of length 4 give
                // 9.
                int index=mEditTextForSending.getSelectionEnd();// 当前光标位置
                Editable editable = mEditTextForSending.getText();
                if (index < editable.length())
                    editable.insert(index, spanText);
                else
                    editable.append(spanText);  
                // setText with the edited Editable resets the field's content and cursor, which is
                // why the selection is set again right after.
                mEditTextForSending.setText(editable);

                // 将光标位置放到 插入新表情之后
                mEditTextForSending.setSelection(index+spanText.length());     
            }   
        });
    }
    //=========================================================== about Group's faceboard functions end

    //=========================================================== about Group's keyboard functions start
    /**
     * 设置弹出列表菜单的实现.
     */
    protected void setupListLongClick(Activity activity, ListView messageListview ,AbstractChattingListAdapter chatMessageslv_adapter)
    {
        // Long presses on ListView rows go to onChatItemLongClick, which checks the adapter's
        // selectMode first.
        messageListview.setOnItemLongClickListener((parent, view, position, id) -> onChatItemLongClick(chatMessageslv_adapter, activity,parent, view, position, id));
    }

    protected void setupRecyclerListeners(Activity activity, RecyclerView messageListview, ChattingMoreAdapter chatMessageslv_adapter)
    {
        // The EventBus post happens on every ACTION_DOWN. Returning false leaves the touch to the
        // RecyclerView, so scrolling and clicks still work.
        messageListview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) { //隐藏键盘和更多界面
                    EventBus.getDefault().post("close_keybord");
                }
                return false;
            }
        });

        // The screen's own listener (e.g. the resend prompt on the failed icon) keeps the ids
        // handled below it.
        final OnItemChildClickListener screenListener = chatMessageslv_adapter.getOnItemChildClickListener();
        // Replaces the adapter's child-click listener with a wrapper that runs the saved screen
        // listener first for every click, then handles the ids below; any other id ends after the
        // screen listener.
        chatMessageslv_adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Log.i("adater", "onItemChildClickonItemChildClick");
                if (screenListener != null) {
                    screenListener.onItemChildClick(adapter, view, position);
                }

                Message item = chatMessageslv_adapter.getItem(position);
                // Main-layout and content ids on both sides act the same: in multi-select they
                // toggle the item's check, otherwise they open the content through the adapter.
                if ((view.getId()
                        == R.id.mv_chatcontent_main_layout_left) || (view.getId()
                        == R.id.mv_chatcontent_main_layout)) {
                    if (chatMessageslv_adapter.multiSelecting) {
                        chatMessageslv_adapter.toggleItemChecked(position, item);
                    } else {
                        chatMessageslv_adapter.onContentClick(activity, item, position);
                    }
                    return;
                }
                if (view.getId()
                        == R.id.mv_chatcontent_left || view.getId()
                        == R.id.mv_chatcontent) {
                    if (chatMessageslv_adapter.multiSelecting) {
                        chatMessageslv_adapter.toggleItemChecked(position, item);
                    } else {
                        chatMessageslv_adapter.onContentClick(activity, item, position);
                    }
                    return;
                }
                // Long-click areas only toggle the check in multi-select; a plain tap there does
                // nothing.
                if (view.getId() == R.id.ll_long_click
                        || view.getId() == R.id.ll_long_click_left) {
                    if (chatMessageslv_adapter.multiSelecting) {
                        chatMessageslv_adapter.toggleItemChecked(position, item);
                    }
                    return;
                }
                // Avatar taps toggle the check in multi-select; otherwise they fetch the item
                // again and pass it to onAvatarClick.
                if (view.getId() == R.id.mv_userhead_left
                        || view.getId() == R.id.mv_userhead) {
                    if (chatMessageslv_adapter.multiSelecting) {
                        chatMessageslv_adapter.toggleItemChecked(position, item);
                    } else {
                        item = chatMessageslv_adapter.getItem(position);
                        chatMessageslv_adapter.onAvatarClick(item);
                    }
                    return;
                }
            }
        });

        // Child long presses go to ItemChildLongClickListener, which builds the same menu as
        // onChatItemLongClick for this adapter.
        chatMessageslv_adapter.setOnItemChildLongClickListener(new ItemChildLongClickListener(this, chatMessageslv_adapter, activity));
    }
    //=========================================================== about Group's keyboard functions end

    //=========================================================== about ContactPick functions start
    /**
     * 处理选择名片后的回调（ListView版）.
     */
    protected void handleContactPick(Activity activity, AbstractChattingListAdapter chatMessageslv_adapter, Intent intent) {
        // A null intent does nothing. Friend chats (type 0) start FriendCardLoader and group chats
        // (type 2) start GroupCardLoader, each on a worker thread; other types do nothing. Both
        // loaders read the local database and then open the card dialog on the UI thread.
        if (intent != null) {
            String uid = chatId;
            int type = chatType;
            if (type == 0) {
                ContactMeta meta = (ContactMeta) intent.getSerializableExtra("selected_user");
                ThreadManager.getInstance().runOnWorkThread(new FriendCardLoader(this, uid, null, intent, activity, chatMessageslv_adapter));
            } else if (type == 2) {
                ContactMeta meta = (ContactMeta) intent.getSerializableExtra("selected_user");
                ThreadManager.getInstance().runOnWorkThread(new GroupCardLoader(this, uid, meta, null, activity, chatMessageslv_adapter, uid));
            }
        }
    }

    /**
     * 处理选择名片后的回调（RecyclerView版）.
     */
    protected void handleContactPickAdapter(Activity activity, ChattingMoreAdapter adapter, Intent intent) {
        // Same flow for the RecyclerView screen, through FriendContactLoader and
        // GroupContactLoader.
        if (intent != null) {
            String uid = chatId;
            int type = chatType;
            if (type == 0) {
                ContactMeta meta = (ContactMeta) intent.getSerializableExtra("selected_user");
                ThreadManager.getInstance().runOnWorkThread(new FriendContactLoader(this, uid, null, intent, activity, adapter));
            } else if (type == 2) {
                ContactMeta meta = (ContactMeta) intent.getSerializableExtra("selected_user");
                ThreadManager.getInstance().runOnWorkThread(new GroupContactLoader(this, uid, meta, null, activity, adapter, uid));
            }
        }
    }

    /**
     * 处理选择位置后的回调：发出位置消息.
     */
    protected void handleLocationResult(Activity activity, Intent intent) {
        // A null intent is ignored, and a missing selected_location shows an alert. The location
        // message goes through the sender for chat type 0, 1 or 2; any other type sends nothing.
        if (intent != null) {
            LocationMeta locationMeta = (LocationMeta) intent.getSerializableExtra("selected_location");
            if (locationMeta != null) {
                Log.d(TAG, "【好友聊天】马上发出位置消息指令：-> "
                        + locationMeta.getLocationTitle() + " ," + locationMeta.getLocationContent()
                        + " ,经度：" + locationMeta.getLongitude() + "，纬度："
                        + locationMeta.getLatitude() + ", 图片："
                        + locationMeta.getPrewviewImgFileName());
                int type = chatType;
                if (type == 0) {
                    ChatMessageSender.sendLocationMessage(activity, chatId, locationMeta, null);
                } else if (type == 1) {
                    TempChatMessageSender.sendLocation(activity, chatId, chatName, locationMeta, null);
                } else if (type == 2) {
                    app.chat3.ChatMessageSender.sendLocation(activity, chatId, locationMeta, null);
                }
            } else {
                WidgetUtils.showAlert(this, getStringRes(R.string.general_prompt), getStringRes(R.string.get_location_is_null));
            }
        }
    }

    /**
     * 处理短视频录制完成后的回调：发出短视频消息.
     */
    protected void handleShortVideoResult(Intent intent) {
        // path, duration in ms (0 if absent) and reachedMaxRecordTime come from the recorder's
        // result. ShortVideoSender receives chatType as a string plus an isGroup flag, and
        // sendToGroup is called whatever the chat type.
        if (intent != null) {
            String path = intent.getStringExtra("path");
            long duration = intent.getLongExtra("duration", 0L);
            boolean reachedMaxRecordTime = intent.getBooleanExtra("reachedMaxRecordTime", false);
            Log.i(TAG, "【短视频录制完成回调】录制完成(时长："
                    + duration + "ms)，存放路径为：" + path);
            boolean isGroup = chatType == 2;
            new ShortVideoSender(this, String.valueOf(chatType), chatId, chatName, path, duration, reachedMaxRecordTime, isGroup).sendToGroup();
        } else {
            Log.w(TAG, "无效的回调数据，发送短视频没有继续！");
        }
    }

    /**
     * 弹出发送名片的对话框（ListView版）.
     */
    private void bindFriendPicker(Activity activity, AbstractChattingListAdapter chatMessageslv_adapter, String nickname, String chatId, String headImageFileName, ContactMeta meta, RosterElementEntity userRo) {
        // Creating the anonymous ContactSendDialog is all this method does; its hooks load the
        // avatar, send the card and the note, and hide the keyboard on cancel or after sending.
        // Inside the hooks, chatId is this parameter, not the field, while chatType is the field.
        new ContactSendDialog(activity,nickname,chatId,meta) {
            @Override
            protected void onCancel(EditText edit) {
                AppInfoUtils.hideSoftInput(activity, edit);
            }

            @Override
            protected void setHeadImage(ImageView imageView) {
                // Group chats load the avatar with the last flag true; chatId must parse as an
                // integer.
                if (chatType == 2) {
                    UserAvatarLoader.refreshAvatarForContext(imageView,activity,Integer.valueOf(chatId),8,false,true);
                }else{
                    UserAvatarLoader.refreshAvatarForContext(imageView,activity,Integer.valueOf(chatId),8,false,false);
                }
            }
            @Override
            protected void sendText(String text) {
                // 名片发出后，再把附言作为文本消息发出
                Observer observer = (observable, o) -> {
                    // The observer runs after the card send. A note that StringUtils.isEmpty, with
                    // its true flag, treats as empty sends no text.
                    if (!StringUtils.isEmpty(text,true)) {
                        if (chatType == 0) {
                            ChatMessageSender.sendTextMessage(activity, chatId,
                                    text, null);
                        }else if (chatType == 1) {
                            TempChatMessageSender.sendText(activity, chatId, nickname,
                                    text, null);
                        }else if (chatType == 2) {
                            app.chat3.ChatMessageSender.sendTextMessage(activity, chatId,
                                    text, null);
                        }
                    }
                };

                // The card goes out first with the observer attached, so the note follows as a
                // separate text message through the sender for the same chat type.
                if (chatType == 0) {
                    ChatMessageSender.sendContactCard(activity, chatId, meta,observer);
                } else if (chatType == 1) {
                    TempChatMessageSender.sendContact(activity, chatId, nickname,  meta,observer);
                } else if (chatType == 2){
                    app.chat3.ChatMessageSender.sendContactCard(activity, chatId,  meta,observer);
                }
            }

            @Override
            protected void clearInput(EditText input) {
                AppInfoUtils.hideSoftInput(activity, input);
                // Besides hiding the keyboard, the adapter's resetAfterSend runs after the dialog
                // clears its input.
                chatMessageslv_adapter.resetAfterSend();
            }
        };
    }

    /**
     * 弹出发送名片的对话框（RecyclerView版）.
     */
    private void bindMoreMenuPicker(Activity activity, ChattingMoreAdapter chatMessageslv_adapter, String nickname, String chatId, String headImageFileName, ContactMeta meta, RosterElementEntity userRo) {
        // Same dialog as bindFriendPicker; only the adapter type reset in clearInput differs.
        new ContactSendDialog(activity,nickname,chatId,meta) {
            @Override
            protected void onCancel(EditText edit) {
                AppInfoUtils.hideSoftInput(activity, edit);
            }

            @Override
            protected void setHeadImage(ImageView imageView) {
                if (chatType == 2) {
                    UserAvatarLoader.refreshAvatarForContext(imageView,activity,Integer.valueOf(chatId),8,false,true);
                }else{
                    UserAvatarLoader.refreshAvatarForContext(imageView,activity,Integer.valueOf(chatId),8,false,false);
                }
            }
            @Override
            protected void sendText(String text) {
                // 名片发出后，再把附言作为文本消息发出
                Observer observer = (observable, o) -> {
                    if (!StringUtils.isEmpty(text,true)) {
                        if (chatType == 0) {
                            ChatMessageSender.sendTextMessage(activity, chatId,
                                    text, null);
                        }else if (chatType == 1) {
                            TempChatMessageSender.sendText(activity, chatId, nickname,
                                    text, null);
                        }else if (chatType == 2) {
                            app.chat3.ChatMessageSender.sendTextMessage(activity, chatId,
                                    text, null);
                        }
                    }
                };

                if (chatType == 0) {
                    ChatMessageSender.sendContactCard(activity, chatId, meta,observer);
                } else if (chatType == 1) {
                    TempChatMessageSender.sendContact(activity, chatId, nickname,  meta,observer);
                } else if (chatType == 2){
                    app.chat3.ChatMessageSender.sendContactCard(activity, chatId,  meta,observer);
                }
            }

            @Override
            protected void clearInput(EditText input) {
                AppInfoUtils.hideSoftInput(activity, input);
                chatMessageslv_adapter.resetAfterSend();
            }
        };
    }
    //=========================================================== about ContactPick functions end

    protected void startRevokeProgress(String fpForMessage) {
        // Any dialog already open is hidden first with true and null, so two never show at once.
        if(progressDialog != null) {
            progressDialog.hideFor(true, null);
            progressDialog = null;
        }

        progressDialog = new RevokeProgressDialog(this)
        {
            // 超时后关闭当前界面
            @Override
            protected void onTimeout()
            {
                super.onTimeout();

                // A revoke not confirmed in time closes the chat screen, unless it is already
                // finishing.
                if(!AbstractChattingActivity.this.isFinishing())
                    AbstractChattingActivity.this.finish();

            }
        };
        progressDialog.showFor(fpForMessage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 按下
        if(ev.getAction()==MotionEvent.ACTION_DOWN){
            // 记录按下时的位置
            touchPoint.x = (int) ev.getRawX();
            // Raw screen coordinates are kept rather than view-local ones, because the same point
            // places menus raised from any list row or child view.
            touchPoint.y = (int) ev.getRawY();
            Log.i(TAG, "dispatchTouchEventdispatchTouchEvent");
        }

        // An exception during dispatch is logged, and the event is reported as unhandled instead
        // of crashing the screen.
        try
        {
            return super.dispatchTouchEvent(ev);
        }
        catch (Exception e)
        {
            Log.w(TAG, e);
            return false;
        }
    }

    @Override
    protected DataFromServer requestData(String... params) {
        // This base class loads no server data, and setAutoLoad(false) in initCustomViews turns
        // off automatic loading.
        return null;
    }

    @Override
    protected void onDataReceived(Object cached) {

    }

    @Override
    protected void initCustomViews() {
        // Receivers are registered here and unregistered in onDestroy.
        setAutoLoad(false);
        registerReceivers();
    }
    /**
     * 注销广播接收者.
     */
    @Override
    protected void onDestroy()
    {
        // Receivers are unregistered before super.onDestroy runs.
        BroadcastHelper.unregisterLocationPreviewReceiver(this,
                locationPreviewReceiver);

        BroadcastHelper.unregisterRevokeReceiver(this,
                revokeReceiver);

        super.onDestroy();
    }
    /** 当Activity跑到（不可见）后台时，释放唤醒锁 */
    @Override
    protected void onPause()
    {
        super.onPause();

        // Each pause releases the lock that the preceding onResume acquired.
        wakeLock.release();
    }

    /** 当Activity回到前台时，获取唤醒锁 */
    @Override
    protected void onResume()
    {
        super.onResume();
        wakeLock.acquire();
    }

    /**
     * A URL containing "http" is downloaded to the public Pictures directory, then re-uploaded
     * through VideoCollectDownloadListener. Otherwise upload parameters are fetched and
     * FileUploadListener starts a two-step upload; VideoMessageSender then collects the video with
     * the file name, MD5 and size from the message.
     */
    private void downloadMediaForCollect(String fileUrl,final MyCollectBean bean,String targetLocalPath,Message message) {
        // This is a substring test, so any filePath containing http, such as one starting with
        // https, takes the download path.
        if (fileUrl.contains("http")) {
            //以前的url 直接下载
            HttpDownFileUtils.getInstance().downFileFromServiceToPublicDir(fileUrl, AbstractChattingActivity.this, Environment.DIRECTORY_PICTURES, new VideoCollectDownloadListener(AbstractChattingActivity.this, bean,targetLocalPath));

        } else {
            //新的url 先获取上传参数再上传
            String fileMd5 = JsonUtils.getString(message.getText(), "fileMd5");
            final String fileName = JsonUtils.getString(message.getText(), "fileName");
            final int width = JsonUtils.getInt(message.getText(), "width");
            final int height = JsonUtils.getInt(message.getText(), "height");
            // Upload parameters are requested for CodeApi.FILES; FileUploadListener keeps
            // fileName, the MD5, width, height and the message for the final collect body.
            HttpMethods.Companion.getInstance().
                    getImgParam(CodeApi.FILES, 0, new HttpObserver<>(new FileUploadListener(AbstractChattingActivity.this, fileName,
                            bean, targetLocalPath,fileUrl,fileMd5,width,height,message),null));
            }
    }
}
