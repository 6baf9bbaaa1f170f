/*
 * Handles an incoming video-call request that arrives through an observer whose data is the
 * caller's uid string. It looks the caller up in the friends list. If a real-time voice call or
 * the video screen is already active, it shows a prompt dialog. Otherwise it opens the
 * incoming-call screen only when the caller is a known friend who is online, and an unknown or
 * offline caller is only logged.
 */
package app.chat;

import android.app.Activity;
import android.util.Log;

import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.vv.VideoActivityNew;
import com.renvovan.rainbowchat.utils.ActivityIntents;

import app.util.MainThreadObserver;
import voice.RealTimeVoiceWrapper;

import java.text.MessageFormat;
import java.util.Observable;

/**
 * 视频聊天请求的观察者。
 */
public class VideoRequestObserver extends MainThreadObserver
{
	private static final String TAG = VideoRequestObserver.class.getSimpleName();


	/**
	 * Serves as the context for the roster lookup, the dialogs and starting the call screen, and
	 * is set once in the constructor.
	 */
	private Activity activity = null;
	
	public VideoRequestObserver(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onUpdate(Observable observable, Object data)
	{
		// 收到的视频请求用户的uid
        String A_UID = (String)data; 
        // 视频呼叫请求发起者的好友信息（可能为null）
		RosterElementEntity requestFriendVo = MyApplication.from(this.activity).getImManager().getFriendsListProvider().getRosterElement(A_UID);

		// Integer.parseInt throws NumberFormatException for a non-numeric or null uid, which ends
		// onUpdate before any dialog or screen appears.
		System.out.println(">>>>Integer.parseInt(A_UID)="+Integer.parseInt(A_UID));
        // 用户正在实时语音聊天中
        if(RealTimeVoiceWrapper.isCallActive())
        {        	
        	// The voice-call check runs first, so when both calls are active only this dialog
        	// appears. The message is filled with the caller's name plus a trailing space, or with
        	// an empty string when the caller is not a friend.
        	new com.selsatec.android.widget.alert.AlertDialog.Builder(this.activity)
        	.setTitle(this.activity.getString(R.string.general_prompt))
        	.setMessage(MessageFormat.format(this.activity.getString(R.string.video_chat_request_at_real_time_chating), ((requestFriendVo != null)?requestFriendVo.getNickNameWithRemark()+" ":"")))
        	.setPositiveButton(this.activity.getString(R.string.general_got_it), null)
        	.show();
        }
        // 收到了视频聊天请求，但用户正在视频聊天中
        else if(VideoActivityNew.isActive())
        {
        	new com.selsatec.android.widget.alert.AlertDialog.Builder(this.activity)
        	.setTitle(this.activity.getString(R.string.general_prompt))
        	.setMessage(MessageFormat.format(this.activity.getString(R.string.video_chat_request_at_video_chating), ((requestFriendVo != null)?requestFriendVo.getNickNameWithRemark()+" ":"")))
        	.setPositiveButton(this.activity.getString(R.string.general_got_it), null)
        	.show();
        }
        else
        {
        	// Acts only for a friend who is online now. The intent carries the uid from the roster
        	// entry rather than the raw data string.
        	if(requestFriendVo != null && requestFriendVo.isOnline())
        	{
        		Log.i(TAG, "！接收到的视频请求用户的UID是："+A_UID+",user_id="+requestFriendVo.getUser_uid());
        		// 跳转到视频来电界面
        	    this.activity.startActivity(
						ActivityIntents.newVideoCallComeIntent(this.activity
								, requestFriendVo.getUser_uid()));
        	}
        	else
        	{
        		Log.w(TAG, "！！！！！！！！！接收到的视频请求用户的UID是："+A_UID+"，但他现在不在线，视频聊天取消！");
        	}
		}
	}
}
