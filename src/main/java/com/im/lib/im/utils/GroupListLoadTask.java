/*
 * SingleHistoryListener posts this with a delay after it saves a batch of friend messages. It
 * requests new group history for each group id that the listener holds, or posts LOADGROUP when
 * there are none.
 */
package com.im.lib.im.utils;

import org.greenrobot.eventbus.EventBus;

class GroupListLoadTask implements Runnable{
        final SingleHistoryListener listener;

        GroupListLoadTask(SingleHistoryListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            if (listener.groupIds != null && listener.groupIds.size() > 0) {

                MessageBroadcast.setGroupSize(listener.groupIds.size());

                // Walks the ids from last to first, passing zero for two arguments and the total
                // group count on every call.
                for (int t = listener.groupIds.size() - 1; t >= 0; t--) {


                    MessageBroadcast.getGroupNewHistory(listener.context, (Integer) listener.groupIds.get(t), 0, 0, listener.groupIds.size());


                }


            } else {
                EventBus.getDefault().post("LOADGROUP");
            }
        }
    }
