/*
 * Handles one friend's offline message. It converts the friend to a roster entity and opens the
 * chat session with the message record held by the FriendHistorySaveTask. It then updates the
 * friend alarm list shared through MessageBroadcast, where each entry counts the messages from one
 * friend in FlagNumToAdd.
 */
package com.im.lib.im.utils;

import android.util.Log;

import com.common.lib.bean.FriendVoListDTO;
import com.im.lib.im.bean.AlarmNew;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.network.im.ChatMessageEventListener;

import roster.AppVersion;

class FriendAlarmTask implements Runnable{
        final FriendHistorySaveTask saveTask;
        final FriendVoListDTO friend;

        FriendAlarmTask(FriendHistorySaveTask saveTask, FriendVoListDTO friend) {
            this.saveTask = saveTask;
            this.friend = friend;
        }

        @Override
        public void run() {

            Log.d(MessageBroadcast.getTag(), "离线消息 好友消息" + friend.getMemberId() + "  friendVoListDTO.getMemberId() " + saveTask.msg.getMsgContent()
                    + " ");
            RosterElementEntity re = AppVersion.toRosterElementEntity(saveTask.context, friend);


            // msgContent2 is passed as the fingerprint and msgContent as the message text, the
            // same fields that the alarm entry stores below.
            ChatMessageEventListener.openChatSessionWithRecord(saveTask.context, saveTask.msg.getMsgContent2(), re, saveTask.msg.getMsgContent(), saveTask.msg.getHistoryTime2(), false, false,saveTask.msg.getMsgType());


            // If the alarm list has not been set, no alarm entry is built. SingleHistoryListener
            // sets it to a fresh CopyOnWriteArrayList before it saves a batch.
            if(MessageBroadcast.getAlarmNewsFriend()!=null){

                AlarmNew alarmNewFriend=null;
                // A linear search compares the roster entity's user uid with the friend's member
                // id and stops at the first match.
                for(int g=0;g<MessageBroadcast.getAlarmNewsFriend().size();g++){

                    if(MessageBroadcast.getAlarmNewsFriend().get(g).getRosterElementEntity().getUser_uid().equals(friend.getMemberId())){

                        alarmNewFriend=MessageBroadcast.getAlarmNewsFriend().get(g);
                        break;

                    }

                }


                // With no match, a new entry starts at count 1. With a match, the latest
                // fingerprint, text and time overwrite the old values and the count grows by one,
                // so three messages from one friend in a batch leave the matched entry at count 3.
                if(alarmNewFriend==null){
                    alarmNewFriend=new AlarmNew();
                    alarmNewFriend.setFriendMemberId(friend.getMemberId());
                    alarmNewFriend.setFingerPrintOfProtocal(saveTask.msg.getMsgContent2());
                    alarmNewFriend.setRosterElementEntity(re);
                    alarmNewFriend.setMsg(saveTask.msg.getMsgContent());
                    alarmNewFriend.setTime(saveTask.msg.getHistoryTime2());
                    alarmNewFriend.setMsgType(saveTask.msg.getMsgType());
                    alarmNewFriend.setFlagNumToAdd(1);

                }else{


                    alarmNewFriend.setFingerPrintOfProtocal(saveTask.msg.getMsgContent2());
                    alarmNewFriend.setMsg(saveTask.msg.getMsgContent());
                    alarmNewFriend.setTime(saveTask.msg.getHistoryTime2());
                    alarmNewFriend.setFlagNumToAdd(alarmNewFriend.getFlagNumToAdd()+1);

                }
                // The entry, whether new or matched, is appended to the shared list.
                MessageBroadcast.getAlarmNewsFriend().add(alarmNewFriend);

            }








        }
    }
