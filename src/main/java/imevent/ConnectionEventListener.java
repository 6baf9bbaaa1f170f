package imevent;

import net.x52im.mobileimsdk.server.protocal.s.PKickoutInfo;

/**
 * IM连接事件回调：登录结果、被踢下线、连接断开（由 imcore.ImManager 分发到主线程）.
 */
public interface ConnectionEventListener {
    /** 登录结果，code==0 表示登录成功，其它为失败码. */
    void onLoginResult(int code);

    /** 被服务端踢下线. */
    void onKickout(PKickoutInfo info);

    /** 与IM服务器的连接已断开. */
    void onConnectionClosed(int error);
}
