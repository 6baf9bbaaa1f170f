/*
 * Runs an active peer-to-peer call screen on top of the SDK's VideoActivity. onCreate reads the
 * peer and call type from the intent, builds the views and opens the camera, then answers or
 * places the call through p2pController, finishing when a step fails. Peer events reach
 * onReceiveEvent, are dropped while paused, and are handled on eventHandler, which starts audio,
 * ends the call or only logs. The checkbox sends a mode command and flips the layout, and leaving
 * needs a confirmed exit command before onDestroy closes the action for chatType.
 */
package com.renvovan.rainbowchat.logic.chat_friend.vv;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.utils.SoundPlayerUtils;

import voice.VoiceCallCallback;

import net.x52im.rainbowav.sdk.AccountManager;
import net.x52im.rainbowav.sdk.activity.VideoActivity;
import net.x52im.rainbowav.sdk.iface.IReceiveEventListener;
import net.x52im.rainbowav.sdk.util.NetworkUtil;

import app.chat.ChatMessageSender;
import util.ActivityStack;
import app.util.AppInfoUtils;
import app.util.BackgroundTask;

import timer.CallTimer;

public class VideoActivityNew extends VideoActivity implements IReceiveEventListener, VoiceCallCallback {
    private static final String TAG = VideoActivityNew.class.getSimpleName();


    // 是否为接收方，true：接听来电，false：拨出电话
    private boolean isReceive;
    /**
     * Peer account from the intent extra "toAccount", 0 when absent; the same number, as a string,
     * is the roster key for toFriend.
     */
    private long toAccount;
    /**
     * Call mode, 1 for voice and 2 for video; it starts from the intent, is updated by
     * switchChatMode and picks which closeAction runs in onDestroy.
     */
    private int chatType = 0;
    /**
     * Friend record for toAccount; when null, onCreate stops before any view exists.
     */
    private RosterElementEntity toFriend=null;

    /**
     * Set in onPause and cleared in onResume so onReceiveEvent discards peer events while the
     * screen is not in front.
     */
    private boolean paused = false;

    /**
     * Static so isActive works without an instance; true from onCreate, even if the call then
     * fails to start, until onDestroy.
     */
    private static boolean sActive = false;

    private PowerManager powerManager = null;
    /**
     * Created in initViews, acquired in onResume and released in onPause, so the screen is held
     * awake only while the call is in front.
     */
    private PowerManager.WakeLock wakeLock = null;

    private CheckBox videoSwitchBtn = null;
    private Button exitBtn = null;
    private TextView hintView = null;
    private ViewGroup voiceOnlyHintLayout = null;
    private ViewGroup voiceAndVideoLayout = null;
    private ImageView switchCameraBtn;

    /**
     * One-shot flag: when the code itself flips videoSwitchBtn, it makes onVideoSwitchChanged
     * swallow that single change instead of sending a command to the peer.
     */
    private boolean suppressSwitch = false;

    private TextView timerView = null;
    /**
     * Started as soon as the views are built and stopped in onDestroy; each tick writes the
     * elapsed time into timerView.
     */
    private CallTimer callTimer = null;

    private void bindListeners() {
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoActivityNew.this.onExitClick(v);
            }
        });

        videoSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VideoActivityNew.this.onVideoSwitchChanged(compoundButton, b);
            }
        });

        switchCameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoActivityNew.this.onSwitchCameraClick(v);
            }
        });
    }

    /**
     * A checked box sends command 15 and ends in the voice-only layout; an unchecked box sends
     * command 16 and ends in the video layout. A suppressed change only clears the flag.
     */
    private void onVideoSwitchChanged(CompoundButton compoundButton, boolean b) {
        if (suppressSwitch) {
            suppressSwitch = false;
        } else {
            if (b) {
                requestVideoChat();
            } else {
                requestVoiceChat();
            }
        }
    }

    private void requestVideoChat() {
        new BackgroundTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground2(Object[] params) {
                // Runs off the UI thread; toFriend is non-null here because the checkbox only
                // exists once onCreate has passed its null check.
                return ChatMessageSender.sendCommandType15(VideoActivityNew.this, VideoActivityNew.this.toFriend.getUser_uid());
            }

            @Override
            protected void onPostExecute2(Integer code) {
                if(code!=0)
                {
                    WidgetUtils.showToast(VideoActivityNew.this, formatString(R.string.video_call_send_voice_instruct_failure, toFriend.getNickNameWithRemark(), toFriend.getUser_uid(), toFriend.getUser_mail())
                            , WidgetUtils.ToastType.WARN);
                }

                // The voice-only layout is shown whatever the send result; request is false, so
                // the checkbox stays as the user set it and no suppression is armed.
                VideoActivityNew.this.onRequestReply(false);
            }
        }.execute2();
    }

    private void requestVoiceChat() {
        new BackgroundTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground2(Object[] params) {
                return ChatMessageSender.sendCommandType16(VideoActivityNew.this, VideoActivityNew.this.toFriend.getUser_uid());
            }

            @Override
            protected void onPostExecute2(Integer code) {
                if(code!=0)
                {
                    WidgetUtils.showToast(VideoActivityNew.this, formatString(R.string.video_call_send_voice_video_instruct_failure, toFriend.getNickNameWithRemark(), toFriend.getUser_uid(), toFriend.getUser_mail())
                            , WidgetUtils.ToastType.WARN);
                }

                // The video layout is shown whatever the send result, again with request false so
                // the checkbox is left untouched.
                VideoActivityNew.this.onStateChanged(false);
            }
        }.execute2();
    }

    @Override
    public void onStateChanged(boolean request) {
        localSurfaceView.setVisibility(View.VISIBLE);
        switchChatMode(true);
        onPeerEvent(getString(R.string.video_call_common_hint), false);

        voiceOnlyHintLayout.setVisibility(View.GONE);
        voiceAndVideoLayout.setVisibility(View.VISIBLE);

        // setChecked only notifies the listener when the state really changes, so the flag is
        // armed only when the box is checked. Example: request true with the box checked gives
        // suppressSwitch true, setChecked(false) fires the listener, and the listener clears the
        // flag without sending command 16. If the box is already unchecked, nothing fires and the
        // flag stays false.
        suppressSwitch = request && this.videoSwitchBtn.isChecked();

        if (request) {
            this.videoSwitchBtn.setChecked(false);
        }
    }

    @Override
    public void onPeerEvent(String hint, boolean playSound) {
        showHint(hint, false, playSound);
    }

    @Override
    public void onRequestReply(boolean request) {
        localSurfaceView.setVisibility(View.GONE);
        switchChatMode(false);
        onPeerEvent(request ? getString(R.string.video_call_voice_video_close) : getString(R.string.video_call_voice_running), false);

        voiceOnlyHintLayout.setVisibility(View.VISIBLE);
        voiceAndVideoLayout.setVisibility(View.GONE);

        // Mirror of onStateChanged: armed only when the box is unchecked, so setChecked(true)
        // gives exactly one listener call, which is swallowed instead of sending command 15.
        suppressSwitch = request && !this.videoSwitchBtn.isChecked();

        if (request) {
            this.videoSwitchBtn.setChecked(true);
        }
    }

    // 2：视频通话，1：语音通话
    private void switchChatMode(boolean video) {
        // Besides switching the SDK's stream, this records the mode so that onDestroy closes the
        // matching action.
        if (video) {
            myController.switchVideoChat(toAccount);
            chatType = 2;
        } else {

            myController.switchAudioChat(toAccount);

            chatType = 1;
        }
    }

    private void onExitClick(View v) {
        showExitDialog();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * hintView is always updated; the toast and the sound reset are separate opt-ins.
     */
    public void showHint(String hint, boolean toast, boolean playSounds) {
        hintView.setText(hint);

        if (toast) {
            WidgetUtils.showToast(this, hint, WidgetUtils.ToastType.INFO);
        }

        if (playSounds) {
            SoundPlayerUtils.resetSoundState(this);
        }
    }

    /**
     * Both the exit button and the back key land here, so the call can only be left by confirming;
     * cancel just closes the dialog.
     */
    public void showExitDialog() {

        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.general_prompt))
                .setMessage(getResources().getString(R.string.video_call_exit_talking_confirm))
                .setPositiveButton(getResources().getString(R.string.general_ok),
                        (dialog,which)->{onExitConfirmed(dialog,which);})
                .setNegativeButton(getResources().getString(R.string.general_cancel), null)
                .show();
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        sendExitInstruct();
    }

    /**
     * Sends command 14 with the peer uid and the local uid on the calling thread, which is the UI
     * thread when reached from the dialog. Only a thrown exception keeps the screen open, with its
     * message shown as a toast.
     */
    public void sendExitInstruct() {

        try
        {
            int code = ChatMessageSender.sendCommandType14(this, toFriend.getUser_uid(), MyApplication.from(this).getImManager().getLocalUserInfo().getUser_uid());
            if(code == 0)
            {
                WidgetUtils.showToast(this, formatString(R.string.video_call_send_exit_instruct, toFriend.getNickNameWithRemark()), WidgetUtils.ToastType.OK);

                SoundPlayerUtils.resetSoundState(this);
            }
            else
            {
                WidgetUtils.showToast(this, formatString(R.string.video_call_send_exit_instruct_failure, toFriend.getNickNameWithRemark(), toFriend.getUser_uid(), toFriend.getUser_mail()), WidgetUtils.ToastType.WARN);
            }

            // Runs for both result codes; finishing leads to onDestroy, which closes the p2p
            // action and releases media.
            finish();
        }
        catch (Exception e)
        {
            WidgetUtils.showToast(this, e.getMessage(), WidgetUtils.ToastType.WARN);
        }
    }

    private void onSwitchCameraClick(View v) {
        switchCamera();

    }

    /**
     * The runnable runs directly on the current thread rather than being posted.
     */
    public void switchCamera() {
        new SwitchCameraRunnable(R.id.surface_local).run();
    }

    /**
     * Switches between the front and back camera and binds the local preview again to the view
     * with the given id.
     */
    private class SwitchCameraRunnable implements Runnable {
        /**
         * Layout id of the local preview surface that is set up again after the switch.
         */
        private final int localViewId;

        SwitchCameraRunnable(int localViewId) {
            this.localViewId = localViewId;
        }

        @Override
        public void run() {
            // Falls back to the controller's camera when none is stored, and does nothing if that
            // is null as well.
            if (myCamera == null) {
                myCamera = myController.getVcCamera();
            }
            if (myCamera == null) {
                return;
            }
            myCamera.switchCamera();
            initLocalSurfaceView(localViewId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in ActivityStack here; onDestroy removes it as its last step.
        ActivityStack.getInstance().add(this);
        sActive = true;

        // The hardware acceleration window flag is set only on API 11 and later.
        if (Build.VERSION.SDK_INT >= 11) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        readIntent();
        // readIntent has already called finish for an unknown friend; returning here also skips
        // initViews, so callTimer stays null, which onDestroy checks.
        if (toFriend == null) {
            return;
        }

        initViews();

        // Remote video goes to the GL surface and the local preview to its own surface; both ids
        // come from the video_room layout set in initViews.
        initGLSurfaceView(R.id.surface_remote);
        initLocalSurfaceView(R.id.surface_local);

        // 若支持前置摄像头，则显示切换摄像头按钮
        if (Camera.getNumberOfCameras() > 1) {
            switchCameraBtn.setVisibility(View.VISIBLE);
        }

        int ret;

        if (myController == null) {
            Log.e(TAG, "【VV】myController is null");
            finish();
        }

        // Without a camera the activity finishes and returns before any call action is attempted.
        myCamera = myController.getVcCamera();
        if (myCamera == null) {
            Log.e(TAG, "【VV】Create video failed because camera open failed.");
            finish();
            return;
        }

        // The answering side accepts the incoming action with the intent's chatType and starts
        // audio at once. The calling side only sets the microphone and sound flags, and its
        // audioStart runs in eventHandler on events 7 or 8.
        if (isReceive) {
            ret = p2pController.receiveAction(AccountManager.myAccount, toAccount, NetworkUtil.getApn(this), chatType, 0);
            boolean ok = audioStart();
            if (!ok) {
                Toast.makeText(this, "audioStart fail!", Toast.LENGTH_LONG).show();
                this.finish();
            }
        } else {
            ret = p2pController.requestAction(AccountManager.myAccount, toAccount, NetworkUtil.getApn(this), chatType);

            myController.mMicphone = true;
            myController.mSound = true;
        }
        // A non-zero result from receiveAction or requestAction ends the screen before the event
        // listener is registered.
        if (ret != 0) {
            Toast.makeText(this, "request or receive fail,errorCode=" + ret, Toast.LENGTH_LONG)
                    .show();
            Log.e(TAG, "action fail, chatType=" + chatType);
            finish();
            return;
        }
        // From here the SDK delivers peer events to onReceiveEvent; onDestroy unregisters it.
        p2pController.registryRequestEventListener(this);

        registerOrientationListener();

        Log.d(TAG, "VideoChatActivity.onCreate...");
    }

    protected void readIntent() {
        Intent intent = super.getIntent();
        // Missing extras default to receiving, account 0 and type 0, and type 0 fails the check
        // below.
        isReceive = intent.getBooleanExtra("receive", true);
        toAccount = intent.getLongExtra("toAccount", 0);
        chatType = intent.getIntExtra("type", 0);
        Log.d(TAG, "【VV】@@@ myAccount=" + AccountManager.myAccount + ",toAccount=" + toAccount + ",mReceive="
                + isReceive + ",chatType=" + chatType);
        // finish only asks for the activity to close; the method goes on to the friend lookup.
        if (chatType != 2 && chatType != 1)
        {
            WidgetUtils.showToastLong(this, "无效的通话方式！", WidgetUtils.ToastType.ERROR);
            Log.e(TAG, "无效的通话方式，chatType=" + chatType);
            finish();
        }

        // The roster is looked up by the account as a decimal string, e.g. 10086 becomes "10086".
        toFriend = MyApplication.from(this).getImManager().getFriendsListProvider().getRosterElement(toAccount+"");
        if(toFriend == null)
        {
            WidgetUtils.showToastLong(this, "无效的好友信息！", WidgetUtils.ToastType.ERROR);
            Log.e(TAG, "无效的好友信息，toFriend=" + toFriend);
            finish();
        }
    }

    private void initViews() {
        this.setContentView(R.layout.video_room);

        this.setTitle(formatString(R.string.video_call_title, toFriend.getNickNameWithRemark()));

        this.timerView = (TextView) findViewById(R.id.video_room_timerView);

        // The timer starts when the layout is built, so the shown duration counts from screen
        // setup.
        this.callTimer = new CallTimer(this) {
            @Override
            protected void onTimeChanged(String timeString) {
                timerView.setText(timeString);
            }
        };

        this.callTimer.start();

        this.videoSwitchBtn = (CheckBox) findViewById(R.id.video_room_videoOrOnlyVoiceSwitchBtn);
        this.exitBtn = (Button) findViewById(R.id.video_room_exitChattingBtn);
        this.hintView = (TextView) findViewById(R.id.video_room_hintView);

        voiceOnlyHintLayout = (ViewGroup) findViewById(R.id.video_room_voiceOnlyHintRL);
        voiceAndVideoLayout = (ViewGroup) findViewById(R.id.video_room_voiceAndVideoRL);
        switchCameraBtn = (ImageView) findViewById(R.id.image_switch_camera);

        bindListeners();

        powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // Only created here, not acquired; onResume and onPause handle acquiring and releasing.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "RainbowChat:My Lock VideoActivityNew");
    }

    private String formatString(int strId, Object... args)
    {
        return AppInfoUtils.getFormattedString(this, strId, args);
    }

    /**
     * Reports sActive, so other code can tell whether a call screen currently exists.
     */
    public static boolean isActive() {
        return sActive;
    }

    /**
     * Created on the thread that builds the activity, so handleMessage runs there and may touch
     * views; onReceiveEvent posts into it from whatever thread the SDK uses.
     */
    private final Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "handler.handleMessage|current thread=" + Thread.currentThread());
            // Peer account from the bundle built in onReceiveEvent, or 0 if missing.
            long account = msg.getData().getLong("fromAccount", 0);
            String hint;
            switch (msg.what)
            {
                // Events 7 and 8 both start audio and clear the microphone and sound flags; only 7
                // first checks that myController exists.
                case 7:
                    if(myController==null)
                    {
                        Log.e(TAG, "》myController为Null？？");
                        return;
                    }

                    audioStart();
                    myController.mMicphone = false;
                    myController.mSound = false;

                    return;
                case 8:
                    audioStart();
                    myController.mMicphone = false;
                    myController.mSound = false;

                    return;
                // Both rejections end the screen at once, and their hint is only logged.
                case 10:
                    hint = account + "拒绝了视频请求！";
                    Log.d(TAG, hint);
                    finish();
                    return;
                case 11:
                    hint = account + "拒绝了语音请求！";
                    Log.d(TAG, hint);
                    finish();
                    return;
                // The remaining known events only build a log line; they change no view or state.
                case 13:
                    hint = account + "暂停了视频！";
                    break;
                case 14:
                    hint = account + "已继续视频！";
                    break;
                case 15:
                    hint = account + "关闭了视频通话！";
                    break;
                case 18:
                    hint = account + "关闭了语音通话！";
                    break;
                case 29:
                    hint = account + "已切换到语音通话！";
                    break;
                case 30:
                    hint = account + "已切换到视频通话！";
                    break;
                case -2:
                    hint = "【VV】与对方连接建立失败，通话结束...";
                    break;
                // Unknown event types are ignored.
                default:
                    return;
            }

            Log.d(TAG, hint);

        }
    };

    @Override
    public void onReceiveEvent(int eventType, long fromAccount, byte[] extra) {
        // Events that arrive while paused are discarded, not queued for onResume.
        if (!paused) {
            Message msg = new Message();
            msg.what = eventType;
            Bundle bundle = new Bundle();
            bundle.putLong("fromAccount", fromAccount);
            bundle.putByteArray("detail", extra);
            msg.setData(bundle);
            eventHandler.sendMessage(msg);
        }
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();

        // The activity stops being the IM manager's voice-call callback while in the background;
        // onResume sets it again.
        MyApplication.from(this).getImManager().setCallback(null);


        wakeLock.release();
    }

    @Override
    protected void onResume() {
        paused = false;
        startOrientationListener();

        super.onResume();

        MyApplication.from(this).getImManager().setCallback(this);


        wakeLock.acquire();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "VideoChatActivity.onDestroy begin");
        if (p2pController != null) {
            p2pController.unRegistryRequestEventListener(this);
            // Closes the action for the current mode; any chatType other than 1 or 2 closes
            // nothing.
            if (chatType == 2) {
                p2pController.closeAction(AccountManager.myAccount, toAccount, 2);
            } else if (chatType == 1) {
                p2pController.closeAction(AccountManager.myAccount, toAccount, 1);
            }
        }

        // 释放视频资源
        release();
        // Cleared before super.onDestroy, so isActive reports false from here on.
        sActive = false;

        // callTimer is created in initViews, which is skipped when no friend was found.
        if (this.callTimer != null) {
            this.callTimer.stop();
        }

        super.onDestroy();
        Log.d(TAG, "VideoChatActivity.onDestroy end");

        // Removed last, after the base class has run its own teardown.
        ActivityStack.getInstance().remove(this);
    }
}
