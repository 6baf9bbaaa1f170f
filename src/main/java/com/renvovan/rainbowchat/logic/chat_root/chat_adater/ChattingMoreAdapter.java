/*
 * Binds a chat's message list to a RecyclerView: each row is drawn by the item provider matching
 * its message type, and this adapter then adds the parts shared by avatar rows, namely
 * multi-select check marks, send status, sender name, VIP level, avatars, time label and voice
 * state. A non-null groupId selects group behaviour; otherwise friendId names the single chat.
 * Name and VIP lookups run on a work thread and reach the row only while its left avatar is still
 * tagged with the same message. onContentClick and onAvatarClick handle taps, opening viewers or
 * playing voice through a ChatVoicePlayer that shares currentVoiceMessage with this adapter.
 * Upload results come back through createUploadObserver and are sent on through the SendCallback
 * context.
 */
package com.renvovan.rainbowchat.logic.chat_root.chat_adater;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.GroupMemberVo;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.google.gson.Gson;
import com.im.lib.im.R;
import com.im.lib.im.activity.MyPicturePagerActivity;
import com.im.lib.im.audio.manager.AudioPlayManager;
import com.im.lib.im.bean.ChatImageMessage;
import com.im.lib.im.bean.MessageExtend;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.mention.ImMentionManager;
import com.sk.baselib.view.HeadView;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_root.ChatMessageViewHelper;
import com.renvovan.rainbowchat.logic.chat_root.model.ContactMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.utils.ActivityIntents;

import app.alarm.UserAvatarLoader;
import app.chat.items.ContactMessageProvider;
import app.chat.items.ImageMessageProvider;
import app.chat.items.LocationMessageProvider;
import app.chat.items.NewMessageProvider;
import app.chat.items.QuoteMessageProvider;
import app.chat.items.RevokedMessageProvider;
import app.chat.items.ShortVideoItemProvider;
import app.chat.items.SystemMessageItemProvider;
import app.chat.items.TextMessageItemProvider;
import app.chat.items.VoiceMessageItemProvider;
import app.shortvideo.MediaPathHelper;
import app.util.DiscoverNavigator;
import chat.voice.ChatVoicePlayer;
import text.StringUtils;
import cache.ImageCachePaths;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerNewStandard;

import java.io.File;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ChattingMoreAdapter extends BaseProviderMultiAdapter<Message> {

    /**
     * Non-null only in a group chat; the group versus single-chat branches below test this field.
     * Where it is parsed with Integer.valueOf it must hold a decimal number.
     */
    private String groupId;
    /**
     * Target of a single chat, read only when groupId is null: passed as a string to the picture
     * pager and parsed as an integer for the video player.
     */
    private String friendId;
    /**
     * Null when the constructor's context is not a SendCallback; handleUploadResult then builds
     * the message JSON but sends nothing.
     */
    SendCallback sendCallback;
    /**
     * Read by both bind paths to show or hide check frames; change it through setMultiSelect so
     * that every row is rebound.
     */
    public boolean multiSelecting;
    /** True while the list follows its last row; new incoming rows then scroll into view. */
    private boolean scrollToBottom = true;

    /**
     * Implemented by the hosting context. handleUploadResult calls send with the chat type, true,
     * the message JSON and the second field of the upload result.
     */
    public interface SendCallback {
        void send(int msgType, boolean enableHistory, String str, String fingerPrint);
    }

    /**
     * Upload results are sent through the context when it implements SendCallback; a context that
     * does not (e.g. a plain list screen) only shows the rows.
     */
    public ChattingMoreAdapter(@Nullable List<Message> data, String groupId, String friendId, Context context) {
        // Rows come from data. Each row is later bound by the provider registered below whose item
        // type equals getItemType for that row.
        super(data);
        addItemProvider(new TextMessageItemProvider());
        addItemProvider(new ImageMessageProvider());
        addItemProvider(new VoiceMessageItemProvider());
        //小视频
        addItemProvider(new ShortVideoItemProvider());
        addItemProvider(new app.chat.items.FileMessageProvider());
        //定位
        addItemProvider(new LocationMessageProvider());
        //系统消息
        addItemProvider(new SystemMessageItemProvider());
        //发送名片
        addItemProvider(new ContactMessageProvider());
        //撤回
        addItemProvider(new RevokedMessageProvider());
        //引用
        addItemProvider(new QuoteMessageProvider());
        addItemProvider(new NewMessageProvider());
        this.groupId = groupId;
        this.friendId = friendId;
        this.sendCallback = context instanceof SendCallback ? (SendCallback) context : null;
        // Field initializers such as voicePlayer = null run right after super(data) and before
        // this body, so this assignment is not overwritten. The player reads and writes this
        // adapter's currentVoiceMessage, and onContentClick clears the same field.
        voicePlayer = new ChatVoicePlayer(context, this) {
            @Override
            protected Message getMessage() {
                return ChattingMoreAdapter.this.currentVoiceMessage;
            }

            // The player reports its current message, or null, here; later rebinds read the same
            // field back through getMessage.
            @Override
            protected void resetPlayState(Message entity) {
                currentVoiceMessage = entity;
                if (currentVoiceMessage != null) {
                    Log.i("tests", currentVoiceMessage.getText() + "  setCurrentVoicePlayingCME");
                }
            }
        };

        addChildClickViewIds(
                R.id.mv_chatcontent_main_layout,
                R.id.mv_chatcontent_main_layout_left,
                R.id.ll_long_click,
                R.id.ll_long_click_left,
                R.id.mv_chatcontent,
                R.id.mv_chatcontent_left,
                R.id.mv_userhead_left,
                R.id.mv_userhead,
                // Registered here too: ids are bound when a row's holder is created, and a holder
                // made before the first outgoing row was drawn would miss it.
                R.id.mv_chat_send_faild
        );
        // Long presses on the bubble and on its container, on either side, reach this adapter's
        // item-child long-click listener.
        addChildLongClickViewIds(
                R.id.mv_chatcontent_main_layout,
                R.id.mv_chatcontent_main_layout_left,
                R.id.mv_chatcontent,
                R.id.mv_chatcontent_left
        );
    }

    /**
     * Package-private so NameLoader can choose between a group-member lookup and a friend-only
     * lookup.
     */
    String getGroupId() {
        return groupId;
    }

    /**
     * Each message carries its own row type, which selects the provider that draws it.
     */
    @Override
    protected int getItemType(@NonNull List<? extends Message> data, int position) {
        return data.get(position).getItemType();
    }

    /**
     * Flips the selection flag and asks for a partial rebind with payload 989, so the payload
     * convert repaints only this row's check marks instead of doing a full bind.
     */
    public void toggleItemChecked(int position, Message item){
        item.setSelect(!item.isSelect());
        notifyItemChanged(position,989);
    }

    /**
     * Full bind: the provider draws the type-specific content first, then bindItemContent adds the
     * shared parts on top.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, Message entity) {
        super.convert(holder, entity);
        bindItemContent(holder,entity);
    }


    /**
     * Adds the row parts that the providers leave to the adapter. Rows of other item types keep
     * only what their provider drew.
     */
    private void bindItemContent(BaseViewHolder holder, final Message entity) {
        // Only item types 0, 1, 2, 6, 7 and 8 get check marks, send status, name, avatars and time
        // label here.
        if (entity.getItemType() == 0 ||
                entity.getItemType() == 1 ||
                entity.getItemType() == 2 ||
                entity.getItemType() == 6 ||
                entity.getItemType() == 8 ||
                entity.getItemType() == 7) {

            FrameLayout fl_check = holder.getView(R.id.fl_check);
            LinearLayout ll_long_click = holder.getView(R.id.ll_long_click);
            LinearLayout ll_long_click_left = holder.getView(R.id.ll_long_click_left);

            FrameLayout fl_check_left = holder.getView(R.id.fl_check_left);
            ImageView iv_select_image = holder.getView(R.id.iv_select_image);
            ImageView iv_select_image_left = holder.getView(R.id.iv_select_image_left);
            // In select mode both side frames are shown, each with the same icon chosen from
            // isSelect, so the result is the same whichever side the row's layout uses.
            if (multiSelecting) {
                fl_check.setVisibility(View.VISIBLE);
                fl_check_left.setVisibility(View.VISIBLE);
                int drawable = entity.isSelect() ? R.mipmap.icon_chat_msg_select : R.mipmap.icon_chat_msg;
                iv_select_image.setImageResource(drawable);
                iv_select_image_left.setImageResource(drawable);
            }else {
                // Outside select mode the check frames are set to GONE, so they take no space.
                if (fl_check != null){
                    fl_check.setVisibility(View.GONE);
                }
                if (fl_check_left != null){
                    fl_check_left.setVisibility(View.GONE);
                }
            }

            // Outgoing rows hide the name label and show the send status: status 2 gives the error
            // icon, 1 hides the icon, and any other value shows the loading drawable.
            if (entity.isOutgoing()) {
                holder.setGone(R.id.mv_username,true);
                int sendstatus = entity.getSendStatus();
                ImageView sendfaild = holder.getView(R.id.mv_chat_send_faild);
                if (sendstatus == 2) {
                    sendfaild.setImageResource(R.drawable.chatting_list_view_item_msg_send_error);
                    sendfaild.setVisibility(View.VISIBLE);
                }else if (sendstatus == 1){
                    sendfaild.setImageDrawable(null);
                    sendfaild.setVisibility(View.GONE);
                }else {
                    sendfaild.setImageResource(R.drawable.common_loading_small1);
                    sendfaild.setVisibility(View.VISIBLE);
                }

                // An AnimationDrawable shows only its first frame until it is started, so a
                // drawable of that kind is started on every bind.
                if (sendfaild.getDrawable() != null && sendfaild.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) sendfaild.getDrawable();
                    animationDrawable.start();
                }
                addChildClickViewIds(
                        R.id.mv_chat_send_faild
                );
            }

            // The name lookup runs only when the message has a sender display name. NameLoader
            // then fills mv_username_left from a friend record, a group nickname or that display
            // name.
            if(!StringUtils.isEmpty(entity.getSenderDisplayName(),true)){
                ThreadManager.getInstance().runOnWorkThread(new NameLoader(ChattingMoreAdapter.this,entity,holder));
            }
            HeadView mv_userhead_avavte = holder.getView(R.id.mv_userhead_left);
            HeadView mv_userhead_avavte_right = holder.getView(R.id.mv_userhead);
            // The sender id must be a decimal number: it is parsed for both avatar loads and for
            // the lookups below.
            String avaterid = entity.getSenderId();

            // This sets the VIP level on both avatar views. In a group chat it comes from the
            // group member record; otherwise from the friend record. An unknown member or friend,
            // or missing own info, gives level 10. When the sender is the
            // current user, the own level from DataManager is used.
            mv_userhead_avavte.setTag(R.id.mv_userhead_left, entity);
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    if (groupId != null) {
                        // With no group member DAO the job ends without setting any VIP level.
                        if (BCDBManager.getInstance(getContext()).getGroupMemberInfoDao() == null) {
                            return;
                        }
                        GroupMemberVo groupMemberVo = BCDBManager.getInstance(getContext()).getGroupMemberInfoDao()
                                .getMemberGroupInfo(Integer.valueOf(groupId), Integer.valueOf(entity.getSenderId()));
                        if (groupMemberVo == null || DataManager.Companion.getInstance().getMyInfo() == null){
                            applyVip(mv_userhead_avavte, mv_userhead_avavte_right, entity, 10);
                        }else {
                            if (groupMemberVo.getMemberId() != DataManager.Companion.getInstance().getMyInfo().getMemberId()){
                                applyVip(mv_userhead_avavte, mv_userhead_avavte_right, entity, groupMemberVo.getVipLevel());
                            }else {
                                applyVip(mv_userhead_avavte, mv_userhead_avavte_right, entity, DataManager.Companion.getInstance().getMyInfo().getVipLevel());
                            }
                        }
                    }else {
                        FriendVoListDTO friendDao = BCDBManager.getInstance(getContext()).getFriendDao().getAllFriendListDB(Integer.valueOf(entity.getSenderId()));
                        if (friendDao == null){
                            applyVip(mv_userhead_avavte, mv_userhead_avavte_right, entity, 10);
                        }else {
                            if (DataManager.Companion.getInstance().getMyInfo() == null){
                                applyVip(mv_userhead_avavte, mv_userhead_avavte_right, entity, 10);
                            }else {
                                if (friendDao.getMemberId() != DataManager.Companion.getInstance().getMyInfo().getMemberId()){
                                    applyVip(mv_userhead_avavte, mv_userhead_avavte_right, entity, friendDao.getVipLevel());
                                }else {
                                    applyVip(mv_userhead_avavte, mv_userhead_avavte_right, entity, DataManager.Companion.getInstance().getMyInfo().getVipLevel());
                                }
                            }
                        }

                    }
                }
            });
            Log.i("adapter", "images" + " " + entity.getText());

            // Both avatar views load the sender's picture, whichever side the row shows.
            UserAvatarLoader.refreshAvatarForContext(mv_userhead_avavte.getRc_conversation_portrait(),getContext(),Integer.valueOf(avaterid),8,false,false);
            UserAvatarLoader.refreshAvatarForContext(mv_userhead_avavte_right.getRc_conversation_portrait(),getContext(),Integer.valueOf(avaterid),8,false,false);

            // A long press on either avatar calls mentionSender. That only acts in group chats,
            // and only for messages whose sender id is not the current user's id.
            mv_userhead_avavte.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mentionSender(entity);
                    return true;
                }
            });
            mv_userhead_avavte_right.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mentionSender(entity);
                    return true;
                }
            });

            boolean isShowTopTime = entity.isShowTopTime();

            // Both time labels get the human-readable date, and both are hidden unless
            // isShowTopTime is set.
            holder.setText(R.id.mv_sendtime2020, entity.getDateHuman()).setText(R.id.mv_sendtime2020_left, entity.getDateHuman()).setGone(R.id.mv_sendtime2020, !isShowTopTime).setGone(R.id.mv_sendtime2020_left, !isShowTopTime);

            // Voice rows: fl_voice is hidden, and both play-status icons reflect whether the
            // player treats this message as the current one.
            if (entity.getItemType() == 2) {
                holder.setGone(R.id.fl_voice, true);
                updateVoiceIcon(entity, holder.getView(R.id.ev_chatcontent_playStatus_for_voice));
                updateVoiceIcon(entity, holder.getView(R.id.ev_chatcontent_playStatus_for_voice_left));
                // For outgoing voice, the helper gets an upload observer for this message; the
                // boolean passed after the message type is true in a group chat.
                if (entity.isOutgoing()) {
                    boolean msgType = false;
                    if (groupId != null){
                        msgType = true;
                    }
                    ChatMessageViewHelper.bindSentVoiceStatus(getContext(),entity, holder.getView(R.id.ev_sendstatus_sencondary_ll), holder.getView(R.id.ev_sendstatus_sencondary_viewHint),
                            createUploadObserver(entity,entity.getMsgType()), entity.getMsgType() , msgType,null,holder.getView(R.id.mv_chat_send_faild));
                }
            }
        }
    }

    /**
     * An empty payload list means a full bind. Otherwise only the first payload is read, and it
     * must be an Integer or the cast fails. Payload 901 does nothing beyond super.convert. Payload
     * 989 repaints check marks, and only in select mode, since setMultiSelect already rebinds every
     * row.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, Message item, @NonNull List<?> payloads) {
        Log.i("adapter","convert  payloadspayloads " + payloads.isEmpty());
        super.convert(helper, item, payloads);
        if (payloads.isEmpty()){
            bindItemContent(helper, item);
        }else {
            int payload = (int) payloads.get(0);
            Log.i("adapter","payload  payload " + payload);
            if (payload == 901){
            }else if (payload == 989){
                // Uses the same item types as bindItemContent, because other layouts have no check
                // frames to repaint.
                if (multiSelecting && (item.getItemType() == 0 ||
                        item.getItemType() == 1 ||
                        item.getItemType() == 2 ||
                        item.getItemType() == 6 ||
                        item.getItemType() == 8 ||
                        item.getItemType() == 7)){
                    FrameLayout fl_check = helper.getView(R.id.fl_check);
                    FrameLayout fl_check_left = helper.getView(R.id.fl_check_left);
                    ImageView iv_select_image = helper.getView(R.id.iv_select_image);
                    ImageView iv_select_image_left = helper.getView(R.id.iv_select_image_left);
                    fl_check.setVisibility(View.VISIBLE);
                    fl_check_left.setVisibility(View.VISIBLE);
                    int drawable = item.isSelect() ? R.mipmap.icon_chat_msg_select : R.mipmap.icon_chat_msg;
                    iv_select_image.setImageResource(drawable);
                    iv_select_image_left.setImageResource(drawable);
                }
            }

        }
    }

    /**
     * Turns an upload result into message JSON for SendCallback. object must be an Object[]: [0]
     * the media URL, [1] the value sent as the callback's last argument, [2] the name stored as
     * file name, and for chatType 1 also [3], an int[] of width and height. Example: {"u", "a",
     * "f", new int[]{640, 480}} with chatType 1 gives an image message with URL u, file name f and
     * size 640 by 480, sent with last argument a.
     */
    private void handleUploadResult(int chatType, Message entity, Observable observable, Object object) {
        Object[] arr = (Object[]) object;
        String str = (String) arr[0];
        String attachUrl = (String) arr[1];
        String fingerPrint = (String) arr[2];
        if (chatType == 1) {
            int[] arr1 = (int[]) arr[3];
            ChatImageMessage msg = new ChatImageMessage();
            msg.setImageUrl(str);
            msg.setFileName(fingerPrint);
            // A null size array, or one with only one element, leaves width and height unset.
            if (arr1 != null && arr1.length > 1) {
                msg.setWidth(arr1[0]);
                msg.setHeight(arr1[1]);
            }
            Gson gson=new Gson();
            String resultStr = gson.toJson(msg);
            if (this.sendCallback != null) this.sendCallback.send(chatType, true, resultStr, attachUrl);
        } else {
            // Other chat types reuse the row's own text, parsed as ChatImageMessage, and replace
            // only its voice URL. That text must therefore be JSON for that class.
            Gson gson=new Gson();
            ChatImageMessage msg11 = gson.fromJson(entity.getText(),ChatImageMessage.class);
            msg11.setVoiceUrl(str);
            Gson gson1=new Gson();
            String resultStr = gson1.toJson(msg11);
            if (this.sendCallback != null) this.sendCallback.send(chatType, true, resultStr, attachUrl);
        }
    }

    /**
     * Each notification from the upload runs handleUploadResult with the message and chat type
     * captured here. bindItemContent creates one observer per outgoing voice row.
     */
    public Observer createUploadObserver(final Message entity, final int chatType) {
        return (observable, object) -> handleUploadResult(chatType, entity, observable, object);
    }


    /**
     * Mentions only in a group chat, and only when the sender id differs from the current user's
     * member id written as a decimal string; for example, member 42 matches sender "42". The
     * current user's info must be loaded, since it is read before the message is checked for null.
     */
    private void mentionSender(Message entity){
        int myInfoId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
        if (entity != null) {
            if (!entity.getSenderId().equals(myInfoId + "")) {
                if (groupId != null) {
                    ImMentionManager.getInstance().mentionMember(2,groupId,entity.getSenderId());
                }
            }
        }
    }


    /**
     * Runs on the UI thread through the left view's post. The identity check on the tag drops the
     * level when the row now shows another message, so a recycled row does not take the previous
     * message's VIP level.
     */
    private void applyVip(final HeadView left, final HeadView right, final Message entity, final int level) {
        left.post(() -> {
            if (left.getTag(R.id.mv_userhead_left) != entity) {
                return;
            }
            left.setVip(level);
            right.setVip(level);
        });
    }

    private boolean clickable = true;
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * The message the voice player treats as current. resetPlayState writes it; it is cleared by a
     * stop in onContentClick, by play state 2, and by release.
     */
    private Message currentVoiceMessage = null;
    private ChatVoicePlayer voicePlayer = null;

    public boolean isClickable() {
        return clickable;
    }

    /**
     * A full rebind, because every avatar row must show or hide its check frames.
     */
    public void setMultiSelect(boolean selectMode){
        this.multiSelecting = selectMode;
        notifyDataSetChanged();
    }

    public boolean isScrollToBottom() {
        return scrollToBottom;
    }

    public void setScrollToBottom(boolean scrollToBottom) {
        this.scrollToBottom = scrollToBottom;
    }

    /**
     * Called after a message was sent from a dialog: leaves multi-select mode and lets the list
     * follow the bottom again so the sent row comes into view.
     */
    public void resetAfterSend() {
        scrollToBottom = true;
        if (multiSelecting) {
            setMultiSelect(false);
        }
    }

    public void onContentClick(Context mContext, Message entity, final int positionForUpdate) {
        boolean isOutgoing = entity.isOutgoing();
        // The tap action depends on the message type: 1 opens the picture pager, 2 plays voice, 5
        // opens the file viewer, 6 the video player, 7 the contact's user page and 8 the location
        // view. Other types do nothing.
        if (entity.getMsgType() == 1) {
            Intent intent;
            // Group and single chats pass different target ids and chat type codes. Both also pass
            // the image cache directory and this message's fingerprint.
            if (groupId != null) {
                intent = new Intent(getContext(), MyPicturePagerActivity.class);
                intent.putExtra("mTargetId", groupId);
                intent.putExtra("chatType", 2);
            } else {
                intent = new Intent(mContext, MyPicturePagerActivity.class);
                intent.putExtra("mTargetId", friendId);
                intent.putExtra("chatType", 0);
            }
            String saveDir = ImageCachePaths.getImageDir(mContext);
            intent.putExtra("saveDir", saveDir);
            intent.putExtra("fingerPrintOfProtocal", entity.getFingerPrintOfProtocal());
            mContext.startActivity(intent);
        }else if (entity.getMsgType() == 2) {
            Log.e("adapter","stopPlaystopPlaystopPlay  " + voicePlayer.isCurrentMessage(entity) + "  " + AudioPlayManager.getInstance().isPlaying());
            // A tap while any audio is playing only stops it and redraws the tapped row; a later
            // tap starts this message.
            if (AudioPlayManager.getInstance().isPlaying()){
                currentVoiceMessage = null;
                AudioPlayManager.getInstance().stopPlay();
                notifyItemChanged(positionForUpdate);
                return;
            }
            // The listener redraws each row index the player reports; state 2 also clears the
            // current message.
            voicePlayer.playVoiceMessage(entity, positionForUpdate, new ChatVoicePlayer.PlayStatusListener() {
                @Override
                public void onStatusChanged(int playingState, int messageIndex) {
                    Log.e("tests",playingState + " setPlayVoiceNew  " + messageIndex);
                    if (playingState == 2) {
                        currentVoiceMessage = null;
                    }
                    notifyItemChanged(messageIndex);
                }
            });

            // Marks the message as played in its extend JSON, keeping any existing fields and
            // creating a new extend object when the field is empty.
            MessageExtend messageExtend;
            if (!TextUtils.isEmpty(entity.getMessageExtend())) {
                messageExtend = new Gson().fromJson(entity.getMessageExtend(), MessageExtend.class);
                messageExtend.setPlay(true);
                entity.setMessageExtend(new Gson().toJson(messageExtend));
            } else {
                messageExtend = new MessageExtend();
                messageExtend.setPlay(true);
                entity.setMessageExtend(new Gson().toJson(messageExtend));
            }
            // The flag is saved in the store for this chat kind, keyed by the parent fingerprint
            // in groups and by the protocol fingerprint otherwise, and then that store's observers
            // are notified.
            if (groupId != null) {
                MyApplication.from(getContext()).getImManager().getGroupChatHistory().updateMessageExtend(mContext,entity.getFingerPrintOfParent(), entity.getMessageExtend());
                MyApplication.from(getContext()).getImManager().getGroupChatHistory().notifyAllObservers();
            } else {
                MyApplication.from(getContext()).getImManager().getMessageCache().updateMessageExtend(mContext,entity.getFingerPrintOfProtocal(), entity.getMessageExtend());
                MyApplication.from(getContext()).getImManager().getMessageCache().notifyAllObservers();
            }
            entity.setPlay(true);
        }else if (entity.getMsgType() == 5) { //文件：received ones are saved in the file folder
            FileMeta fm = (FileMeta) entity.getTextObject();
            if (fm != null) {
                // The viewer looks in the local file's folder when a path is known, otherwise in
                // the send-file folder; the last argument is true for received files.
                String dir = fm.getFilePath() != null ? new File(fm.getFilePath()).getParent() : app.chat.sendfile.FilePathUtils.getSendFileDir();
                mContext.startActivity(ActivityIntents.newBigFileViewerIntent(mContext, fm.getFileName(), dir, fm.getFileMd5(), fm.getFileLength(), !isOutgoing));
            }
        }else if (entity.getMsgType() == 6) { //小视频
            FileMeta fileMeta = null;
            File file;
            fileMeta = (FileMeta) entity.getTextObject();
            // A local file whose size equals the recorded length plays directly. A local path
            // whose file is missing or differs in size, and a missing local path, both play from
            // the URL built from the video path and the MD5 field, passing the chat's fingerprint
            // and numeric id to the player.
            if (fileMeta != null) {
                try {
                    String videoName = fileMeta.getFileName();
                    String videoServer = fileMeta.getFileMd5();
                    long fileLength = fileMeta.getFileLength();
                    String videoNameLocal = fileMeta.getFilePath();
                    if (videoNameLocal != null) {
                        file = new File(videoNameLocal);
                        String filrRoot = file.getParentFile().getAbsolutePath();
                        if (file.exists() && file.length() == fileLength) {
                            //如果有缓存，读取缓存，直接播放本地缓存
                            Log.d("TAG", "点击的视频文件：" + videoName + "已经存在，直接播放之！");
                            JCVideoPlayerNewStandard jcVideoPlayerNewStandard = new JCVideoPlayerNewStandard(mContext, 4);
                            jcVideoPlayerNewStandard.setUp(videoNameLocal, 33797);
                            jcVideoPlayerNewStandard.prepareMediaPlayer();
                        } else {
                            Log.d("TAG", "点击的视频文件：" + videoName + "不存在或不完整，播放前可能需要下载哦。。。");
                            String parentFingerprint;
                            int chatID;
                            // Group videos are keyed by the parent fingerprint and the group id,
                            // single-chat videos by the protocol fingerprint and the friend id.
                            if (groupId != null) {
                                parentFingerprint = entity.getFingerPrintOfParent();
                                chatID = Integer.valueOf(groupId);
                            } else {
                                parentFingerprint = entity.getFingerPrintOfProtocal();
                                chatID = Integer.valueOf(friendId);
                            }
                            // Only this branch also passes the current user's member id to the
                            // player.
                            int myId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
                            JCVideoPlayerNewStandard jcVideoPlayerNewStandard = new JCVideoPlayerNewStandard(mContext, 4,parentFingerprint,chatID,myId);
                            String videoUrl = MediaPathHelper.getVideoUrl(mContext, fileMeta.getVideoPath(), videoServer);
                            jcVideoPlayerNewStandard.setUp(videoUrl, 33797);
                            jcVideoPlayerNewStandard.prepareMediaPlayer();
                        }
                    } else {
                        Log.d("TAG", "点击的视频文件：" + videoName + "不存在或不完整，播放前可能需要下载哦。。。");
                        String parentFingerprint;
                        int chatID;
                        if (groupId != null) {
                            parentFingerprint = entity.getFingerPrintOfParent();
                            chatID = Integer.valueOf(groupId);
                        }else {
                            parentFingerprint = entity.getFingerPrintOfProtocal();
                            chatID = Integer.valueOf(friendId);
                        }

                        JCVideoPlayerNewStandard jcVideoPlayerNewStandard = new JCVideoPlayerNewStandard(mContext, 4,parentFingerprint,chatID);
                        String videoUrl = MediaPathHelper.getVideoUrl(mContext, fileMeta.getVideoPath(), videoServer);
                        jcVideoPlayerNewStandard.setUp(videoUrl, 33797);
                        jcVideoPlayerNewStandard.prepareMediaPlayer();
                    }
                } catch (Exception e) {
                    // Any failure, such as a non-numeric chat id or a local path with no parent
                    // folder, is logged, and no video is played.
                    Log.w("TAG", e);
                }
            }
        }else if (entity.getMsgType() == 7) { //发送名片
            ContactMeta contactMeta = (ContactMeta) entity.getTextObject();
            if (contactMeta != null) {
                // The card's uid must be a decimal number; otherwise parseInt throws here, outside
                // any try.
                DiscoverNavigator.openUserPage(Integer.parseInt(contactMeta.getUid()),-1,1,3);
            }
        }else if (entity.getMsgType() == 8) { //发送地图
            LocationMeta map = (LocationMeta) entity.getTextObject();
            if (map != null) {
                Intent intent = ActivityIntents.newViewLocationIntent(mContext,map);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * In a group chat the user page gets the group id, with a last argument of 0 for the current
     * user's outgoing messages and 1 for others. Outside groups every tap passes -1, 1 and 0.
     */
    public void onAvatarClick(Message message) {
        if (message.isOutgoing()){  //我发出的消息
            if (groupId != null){
                DiscoverNavigator.openUserPage(Integer.valueOf(message.getSenderId()),Integer.valueOf(groupId),4,0);
                return;
            }
        }else {//别人发的消息
            if (groupId != null){
                DiscoverNavigator.openUserPage(Integer.valueOf(message.getSenderId()),Integer.valueOf(groupId),4,1);
                return;
            }
        }
        DiscoverNavigator.openUserPage(Integer.valueOf(message.getSenderId()),-1,1,0);
    }

    public void onDetach() {
    }

    /**
     * Sets the play-status icon for one side. The view may be null when the row's layout lacks
     * that side, and only messages of type 2 are changed.
     */
    protected void updateVoiceIcon(Message entity, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        boolean isOutgoing = entity.isOutgoing();
        // 根据voice消息中是否播放了，来显示
        if (entity.getMsgType() == 2) {
            int resource = 0;
            //语音的时候，消息的播放状态
            Log.e("tests",voicePlayer.isCurrentMessage(entity) + "  voicePlayerWrapper.isEntityVoicePlaying(entity)  " + entity.getText() + " " + AudioPlayManager.getInstance().isPlaying());
            // The animation shows when the player reports this message as current. The playing
            // drawables must be AnimationDrawable, or the cast below
            // fails.
            if (voicePlayer.isCurrentMessage(entity)) {
                if (isOutgoing) {
                    resource = R.drawable.chatting_voice_playing_anim_r;
                } else {
                    resource = R.drawable.chatting_voice_playing_anim_l;
                }
                if (resource != 0) {
                    imageView.setImageResource(resource);
                    AnimationDrawable animation = (AnimationDrawable) imageView.getDrawable();
                    animation.start();
                }
            } else {
                if (isOutgoing) {
                    resource = R.drawable.chatting_voice_normal_r;
                } else {
                    resource = R.drawable.chatting_voice_normal_l;
                }
                imageView.setImageResource(resource);
            }
        }
    }

    /**
     * Stops playback through the player only; release also clears currentVoiceMessage.
     */
    public void stopVoicePlaying() {
        voicePlayer.stop();
    }

    /** Called from the chat screen's onDestroy: stops any voice playback of this list. */
    public void release() {
        stopVoicePlaying();
        currentVoiceMessage = null;
    }
}
