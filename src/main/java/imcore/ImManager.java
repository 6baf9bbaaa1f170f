package imcore;

import android.content.Context;

import event.ImMessageListener;
import imevent.ConnectionEventListener;
import imevent.QoSEventListener;

import net.x52im.mobileimsdk.android.ClientCoreSDK;
import net.x52im.mobileimsdk.server.protocal.Protocal;
import net.x52im.mobileimsdk.server.protocal.s.PKickoutInfo;

import java.util.ArrayList;

/**
 * IM 核心入口：封装 MobileIMSDK 客户端（连接、登录、注销），把 SDK 事件转给应用的
 * 连接/消息/QoS 监听器，并保存当前登录信息。
 */
public class ImManager {
    private static final ImManager instance = new ImManager();

    /** 断线后是否自动重连（登录时生效）. */
    public static boolean reconnectEnabled = true;

    private Context context;
    private ConnectionEventListener connectionListener;
    private ImMessageListener chatMessageListener;
    private QoSEventListener qosListener;
    private LoginInfo loginInfo;
    private boolean loggedIn;
    private boolean filterMode;

    /** 当前登录用户的IM登录信息. */
    public static class LoginInfo {
        private final String loginUserId;
        private final String loginToken;

        public LoginInfo(String loginUserId, String loginToken) {
            this.loginUserId = loginUserId;
            this.loginToken = loginToken;
        }

        public String getLoginUserId() {
            return loginUserId;
        }

        public String getLoginToken() {
            return loginToken;
        }
    }

    private ImManager() {
    }

    public static ImManager getInstance() {
        return instance;
    }

    /** 初始化：把 SDK 的事件回调接到本类的监听器上. */
    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        ClientCoreSDK core = ClientCoreSDK.getInstance();
        core.setChatBaseEvent(new ClientCoreSDK.ChatBaseEvent() {
            @Override
            public void onLoginResponse(int code) {
                loggedIn = code == 0;
                if (connectionListener != null) {
                    connectionListener.onLoginResult(code);
                }
            }

            @Override
            public void onLinkClose(int errorCode) {
                if (connectionListener != null) {
                    connectionListener.onConnectionClosed(errorCode);
                }
            }

            @Override
            public void onKickout(PKickoutInfo info) {
                loggedIn = false;
                if (connectionListener != null) {
                    connectionListener.onKickout(info);
                }
            }
        });
        core.setChatMessageEvent(new ClientCoreSDK.ChatMessageEvent() {
            @Override
            public void onRecieveMessage(String fingerPrintOfProtocal, String userid, String dataContent, int typeu) {
                if (chatMessageListener != null) {
                    chatMessageListener.onReceiveMessage(fingerPrintOfProtocal, userid, dataContent, typeu);
                }
            }

            @Override
            public void onErrorResponse(int errorCode, String errorMsg) {
                if (chatMessageListener != null) {
                    chatMessageListener.onErrorResponse(errorCode, errorMsg);
                }
            }
        });
        core.setMessageQoSEvent(new ClientCoreSDK.MessageQoSEvent() {
            @Override
            public void messagesLost(ArrayList<Protocal> lostMessages) {
                if (qosListener != null) {
                    qosListener.onLostMessages(lostMessages);
                }
            }

            @Override
            public void messagesBeReceived(String fingerPrint) {
                if (qosListener != null) {
                    qosListener.onResponseFingerprint(fingerPrint);
                }
            }
        });
    }

    /**
     * 用 userId + token 登录IM服务器（异步），结果通过 ConnectionEventListener.onLoginResult 回调.
     * 返回0表示登录请求已发出.
     */
    public int login(String userId, String token) {
        if (userId == null || userId.length() == 0) {
            return ClientCoreSDK.CODE_NO_LOGIN;
        }
        ClientCoreSDK.autoReLogin = reconnectEnabled;
        loginInfo = new LoginInfo(userId, token);
        return ClientCoreSDK.getInstance().sendLogin(userId, token);
    }

    /** 注销：断开IM连接并清除登录信息. */
    public void logout() {
        ClientCoreSDK.getInstance().logout();
        loggedIn = false;
        loginInfo = null;
    }

    public void setConnectionListener(ConnectionEventListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    public void setChatMessageListener(ImMessageListener chatMessageListener) {
        this.chatMessageListener = chatMessageListener;
    }

    public void setQoSListener(QoSEventListener qosListener) {
        this.qosListener = qosListener;
    }

    /** 当前登录信息；未登录时为 null. */
    public static LoginInfo getLocalLoginInfo() {
        return instance.loginInfo;
    }

    /** 当前登录用户的uid；未登录时为 null. */
    public String getCurrentUserId() {
        return loginInfo == null ? null : loginInfo.getLoginUserId();
    }

    public boolean isConnected() {
        return ClientCoreSDK.getInstance().isConnectedToServer();
    }

    public boolean isLoggedIn() {
        return loggedIn && ClientCoreSDK.getInstance().isLoginHasInit();
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /** 头像加载是否处于筛选模式（静态图、不做圆角以外的变换）. */
    public boolean isFilterMode() {
        return filterMode;
    }
}
