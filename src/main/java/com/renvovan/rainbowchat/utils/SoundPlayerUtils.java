/*
 * Static sound hooks taking a Context, for message and ring sounds, ringtone stop, chat open and
 * close, and app exit; both create methods return null. playMessageSoundIfEnabled acts only when
 * PreferencesToolkits reports app sound enabled, and then checks whether the app is in the
 * foreground.
 */
package com.renvovan.rainbowchat.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 消息声音相关的工具方法，仅在开启声音设置时才会触发提示。
 */
public class SoundPlayerUtils
{
    public SoundPlayerUtils() {}

    static public void initVibrator(Context context){}
    static public void releaseMediaPlayer(Context context){}
    static public MediaPlayer createRingSound(Context context, String soundName){ return null; }
    static public MediaPlayer createMessageSound(Context context, String soundName){ return null; }
    static public void playMessageSoundIfEnabled(Context context){
        if(PreferencesToolkits.isAppSoundEnabled(context)){
            com.blankj.utilcode.util.AppUtils.isAppForeground();
        }
    }
    static public void stopRingtone(Context context){}
    static public void resetSoundState(Context context){}
    static public void onChatOpened(Context context){}
    static public void onChatClosed(Context context){}
    static public void onAppExit(Context context){}
}
