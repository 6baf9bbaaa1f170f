package com.im.lib.im.utils;

import android.content.Context;

import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.OffHistoryMsg;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.network.CodeApi;
import com.im.lib.im.bean.AlarmNew;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.im.dto.MsgBodyRoot;
import com.renvovan.rainbowchat.network.im.ChatMessageEventListener;

/**
 * Runs on a worker thread for one friend message. Known friends are handed to FriendAlarmTask on
 * the UI thread; senders who are not friends are handled only for the memberIdKF account.
 */
class FriendHistorySaveTask implements Runnable{
        final Context context;
        final OffHistoryMsg msg;

        FriendHistorySaveTask(Context context, OffHistoryMsg msg) {
            this.context = context;
            this.msg = msg;
        }

        @Override
        public void run() {
            FriendVoListDTO fvs = BCDBManager.getInstance(context).getFriendDao().getAllFriendListDB(msg.getUserUid());


            if (fvs != null) {

                ThreadManager.getInstance().runOnUIThread(new FriendAlarmTask(this,fvs));


            } else {


                // With no user info, the message is dropped.
                if (DataManager.Companion.getInstance().getMyInfo() == null) {
                    return;
                }
                // For any other account, a message from someone who is not a friend is dropped
                // here.
                if (DataManager.Companion.getInstance().getMyInfo().getMemberId() == CodeApi.memberIdKF) {


                    MsgBodyRoot.parseFromSender(msg.getMsgContent());

                    // A minimal roster entity, with only uid and nickname, is built for a sender
                    // who is not a friend.
                    RosterElementEntity re = new RosterElementEntity();
                    re.setUser_uid(msg.getUserUid() + "");
                    re.setNickname(msg.getNickName());


                    ChatMessageEventListener.openChatSessionWithRecord(context, msg.getMsgContent2(), re, msg.getMsgContent(), msg.getHistoryTime2(), false, false,msg.getMsgType());
                    // Null outside a round started by SingleHistoryListener. In that case no alarm
                    // entry is collected.
                    if(MessageBroadcast.getAlarmNewsFriend()!=null){

                        AlarmNew alarmNewFriend=null;
                        for(int g=0;g<MessageBroadcast.getAlarmNewsFriend().size();g++){

                            // The entry is matched by comparing its roster uid with getUserUid. A
                            // match is updated in place with the latest message and its count
                            // raised by 1; otherwise a new entry starts at 1.
                            if(MessageBroadcast.getAlarmNewsFriend().get(g).getRosterElementEntity().getUser_uid().equals(msg.getUserUid())){

                                alarmNewFriend=MessageBroadcast.getAlarmNewsFriend().get(g);
                                break;

                            }

                        }


                        if(alarmNewFriend==null){
                            alarmNewFriend=new AlarmNew();
                            alarmNewFriend.setFriendMemberId(msg.getUserUid());
                            alarmNewFriend.setFingerPrintOfProtocal(msg.getMsgContent2());
                            alarmNewFriend.setRosterElementEntity(re);
                            alarmNewFriend.setMsg(msg.getMsgContent());
                            alarmNewFriend.setTime(msg.getHistoryTime2());
                            alarmNewFriend.setMsgType(msg.getMsgType());
                            alarmNewFriend.setFlagNumToAdd(1);

                        }else{


                            alarmNewFriend.setFingerPrintOfProtocal(msg.getMsgContent2());
                            alarmNewFriend.setMsg(msg.getMsgContent());
                            alarmNewFriend.setTime(msg.getHistoryTime2());
                            alarmNewFriend.setFlagNumToAdd(alarmNewFriend.getFlagNumToAdd()+1);

                        }
                        // The entry is appended to the list in both cases, whether it was found or
                        // new.
                        MessageBroadcast.getAlarmNewsFriend().add(alarmNewFriend);

                    }






                }


            }








        }
    }
