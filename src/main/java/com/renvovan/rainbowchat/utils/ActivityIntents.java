/*
 * Builds the Intents that open the app's screens and reads their extras back on the receiving
 * side. Each builder stores its arguments under fixed string keys, and the matching parse method
 * reads the same keys back, in the same order, into an ArrayList. A receiving screen therefore
 * finds the builder's first argument at index 0, the second at index 1, and so on. The two sides
 * are tied only by the key strings, so renaming a key or reordering entries on one side alone
 * yields null or a default on the other. A few builders delegate to DiscoverNavigator.buildIntent,
 * and two methods also use the IM manager held by MyApplication.
 */
package com.renvovan.rainbowchat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.shortvideo.MediaPathHelper;
import app.util.DiscoverNavigator;

import com.selsatec.android.shortvideo.ShortVideoRecordActivity;
import com.selsatec.android.widget.CommonWebActivity2;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingNewActivity;
import com.renvovan.rainbowchat.logic.chat_friend.gift.GiftsHistoryActivity;
import com.renvovan.rainbowchat.logic.chat_friend.vv.VideoCallComeActivity;
import com.renvovan.rainbowchat.logic.chat_friend.vv.VideoCallOutActivity;
import com.renvovan.rainbowchat.logic.chat_group.GroupChattingNewActivity;
import com.renvovan.rainbowchat.logic.chat_guest.TempChattingActivity;
import com.renvovan.rainbowchat.logic.chat_root.UserChooseActivity;
import com.renvovan.rainbowchat.logic.chat_root.model.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.sendfile.BigFileViewerActivity;
import com.renvovan.rainbowchat.logic.chat_root.sendimg.PreviewAndSendActivity;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.GetLocationActivity;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.ViewLocationActivity;
import com.renvovan.rainbowchat.logic.more.HelpActivity;
import com.renvovan.rainbowchat.logic.profile.photo.PhotosViewActivity;
import com.renvovan.rainbowchat.logic.profile.photo.PreviewAndUploadActivity;
import com.renvovan.rainbowchat.logic.profile.photo.ViewPhotoActivity;
import com.renvovan.rainbowchat.logic.profile.voice.PVoiceViewActivity;
import com.renvovan.rainbowchat.logic.qrcode.QRCodeGenerateActivity;
import com.renvovan.rainbowchat.logic.qrcode.QRCodeScanActivity;
import com.renvovan.rainbowchat.logic.sns_friend.ChatInfoActivity;
import com.renvovan.rainbowchat.logic.sns_friend.FindFriendFormActivity;
import com.renvovan.rainbowchat.logic.sns_friend.FindFriendResultActivity2;
import com.renvovan.rainbowchat.logic.sns_friend.FriendInfoActivity;
import com.renvovan.rainbowchat.logic.sns_friend.FriendRemarkEditActivity;
import com.renvovan.rainbowchat.logic.sns_friend.FriendReqProcessActivity;
import com.renvovan.rainbowchat.logic.sns_friend.FriendsReqListActivity;
import com.renvovan.rainbowchat.logic.sns_friend.InviteFriendActivity;
import com.renvovan.rainbowchat.logic.sns_group.GroupMemberActivity;
import com.renvovan.rainbowchat.logic.sns_group.GroupsActivity;
import com.renvovan.rainbowchat.logic.sns_group.JoinGroupActivity;

import java.util.ArrayList;

/**
 * 各界面启动Intent的构造及其参数解析方法.
 */
public class ActivityIntents
{
    /** 通用网页，参数<br>
     * 1) url<br>
     * 2) title<br>
     * 3) forSafe<br>*/
    public static Intent newCommonWebIntent(Activity from, String url,  String title, boolean forSafe)
    {
        // parseWebArgs reads these three keys back at positions 0, 1 and 2, in this same order.
        Intent intent = new Intent(from, CommonWebActivity2.class);
        intent.putExtra("__url__", url);
        intent.putExtra("__title__", title);
        // forSafe is stored as a boolean extra, so getSerializableExtra in parseWebArgs hands it
        // back boxed as a Boolean, or as null when the extra is missing.
        intent.putExtra("__for_safe__", forSafe);
        return intent;
    }

    /**
     * The list is raw, so callers cast each element. A key missing from the intent leaves null at
     * its index rather than making the list shorter.
     */
    public static ArrayList parseWebArgs(Intent intent)
    {
        ArrayList args = new ArrayList();
        args.add(intent.getSerializableExtra("__url__"));
        args.add(intent.getSerializableExtra("__title__"));
        args.add(intent.getSerializableExtra("__for_safe__"));
        return args;
    }

    /** 查找好友，参数：<br>*/
    public static Intent newFindFriendFormIntent(Activity from)
    {
        // No extras are added, so the form screen starts with nothing preset.
        return new Intent(from, FindFriendFormActivity.class);
    }

    /** 好友查找结果，参数：<br>
     * 1) 在线状态<br>
     * 2) 性别<br>*/
    public static Intent newFindFriendResultIntent(Activity from, String onlineStatus, String male)
    {
        // Both filters travel as strings. parseFindFriendResultArgs returns onlineStatus at index
        // 0 and male at index 1.
        Intent intent = new Intent(from, FindFriendResultActivity2.class);
        intent.putExtra("__onlineStatus__", onlineStatus);
        intent.putExtra("__male__", male);
        return intent;
    }

    public static ArrayList parseFindFriendResultArgs(Intent intent)
    {
        ArrayList args = new ArrayList();
        args.add(intent.getSerializableExtra("__onlineStatus__"));
        args.add(intent.getSerializableExtra("__male__"));
        return args;
    }

    /** 聊天信息界面的参数解析：<br>
     * 1) 对方uid<br>
     * 2) 对方nickname<br>*/
    public static ArrayList<String> parseUserArgs(Intent intent)
    {
        // Reads the two keys that newChatInfoIntent writes: uid at index 0 and nickname at index
        // 1, each null when absent.
        ArrayList<String> args = new ArrayList<>();
        args.add(intent.getStringExtra("__uid__"));
        args.add(intent.getStringExtra("__nickname__"));
        return args;
    }

    /** 与某人的聊天界面，参数<br>
     * 1) 对方uid<br>
     * 2) 是否以实时语音被呼叫状态启动<br>
     * 3) 被呼叫的时间<br>*/
    public static Intent newFriendChattingIntent(Context from, String uid
            , boolean startupRealTimeVoiceBeCallingForInit, long startupRealTimeVoiceBeCallingTimeForInit)
    {
        // The uid goes under "__selected$friend__", the key that parseRealTimeVoiceArgs reads at
        // index 0.
        Intent intent = new Intent(from, FriendChattingNewActivity.class);
        intent.putExtra("__selected$friend__", uid);
        intent.putExtra("__startupRealTimeVoiceBeCallingForInit__", startupRealTimeVoiceBeCallingForInit);
        intent.putExtra("__startupRealTimeVoiceBeCallingTimeForInit__", startupRealTimeVoiceBeCallingTimeForInit);
        // setFlags replaces any flags set earlier. With FLAG_ACTIVITY_CLEAR_TOP, if an instance of
        // the target activity already sits in the task, the activities above it are finished
        // instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    //chatting
    public static Intent newFriendChattingIntentDefault(Context from, String uid)
    {
        // false and 0 are the same defaults parseRealTimeVoiceArgs applies, so this intent parses
        // the same way as one that carries no call extras.
        return newFriendChattingIntent(from, uid, false, 0);
    }

    /** 好友信息界面，参数：<br>
     * 1) 好友信息对象<br>*/
    public static Intent newFriendInfoIntent(Context from, RosterElementEntity friendInfo)
    {
        // parseFriendEntityArgs reads this object back with getSerializableExtra at index 0. The
        // CLEAR_TOP flag below works as it does in newFriendChattingIntent.
        Intent intent = new Intent(from, FriendInfoActivity.class);
        intent.putExtra("__friendInfo__", friendInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /** 用户信息界面（只知道uid和昵称时），参数同 newFriendInfoIntent */
    public static Intent createFriendInfoIntent(Context from, String uid, String nickname)
    {
        // Only uid and nickname are set. Every other field of the entity stays as its constructor
        // leaves it, so the info screen receives a partial profile.
        RosterElementEntity re = new RosterElementEntity();
        re.setUser_uid(uid);
        re.setNickname(nickname);
        return newFriendInfoIntent(from, re);
    }

    /**
     * Reads the same "__friendInfo__" key as parseFriendReqArgs. Either parser therefore returns
     * the same result for an intent built by newFriendInfoIntent or by newFriendReqProcessIntent.
     */
    public static ArrayList parseFriendEntityArgs(Intent intent)
    {
        ArrayList args = new ArrayList();
        args.add(intent.getSerializableExtra("__friendInfo__"));
        return args;
    }

    /** 好友请求处理界面，参数：<br>
     * 1) 请求方信息对象<br>*/
    public static Intent newFriendReqProcessIntent(Context from, RosterElementEntity friendInfo)
    {
        // Uses the same key as newFriendInfoIntent, so the two screens carry the requester in the
        // same way.
        Intent intent = new Intent(from, FriendReqProcessActivity.class);
        intent.putExtra("__friendInfo__", friendInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static ArrayList parseFriendReqArgs(Intent intent)
    {
        ArrayList args = new ArrayList();
        args.add(intent.getSerializableExtra("__friendInfo__"));
        return args;
    }

    /** 好友请求列表界面 */
    public static Intent newFriendsReqListIntent(Context from)
    {
        return new Intent(from, FriendsReqListActivity.class);
    }

    /** 聊天记录消息查看界面，参数*/
    public static Intent newChatInfoIntent(Context from, String user_uid, String nickname )
    {
        // parseUserArgs reads these two keys back, uid first.
        Intent intent = new Intent(from, ChatInfoActivity.class);
        intent.putExtra("__uid__", user_uid);
        intent.putExtra("__nickname__",nickname);
        return intent;
    }

    /** 备注名编辑界面，参数<br>
     * 1) 朋友的uid<br>*/
    public static Intent newFriendRemarkEditIntent(Context from, String friendUid)
    {
        // parseFriendUidArgs returns this value at index 0.
        Intent intent = new Intent(from, FriendRemarkEditActivity.class);
        intent.putExtra("__friend_uid__", friendUid);
        return intent;
    }

    public static ArrayList parseFriendUidArgs(Intent intent)
    {
        ArrayList args = new ArrayList();
        args.add(intent.getSerializableExtra("__friend_uid__"));
        return args;
    }

    /** 礼物记录界面，参数<br>
     * 1) 本地用户uid<br>
     * 2) 礼物标识<br>*/
    public static Intent newGiftsHistoryIntent(Activity from, String localUid, String giftIdent)
    {
        // parseGiftsHistoryArgs reads both values back with getStringExtra: the local uid at index
        // 0 and the gift ident at index 1.
        Intent intent = new Intent(from, GiftsHistoryActivity.class);
        intent.putExtra("__local_uid__", localUid);
        intent.putExtra("__gift_ident__", giftIdent);
        return intent;
    }

    public static ArrayList parseGiftsHistoryArgs(Intent intent)
    {
        ArrayList args = new ArrayList();
        args.add(intent.getStringExtra("__local_uid__"));
        args.add(intent.getStringExtra("__gift_ident__"));
        return args;
    }

    /** 发送之前图片预览界面
     * Intent参数：<br>*/
    public static Intent newPreviewAndSendIntent(Context from, int eParamsId, String initFwdMsgFrom
            , String initFwdMsgTitle, String initFwdMsgContent)
    {
        // Passes the target class and the forwarded strings to DiscoverNavigator.buildIntent. The
        // two -1 values and the trailing nulls are passed through as given, and that method
        // decides which extras the intent ends up with.
        return DiscoverNavigator.buildIntent(
                from, eParamsId
                , initFwdMsgFrom, PreviewAndSendActivity.class, -1, -1, initFwdMsgTitle, initFwdMsgContent
                , null, null, null, null);
    }

    /** 上传之前图片预览界面
     * Intent参数：<br>*/
    public static Intent newPreviewAndUploadIntent(Context from, int eParamsId, String initFwdMsgFrom
            , String initFwdMsgTitle)
    {
        // Delegates in the same way as newPreviewAndSendIntent, except that the content slot is
        // also null.
        return DiscoverNavigator.buildIntent(
                from, eParamsId
                , initFwdMsgFrom, PreviewAndUploadActivity.class, -1, -1, initFwdMsgTitle, null
                , null, null, null, null);
    }

    /** 图片查看界面
     * Intent参数：<br>*/
    public static Intent newViewPhotoIntent(Context from, int eParamsId, String initFwdMsgFrom
            , String initFwdMsgTitle, boolean initFwdMsgType, String initFwdMsgContent
            , String initFwdMsgExtra)
    {
        // The boolean type is sent as a string in the slot after the title: true becomes "1" and
        // false becomes "0".
        return DiscoverNavigator.buildIntent(
                from, eParamsId
                , initFwdMsgFrom, ViewPhotoActivity.class, -1, -1, initFwdMsgTitle, initFwdMsgType
                ? "1" : "0", initFwdMsgContent, initFwdMsgExtra
                , null, null);
    }

    /** 短视频录制界面 */
    public static Intent newShortVideoRecordIntent(Context from)
    {
        // MediaPathHelper resolves the save directory each time this builder runs; this class does
        // not cache it.
        Intent intent = new Intent(from, ShortVideoRecordActivity.class);
        // 生成的短视频将保存到此目录
        intent.putExtra("__saveDir__", MediaPathHelper.getShortVideoDir());
        return intent;
    }

    /** 地理位置查看界面，参数<br>
     * 1）LocationMeta对象<br>
     */
    public static Intent newViewLocationIntent(Context from, LocationMeta locationMeta)
    {
        // parseLocationMetaArgs returns this object at index 0.
        Intent intent = new Intent(from, ViewLocationActivity.class);
        intent.putExtra("__locationMeta__", locationMeta);
        return intent;
    }

    /** 地理位置获取界面，参数<br>
     * */
    public static Intent newGetLocationIntent(Activity from)
    {
        // No extras are added, so this intent carries no location in.
        Intent intent = new Intent(from, GetLocationActivity.class);
        return intent;
    }

    public static ArrayList parseLocationMetaArgs(Intent intent)
    {
        ArrayList args = new ArrayList();
        args.add(intent.getSerializableExtra("__locationMeta__"));
        return args;
    }

    /** 群聊天界面，参数<br>
     * 1) 群聊的gid<br>
     * 2) 群名称<br>*/
    public static Intent newGroupChattingIntent(Context from, String gid, String gname)
    {
        // parseGroupChatArgs returns gid at index 0 and gname at index 1. The CLEAR_TOP flag below
        // works as it does for the friend chat.
        Intent intent = new Intent(from, GroupChattingNewActivity.class);
        intent.putExtra("__gid__", gid);
        intent.putExtra("__gname__", gname);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /** 根据群聊天界面请求跳转参数所携带的参数值解析出参数值来的方法
     * @see #newGroupChattingIntent(Context, String, String) 解析出的参数就是传递进此方法里来的参数，解码方法刚好与编码方法顺序对应 */
    public static ArrayList parseGroupChatArgs(Intent intent)
    {
        ArrayList args = new ArrayList();
        args.add(intent.getSerializableExtra("__gid__"));
        args.add(intent.getSerializableExtra("__gname__"));
        return args;
    }

    /** 大文件查看界面，参数<br>
     * 1) 文件名<br>
     * 2) 文件目录 <br>
     * 3) 文件MD5 <br>
     * 4) 文件大小 <br>
     * 5) 是否可下载 <br>*/
    public static Intent newBigFileViewerIntent(Context from, String fileName, String fileDir
            , String fileMd5, long fileLength , boolean canDownload)
    {
        // parseFileArgs returns these five values in this same order: name, directory and MD5 at
        // indexes 0 to 2, length at index 3 and canDownload at index 4.
        Intent intent = new Intent(from, BigFileViewerActivity.class);
        intent.putExtra("__fileName__", fileName);
        intent.putExtra("__fileDir__", fileDir);
        intent.putExtra("__fileMd5__", fileMd5);
        intent.putExtra("__fileLength__", fileLength);
        intent.putExtra("__canDownload__", canDownload);
        return intent;
    }

    /** 根据大文件查看界面请求跳转参数所携带的参数值解析出参数值来的方法
     * @see #newBigFileViewerIntent(Context, String, String, String, long, boolean)  */
    public static ArrayList parseFileArgs(Intent intent)
    {
        ArrayList args = new ArrayList();
        args.add(intent.getSerializableExtra("__fileName__"));
        args.add(intent.getSerializableExtra("__fileDir__"));
        args.add(intent.getSerializableExtra("__fileMd5__"));
        // The primitive extras are read with explicit defaults: a missing length gives 0L and a
        // missing flag gives false. The three strings give null when absent.
        args.add(intent.getLongExtra("__fileLength__", 0));
        args.add(intent.getBooleanExtra("__canDownload__", false));
        return args;
    }

    /** 视频通话来电界面，参数<br>
     * 1) 对方uid（可为null）<br>*/
    public static Intent newVideoCallComeIntent(Context from, String uid)
    {
        Intent intent = new Intent(from, VideoCallComeActivity.class);
        // When uid is null the extra is left out, and getFriendUidForInitFromIntent then returns
        // null, just as if null had been stored.
        if(uid != null)
            intent.putExtra("__friendUIDForInit__", uid);
        return intent;
    }

    /** 视频通话呼出界面，参数<br>
     * 1) 对方uid（可为null）<br>*/
    public static Intent newVideoCallOutIntent(Context from, String uid)
    {
        Intent intent = new Intent(from, VideoCallOutActivity.class);
        // Treats a null uid the same way as newVideoCallComeIntent does.
        if(uid != null)
            intent.putExtra("__friendUIDForInit__", uid);
        return intent;
    }

    /**
     * This getter and getOutFriendUidForInit read the same "__friendUIDForInit__" key. Either one
     * works on intents from either video-call builder.
     */
    public static String getFriendUidForInitFromIntent(Intent intent)
    {
        return intent.getStringExtra("__friendUIDForInit__");
    }

    public static String getOutFriendUidForInit(Intent intent)
    {
        return intent.getStringExtra("__friendUIDForInit__");
    }

    /** 群信息界面的参数解析<br>*/
    public static ArrayList parseGroupInfoExtras(Intent intent)
    {
        // Returns a one-element list holding the "__groupInfo__" extra, with null at index 0 when
        // the extra is absent.
        ArrayList args = new ArrayList();
        args.add(intent.getSerializableExtra("__groupInfo__"));
        return args;
    }

    /** 我的群列表界面，参数<br>*/
    public static Intent newGroupsIntent(Context from, boolean goHomeOnBackPressed)
    {
        Intent intent = new Intent(from, GroupsActivity.class);
        // parseGoHomeArgs reads this flag back at index 0.
        intent.putExtra("__goHomeOnBackPressed__", goHomeOnBackPressed);
        return intent;
    }

    /** 我的群列表界面，参数<br>*/
    public static ArrayList parseGoHomeArgs(Intent intent)
    {
        ArrayList args = new ArrayList();
        // A missing extra reads as true, not false, so an intent without this key behaves like
        // goHomeOnBackPressed=true.
        args.add(intent.getBooleanExtra("__goHomeOnBackPressed__", true));
        return args;
    }

    /** 临时聊天界面，参数
     * @param originalActivityContext
     * @param uidToCall 对方uid
     * @param nicknameToCall 对方昵称
     * @param groupID 存入__maxFriend__的值*/
    public static Intent newTempChattingIntentWithLimit(Context originalActivityContext, String uidToCall, String nicknameToCall, int groupID)
    {
        // groupID is stored under "__maxFriend__". parseTempChattingIntent returns the uid,
        // nickname and this int at indexes 0, 1 and 2.
        Intent intent = new Intent(originalActivityContext, TempChattingActivity.class);
        intent.putExtra("__fromUserUid__", uidToCall);
        intent.putExtra("__fromUserNickName__", nicknameToCall);
        intent.putExtra("__maxFriend__", groupID);

        // CLEAR_TOP works here as it does for the other chat screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /** 临时聊天界面，参数
     * @param originalActivityContext
     * @param uidToCall 对方uid
     * @param nicknameToCall 对方昵称*/
    public static Intent newTempChattingIntent(Context originalActivityContext, String uidToCall, String nicknameToCall)
    {
        // 0 equals the default parseTempChattingIntent uses for a missing "__maxFriend__", so both
        // cases read back as 0.
        return newTempChattingIntentWithLimit(originalActivityContext, uidToCall, nicknameToCall, 0);
    }

    /** 临时聊天界面的参数解析 */
    public static ArrayList<Object> parseTempChattingIntent(Intent intent)
    {
        // Index 2 holds an Integer, while indexes 0 and 1 hold whatever was stored under the
        // string keys, or null.
        ArrayList args = new ArrayList();
        args.add(intent.getSerializableExtra("__fromUserUid__"));
        args.add(intent.getSerializableExtra("__fromUserNickName__"));
        args.add(intent.getIntExtra("__maxFriend__", 0));
        return args;
    }

    /** 帮助说明界面，参数<br>
     * */
    public static Intent newHelpIntent(Context from, int finishAction, boolean isJiaocheng)
    {
        Intent intent = new Intent(from, HelpActivity.class);
        // These keys have no double underscores, so parseHelpArgs must use exactly "finish_action"
        // and "isJiaocheng".
        intent.putExtra("finish_action", finishAction);
        intent.putExtra("isJiaocheng", isJiaocheng);
        return intent;
    }

    public static ArrayList parseHelpArgs(Intent intent)
    {
        ArrayList args = new ArrayList();
        // A missing finish_action reads as -1 and a missing flag reads as false.
        args.add(intent.getIntExtra("finish_action", -1));
        args.add(intent.getBooleanExtra("isJiaocheng", false));
        return args;
    }

    /** 邀请好友邮箱界面，参数<br> */
    public static Intent newInviteFriendIntent(Activity from)
    {
        // No mail extra is added, so getSendToMail returns null for this intent.
        Intent intent = new Intent(from, InviteFriendActivity.class);
        return intent;
    }
    /** 邀请好友邮箱界面，参数<br> */
    public static Intent newInviteFriendWithMailIntent(Activity from, String sendToMail)
    {
        Intent intent = new Intent(from, InviteFriendActivity.class);
        intent.putExtra("__sendToMail__", sendToMail);
        return intent;
    }

    public static String getSendToMail(Intent intent)
    {
        // Returns null for intents from newInviteFriendIntent, which do not set this key.
        return intent.getStringExtra("__sendToMail__");
    }

    /** 扫描二维码界面，参数<br>
     * */
    public static Intent newScanQRCodeIntent(Context from)
    {
        Intent intent = new Intent(from, QRCodeScanActivity.class);
        // CLEAR_TOP finishes any activities stacked above an existing scan screen in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /** 二维码生成界面，参数<br>
     * 1）二维码的scheme<br>
     * 2）二维码里要被携带的id<br>*/
    public static Intent newQRCodeGenerateIntent(Context from, String scheme, String id)
    {
        // parseQrCodeArgs returns the scheme at index 0 and the id at index 1.
        Intent intent = new Intent(from, QRCodeGenerateActivity.class);
        intent.putExtra("__scheme__", scheme);
        intent.putExtra("__id__", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static ArrayList<String> parseQrCodeArgs(Intent intent)
    {
        ArrayList<String> args = new ArrayList<>();
        args.add(intent.getStringExtra("__scheme__"));
        args.add(intent.getStringExtra("__id__"));
        return args;
    }


    /** 本地用户加好友二维码的生成界面，本地用户信息不存在时返回null<br>*/
    public static Intent newAddUserIntent(Context from)
    {
        // Reads the local user from the IM manager. When no user is present this method returns
        // null, so callers must check the result before starting an activity with it.
        RosterElementEntity RosterElementEntity = MyApplication.getInstance().getImManager().getLocalUserInfo();
        if(RosterElementEntity != null)
        {
            return ActivityIntents.newQRCodeGenerateIntent(from, "52im_rainbowchat://add_user/", RosterElementEntity.getUser_uid());
        }
        return null;
    }

    /** 二维码加入群的URL构造方法，参数<br>
     * 1）要加入的群ID<br>*/
    public static Intent createGroupQRCodeIntent(Context from, String gid)
    {
        // Opens the same screen as newAddUserIntent, with the join_group scheme and the gid as the
        // id. There is no local-user check here, so this method never returns null.
        return ActivityIntents.newQRCodeGenerateIntent(from, "52im_rainbowchat://join_group/", gid);
    }


    /** 通过二维码方式快速加入群聊，参数<br>
     * 1）本次加群邀请码<br>*/
    public static Intent newJoinGroupIntent(Context from, String qrv)
    {
        Intent intent = new Intent(from, JoinGroupActivity.class);
        // parseJoinGroupArgs returns this code at index 0.
        intent.putExtra("__qrv__", qrv);
        return intent;
    }

    public static ArrayList<String> parseJoinGroupArgs(Intent intent)
    {
        ArrayList<String> args = new ArrayList<String>();
        args.add(intent.getStringExtra("__qrv__"));
        return args;
    }

    /** 群成员界面，参数<br>
     * @see GroupMemberActivity */
    public static ArrayList<Object> parseGroupMemberArgs(Intent intent)
    {
        // The index order matches createGroupMemberActivityIntent: usedFor (default -1), gid,
        // isGroupOwner (default false), then defaultSelectedUid.
        ArrayList<Object> args = new ArrayList<>();
        args.add(intent.getIntExtra("__usedFor__", -1));
        args.add(intent.getStringExtra("__gid__"));
        args.add(intent.getBooleanExtra("__isGroupOwner__", false));
        args.add(intent.getStringExtra("__defaultSelectedUid__"));
        return args;
    }


    /** 群成员界面，参数<br>*/
    public static Intent createGroupMemberActivityIntent(Context from, int usedFor, String gid, boolean isGroupOwner
            , String defaultSelectedUid)
    {
        // Writes the four keys parseGroupMemberArgs reads, in the same order.
        Intent intent = new Intent(from, GroupMemberActivity.class);
        intent.putExtra("__usedFor__",usedFor);
        intent.putExtra("__gid__",gid);
        intent.putExtra("__isGroupOwner__",isGroupOwner);
        intent.putExtra("__defaultSelectedUid__",defaultSelectedUid);
        return intent;
    }

    public static ArrayList<Object> parsePhotoOwnerArgs(Intent intent)
    {
        // This method and parsePVoiceViewArgs read identical keys, so each works on intents from
        // newPhotosViewIntent and from newPVoiceViewIntent.
        ArrayList args = new ArrayList();
        args.add(intent.getStringExtra("__photoOfUid__"));
        args.add(intent.getBooleanExtra("__canMgr__",false));
        return args;
    }

    public static ArrayList parsePVoiceViewArgs(Intent intent)
    {
        ArrayList args = new ArrayList();
        args.add(intent.getStringExtra("__photoOfUid__"));
        args.add(intent.getBooleanExtra("__canMgr__",false));
        return args;
    }


    /** 相册查看界面，参数：<br>
     * */
    public static Intent newPhotosViewIntent(Context from, String photoOfUid, boolean canMgr)
    {
        Intent intent = new Intent(from, PhotosViewActivity.class);
        intent.putExtra("__photoOfUid__", photoOfUid);
        intent.putExtra("__canMgr__", canMgr);
        return intent;
    }

    /** 语音查看界面，参数：<br>
     * */
    public static Intent newPVoiceViewIntent(Context from, String photoOfUid, boolean canMgr)
    {
        Intent intent = new Intent(from, PVoiceViewActivity.class);
        // The voice screen also stores the owner uid under "__photoOfUid__", which is the key
        // parsePVoiceViewArgs reads.
        intent.putExtra("__photoOfUid__", photoOfUid);
        intent.putExtra("__canMgr__", canMgr);
        return intent;
    }


    /** 用户选择列表界面*/
    public static Intent newUserChooseIntent(Context from, int usedFor, String chatType, String toId)
    {
        // parseChatArgs reads these back: usedFor at index 0 (-1 when missing), chatType at index
        // 1 and toId at index 2.
        Intent intent = new Intent(from, UserChooseActivity.class);
        intent.putExtra("__usedFor__", usedFor);
        intent.putExtra("__chatType__", chatType);
        intent.putExtra("__toId__", toId);
        return intent;
    }

    public static ArrayList parseChatArgs(Intent intent)
    {
        ArrayList args = new ArrayList();
        args.add(intent.getIntExtra("__usedFor__",-1));
        args.add(intent.getStringExtra("__chatType__"));
        args.add(intent.getStringExtra("__toId__"));
        return args;
    }

    public static ArrayList parseRealTimeVoiceArgs(Intent intent)
    {
        ArrayList args = new ArrayList();
        // Reads what newFriendChattingIntent writes: the uid at index 0, the being-called flag at
        // index 1 (false when missing) and the call time at index 2 (0 when missing).
        args.add(intent.getSerializableExtra("__selected$friend__"));
        args.add(intent.getBooleanExtra("__startupRealTimeVoiceBeCallingForInit__", false));
        args.add(intent.getLongExtra("__startupRealTimeVoiceBeCallingTimeForInit__", 0));
        return args;
    }

    /** 资源重置出来后的空Intent */
    public static Intent resetAndGetEmptyIntent(Context from)
    {
        // The IM manager is released before the intent is created. The returned intent names no
        // component and carries no extras.
        MyApplication.from(from).getImManager().release();

        Intent intent = new Intent();
        return intent;
    }

}
