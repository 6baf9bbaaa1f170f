/*
 * Schedules a delayed "LOADGROUP" string event on the default EventBus, with a delay that grows in
 * steps as the given count rises.
 */
package com.im.lib.im.utils;

import android.os.Handler;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

public class MessageBroadcastUtils {
    /**
     * 数值越大延迟时间越长
     * @param toDayCount 决定延迟时长的计数
     */
    public static void changePost(int toDayCount) {
        // The thresholds are upper bounds checked in order, so a count of 150 takes the 5000 ms
        // branch. Negative counts take the 1000 ms branch, and a count of 10000 or more waits
        // 401000 ms.
        if (toDayCount < 100) {
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one, such as the main thread; the event is then posted from that
            // thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("TAGs", " postDelayed ");
                    // Subscribers to String events receive the literal LOADGROUP; every branch
                    // posts the same value and only the delay differs. Each call schedules its own
                    // post, and repeated calls are not merged.
                    EventBus.getDefault().post("LOADGROUP");
                }
            }, 1000);
        } else if (toDayCount < 200) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("TAGs", " postDelayed ");
                    EventBus.getDefault().post("LOADGROUP");
                }
            }, 5000);
        } else if (toDayCount < 500) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("TAGs", " postDelayed ");
                    EventBus.getDefault().post("LOADGROUP");
                }
            }, 15000);
        } else if (toDayCount < 1000) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("TAGs", " postDelayed ");
                    EventBus.getDefault().post("LOADGROUP");
                }
            }, 21000);
        } else if (toDayCount < 2000) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("TAGs", " postDelayed ");
                    EventBus.getDefault().post("LOADGROUP");
                }
            }, 41000);
        } else if (toDayCount < 5000) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("TAGs", " postDelayed ");
                    EventBus.getDefault().post("LOADGROUP");
                }
            }, 61000);
        } else if (toDayCount < 10000) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("TAGs", " postDelayed ");
                    EventBus.getDefault().post("LOADGROUP");
                }
            }, 101000);
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("TAGs", " postDelayed ");
                    EventBus.getDefault().post("LOADGROUP");
                }
            }, 401000);
        }
    }
}
