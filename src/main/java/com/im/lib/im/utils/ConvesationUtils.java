/*
 * Sends conversation do-not-disturb and pin requests to the server through HttpMethods. Each
 * successful result is mirrored into per-conversation flags kept by PreferencesToolkits, keyed by
 * the conversation id as text. Pin changes also go to AlarmCenter and then to an optional
 * java.util.Observer. The two list loaders pull server state back into the same muted and topped
 * flags, so every method here reads and writes shared state. Calls are asynchronous: results
 * arrive only in the callbacks, and server or connection errors leave local state and observers
 * untouched.
 */
package com.im.lib.im.utils;

import android.app.Application;
import android.util.Log;

import androidx.annotation.Nullable;

import com.common.lib.bean.ConversatonList;
import com.common.lib.bean.CreateGroupBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.im.lib.im.MyApplicationUtils;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import app.alarm.AlarmCenter;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * Static helpers only; the class keeps no fields, so all state lives in preferences and the group
 * database.
 */
public class ConvesationUtils {
    /**
     * On success this stores that the conversation prompts again (do-not-disturb off). A failed
     * request leaves the stored flag unchanged.
     */
    public static void delConversationDnD(final int con_id, int type) {
        // con_id is final because the anonymous listener reads it after this method has already
        // returned.
        HttpMethods.Companion.getInstance().delConversationDnD(con_id, type, new HttpObserver<>(new HttpListener<Object>() {
            @Override
            public void onSuccess(Object o, String s) {
                // The key is the id as decimal text, so con_id 42 writes under "42"; true is
                // stored here, while addConversationDnD stores false under the same key.
                PreferencesToolkits.setGroupMuted(MyApplicationUtils.getInstance(), true, String.valueOf(con_id));
            }

            // Neither failure path reports back, since this method takes no callback from its
            // caller.
            @Override
            public void dataError(int code, String msg) {

            }

            @Override
            public void connectError(Throwable throwable) {

            }
        }, new CompositeDisposable()));
    }

    /**
     * On success this stores the conversation as silenced (do-not-disturb on). Errors change
     * nothing locally.
     */
    public static void addConversationDnD(final int con_id, int type) {
        HttpMethods.Companion.getInstance().addConversationDnD(con_id, type, new HttpObserver<>(new HttpListener<Object>() {
            @Override
            public void onSuccess(Object o, String s) {
                // Opposite value to delConversationDnD, written only once the server has accepted
                // the request.
                PreferencesToolkits.setGroupMuted(MyApplicationUtils.getInstance(), false, String.valueOf(con_id));
            }

            @Override
            public void dataError(int code, String msg) {

            }

            @Override
            public void connectError(Throwable throwable) {

            }
        }, new CompositeDisposable()));
    }

    /**
     * Asks the server to unpin con_id, then on success clears its topped flag, passes false to
     * AlarmCenter and finally calls observer; string goes to AlarmCenter unchanged.
     */
    public static void delConversationTop(final int con_id, int type, String string, Observer observer) {
        HttpMethods.Companion.getInstance().delConversationTop(con_id, type, new HttpObserver<>(new HttpListener<Object>() {
            @Override
            public void onSuccess(Object o, String s) {
                PreferencesToolkits.setGroupTopped(MyApplicationUtils.getInstance(), false, String.valueOf(con_id));
                // Both branches of the first conditional give the same application context; only
                // the code differs: type 1 sends 9, and any other type sends 4, so type 2 sends 4.
                AlarmCenter.setAlwaysTopNow(type == 1 ? MyApplicationUtils.getInstance() : MyApplicationUtils.getInstance(), false, type == 1 ? 9 : 4, String.valueOf(con_id), string);
                // observer is optional and is told only of success, with null as the Observable
                // and Boolean true as the argument.
                if (observer != null) {
                    observer.update(null, true);
                }
            }

            // On failure observer is never called, so a caller waiting on it gets no signal.
            @Override
            public void dataError(int code, String msg) {

            }

            @Override
            public void connectError(Throwable throwable) {

            }
        }, new CompositeDisposable()));
    }

    /**
     * Same endpoint, local writes, AlarmCenter code choice and observer call as
     * delConversationTop; the friend-specific name does not change the behaviour.
     */
    public static void delFriendConversationTop(final int con_id, int type, String string, Observer observer) {
        HttpMethods.Companion.getInstance().delConversationTop(con_id, type, new HttpObserver<>(new HttpListener<Object>() {
            @Override
            public void onSuccess(Object o, String s) {
                PreferencesToolkits.setGroupTopped(MyApplicationUtils.getInstance(), false, String.valueOf(con_id));
                AlarmCenter.setAlwaysTopNow(type == 1 ? MyApplicationUtils.getInstance() : MyApplicationUtils.getInstance(), false, type == 1 ? 9 : 4, String.valueOf(con_id), string);
                if (observer != null) {
                    observer.update(null, true);
                }
            }

            @Override
            public void dataError(int code, String msg) {

            }

            @Override
            public void connectError(Throwable throwable) {

            }
        }, new CompositeDisposable()));
    }

    /**
     * Pin counterpart of delConversationTop: stores topped true and passes true to AlarmCenter,
     * with the same type-to-code choice and the same observer call.
     */
    public static void addConversationTop(final int con_id, int type, String string, Observer observer) {
        HttpMethods.Companion.getInstance().addConversationTop(con_id, type, new HttpObserver<>(new HttpListener<Object>() {
            @Override
            public void onSuccess(Object o, String s) {
                PreferencesToolkits.setGroupTopped(MyApplicationUtils.getInstance(), true, String.valueOf(con_id));
                AlarmCenter.setAlwaysTopNow(type == 1 ? MyApplicationUtils.getInstance() : MyApplicationUtils.getInstance(), true, type == 1 ? 9 : 4, String.valueOf(con_id), string);
                if (observer != null) {
                    observer.update(null, true);
                }
            }

            @Override
            public void dataError(int code, String msg) {

            }

            // Errors change nothing locally and observer is not called.
            @Override
            public void connectError(Throwable throwable) {
            }
        }, new CompositeDisposable()));
    }

    /**
     * Fetches the server's conversation list and writes muted false for each returned id, the
     * value addConversationDnD stores; ids missing from the list keep their flag.
     */
    public static void getConvesaationList(){
        HttpMethods.Companion.getInstance().getConversation(new HttpObserver<>(new HttpListener<ArrayList<ConversatonList>>() {
            @Override
            public void onSuccess(@Nullable ArrayList<ConversatonList> conversatonLists, @Nullable String s) {
                // A null or empty list changes nothing.
                if (conversatonLists != null && conversatonLists.size() > 0) {
                    for (ConversatonList c : conversatonLists) {
                        PreferencesToolkits.setGroupMuted(MyApplicationUtils.getInstance(), false, String.valueOf(c.getConversationId()));
                    }
                }

            }

            @Override
            public void dataError(int code, @Nullable String msg) {
            }

            @Override
            public void connectError(@Nullable Throwable throwable) {
            }
        }, new CompositeDisposable()));
    }

    /**
     * Syncs topped flags from the server's pinned list. A non-empty list only sets flags to true,
     * so an id missing from it keeps a stored true; clearing happens only when the list is null or
     * empty.
     */
    public static void getConvesaationTopList(){
        HttpMethods.Companion.getInstance().getConversationTop(new HttpObserver<>(new HttpListener<ArrayList<ConversatonList>>() {
            @Override
            public void onSuccess(@Nullable ArrayList<ConversatonList> conversatonLists, @Nullable String s) {
                if (conversatonLists != null && conversatonLists.size() > 0) {
                    // Logs at error level on success, under the tag "tag".
                    Log.e("tag","onSuccess");
                    for (ConversatonList c : conversatonLists) {
                        PreferencesToolkits.setGroupTopped(MyApplicationUtils.getInstance(), true, String.valueOf(c.getConversationId()));
                    }
                }else{
                    // No topped conversations on the server: clear the topped flag of every local group
                    ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            // Without member info the clear is skipped and every topped flag stays
                            // as it was.
                            if (DataManager.Companion.getInstance().getMyInfo() != null) {
                                int user_id = DataManager.Companion.getInstance().getMyInfo().getMemberId();
                                // The database query runs on the work thread rather than in the
                                // HTTP callback, reading the groups stored for this member id.
                                List<CreateGroupBean> list_salesAssistant = BCDBManager.getInstance(MyApplicationUtils.getInstance()).getGroupDao().getAllGroupAdapter(user_id);
                                if (list_salesAssistant != null) {
                                    for (int i = 0; i < list_salesAssistant.size(); i++) {
                                        // The key is the group id as text, so group 7 clears the
                                        // flag stored under "7".
                                        PreferencesToolkits.setGroupTopped(MyApplicationUtils.getInstance(), false, String.valueOf(list_salesAssistant.get(i).getGroupId()));
                                    }
                                }
                            }

                        }
                    });
                }

            }

            // Errors leave every topped flag unchanged.
            @Override
            public void dataError(int code, @Nullable String msg) {
            }

            @Override
            public void connectError(@Nullable Throwable throwable) {
            }
        }, new CompositeDisposable()));
    }
}
