/*
 * Reacts to IM connection events from the SDK. A login result first goes to a one-shot login
 * observer. It then branches on the server code: code 0 posts a success string on EventBus,
 * restores the group-message sync position and reloads lists. Four specific codes either open
 * CommDialogActivity or refresh the token. Any other code shows a toast, logs out and restarts.
 * The connection observer is notified after every login result and every closed connection, so the
 * observers must be set through the setters before these events arrive.
 */
package com.renvovan.rainbowchat.network.im;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.chat.storage.GroupMessageTable;

import com.common.lib.bean.RyTokenBean;
import com.common.lib.db.ThreadManager;
import com.common.lib.network.CodeApi;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.selsatec.android.widget.WidgetUtils;
import com.google.gson.Gson;
import com.im.lib.im.CommDialogActivity;
import com.im.lib.im.MyApplicationUtils;
import com.im.lib.im.R;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.utils.MessageBroadcast;
import com.im.lib.im.utils.log.LogUtils;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.utils.AppCommonUtils;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import imevent.ConnectionEventListener;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.s.PKickoutInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * IM连接事件的处理：登录结果、被踢下线及连接断开.
 */
public class ImConnectionListener implements ConnectionEventListener {
    private final static String logTag = "a";

    private Context context = null;
    /**
     * Updated once with the login code and then set to null, so a later login result reaches it
     * only if it is set again.
     */
    private Observer loginObserver = null;
    /**
     * Never cleared here; it receives update(null, null) after each login result and each closed
     * connection.
     */
    private Observer connectionObserver = null;

    public ImConnectionListener(Context context) {
        this.context = context;
    }

    /**
     * Chooses the parent fingerprint for the group-list request by comparing the newest group
     * message in the local table, for the current user uid, with the copy stored as JSON in
     * preferences. For example, if the stored date is 100 and the table date is 200, the table
     * message is saved and its fingerprint is used. If the stored date is 300, the stored
     * fingerprint is used. Any exception leads to fallbackSync.
     */
    private void loadLatestMessage() {

        String lastMessageJson = PreferencesToolkits.getLastGroupMessage(context);
        try {
            GroupMessageTable table = GroupMessageTable.getInstance(context);
            table.ensureOpen();
            Message loadLastGroupMessage = table.loadLatestMessage(MyApplication.from(context).getImManager().getLocalUserInfo().getUser_uid());
            if (loadLastGroupMessage != null && loadLastGroupMessage.getFingerPrintOfParent() != null) {
                // The table copy is saved only when preferences hold nothing yet or hold an older
                // message.
                if (TextUtils.isEmpty(lastMessageJson) && MyApplication.from(context).getImManager() != null) {
                    PreferencesToolkits.saveLastGroupMessage(context, new Gson().toJson(loadLastGroupMessage));
                    MessageBroadcast.getGroupPerList(context, loadLastGroupMessage.getFingerPrintOfParent());
                } else {
                    Message fromJson = new Gson().fromJson(lastMessageJson, Message.class);
                    // Gson gives null when the stored text holds no JSON value. The table's
                    // fingerprint is then used without saving it.
                    if (fromJson == null) {
                        MessageBroadcast.getGroupPerList(context, loadLastGroupMessage.getFingerPrintOfParent());
                    } else if (fromJson.getDate() < loadLastGroupMessage.getDate()) {
                        PreferencesToolkits.saveLastGroupMessage(context, new Gson().toJson(loadLastGroupMessage));
                        MessageBroadcast.getGroupPerList(context, loadLastGroupMessage.getFingerPrintOfParent());
                    } else {
                        MessageBroadcast.getGroupPerList(context, fromJson.getFingerPrintOfParent());
                    }
                }
            } else if (TextUtils.isEmpty(lastMessageJson) && MyApplication.from(context).getImManager() != null) {
                fallbackSync();
            } else {
                // If parsing gives null, the call on it throws, and the catch block falls back as
                // well.
                String fingerPrintOfParent = new Gson().fromJson(lastMessageJson, Message.class).getFingerPrintOfParent();
                if (TextUtils.isEmpty(fingerPrintOfParent)) {
                    fallbackSync();
                } else {
                    MessageBroadcast.getGroupPerList(context, fingerPrintOfParent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            fallbackSync();
        }
    }

    /**
     * Clears the stored login status before the dialog opens. It starts the dialog without a
     * "text" extra, posting to the UI thread and using NEW_TASK because the context is not known
     * to be an Activity.
     */
    private void showDialogActivity() {
        PreferencesToolkits.setLoginStatus(context, false);
        ThreadManager.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, CommDialogActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Requests the group list with an empty fingerprint and the broadcast history. It is used
     * whenever no usable fingerprint is available.
     */
    private void fallbackSync() {
        MessageBroadcast.getGroupPerList(context, "");
        MessageBroadcast.getBrodcastHistory();
    }

    @Override
    public void onLoginResult(int code) {
        Log.i(logTag, "连接IM服务器成功！服务端响应码=" + code);
        LogUtils.e("ChatBaseEventListener", "连接IM服务器成功！服务端响应码=" + code);
        // The observer is cleared right after its update so it fires only once per
        // setLoginObserver call.
        if (loginObserver != null) {
            loginObserver.update(null, code);
            loginObserver = null;
        }

        if (code == 0) {
            EventBus.getDefault().post("socket_login_success");
            loadLatestMessage();
            // the older screens' friend roster (calls, gifts, friend info) and group list come from the server once logged in
            MyApplication.from(context).getImManager().reloadLists();

        } else if (code == 1026) {
            // Codes 1026 and 1025 open the same dialog and differ only in the string resource they
            // pass as "text".
            Intent intent = new Intent(context, CommDialogActivity.class);
            intent.putExtra("text", context.getString(R.string.login_sever_code));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (code == 1025) {
            Intent intent = new Intent(context, CommDialogActivity.class);
            intent.putExtra("text", context.getString(R.string.server_codeloing));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (code == 1027) {
            refreshRyToken();
        } else if (code == 1028) {
            showDialogActivity();
        } else {
            // Any code not matched above counts as a failure; the app logs out and restarts.
            WidgetUtils.showToast(context, context.getResources().getString(R.string.login_fail_toast), WidgetUtils.ToastType.ERROR);
            Log.e(logTag, "与IM服务器连接失败，错误代码：" + " 登录失败" + code);
            AppCommonUtils.logoutAndRestart(context);
        }

        // Runs after every branch above, including the failure branch that restarts the app.
        if (connectionObserver != null) {
            connectionObserver.update(null, null);
        }
    }

    @Override
    public void onKickout(PKickoutInfo info) {
    }

    @Override
    public void onConnectionClosed(int error) {
        Log.e(logTag, "服务器连接已断开，error：" + error);
        LogUtils.e("ChatBaseEventListener", "服务器连接已断开，error：" + error);
        // Unlike loginObserver, this observer stays registered after the update.
        if (connectionObserver != null) {
            connectionObserver.update(null, null);
        }
    }

    /**
     * 获取RyToken
     */
    public void refreshRyToken() {
        // Saves the fetched token through DataManager, then posts CodeApi.UN_LOGIN on EventBus for
        // subscribers. Data errors show the server message as a toast. Each call builds its own
        // CompositeDisposable, and this class keeps no reference to it.
        HttpMethods.Companion.getInstance().getRyToken(new HttpObserver<>(new HttpListener<RyTokenBean>() {
            @Override
            public void onSuccess(RyTokenBean bean, String msg) {
                DataManager.Companion.getInstance().saveToken(bean);
                EventBus.getDefault().post(CodeApi.UN_LOGIN);
            }

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int code, String msg) {
                MyApplicationUtils.ToastShow(msg);
            }
        }, new CompositeDisposable()));
    }

    public void setLoginObserver(Observer loginObserver) {
        this.loginObserver = loginObserver;
    }

    public void setConnectionObserver(Observer connectionObserver) {
        this.connectionObserver = connectionObserver;
    }
}
